/*
 * Each call builds a new dialog around a new SdkWebView, loads the URL and shows it; nothing is
 * kept, so every call opens a separate window.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.xiaomi.gamecenter.sdk.web.webview.SdkWebView;

/** Opens a platform page over the game in the SDK's web view. */
public final class FloatUtils {
    private FloatUtils() {
    }

    public static void open(Activity activity, String url, String title) {
        Dialog dialog = new Dialog(activity);
        // requestWindowFeature must run before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SdkWebView webView = new SdkWebView(activity);
        dialog.setContentView(webView);
        dialog.setTitle(title);
        // openUrl also pushes the URL onto the view's history before loading it.
        webView.openUrl(url);
        dialog.show();
    }
}
