/*
 * Drives SdkUnityActivity under Robolectric through the calls the game makes and checks what the
 * game hears back. Each test gets a fresh activity from startTheGame, and endTheGame tears it
 * down. toGame collects the payloads logged under the "UnityPlayer" tag. idle runs main-thread
 * work the activity has posted, so those logs exist before assertions read them. await polls for
 * asynchronous ad loads. Several tests change shared singletons such as the PromoConfig settings,
 * AppState and AdManager, and undo those changes in finally blocks so later tests start from the
 * same state.
 */
package com.dorvebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.banner2.MediationWaterfallTest;
import ad.banner2.RewardVideoManager;
import analytics.cache.StatsReporter;
import app.ads.manager.AdManager;
import app.ads.manager.AdManagerJobsTest;
import app.ads.manager.AdRequest;
import app.ads.util.NetworkUtils;
import app.config.PromoConfig;
import app.core.base.feature.state.AppState;
import app.sdk.bridge.AdEvent;
import com.aa.social.SocialManager;
import com.ixbeza.AgreementDialogActivity;
import com.syrorix.WebPageActivity;

/**
 * The game's calls on its activity, one group each, as the game makes them: what comes back to the game is what the
 * Unity stand-in logs (UnitySendMessage), or the part that did the work. Hidden names are "" here, so the game object
 * and method of each message are "".
 */
@RunWith(RobolectricTestRunner.class)
public class SdkUnityActivityTest {
    private Application app;
    private ActivityController<SdkUnityActivity> controller;
    private SdkUnityActivity game;

    @Before
    public void startTheGame() {
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(SdkUnityActivity.class).setup();
        game = controller.get();
        // The log is cleared after setup so that messages from onCreate and onResume are dropped
        // and toGame's indices start with the test's own calls.
        ShadowLog.clear();
    }

    @After
    public void endTheGame() {
        // Runs the rest of the lifecycle so each test's activity is torn down before the next test
        // builds another.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, so work the activity hands to the UI
        // thread has logged its message before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The payloads the game received. */
    private static List<String> toGame() {
        List<String> payloads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // Only log lines with this prefix count. For example, "UnitySendMessage(, , abc)"
            // yields "abc": the prefix is cut off, and so is the final closing parenthesis.
            if (item.msg.startsWith("UnitySendMessage(, , ")) {
                payloads.add(item.msg.substring("UnitySendMessage(, , ".length(), item.msg.length() - 1));
            }
        }
        return payloads;
    }

    @Test
    public void payEndsUnpaidAndTheGameHearsTheOrder() {
        // the pay channel to offer first goes to the pay service: no order, no pay result
        game.setPayWxFirst();
        game.setPayZfbFirst();
        idle();
        assertTrue(toGame().isEmpty());
        // Ordering pays sends exactly one message to the game and leaves payList empty. The two
        // set calls before it sent nothing.
        game.orderPay(1);
        idle();
        assertEquals(1, toGame().size());
        assertTrue(game.payList.isEmpty());
        // Only the first line logged under "PayBridge" is checked, and it must end with channel 2.
        assertTrue(ShadowLog.getLogsForTag("PayBridge").get(0).msg.endsWith("offered first: 2"));
    }

    @Test
    public void loginThenUserInfoBringsTheSignedInUser() throws Exception {
        // loadAgent is private, so reflection is used to make SocialManager load the named agent
        // class before login and getUserInfo run against it.
        Method load = SocialManager.class.getDeclaredMethod("loadAgent", String.class);
        load.setAccessible(true);
        load.invoke(SocialManager.getInstance(), "com.platform.agent.stub.StandInSocialAgent");
        game.login(1);
        idle();
        game.getUserInfo(1);
        idle();
        // Index 1 is the second payload, the one that follows getUserInfo after login's payload.
        assertTrue(toGame().get(1).contains("test-user"));
    }

