// Stand-in for the landing-page SDK's web page screen: shows, in a WebView, the first web address
// (http, https or file) among the string extras it was started with; a blank page when there is none.
package com.miui.zeus.landingpage.sdk.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = findUrl(getIntent().getExtras());
        webView.loadUrl(url == null ? "about:blank" : url);
    }

    private static String findUrl(Bundle extras) {
        if (extras == null) {
            return null;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) {
                String scheme = Uri.parse((String) value).getScheme();
                if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
                    return (String) value;
                }
            }
        }
        return null;
    }
}
