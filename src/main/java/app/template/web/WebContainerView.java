/*
 * Hosts a WebView that renders ad template HTML and exposes a script bridge wired to a template
 * action listener. The WebView is built in the constructor, destroyed when this view leaves the
 * window, and rebuilt by loadHtml when needed, so the container can be attached again and
 * reloaded. The listener must be set before loadHtml, because the bridge keeps the listener
 * reference it was given when created.
 */
package app.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ad.template.view.TemplateAdView;
import ad.template.view.AdWebBridge;

import app.internal.codec.StringDecoder;
import app.internal.codec.StringDecoder2;

public class WebContainerView extends EventRecordFrameLayout {

    public WebView webView;
    public TemplateAdView.ActionListener uiControllerListener;

    /**
     * A plain WebViewClient keeps page navigation inside this WebView instead of passing it to
     * another app.
     */
    public WebViewClient webViewClient = new WebViewClient() {
    };

    public WebContainerView(Context context) {
        super(context);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // Built on the application context, so the WebView is tied to it rather than to the
        // context passed in.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        // Scripts must run for the bridge to work, while saved passwords and file access are
        // switched off for the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
    }

    public void loadHtml(String html) {
        // Null or empty HTML leaves the current content untouched.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // webView is null after onDetachedFromWindow, so a reload after detaching builds a fresh
        // WebView and adds it back to this layout.
        if (webView == null) {
            initWebView(getContext());
        }
        // Three interfaces are removed by decoded name before the bridge is registered under its
        // own name.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 199));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 238));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 230));
        // Expose the template bridge to the page's scripts.
        AdWebBridge jsInterface = new AdWebBridge(uiControllerListener);
        webView.addJavascriptInterface(jsInterface,
                StringDecoder.decode(new byte[]{}, 8));
        // Loads the markup with no base URL and no history URL, using a MIME type and encoding
        // taken from decoded strings.
        webView.loadDataWithBaseURL(null, html, StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 16), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear all views and destroy webView
        removeAllViews();
        if (webView != null) {
            // Loading is stopped and the page paused before history is cleared and destroy runs;
            // the removeAllViews call above has already taken it out of this layout.
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            // Clearing the field lets loadHtml see that the WebView was destroyed.
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(TemplateAdView.ActionListener uiControllerListener) {
        // Only bridges created by later loadHtml calls receive the new listener.
        this.uiControllerListener = uiControllerListener;
    }
}
