/*
 * Drives the game-centre SDK under Robolectric, much as the app reaches it. Each test waits for
 * the start's link attempt to end, may install the service app with a GameCenterServiceStandIn
 * bound to it, and opens the game screen, whose create signs in. It then calls MiCommplatform and
 * checks result codes, started screens, dialogs or logs. Pay results reach the shared codes list
 * through payListener, and GameCentreStart.await runs the main looper while it polls. tearDown's
 * end() must run after every test, because the SDK keeps its state in statics that outlive each
 * test's app.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvebex.SdkUnityActivity;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.protocol.PlatformServerStandIn;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;
import com.xiaomi.gamecenter.sdk.web.webview.SdkWebView;
import com.xiaomi.gamecenter.sdk.web.webview.WebViewKeyListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.xiaomi.gamecenter.sdk.GameCentreStart.await;
import static com.xiaomi.gamecenter.sdk.GameCentreStart.end;
import static com.xiaomi.gamecenter.sdk.GameCentreStart.installServiceApp;
import static com.xiaomi.gamecenter.sdk.GameCentreStart.openGame;
import static com.xiaomi.gamecenter.sdk.GameCentreStart.signInAnswer;
import static com.xiaomi.gamecenter.sdk.GameCentreStart.startLinkEnded;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game-centre SDK's jobs as the program joins it: the app as Robolectric starts it (the SDK's init ran from
 * MainApplication), then the game screen, whose create signs in (GameCentreStart). Pay, reward and order report
 * have no caller in the program: the tests call MiCommplatform for them over the started game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterSdkTest {
    private Application app;
    private GameCenterServiceStandIn service;
    /**
     * Every pay result code in the order it arrived; it only grows within a test, so readers find
     * a new code by the index the list had before their call.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Hands each pay result code straight to codes.
     */
    private final OnPayProcessListener payListener = codes::add;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Waits until the link attempt made by the app's own start has ended, before a test
        // changes what is installed.
        startLinkEnded();
        // A fresh service for each test, so counts such as payments start again for every test.
        service = new GameCenterServiceStandIn();
    }

    @After
    public void tearDown() {
        end();
    }

    /**
     * With the service installed first, the sign-in in the game screen's create goes through it;
     * without it, sign-in takes the SDK's path with no service.
     */
    private SdkUnityActivity start(boolean serviceInstalled) {
        if (serviceInstalled) {
            installServiceApp(app, service);
        }
        return openGame();
    }

    /**
     * Drains every start the shadow recorded from the from activity and keeps the last one whose
     * class is screen, running the looper until one is found; starts of other screens are used up
     * here and are lost to later calls.
     */
    private static Intent awaitStarted(Activity from, Class<? extends Activity> screen) {
        // A one-element array, so the lambda can hand back what it found.
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Every pay test uses the same order: id order-1, amount 600.
     */
    private static MiBuyInfo purchase() {
        MiBuyInfo buy = new MiBuyInfo();
        buy.setCpOrderId("order-1");
        buy.setAmount(600);
        return buy;
    }

    @Test
    public void initLinksTheServiceAndKeepsTheServerAnswer() {
        start(true);
        // The init keeps the server's answer in the gamecenter_init preferences under the app id,
        // so that key appearing shows the answer was stored.
        await(() -> app.getSharedPreferences("gamecenter_init", 0).contains(MiCommplatform.appInfo.getAppId()));
        assertEquals(Boolean.FALSE, service.antiDisabled);
    }

    @Test
    public void crashNoticeFromInitPutsTheInterceptOverEveryScreen() {
        // the start's init asked the server before the test could set its answer: the game inits again
        PlatformServerStandIn.initAnswer = "{\"code\":200,\"crashNotice\":{\"type\":1,\"message\":\"Closed for repairs\"}}";
        MiCommplatform.Init(app, MiCommplatform.appInfo);
        // The new crash notice is parsed before any screen is opened, so the screens below start
        // under it.
        await(() -> MiCommplatform.crashNotice != null);
        // Opens the game with no service installed; the intercept still has to be started over it.
        Activity game = start(false);
        awaitStarted(game, ForceInterceptActivity.class);
        // A plain Activity with nothing of the SDK in it also gets ForceInterceptActivity started
        // over it, which shows the notice covers every screen, not only the game's.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        awaitStarted(other, ForceInterceptActivity.class);
    }

    @Test
    public void loginThroughTheServiceSignsInAndShowsTheFaultNotice() {
        // Set before the game opens, so the sign-in's server call returns this fault notice.
        PlatformServerStandIn.faultNotice = new FaultInfo(0, "Maintenance tonight");
        Activity game = start(true);
        // 0 is the success code the channel adapter logs for the sign-in.
        assertEquals(0, (int) signInAnswer());
        assertNotNull(MiCommplatform.getInstance().getMiAccountInfo());
        assertTrue(MiCommplatform.IS_LOGGED_IN);
        awaitStarted(game, ViewFaultNoticeActivity.class);
    }

    @Test
    public void loginBlockedByThePlatformFailsWithItsNotice() {
        // The service answers login with -18008; the game is then told -102, no account is kept
        // and an alert dialog shows the notice.
        service.setLoginAnswer(-18008);
        start(true);
        assertEquals(-102, (int) signInAnswer());
        assertNull(MiCommplatform.getInstance().getMiAccountInfo());
        assertFalse(MiCommplatform.IS_LOGGED_IN);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void loginWithoutTheServiceRetriesOnTheSignInScreensRetryCode() {
        // The start count is static and outlives earlier tests, so it is reset here.
        ActionTransferUtils.started = 0;
        // The sign-in screen answers -15, the retry code, so exactly two starts are expected: the
        // first one and its retry.
        ActionTransferUtils.setNextResultCode(-15);
        start(false);
        assertEquals(2, ActionTransferUtils.started);
        // the sign-in screen's account comes under a hidden key, so the retried sign-in answers 0 with no account
        assertEquals(0, (int) signInAnswer());
        assertFalse(MiCommplatform.IS_LOGGED_IN);
    }

    @Test
    public void payThroughTheServiceIsPaidWhileATestApprovesItAndUnpaidAfter() {
        Activity game = start(true);
        // Approval is switched per call: two paid answers of 0, then UNPAID once approval is
        // withdrawn.
        service.setPaid(true);
        assertEquals(0, pay(game));
        assertEquals(0, pay(game));
        service.setPaid(false);
        assertEquals(GameCenterServiceStandIn.UNPAID, pay(game));
        // All three calls reached the service, paid or not.
        assertEquals(3, service.payments);
    }

    private int pay(Activity game) {
        // The list size before the call is the index the new code lands at, even when codes
        // already holds earlier results.
        int before = codes.size();
        MiCommplatform.getInstance().miUniPay(game, purchase(), payListener);
        await(() -> codes.size() > before);
        return codes.get(before);
    }

    @Test
    public void minorGetsThePayLimitNoticeInsteadOfThePayment() {
        Activity game = start(false);
        MiAntiSDK.setUserInfo(new UserInfo("1", "110101201001011234", "Young Player"));
        // With this user info, miUniPay starts PayListActivity, which shows the limit notice
        // instead of paying.
        MiCommplatform.getInstance().miUniPay(game, purchase(), payListener);
        Intent payScreen = awaitStarted(game, PayListActivity.class);
        // Robolectric only records the started intent, so the pay screen is built from it by hand
        // to run its create.
        Robolectric.buildActivity(PayListActivity.class, payScreen).setup();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        // Pressing the negative button closes the notice, and the pay listener is then told
        // -18003.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !codes.isEmpty());
        assertEquals(-18003, (int) codes.get(0));
    }

    /** The game asks for the real-name check, the SDK's form is filled and sent, and the game hears isCertify. */
    private void certify(SdkUnityActivity game, int heard) {
        // The game's request starts MiVerifyActivity; the form is then filled with the same name
        // and number.
        game.certification("Zhang San", "11010119900307803X");
        Activity form = Robolectric.buildActivity(MiVerifyActivity.class, awaitStarted(game, MiVerifyActivity.class)).setup().get();
        // The first child of the content view is the form layout: the name field at index 0, the
        // number field at 1 and the submit view at 2, so the form has to keep that order.
        ViewGroup layout = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText("Zhang San");
        ((EditText) layout.getChildAt(1)).setText("11010119900307803X");
        layout.getChildAt(2).performClick();
        // The game hears the answer as Base64 text without line breaks, logged under the
        // UnityPlayer tag, so the wait looks for the encoded form of the JSON {"isCertify":heard}.
        String answer = Base64.encodeToString(("{\"isCertify\":" + heard + "}").getBytes(), Base64.NO_WRAP);
        // Logs are not cleared between the two calls in the realname test, which works only
        // because the two calls wait for different values (0, then 1).
        await(() -> ShadowLog.getLogsForTag("UnityPlayer").stream().anyMatch(item -> item.msg.contains(answer)));
    }

    @Test
    public void realNameSubmitIsRefusedUntilTheServerVerifiesTheAdult() {
        SdkUnityActivity game = start(false);
        certify(game, 0);
        // Until verifyAnswer is set the server refuses, so the first submit is heard as 0 and
        // authState stays 0.
        assertEquals(0, game.authState());
        // An adult answer with a token lets the second submit pass, and the kept user info becomes
        // adult.
        PlatformServerStandIn.verifyAnswer = "{\"code\":200,\"adult\":true,\"pidAuthToken\":\"t\"}";
        certify(game, 1);
        assertEquals(1, game.authState());
        assertTrue(MiAntiSDK.getUserInfo().isAdult());
    }

    @Test
    public void rewardQueryAnswersTheGame() {
        start(false);
        // Starts at 1, so a reported 0 can be told apart from no call at all.
        int[] error = {1};
        MiCommplatform.getInstance().requestReward("session-1", new RewardListener() {
            @Override
            public void onSuccess(String orderId, String reward, boolean isDayFirst) {
            }

            @Override
            public void onError(int code) {
                error[0] = code;
            }
        });
        // The answer's keys are hidden names, so the code field reads as 0: an error answer.
        await(() -> error[0] == 0);
    }

    @Test
    public void orderReportReachesTheServer() {
        start(false);
        MiReportOrder order = new MiReportOrder();
        order.orderId = "order-1";
        MiCommplatform.getInstance().reportOrder(order);
        // The same object is looked up, so the check holds whether or not MiReportOrder overrides
        // equals.
        await(() -> PlatformServerStandIn.REPORTED_ORDERS.contains(order));
    }

    @Test
    public void backInTheSdkWebViewReturnsToThePageBefore() {
        // A bare Activity is enough, because the web view needs no started SDK.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkWebView view = new SdkWebView(game);
        view.openUrl("https://127.0.0.1/a");
        view.openUrl("https://127.0.0.1/b");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two pages in history, back key-down is consumed (true), and the view goes back.
        assertTrue(new WebViewKeyListener(view).onKey(view.getWebView(), KeyEvent.KEYCODE_BACK, back));
        // The last URL the shadow saw loaded is the first page's.
        assertEquals("https://127.0.0.1/a", shadowOf(view.getWebView()).getLastLoadedUrl());
    }
}