    @Test
    public void analyticsReachTheStatsStoreAndCurrencyCodesAreNoNumber() {
        // lastActive is reset to 0 so that the later greater-than-zero check proves one of the two
        // analytics calls updated it.
        StatsReporter.getInstance().lastActive = 0;
        game.TJPay("6", "CNY", 60);
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        game.TJCustomEvent("level_up", params);
        assertTrue(StatsReporter.getInstance().lastActive > 0);
    }

    @Test
    public void anAdThatCannotOpenIsAFailedResultForTheGame() {
        game.openAd("no_such_position");
        idle();
        // The failed open reaches the game as its second payload, naming the position and carrying
        // error code 1.
        assertTrue(toGame().get(1).contains("positionName=no_such_position"));
        assertTrue(toGame().get(1).contains("errorCode=1"));
        // a result without a message reaches the game too
        EventBus.getDefault().post(new AdEvent("a", 3, 0, null, "", "", "p", "", "", ""));
        assertEquals(4, toGame().size());
        // no message ad there: the game's data does not come back as its result
        game.showMsgAD("no_such_position", "msg");
        idle();
        // The count stays at 4, so showMsgAD with an unknown position sends the game nothing.
        assertEquals(4, toGame().size());
    }

    private View onScreen(String text) {
        // Searches the activity's whole window view tree for a view showing the given text,
        // through MediationWaterfallTest.find.
        return MediationWaterfallTest.find(game.getWindow().getDecorView(), text);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 rounds. Each round advances the main looper's clock by 20 ms and
        // sleeps 20 ms of real time for background threads, so the wait is about 2 s at most (100
        // × 20 ms) before the final assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theGameHearsAnAdsClickThenItsEndAndARewardVideosSuccessOnlyOnceRewardedAndClosed() throws Exception {
        AdManagerJobsTest.loadProviders();
        // The game's ad layers are made with a window service looked up by a hidden name (none here): hand in their map.
        AdManager.getInstance().store.put("" + game.hashCode(), new HashMap<String, FrameLayout>());
        // The game's untagged request is the mediation's splash, which shows the stand-in's creative at once.
        AdManager.getInstance().addRequest("{\"id\":\"41\",\"placementId\":\"splash-41\"}");
        await(() -> onScreen("Ad") != null);
        ((View) onScreen("Ad").getParent()).performClick();
        assertEquals("[41]", toGame().toString());
        onScreen("Close").performClick();
        assertEquals(3, toGame().size());
        // Closing the splash adds two payloads, 3 in all. The third reports eventType 3 with error
        // code 0 and a null message for ad 41.
        assertTrue(toGame().get(2).contains("adId=41, eventType=3, errorCode=0, errorMessage=null"));

        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_ID, "42");
        params.put(AdRequest.KEY_PLACEMENT_ID, "reward-42");
        AdRequest reward = new AdRequest(params);
        // This is ad.banner2's AdManager, a different class from app.ads.manager.AdManager used
        // elsewhere here, so it is written with its full name.
        RewardVideoManager videos = ad.banner2.AdManager.getInstance().rewardManager;
        videos.loadAd(reward);
        // Loading is asynchronous, so the test waits until the request is active before it shows
        // the video.
        await(() -> reward.getState() == AdRequest.STATE_ACTIVE);
        videos.showAd(reward, AdManager.getInstance().createHost(reward));
        assertEquals(AdRequest.STATE_SHOWING, reward.getState());
        // Showing moves the request to STATE_SHOWING but sends the game nothing; the count is
        // still 3.
        assertEquals(3, toGame().size());
        onScreen("Close").performClick();
        // Only closing the video brings the game two more payloads, and the fifth reports success
        // for ad 42.
        assertEquals(5, toGame().size());
        assertTrue(toGame().get(4).contains("adId=42, eventType=3, errorCode=0"));
    }

    @Test
    public void updateCheckRunsTheUpdateDialogAndTellsTheGame() {
        HashMap<String, String> settings = PromoConfig.getInstance().load(app).values;
        // The entry goes straight into the live settings map of the loaded PromoConfig and is
        // removed in finally, so other tests see the settings unchanged.
        settings.put("", "1");
        try {
            // updateHandled is cleared first, so its true value afterwards proves getVerForNet set
            // it.
            AppState.getInstance().setUpdateHandled(false);
            game.getVerForNet();
            assertTrue(AppState.getInstance().updateHandled);
            assertTrue(toGame().get(0).contains("SdkUnityActivity"));
        } finally {
            settings.remove("");
        }
    }

    @Test
    public void businessModeFollowsItsSettingAndItsStopNoticeStopsAtTheUpdateConfigsHiddenNumbers() {
        // A freshly built activity with default settings reports the audit switch off.
        assertFalse(game.getAuditSwitch());
        HashMap<String, String> settings = PromoConfig.getInstance().load(app).values;
        settings.put("business_mode", "true");
        // the stop notice: the update address under its hidden key is the hidden stop value ("" both)
        settings.put("", "");
        // A new activity is built after the settings change, and getAuditSwitch on that activity
        // reports true.
        ActivityController<SdkUnityActivity> business = Robolectric.buildActivity(SdkUnityActivity.class).setup();
        try {
            assertTrue(business.get().getAuditSwitch());
            // the same empty key is the update config's hidden width, read as a number before the notice can show
            assertThrows(NumberFormatException.class, () -> business.get().getVerForNet());
        } finally {
            settings.remove("business_mode");
            settings.remove("");
            business.pause().stop().destroy();
            // AppState.businessMode is reset by hand as well as the settings, so the next test
            // starts outside business mode.
            AppState.getInstance().businessMode = false;
        }
    }

    @Test
    public void anActivityPageOpensTheInAppWebPageWithItsUrl() {
        game.openActivityWeb("News", "https://example.org/page");
        idle();
        Intent page = shadowOf(game).getNextStartedActivity();
        // The page opened is WebPageActivity, and the URL is read back from the intent's string
        // extras.
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.org/page", page.getStringExtra(""));
    }

    @Test
    public void theUserAgreementOpensTheConsentScreenAndItsWebFormTheWebPage() {
        game.openUserAgreement();
        idle();
        assertEquals(AgreementDialogActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.openUserAgreementByWeb();
        idle();
        assertEquals(WebPageActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceFactsComeFromTheDevice() {
        assertEquals(app.getPackageName(), game.getPkgName());
        assertEquals(NetworkUtils.getActiveNetworkType(app), game.getNetState());
        assertFalse(game.grantedPermission(Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The result follows the application's granted permissions as they are at the moment of
        // the call, not as they were when the activity started.
        assertTrue(game.grantedPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void aServerFeatureIsAskedOfTheGameServerAndItsFailureReachesTheGame() {
        game.netCashGetUserInfo("u1", "n1");
        game.openRank();
        idle();
        // The request is logged under "GameServer" with its name and its arguments.
        assertEquals("request netCashUserInfo [u1, n1]", ShadowLog.getLogsForTag("GameServer").get(0).msg);
        // With no server, the game hears "-1", the feature name and the error text run together
        // with no separator. openRank's payload is "-1" alone.
        assertEquals("-1netCashUserInfono server for netCashUserInfo", toGame().get(0));
        assertEquals("-1", toGame().get(1));
    }

    @Test
    public void resumingAgainKeepsOneTapAreaAndAMessageWithoutSeparatorReachesTheGame() {
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        controller.pause().resume();
        // Resuming again must not add another child to the content view.
        assertEquals(views, content.getChildCount());
        EventBus.getDefault().post("no separator");
        // A plain string posted on the EventBus, with no separator, still reaches the game as one
        // payload.
        assertEquals(1, toGame().size());
    }
}
