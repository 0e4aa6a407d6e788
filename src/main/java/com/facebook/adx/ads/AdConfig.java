/*
 * Holds display settings for one ad placement (size variant, colors, spacing, height and timing
 * values) and builds them from a JSON description. parseData starts from fixed defaults and
 * overwrites them key by key from a nested "config" JSON string. mapData then lets the non-null
 * colors and size of a second config override a target config. Margin and padding stay as raw
 * comma-separated text and become four integers only when read, so bad text fails at the getter,
 * not at parse time.
 */
package com.facebook.adx.ads;

import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;

import com.facebook.adx.ads.wrapper.AdSize;

import org.json.JSONObject;

public class AdConfig {
    private Integer backgroundColor;
    private Integer titleColor;
    private Integer descriptionColor;
    /**
     * Unlike the other colors, the two button colors start non-null, so mapData copies them even
     * from a source config that never set them.
     */
    private Integer buttonColor = Color.parseColor("#386FE7");
    private Integer buttonTextColor = Color.parseColor("#FFFFFF");
    private String margin;
    private String padding;
    private Integer countDown;
    private Integer showAfter;
    private Boolean autoload = false;
    private Integer adHeight;
    private Integer timeLimit;
    private Boolean admobBannerFit = true;
    public Boolean getAdmobBannerFit() {
        return admobBannerFit;
    }

    public void setAdmobBannerFit(Boolean admobBannerFit) {
        this.admobBannerFit = admobBannerFit;
    }

    Boolean placeholder = false;

