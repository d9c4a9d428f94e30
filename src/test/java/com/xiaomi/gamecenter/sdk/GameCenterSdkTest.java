package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game-centre SDK's jobs through MiCommplatform, the entry the game's façade calls. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterSdkTest {
    private Application app;
    private GameCenterServiceStandIn service;
    private final List<Integer> codes = new ArrayList<>();
    private final List<MiAccountInfo> accounts = new ArrayList<>();
    private final OnLoginProcessListener loginListener = (code, account) -> {
        codes.add(code);
        accounts.add(account);
    };
    private final OnPayProcessListener payListener = codes::add;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PlatformServerStandIn.reset();
        SDKConnection.releaseConnection(SDKConnection.getInstance());
        SDKPaymentUtil.clearPayState();
        MiCommplatform.getInstance().setTouch(false);
        MiCommplatform.sOnLoginProcessListener = null;
        MiCommplatform.crashNotice = null;
        MiCommplatform.IS_LOGGED_IN = false;
        MiAntiSDK.setUserInfo(null);
        service = new GameCenterServiceStandIn();
    }

    private Activity start(boolean serviceInstalled) {
        if (serviceInstalled) {
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("gamecenter", "GameCenterService"), service);
        }
        MiAppInfo info = new MiAppInfo();
        info.setAppId("2882303761517000000");
        info.setAppKey("5000000000000");
        MiCommplatform.Init(app, info);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        int state = serviceInstalled ? SDKConnection.CONNECTED : SDKConnection.DISCONNECTED;
        await(() -> SDKConnection.getState() == state);
        return game;
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent awaitStarted(Activity from, Class<? extends Activity> screen) {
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

    private static MiBuyInfo purchase() {
        MiBuyInfo buy = new MiBuyInfo();
        buy.setCpOrderId("order-1");
        buy.setAmount(600);
        return buy;
    }

    @Test
    public void initLinksTheServiceAndKeepsTheServerAnswer() {
        start(true);
        await(() -> app.getSharedPreferences("gamecenter_init", 0).contains(MiCommplatform.appInfo.getAppId()));
        assertEquals(Boolean.FALSE, service.antiDisabled);
    }

    @Test
    public void crashNoticeFromInitPutsTheInterceptOverEveryScreen() {
        PlatformServerStandIn.initAnswer = "{\"code\":200,\"crashNotice\":{\"type\":1,\"message\":\"Closed for repairs\"}}";
        Activity game = start(false);
        awaitStarted(game, ForceInterceptActivity.class);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        awaitStarted(other, ForceInterceptActivity.class);
    }

    @Test
    public void loginThroughTheServiceSignsInAndShowsTheFaultNotice() {
        Activity game = start(true);
        PlatformServerStandIn.faultNotice = new FaultInfo(0, "Maintenance tonight");
        MiCommplatform.getInstance().miLogin(game, loginListener, null);
        await(() -> !codes.isEmpty());
        assertEquals(0, (int) codes.get(0));
        assertSame(accounts.get(0), MiCommplatform.getInstance().getMiAccountInfo());
        assertTrue(MiCommplatform.IS_LOGGED_IN);
        awaitStarted(game, ViewFaultNoticeActivity.class);
    }

    @Test
    public void loginBlockedByThePlatformFailsWithItsNotice() {
        Activity game = start(true);
        service.setLoginAnswer(-18008);
        MiCommplatform.getInstance().miLogin(game, loginListener, null);
        await(() -> !codes.isEmpty());
        assertEquals(-102, (int) codes.get(0));
        assertNull(accounts.get(0));
        assertFalse(MiCommplatform.IS_LOGGED_IN);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void loginWithoutTheServiceRetriesOnTheSignInScreensRetryCode() {
        Activity game = start(false);
        ActionTransferUtils.started = 0;
        ActionTransferUtils.setNextResultCode(-15);
        MiCommplatform.getInstance().miLogin(game, loginListener, null);
        await(() -> !codes.isEmpty());
        assertEquals(2, ActionTransferUtils.started);
        assertEquals(1, codes.size());
        assertEquals(0, (int) codes.get(0));
    }

    @Test
    public void payThroughTheServiceIsUnpaidUntilATestSetsItPaid() {
        Activity game = start(true);
        MiCommplatform.getInstance().miUniPay(game, purchase(), payListener);
        await(() -> codes.size() == 1);
        assertEquals(GameCenterServiceStandIn.UNPAID, (int) codes.get(0));
        service.setPaid(true);
        MiCommplatform.getInstance().miUniPay(game, purchase(), payListener);
        await(() -> codes.size() == 2);
        assertEquals(0, (int) codes.get(1));
    }

    @Test
    public void minorGetsThePayLimitNoticeInsteadOfThePayment() {
        Activity game = start(false);
        MiAntiSDK.setUserInfo(new UserInfo("1", "110101201001011234", "Young Player"));
        MiCommplatform.getInstance().miUniPay(game, purchase(), payListener);
        Intent payScreen = awaitStarted(game, PayListActivity.class);
        Robolectric.buildActivity(PayListActivity.class, payScreen).setup();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !codes.isEmpty());
        assertEquals(-18003, (int) codes.get(0));
    }

    private boolean submitRealName(Activity game) {
        boolean[] answer = new boolean[2];
        MiVerifyActivity.verify(game, new OnRealNameVerifyProcessListener() {
            @Override
            public void closeProgress() {
            }

            @Override
            public void onSuccess() {
                answer[0] = answer[1] = true;
            }

            @Override
            public void onFailure() {
                answer[0] = true;
            }
        });
        Activity form = Robolectric.buildActivity(MiVerifyActivity.class, awaitStarted(game, MiVerifyActivity.class)).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText("Zhang San");
        ((EditText) layout.getChildAt(1)).setText("11010119900307803X");
        layout.getChildAt(2).performClick();
        await(() -> answer[0]);
        return answer[1];
    }

    @Test
    public void realNameSubmitIsRefusedUntilTheServerVerifiesTheAdult() {
        Activity game = start(false);
        assertFalse(submitRealName(game));
        assertNull(MiAntiSDK.getUserInfo());
        PlatformServerStandIn.verifyAnswer = "{\"code\":200,\"adult\":true,\"pidAuthToken\":\"t\"}";
        assertTrue(submitRealName(game));
        assertTrue(MiAntiSDK.getUserInfo().isAdult());
    }

    @Test
    public void rewardQueryAnswersTheGame() {
        start(false);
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
        await(() -> PlatformServerStandIn.REPORTED_ORDERS.contains(order));
    }

    @Test
    public void backInTheSdkWebViewReturnsToThePageBefore() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkWebView view = new SdkWebView(game);
        view.openUrl("https://127.0.0.1/a");
        view.openUrl("https://127.0.0.1/b");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(new WebViewKeyListener(view).onKey(view.getWebView(), KeyEvent.KEYCODE_BACK, back));
        assertEquals("https://127.0.0.1/a", shadowOf(view.getWebView()).getLastLoadedUrl());
    }
}
