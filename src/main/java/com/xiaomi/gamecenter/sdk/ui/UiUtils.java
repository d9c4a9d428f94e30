/*
 * Shows a short message as an Android toast, and shows nothing when the context is null or the
 * text is null or empty.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Toasts of the game SDK (nothing to show, no toast). */
public final class UiUtils {
    private UiUtils() {
    }

    public static void showToast(Context context, String text, int duration) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
