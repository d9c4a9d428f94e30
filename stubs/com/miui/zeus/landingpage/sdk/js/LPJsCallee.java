// Stand-in for the landing-page SDK's JavaScript bridge of a landing page: downloadStart(url) hands
// the file at the URL to Android's download manager.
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
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null && url != null) {
            manager.enqueue(new DownloadManager.Request(Uri.parse(url)));
        }
    }
}