    public Boolean getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Boolean placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Defaults to SMALL, so mapData also copies this size from any source config unless it was set
     * to null.
     */
    AdSize adSize = AdSize.SMALL;

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public Integer getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(Integer titleColor) {
        this.titleColor = titleColor;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Splits the stored text on commas and parses the first four parts, e.g. "4,8,4,8" gives [4,
     * 8, 4, 8]. Fewer than four parts throws ArrayIndexOutOfBoundsException, a part with spaces or
     * letters throws NumberFormatException, and extra parts are ignored. Returns null when no
     * margin was set.
     */
    public Integer[] getMargin() {
        if (this.margin == null) return null;
        String[] data = margin.split(",");
        Integer[] value = new Integer[]{Integer.parseInt(data[0]), Integer.parseInt(data[1]), Integer.parseInt(data[2]), Integer.parseInt(data[3])};
        return value;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    /**
     * Uses the same four-integer parsing and has the same failure cases as getMargin.
     */
    public Integer[] getPadding() {
        if (this.padding == null) return null;
        String[] data = padding.split(",");
        Integer[] value = new Integer[]{Integer.parseInt(data[0]), Integer.parseInt(data[1]), Integer.parseInt(data[2]), Integer.parseInt(data[3])};
        return value;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    public Integer getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(Integer buttonColor) {
        this.buttonColor = buttonColor;
    }

    public Integer getCountDown() {
        return countDown;
    }

    public void setCountDown(Integer countDown) {
        this.countDown = countDown;
    }

    public Integer getAdHeight() {
        return adHeight;
    }

    public void setAdHeight(Integer adHeight) {
        this.adHeight = adHeight;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    public Integer getShowAfter() {
        return showAfter;
    }

    public void setShowAfter(Integer showAfter) {
        this.showAfter = showAfter;
    }

    /**
     * A null stored through setAutoload reads back as false.
     */
    public Boolean getAutoload() {
        if (autoload == null) return false;
        return autoload;
    }

    public void setAutoload(Boolean autoload) {
        this.autoload = autoload;
    }


    /**
     * Height defaults to the WRAP_CONTENT layout constant rather than a pixel count. The config
     * built by parseData keeps it only when the JSON has no "height" key.
     */
    public AdConfig() {
        this.adHeight = LayoutParams.WRAP_CONTENT;
    }

    /**
     * Ignores this instance and returns a fresh config. The "config" value must itself be JSON
     * text. A missing "config" or "type" key, or a color string that Color.parseColor rejects,
     * throws and is swallowed by the catch, and every key read after it is skipped. The defaults
     * set above and any keys already applied stay in place.
     */
    public AdConfig parseData(JSONObject jsonObject) {
        AdConfig config = new AdConfig();
        config.setAdSize(AdSize.SMALL);
        config.setTitleColor(Color.BLACK);
        config.setButtonTextColor(Color.parseColor("#FFFFFF"));
        config.setButtonColor(Color.parseColor("#386FE7"));
        try {
            JSONObject jsonConfig = new JSONObject(jsonObject.getString("config"));
            // "large" maps to LARGER, and any type not listed here, such as "small", falls back to
            // SMALL.
            if (jsonConfig.getString("type").equals("medium")) {
                config.setAdSize(AdSize.MEDIUM);
            } else if (jsonConfig.getString("type").equals("large")) {
                config.setAdSize(AdSize.LARGER);
            } else if (jsonConfig.getString("type").equals("banner")) {
                config.setAdSize(AdSize.BANNER);
            } else if (jsonConfig.getString("type").equals("simple")) {
                config.setAdSize(AdSize.SIMPLE);
            } else if (jsonConfig.getString("type").equals("icon")) {
                config.setAdSize(AdSize.ICON);
            } else {
                config.setAdSize(AdSize.SMALL);
            }
            if (jsonConfig.has("title_color"))
                config.setTitleColor(Color.parseColor(jsonConfig.getString("title_color")));
            if (jsonConfig.has("background"))
                config.setBackgroundColor(Color.parseColor(jsonConfig.getString("background")));
            if (jsonConfig.has("button_color"))
                config.setButtonColor(Color.parseColor(jsonConfig.getString("button_color")));
            if (jsonConfig.has("button_text_color"))
                config.setButtonTextColor(Color.parseColor(jsonConfig.getString("button_text_color")));
            if (jsonConfig.has("description_color"))
                config.setDescriptionColor(Color.parseColor(jsonConfig.getString("description_color")));
            if (jsonConfig.has("placeholder"))
                config.setPlaceholder(jsonConfig.getBoolean("placeholder"));
            if (jsonConfig.has("auto_load")) {
                config.setAutoload(jsonConfig.getBoolean("auto_load"));
            }
            if (jsonConfig.has("height")) {
                config.setAdHeight(jsonConfig.getInt("height"));
            }
            // The JSON key "show_after" is stored as countDown, and "skip" below is stored as
            // showAfter.
            if (jsonConfig.has("show_after")) {
                config.setCountDown(jsonConfig.getInt("show_after"));
            }
            if (jsonConfig.has("skip")) {
                config.setShowAfter(jsonConfig.getInt("skip"));
            }
            if (jsonConfig.has("time_limit")) {
                config.setTimeLimit(jsonConfig.getInt("time_limit"));
            }
            // Margin and padding are stored unparsed, so malformed text only fails later in
            // getMargin or getPadding.
            if (jsonConfig.has("margin")) {
                config.setMargin(jsonConfig.getString("margin"));
            }
            if (jsonConfig.has("padding")) {
                config.setPadding(jsonConfig.getString("padding"));
            }

        } catch (Exception e) {

        }
        return config;
    }

    /**
     * Ignores this instance: it mutates and returns config, copying from adConfig only the title,
     * description, button and button-text colors and the ad size, each when non-null. Background,
     * margin, padding, height and timing values keep config's own values. Example: a source built
     * with only titleColor set still carries the default button colors and the SMALL size, so
     * those overwrite config's values too.
     */
    public AdConfig mapData(AdConfig config, AdConfig adConfig) {
        if (adConfig.getTitleColor() != null) {
            config.setTitleColor(adConfig.getTitleColor());
        }
        if (adConfig.getDescriptionColor() != null) {
            config.setDescriptionColor(adConfig.getDescriptionColor());
        }
        if (adConfig.getButtonColor() != null) {
            config.setButtonColor(adConfig.getButtonColor());
        }
        if (adConfig.getButtonTextColor() != null) {
            config.setButtonTextColor(adConfig.getButtonTextColor());
        }
        if (adConfig.getAdSize() != null) {
            config.setAdSize(adConfig.getAdSize());
        }
        return config;
    }

    public Integer getDescriptionColor() {
        return descriptionColor;
    }

    public void setDescriptionColor(Integer descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public Integer getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(Integer buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }
}
