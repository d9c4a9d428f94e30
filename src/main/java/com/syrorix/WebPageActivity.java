/*
 * Shows a web page in a WebView, loading the URL passed in the starting intent, and reports back
 * to the caller through activity result codes. onCreate configures the settings and views, then
 * attaches four helpers. PageClient tracks each page's host and drives the loading and error views
 * through errorState. ChromeClient relays progress, titles, alerts and file-chooser requests, and
 * DownloadHandler asks the user before handing a link to Downloader. JsBridge lets page script set
 * results or close the screen, but only while pageHost matches openedHost; the file chooser runs
 * from onShowFileChooser through openFileChooser to onActivityResult, sharing filePathCallback.
 */
package com.syrorix;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import app.core.base.common.download.Downloader;
import app.sdk.core.util.log.Logger2;
import app.share.ShareData;
import app.util.text.codec.strings.StringDecoder2;
import app.util.text.codec.strings.StringTools;

import java.math.BigDecimal;
import java.util.Locale;

public class WebPageActivity extends Activity {
    /**
     * Passed to startActivityForResult in openFileChooser and matched in onActivityResult, so
     * results for other requests never reach filePathCallback.
     */
    private static final int FILE_CHOOSER_REQUEST = 36865;
    public WebView webView;
    /**
     * Shown on every page start and on retry, hidden when a page finishes or fails; each use is
     * null-checked, so the layout may lack this view.
     */
    public View loadingView = null;
    /**
     * Set by onShowFileChooser and cleared in onActivityResult once the chooser's answer has been
     * passed to it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public RelativeLayout errorLayout;
    /**
     * 1 after a failed load and 0 at start or after retry; while it is 1, every finished page
     * shows errorLayout again.
     */
    public int errorState = 0;
    public TextView retryText;

    /**
     * Latest load progress reported by ChromeClient, from 0 to 100.
     */
    public int pageProgress;

    // the host of the page this activity was opened with, and of the page now shown: the bridge answers only the former's pages
    public String openedHost;
    public volatile String pageHost;

    /**
     * Builds an intent from a decoded action, category and MIME type and wraps it in a system
     * chooser with a decoded title; the pick comes back to onActivityResult under
     * FILE_CHOOSER_REQUEST.
     */
    public final void openFileChooser() {
        Intent i = new Intent(StringTools.decode(
                new byte[]{}, 181));
        i.addCategory(StringTools.decode(
                new byte[]{}, 228));
        i.setType(StringTools.decode(
                new byte[]{}, 132));
        startActivityForResult(Intent.createChooser(i,
                StringDecoder2.decode(
                        new byte[]{}, 209)),
                FILE_CHOOSER_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String sb = StringTools.decode(
                new byte[]{}, 138) +
                requestCode +
                StringDecoder2.decode(
                        new byte[]{}, 78);
        Log.d(StringTools.decode(
                new byte[]{}, 239), sb);

        // Only two paths reach the line that clears the callback: RESULT_OK with this screen's
        // request code and a pending callback, and RESULT_CANCELED with a pending callback. Every
        // other combination returns early and leaves filePathCallback as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
                // With no returned intent the page still receives a one-element array, holding
                // null.
                Uri uri = (data == null) ? null : data.getData();
                filePathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                return;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            } else {
                return;
            }
        } else {
            return;
        }
        // Reached only after the callback has been given a value.
        filePathCallback = null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPackageName();
        // Must run before the findViewById calls below, which read this layout.
        setContentView(R.layout.activity_web_page);

        loadingView = findViewById(R.id.loading_view);

        errorLayout = findViewById(R.id.error_layout);
        retryText = findViewById(R.id.retry_text);
        // The error layout starts hidden; only the two error callbacks and onPageFinished show it.
        errorLayout.setVisibility(View.GONE);

        TextView loadingText = findViewById(R.id.loading_text);

