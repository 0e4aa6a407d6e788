/*
 * A Builder copies its four fields into the loader, and only the context is needed for the config
 * lookup; listener, type and placement id may be null. On each loadMonsterAd call the loader reads
 * the app pack from AppConfig and parses it as a JSON array. It then takes the entry at a rotating
 * index shared by the whole process, and reports that ad or a failure reason by posting to the
 * main looper.
 */
package com.facebook.adx.commons.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads house ads: the apps the config promotes in "app_pack", a JSON array of MonsterAd objects.
 * Each load takes the next ad of the pack in turn. The listener is always called on the main
 * thread after loadMonsterAd returns.
 */
public class MonsterAdLoader {
    /**
     * Index of the next ad, shared by all loaders of the process so that the ads rotate.
     */
    private static int nextIndex = 0;

    private Context context;
    private OnLoadMonsterAdListener listener;
    private String adType;
    private String placementId;

    private MonsterAdLoader(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        adType = builder.adType;
        placementId = builder.placementId;
    }

    public void loadMonsterAd() {
        LogUtils.log("MonsterAdLoader load " + adType + " " + placementId);
        String pack = AppConfig.getInstance(context).getAppPack();
        if (pack == null) {
            answerFail("No app pack in config");
            return;
        }
        final MonsterAd ad;
        try {
            JSONArray ads = new JSONArray(pack);
            if (ads.length() == 0) {
                answerFail("App pack is empty");
                return;
            }
            int index;
            // The lock makes the read and the increment one step, so two loaders on different
            // threads do not read the same value of nextIndex.
            synchronized (MonsterAdLoader.class) {
                // The modulo keeps the index in range even when the pack changes size between
                // loads. For example, with nextIndex 5 and a pack of 3 ads, index is 2 and
                // nextIndex becomes 3, which the next load maps to 0.
                index = nextIndex % ads.length();
                nextIndex = index + 1;
            }
            // getJSONObject throws when this entry is not a JSON object, and that is caught below
            // and reported as an unreadable pack.
            ad = new MonsterAd(ads.getJSONObject(index));
        } catch (JSONException e) {
            answerFail("App pack can't be read: " + e.getMessage());
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null listener is allowed; the result is then dropped.
                if (listener != null) {
                    listener.onLoadMonsterAdSuccess(ad);
                }
            }
        });
    }

    private void answerFail(final String reason) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadMonsterAdFail(reason);
                }
            }
        });
    }

    public interface OnLoadMonsterAdListener {
        void onLoadMonsterAdSuccess(MonsterAd monsterAd);

        void onLoadMonsterAdFail(String err);
    }

    public static class Builder {
        private Context context;
        private OnLoadMonsterAdListener listener;
        private String adType;
        private String placementId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnLoadMonsterAdListener(OnLoadMonsterAdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public MonsterAdLoader build() {
            return new MonsterAdLoader(this);
        }
    }
}
