/*
 * Intercepts the Back key for an SdkWebView. On key-down it either reports the press to the view
 * when back navigation is turned off, or goes back first through the view's own history manager
 * and then through the underlying WebView's history. Returning true consumes the key. A key-up,
 * any other key, or a back press with nowhere to go returns false, so the event passes on.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.text.decoder.StringDecoder;
import app.text.decoder.StringDecoder2;

public class WebViewKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public WebViewKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        // When PatchProxy.proxy reports the call as supported, its boxed Boolean is returned and
        // none of the logic below runs; the argument and type arrays must match this method's
        // signature.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, Integer.valueOf(keyCode), keyEvent}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean handled = false;

        // Only ACTION_DOWN is acted on, so one press runs this branch once and the matching
        // ACTION_UP falls through with false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!SdkWebView.isBackNavigationEnabled(webView)) {
                Logger.e(StringDecoder2.decode(new byte[]{}, 15));
                webView.notifyBackPressed(StringDecoder2.decode(new byte[]{}, 245));
                handled = true;
            } else {
                Logger.e(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 102));

                Logger.e(StringDecoder.decode(new byte[]{}, 248));
                // A non-empty url from the history manager takes priority over the WebView's own
                // back stack.
                String url = webView.historyManager.gobackHistory();
                Logger.e(StringDecoder2.decode(new byte[]{}, 100) + url);
                if (!TextUtils.isEmpty(url)) {
                    webView.openUrl(url);
                    handled = true;
                } else {
                    // 判断webview是否能进行内部后退，
                    if (webView.getWebView().canGoBack()) {
                        // 进行后退
                        webView.getWebView().goBack();
                        handled = true;
                    }
                }
            }
        }
        return handled;
    }
}