        // The loading text is replaced by a decoded alternative when the device language differs
        // from a decoded language code.
        if (loadingText != null) {
            if (!getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringTools.decode(
                    new byte[]{}, 132))) {
                loadingText.setText(StringDecoder2.decode(
                        new byte[]{}, 33));
            }
        }

        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();

        // JavaScript is needed both by the page and by JsBridge, which is reachable only from
        // script.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDisplayZoomControls(false);

        final int version = Build.VERSION.SDK_INT;
        // Mixed content is blocked from API 21 and Safe Browsing is turned on from API 26; older
        // devices skip these calls.
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (version >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        final Intent intent = getIntent();

        // URL to open; when it is missing the screen shows a message and finishes below.
        final String url = intent.getStringExtra(StringDecoder2.decode(
                new byte[]{}, 172));

        String freeget = intent.getStringExtra(StringTools.decode(
                new byte[]{}, 22));

        String title = intent.getStringExtra(StringDecoder2.decode(
                new byte[]{}, 227));
        // Built-in zoom is turned on only when the title extra equals one of two decoded values,
        // otherwise it is turned off.
        if (!TextUtils.isEmpty(title)
                && (title.equals(StringDecoder2.decode(
                new byte[]{}, 183)) || title.equals(StringDecoder2.decode(
                new byte[]{}, 200)))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }

        Configuration mConfiguration = getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        // Landscape keeps the default text size; portrait scales it only for one decoded title
        // value.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(title)) {
                if (title.equals(StringTools.decode(
                        new byte[]{}, 198))) {
                    // Text zoom is 250 percent times the screen width over 860, rounded to two
                    // decimals: a 1080-pixel screen gives 1.2558, rounded to 1.26, times 250 gives
                    // 315.
                    float width = getResources().getDisplayMetrics().widthPixels;
                    BigDecimal b1 = new BigDecimal(width / 860);
                    b1 = b1.setScale(2, BigDecimal.ROUND_HALF_UP);
                    double t = b1.doubleValue() * 250;
                    webSettings.setTextZoom((int) t);
                }
            }
        }

        Locale l = getResources().getConfiguration().locale;
        if (url != null) {
            // openedHost is fixed here; pageHost starts equal to it so the bridge answers the
            // first page, and PageClient updates pageHost at every page start.
            openedHost = Uri.parse(url).getHost();
            pageHost = openedHost;
            webView.loadUrl(url);
        } else {
            Toast.makeText(WebPageActivity.this, l.getLanguage().equalsIgnoreCase(StringTools.decode(
                    new byte[]{}, 215)) ? StringTools.decode(
                    new byte[]{}, 128) : StringDecoder2.decode(
                    new byte[]{}, 98), Toast.LENGTH_SHORT).show();
            // finish() does not return, so the rest of onCreate still runs with url null; the
            // retry listener's empty check covers that case, and the log line shows "null".
            this.finish();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.decode(
                new byte[]{}, 12));
        sb.append(url);
        Logger2.log(StringDecoder2.decode(
                new byte[]{}, 250), sb.toString());

        // Retry fades the button in, hides the error layout, resets errorState so onPageFinished
        // stops re-showing the error, and reloads the URL from the intent rather than the page
        // that failed.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                fadeIn.setDuration(300);
                fadeIn.start();

                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        errorState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());

        // Exposed to script on every page the WebView shows; each bridge method checks the page
        // host itself.
        webView.addJavascriptInterface(new JsBridge(), StringTools.decode(
                new byte[]{}, 13));

        // The intent's title is shown first; ChromeClient replaces it with the page title only
        // when its own title extra is empty.
        if (title != null) {
            TextView webTitle = findViewById(R.id.web_title);
            webTitle.setText(title);
        }

        // When this extra is present the button is removed from its parent and the WebView is
        // stretched to fill everything below the title bar.
        if (freeget != null) {
            ImageButton ibFreeget = findViewById(R.id.ib_freeget);
            if (ibFreeget != null) {
                ViewGroup parent = (ViewGroup) ibFreeget.getParent();
                if (parent != null) {
                    parent.removeView(ibFreeget);
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
                layoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of going back through the WebView's history.
        finish();
    }

    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it always closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onFreegetButtonClick(View v) {
        // Result 2 with no data; giveReward also uses 2 but attaches an extra.
        setResult(2);
        finish();
    }

    /**
     * Receives the WebView's browser-side events: it stores progress, sets the title bar, shows
     * script alerts natively and starts the file chooser for upload fields.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            StringBuilder sb = new StringBuilder();
            sb.append(StringTools.decode(
                    new byte[]{}, 84));
            sb.append(newProgress);
            Log.d(StringDecoder2.decode(
                    new byte[]{}, 18), sb.toString());
            pageProgress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder2.decode(
                    new byte[]{}, 228));
            sb.append(title);
            Log.d(StringDecoder2.decode(
                    new byte[]{}, 69), sb.toString());
            Intent intent = getIntent();
            String title_string = intent.getStringExtra(StringDecoder2.decode(
                    new byte[]{}, 140));
            TextView webTitle = findViewById(R.id.web_title);
            // The page title is used only when the intent extra read here is null or empty.
            if (title_string == null || title_string.length() == 0) {
                webTitle.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(StringTools.decode(
                    new byte[]{}, 1), StringDecoder2.decode(
                    new byte[]{}, 35) + message);
            AlertDialog.Builder b = new AlertDialog.Builder(view
                    .getContext());
            String title = StringDecoder2.decode(
                    new byte[]{}, 198);
            String btnLabel = StringDecoder2.decode(
                    new byte[]{}, 113);
            Locale l = getResources().getConfiguration().locale;
            if (!l.getLanguage().equalsIgnoreCase(StringTools.decode(
                    new byte[]{}, 212))) {
                title = StringTools.decode(
                        new byte[]{}, 230);
                btnLabel = StringTools.decode(
                        new byte[]{}, 45);
            }
            b.setTitle(title).setMessage(message)
                    .setPositiveButton(btnLabel, null);
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int arg1,
                                     KeyEvent arg2) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringTools.decode(
                            new byte[]{}, 139));
                    sb.append(arg1);
                    sb.append(StringTools.decode(
                            new byte[]{}, 53));
                    sb.append(arg2);
                    Log.v(StringTools.decode(
                            new byte[]{}, 74), sb.toString());
                    // Returning true consumes every key, back included, so together with
                    // setCancelable(false) only the button closes the dialog.
                    return true;
                }
            });
            b.setCancelable(false);
            b.create().show();
            // The alert is confirmed at once, so the script's alert() returns before the user taps
            // the button.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                         FileChooserParams fileChooserParams) {
            Log.d(StringTools.decode(
                    new byte[]{}, 63), StringDecoder2.decode(
                    new byte[]{}, 162));
            // Replaces any earlier pending callback; returning true tells the WebView this
            // activity will answer it.
            filePathCallback = callback;
            WebPageActivity.this.openFileChooser();
            return true;
        }
    }

    /**
     * Handles page navigation and errors: it records the host at each page start, routes URLs
     * either to the WebView or to an outside activity, and switches between the loading, page and
     * error views.
     */
    public class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs for every page, including those loaded by the error handlers, so JsBridge
            // always compares against the page now shown.
            pageHost = Uri.parse(url).getHost();

            Log.d(StringTools.decode(
                    new byte[]{}, 136), StringTools.decode(
                    new byte[]{}, 135));
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder2.decode(
                    new byte[]{}, 210), StringTools.decode(new byte[]{}, 246));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            // The loads issued by onReceivedError start new pages, whose onPageStarted hides
            // errorLayout; this shows it again while errorState is 1.
            if (errorState == 1) {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringDecoder2.decode(
                    new byte[]{}, 219), StringDecoder2.decode(
                    new byte[]{}, 11));
            errorLayout.setVisibility(View.GONE);
            if (!url.startsWith(StringDecoder2.decode(
                    new byte[]{}, 183))
                    && !url.startsWith(StringDecoder2.decode(
                    new byte[]{}, 194))) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringTools.decode(
                            new byte[]{}, 202), uri);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // a failed image or script leaves the page as it is
            if (!request.isForMainFrame()) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder2.decode(
                    new byte[]{}, 9));
            sb.append(error);
            Log.d(StringTools.decode(
                    new byte[]{}, 46), sb.toString());
            // Set before the loads below so that onPageFinished, run for those pages, shows the
            // error layout again.
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringTools.decode(
                        new byte[]{}, 250));
                webView.loadUrl(StringDecoder2.decode(
                        new byte[]{}, 62) + StringDecoder2.decode(
                        new byte[]{}, 107));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder2.decode(
                    new byte[]{}, 82));
            sb.append(description);
            Log.d(StringTools.decode(
                    new byte[]{}, 14), sb.toString());
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringTools.decode(
                        new byte[]{}, 213));
                webView.loadUrl(StringTools.decode(
                        new byte[]{}, 161) + StringDecoder2.decode(
                        new byte[]{}, 101));
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns a WebView download into a confirmation dialog and, once the user accepts, a Downloader
     * request.
     */
    public class DownloadHandler implements DownloadListener {
        public String url;
        public Dialog dialog;

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }

        public final void showDownloadDialog(String url) {
            // Stored even while a dialog is already open, so confirming downloads the most recent
            // link.
            this.url = url;
            // Only one dialog exists at a time; both buttons and cancel clear the field, so the
            // next download builds a new dialog.
            if (dialog == null) {
                String title = StringDecoder2.decode(
                        new byte[]{}, 198);
                String msg = StringDecoder2.decode(
                        new byte[]{}, 13);
                String positiveBtn = StringDecoder2.decode(
                        new byte[]{}, 73);
                String negativeBtn = StringDecoder2.decode(
                        new byte[]{}, 22);
                Locale l = getResources().getConfiguration().locale;
                if (!l.getLanguage().equalsIgnoreCase(StringTools.decode(
                        new byte[]{}, 14))) {
                    title = StringTools.decode(
                            new byte[]{}, 36);
                    msg = StringDecoder2.decode(
                            new byte[]{}, 70);
                    positiveBtn = StringTools.decode(
                            new byte[]{}, 15);
                    negativeBtn = StringTools.decode(
                            new byte[]{}, 132);
                }
                dialog = new AlertDialog.Builder(WebPageActivity.this)
                        .setTitle(title).setMessage(msg)
                        .setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                WebPageActivity.DownloadHandler.this.downloadFile(WebPageActivity.DownloadHandler.this.url);
                                WebPageActivity.DownloadHandler.this.dialog = null;
                            }
                        })
                        .setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                WebPageActivity.DownloadHandler.this.dialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                WebPageActivity.DownloadHandler.this.dialog = null;
                            }
                        }).show();
                // Touches outside are ignored, but the back key still cancels the dialog through
                // onCancel.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        public final void downloadFile(String url) {
            // The summary is one of two decoded texts, chosen by the device language; of the
            // fields set here, only link and summary are passed to the request.
            ShareData data = new ShareData();
            data.priority = 0;
            data.flagsA = 0;
            data.flagsB = 1;
            Locale l = getResources().getConfiguration().locale;
            data.summary = l.getLanguage().equalsIgnoreCase(StringTools.decode(
                    new byte[]{}, 204)) ? StringTools.decode(
                    new byte[]{}, 132) : StringTools.decode(
                    new byte[]{}, 148);
            data.link = url;
            data.revision = 0;
            Downloader manager = Downloader
                    .getInstance(WebPageActivity.this);
            Downloader.Request request = new Downloader.Request(data.link);
            request.setSummary(data.summary);
            // The current time in milliseconds makes each tag differ from the last unless two
            // downloads start in the same millisecond.
            request.setTag(StringDecoder2.decode(
                    new byte[]{}, 186) + System.currentTimeMillis());
            manager.submit(request);
        }


    }

    /**
     * Methods called by page script; they run on a WebView thread rather than the main thread,
     * which is why pageHost is volatile. Each returns at once unless the page host equals the
     * opened host.
     */
    public final class JsBridge {
        private boolean fromOpenedSite() {
            // TextUtils.equals also returns true when both hosts are null, as for URLs with no
            // host part.
            return TextUtils.equals(pageHost, openedHost);
        }

        @JavascriptInterface
        public void jumpTo(String url) {
            if (!fromOpenedSite()) {
                return;
            }
            Intent i = new Intent();
            i.putExtra(StringDecoder2.decode(new byte[]{}, 122), url);
            WebPageActivity.this.setResult(3, i);
        }

        @JavascriptInterface
        public void goback() {
            if (!fromOpenedSite()) {
                return;
            }
            // Closes the screen the same way the back key does.
            WebPageActivity.this.onBackPressed();
        }

        @JavascriptInterface
        public void giveReward(String paras) {
            if (!fromOpenedSite()) {
                return;
            }
            Intent i = new Intent();
            i.putExtra(StringDecoder2.decode(
                    new byte[]{}, 30), paras);
            WebPageActivity.this.setResult(2, i);
        }
    }
}
