/*
 * Wraps the display metrics of a context so ad code can read the screen size in pixels and widths
 * in dp.
 */
package app.device.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen facts the ads are sized by: the screen's size in pixels, and the banner's width in dp
 * (BANNER_WIDTH_DP, at most the screen's width).
 */
public final class AdSettings {
    public static final int BANNER_WIDTH_DP = 360;

    private final DisplayMetrics metrics;

    private AdSettings(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public static AdSettings getSettings(Context context) {
        // The metrics are read when this is called, so after a rotation a fresh AdSettings is
        // needed to see the new size.
        return new AdSettings(context.getResources().getDisplayMetrics());
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }

    public int getBannerWidth() {
        return BANNER_WIDTH_DP;
    }

    public int getMaxBannerWidth() {
        // Converts pixels to dp and truncates. For example, 1080 px at a density of 2.625 gives
        // 411 dp.
        return (int) (metrics.widthPixels / metrics.density);
    }
}
