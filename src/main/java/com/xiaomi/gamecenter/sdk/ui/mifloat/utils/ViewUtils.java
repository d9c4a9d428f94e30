/*
 * Detaches a view from its parent ViewGroup so it can be added to another parent; a null view, or
 * one whose parent is not a ViewGroup, is left alone.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;
import android.view.ViewGroup;

/** Takes a view out of the layout it is in, if any. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
