/*
 * Wraps one JavaScript-enabled WebView in a frame and keeps a stack of the URLs passed to openUrl.
 * Pages the WebView reaches by itself, such as through links, are not recorded. Key events go to a
 * WebViewKeyListener made with this view.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Deque;

/** The game SDK's web page view: opens pages, keeps the ones it opened, and takes Back through its key listener. */
public class SdkWebView extends FrameLayout {
    /** The pages this view opened, newest last. */
    public static class HistoryManager {
        private final Deque<String> urls = new ArrayDeque<>();

        void add(String url) {
            urls.addLast(url);
        }

        /** Drops the page shown and answers the one before it (null when there is none). */
        public String gobackHistory() {
            // With one page or none there is nothing to go back to, so the stack is left as it is.
            if (urls.size() < 2) {
                return null;
            }
            // Two removals: the current page is dropped, then the previous one is taken off as
            // well, so reopening it through openUrl pushes it once, not twice. With [a, b, c] this
            // returns b and leaves [a].
            urls.removeLast();
            return urls.removeLast();
        }
    }

    public final HistoryManager historyManager = new HistoryManager();
    private final WebView webView;
    /**
     * True by default; a page can turn it off through setBackNavigationEnabled.
     */
    private boolean backNavigationEnabled = true;

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView);
        webView.setOnKeyListener(new WebViewKeyListener(this));
    }

    /**
     * A static accessor that takes the view, which must not be null.
     */
    public static boolean isBackNavigationEnabled(SdkWebView view) {
        return view.backNavigationEnabled;
    }

    /** The page says whether Back goes back through pages or is handed to the page. */
    public void setBackNavigationEnabled(boolean enabled) {
        backNavigationEnabled = enabled;
    }

    public WebView getWebView() {
        return webView;
    }

    public void openUrl(String url) {
        historyManager.add(url);
        webView.loadUrl(url);
    }

    /** Tells the page that Back was pressed, by calling its handler of the given name. */
    public void notifyBackPressed(String handler) {
        // With handler onBack this runs window.onBack && window.onBack(), so a page without that
        // handler raises no error; the name goes in unescaped and must be a valid identifier.
        webView.evaluateJavascript("window." + handler + " && window." + handler + "()", null);
    }
}
