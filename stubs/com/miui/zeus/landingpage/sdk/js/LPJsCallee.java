// Stand-in for the landing-page SDK's JavaScript bridge of a landing page: downloadStart(url) hands
// the file at an http(s) URL to Android's download manager.
package com.miui.zeus.landingpage.sdk.js;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class LPJsCallee {
    private final Context context;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context.getApplicationContext();
    }

    @JavascriptInterface
    public void downloadStart(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null && uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            manager.enqueue(new DownloadManager.Request(uri));
        }
    }
}
