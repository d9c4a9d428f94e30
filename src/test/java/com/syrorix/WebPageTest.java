package com.syrorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorvebex.SdkUnityActivity;
import com.fcxx.pizza.hlpsd.ug.mig.R;

import app.sdk.bridge.SdkBridge;
import app.util.text.codec.strings.StringTools;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web page, opened through the façade: loads the page it is given, its JS bridge's answers reach the game, and it retries from its error page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static final String PAGE = "file:///android_asset/page.html";
    private ActivityController<SdkUnityActivity> game;
    private ShadowActivity.IntentForResult request;

    /** Opened as the game opens it: through the façade, over the game's activity. */
    private WebPageActivity open() {
        game = Robolectric.buildActivity(SdkUnityActivity.class).setup();
        SdkBridge.getInstance().openActivityWeb("Rules", PAGE);
        request = shadowOf(game.get()).getNextStartedActivityForResult();
        return Robolectric.buildActivity(WebPageActivity.class, request.intent).setup().get();
    }

    @After
    public void endTheGame() {
        game.pause().stop().destroy();
    }

    /** The closed page's answer comes back to the game activity: what the game then hears (the Unity stand-in's log). */
    private List<String> answer(WebPageActivity page) {
        assertTrue(page.isFinishing());
        ShadowLog.clear();
        shadowOf(game.get()).receiveResult(request.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> heard = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            heard.add(item.msg);
        }
        return heard;
    }

    private static WebPageActivity.JsBridge bridge(WebPageActivity page) {
        return (WebPageActivity.JsBridge) shadowOf(page.webView).getJavascriptInterface(StringTools.decode(new byte[]{}, 13));
    }

    @Test
    public void loadsPageAndItsJsBridgeAnswersReachTheGame() {
        WebPageActivity page = open();
        assertEquals(PAGE, shadowOf(page.webView).getLastLoadedUrl());
        // a secure page loads none of its parts over plain http
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        bridge(page).giveReward("coins=10");
        assertEquals(2, shadowOf(page).getResultCode());
        bridge(page).goback();
        // The message's kind and separator are hidden (""), so the game activity splits it into its characters
        // and hands the game the second.
        assertEquals(Arrays.asList("UnitySendMessage(, , o)"), answer(page));

        game.pause().stop().destroy();
        page = open();
        bridge(page).jumpTo("https://example.invalid/next");
        assertEquals(3, shadowOf(page).getResultCode());
        bridge(page).goback();
        assertEquals(Arrays.asList("UnitySendMessage(, , t)"), answer(page));

        // closed with Back: nothing for the game
        game.pause().stop().destroy();
        page = open();
        page.onBackPressed();
        assertTrue(answer(page).isEmpty());
    }

    @Test
    public void onlyTheOpenedSitesPagesUseTheBridge() {
        WebPageActivity page = open();
        WebView webView = page.webView;
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://example.invalid/", null);
        bridge(page).giveReward("coins=10");
        bridge(page).jumpTo("https://example.invalid/next");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        // back on the page the game opened
        shadowOf(webView).getWebViewClient().onPageStarted(webView, PAGE, null);
        bridge(page).giveReward("coins=10");
        assertEquals(2, shadowOf(page).getResultCode());
    }

    @Test
    public void errorPageRetries() {
        WebPageActivity page = open();
        WebView webView = page.webView;
        View error = page.findViewById(R.id.error_layout);
        // a part of the page that fails leaves the page shown
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, null);
        assertEquals(View.GONE, error.getVisibility());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup failed", PAGE);
        assertEquals(View.VISIBLE, error.getVisibility());

        page.findViewById(R.id.retry_text).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aDownloadAsksFirstEachTimeAlsoAfterTheQuestionWasLeftWithBack() {
        WebPageActivity page = open();
        DownloadListener downloads = shadowOf(page.webView).getDownloadListener();
        downloads.onDownloadStart("https://example.invalid/game.apk", "", "", "application/vnd.android.package-archive", 1);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("https://example.invalid/game.apk", "", "", "application/vnd.android.package-archive", 1);
        assertNotSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
