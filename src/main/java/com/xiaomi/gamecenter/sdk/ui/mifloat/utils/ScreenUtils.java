/*
 * Reads screen metrics from the given context's resources and window, all in pixels. The bar
 * heights come from the system's own dimension resources, looked up by name, so each is 0 when the
 * system defines none.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/** The screen's size and its system bars. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * widthPixels follows the current configuration, so width and height swap when the device
     * rotates.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A context that is not an Activity has no window to check, so it counts as having a status
     * bar; an Activity has one unless its window carries FLAG_FULLSCREEN.
     */
    public static boolean hasStatusBar(Context context) {
        return !(context instanceof Activity) || (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /**
     * Inferred only from the absence of a permanent hardware menu key, not from what the screen
     * actually shows.
     */
    public static boolean hasNavigationBar(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static boolean isNavigationBarHidden(Context context) {
        return !hasNavigationBar(context);
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getActionBarHeight(Context context) {
        // Reads the theme's actionBarSize, or 0 when the theme lacks it; recycle returns the
        // TypedArray to the pool and must come after the read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return height;
    }

    private static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, and fetching id 0 would throw, hence the
        // guard.
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
