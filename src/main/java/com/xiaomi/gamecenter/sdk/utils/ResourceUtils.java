/*
 * Resolves resource ids by name and type against the context's own package, using getIdentifier,
 * which does a name lookup on every call.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/** Looks the game SDK's resources up by name in the app's package (0 or "" when there is none). */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Returns 0 when no layout of that name exists, so callers must check for 0 before inflating.
     */
    public static int getLayoutId(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return id(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return id(context, name, "color");
    }

    public static String getString(Context context, String name) {
        int id = id(context, name, "string");
        // An unknown name gives id 0, and getString(0) would throw, so an empty string is returned
        // instead.
        return id == 0 ? "" : context.getString(id);
    }
}
