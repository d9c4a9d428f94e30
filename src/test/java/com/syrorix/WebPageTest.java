package com.syrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import app.sdk.bridge.SdkBridge;
import app.util.text.codec.strings.StringDecoder2;
import app.util.text.codec.strings.StringTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web page, opened through the façade: loads the page it is given, answers the page's JS bridge, and retries from its error page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String PAGE = "file:///android_asset/page.html";

    /** Opened as the game opens it: through the façade, over the game's activity. */
    private WebPageActivity open() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkBridge.getInstance().initContext(game);
        SdkBridge.getInstance().openActivityWeb("Rules", PAGE);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
    }

    @Test
    public void loadsPageAndAnswersJsBridge() {
        WebPageActivity page = open();
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());

        WebPageActivity.JsBridge bridge = (WebPageActivity.JsBridge) web.getJavascriptInterface(StringTools.decode(new byte[]{}, 13));
        bridge.giveReward("coins=10");
        ShadowActivity shadow = shadowOf(page);
        assertEquals(2, shadow.getResultCode());
        assertEquals("coins=10", shadow.getResultIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 30)));
        bridge.jumpTo("https://example.invalid/next");
        assertEquals(3, shadow.getResultCode());
        bridge.goback();
        assertTrue(page.isFinishing());
    }

    @Test
    public void errorPageRetries() {
        WebPageActivity page = open();
        WebView webView = page.webView;
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup failed", PAGE);
        View error = page.findViewById(R.id.error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());

        page.findViewById(R.id.retry_text).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }
}
