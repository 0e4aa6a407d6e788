// Stand-in for Facebook Audience Network's AdSize: the 50 dp banner and 250 dp rectangle heights.
package com.facebook.ads;

/**
 * Height of an Audience Network AdView in dp.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return height + "dp";
    }
}
