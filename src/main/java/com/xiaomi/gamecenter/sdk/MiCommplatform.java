/*
 * Static hub of the game SDK that every task shares. Init must come first: it stores the
 * application, the app info and a main-thread Handler, wires the dialog manager, anti-addiction,
 * the lifecycle watch and the floating window, restarts the service link and queues server init on
 * the HyUtils executor. miLogin and miUniPay set the touch flag, so a second call is refused while
 * one runs. Each then waits on that executor for the link and either runs the linked task or opens
 * the SDK's own screen. Static fields carry what tasks and screens read back: the login activity
 * and listener, the login state, the foreground activity and the crash notice.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AntiManager;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.jar.watcher.LifecycleWatcher;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import java.lang.ref.WeakReference;

/**
 * The game SDK's entry: init (server init, service link, lifecycle watch), sign-in, pay, reward query,
 * order report and the exit dialog, with the state the SDK's tasks share.
 */
public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    public static final String SDK_VERSION = "1.0.0";
    public static final String EXTRA_CRASH_NOTICE = "crashNotice";
    public static final Object serviceLock = new Object();
    /**
     * Volatile so that a value written on a worker thread is seen at once by checkUserChanged on
     * another thread.
     */
    public static volatile boolean IS_LOGGED_IN;
    public static Application sApplication;
    public static MiAppInfo appInfo;
    /**
     * Null until Init runs; showCrashNotice, miAppExit and sendToastMsg post through it, so
     * calling them earlier throws NullPointerException.
     */
    public static Handler MainHandler;
    /**
     * Held weakly so a finished activity can be collected; readers check for both a null reference
     * and a cleared one.
     */
    public static volatile WeakReference<Activity> foregroundActivity;
    public static volatile SdkInitResult.CrashNotice crashNotice;
    public static Activity sLoginActivity;
    public static OnLoginProcessListener sOnLoginProcessListener;
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    /**
     * Busy flag for sign-in and pay; volatile because the pay fallback and the exit dialog clear
     * it on threads other than the one that set it.
     */
    private volatile boolean touch;
    private LifecycleWatcher watcher;
    /**
     * The application that already has callbacks, so a repeated Init with the same one registers
     * no second set.
     */
    private Application watchedApplication;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    /** The game's init: server init, service link, the activities' lifecycle watch. */
    public static void Init(Application application, MiAppInfo info) {
        sApplication = application;
        appInfo = info;
        MainHandler = new Handler(Looper.getMainLooper());
        try {
            AppInfo.init(application);
        } catch (RuntimeException e) {
            // the device facts it could not read stay empty
            Logger.e(TAG, Logger.getStackTraceString(e));
        }
        ReportData.init(application, info.getAppId(), SDK_VERSION,
                String.valueOf(AppInfo.getTargetVersionCode(application)), AppInfo.getAppVersionName(application));
        DialogManager.getInstance().setContext(application);
        SDKConnection.getInstance().setCallback(DialogManager.getInstance());
        AntiManager.getInstance().setAntiStateListener(new AntiStateCheckTask(INSTANCE));
        INSTANCE.watch(application, new AppLifecycleWatcher(INSTANCE));
        MiFloatManager.getInstance().setFloatListener(new MiFloatMsgCallback(INSTANCE, application));
        // a link left from an earlier init is let go: this one links afresh
        SDKConnection.releaseConnection(SDKConnection.getInstance());
        // The link is started before SdkInitTask is queued, so the executor's tasks run with a
        // connection attempt already under way.
        SDKConnection.getInstance().connect(application, new MiAppEntry(info));
        HyUtils.getExecutor().execute(new SdkInitTask(INSTANCE, info, application));
    }

    /**
     * Registers the callbacks once per Application; the anonymous callbacks read the watcher field
     * at each event, so they use whatever watcher this method last stored.
     */
    private void watch(Application application, LifecycleWatcher lifecycleWatcher) {
        if (watchedApplication == application) {
            return;
        }
        watchedApplication = application;
        watcher = lifecycleWatcher;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Anti-addiction gets the resumed activity before the watcher hears of it.
                MiAntiSDK.setActivity(activity);
                watcher.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                watcher.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isSdkServiceExist(Context context) {
        try {
            // NameNotFoundException is how PackageManager says the package isn't installed, so it
            // becomes false.
            context.getPackageManager().getPackageInfo(AppInfo.targetPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showCrashNotice(Activity activity, SdkInitResult.CrashNotice notice) {
        MainHandler.post(() -> showInterceptScreen(activity, ForceInterceptActivity.class, notice));
    }

    /** Puts the intercept screen over the activity (not over itself). */
    public static void showInterceptScreen(Activity activity, Class<? extends Activity> screen, SdkInitResult.CrashNotice notice) {
        // Skips an activity that already is the intercept screen, so the screen never stacks on
        // itself, and one that is finishing.
        if (screen.isInstance(activity) || activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, screen).putExtra(EXTRA_CRASH_NOTICE, notice));
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public MiAccountInfo getMiAccountInfo() {
        return appInfo == null ? null : appInfo.getAccount();
    }

    public String getVersion() {
        return SDK_VERSION;
    }

    public String getFuidFromService() {
        MiAccountInfo account = getMiAccountInfo();
        return account == null ? null : account.getUid();
    }

    public MilinkAccountProps getMilinkAccountProps() {
        return null;
    }

    /** Sign-in: through the service app when it is there, else through the game SDK's own screen. */
    public void miLogin(Activity activity, OnLoginProcessListener listener, String extra) {
        // A second call while sign-in or pay is running is answered at once with -102, on the
        // caller's thread.
        if (touch) {
            listener.finishLoginProcess(-102, null);
            return;
        }
        // Set before the work is queued, so even a quick second tap sees it; nothing in this
        // method clears it.
        touch = true;
        sLoginActivity = activity;
        sOnLoginProcessListener = listener;
        HyUtils.getExecutor().execute(() -> {
            // When the link is down but the service app is installed, the connection is reset
            // before waiting on it.
            if (SDKConnection.getState() == SDKConnection.DISCONNECTED && isSdkServiceExist(activity)) {
                new ConnectionResetTask(this).run();
            }
            // awaitConnected blocks the executor thread, never the caller's; false sends sign-in
            // to the SDK's own screen as a manual login.
            if (SDKConnection.getInstance().awaitConnected()) {
                new LoginTask(activity, listener, LoginType.AUTO, extra).run();
            } else {
                SDKAccountUtil.startLogin(activity, listener, LoginType.MANUAL, extra);
            }
        });
    }

    /** Pay: through the service app when it is linked, else on the game SDK's own pay screen. */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        // A refused pay answers -18003 and leaves touch as it was.
        if (!SDKPaymentUtil.startPay()) {
            listener.finishPayProcess(-18003);
            return;
        }
        setTouch(true);
        HyUtils.getExecutor().execute(() -> {
            if (SDKConnection.getInstance().awaitConnected()) {
                new PayTask(activity, buyInfo, listener).run();
            } else {
                // Only this fallback clears touch in this method. The pay screen is then given the
                // call id, while the PayCallback with uid, activity and listener stays in
                // CallModel under that id.
                setTouch(false);
                MiAccountInfo account = getMiAccountInfo();
                int callId = CallModel.add(new PayCallback(account == null ? null : account.getUid(), activity, listener));
                activity.startActivity(new Intent(activity, PayListActivity.class)
                        .putExtra(PayListActivity.EXTRA_CALL_ID, callId).putExtra(PayListActivity.EXTRA_BUY_INFO, buyInfo));
            }
        });
    }

    public void requestReward(String sessionId, RewardListener listener) {
        // Package info is read on the caller's thread and needs sApplication, so Init must have
        // run; the query itself goes to the executor.
        PackageInfo packageInfo = AppInfo.getPackageInfo(sApplication, sApplication.getPackageName(), 0);
        HyUtils.getExecutor().execute(new RewardQueryTask(this, sessionId, packageInfo, listener));
    }

    public void reportOrder(MiReportOrder order) {
        HyUtils.getExecutor().execute(new ReportOrderTask(this, order));
    }

    /** The exit dialog over the game; if its layout can't be found it is not shown and the game goes on. */
    public void miAppExit(Activity activity) {
        // Posted to the main thread, where the dialog is built whatever thread called.
        MainHandler.post(() -> {
            try {
                new ExitConfirmDialog(this, activity).run();
            } catch (RuntimeException e) {
                // Clearing touch keeps a failed exit dialog from leaving sign-in and pay refused.
                setTouch(false);
                Logger.e(TAG, Logger.getStackTraceString(e));
            }
        });
    }

    public void exitGame(Activity activity) {
        // watcher stays null until Init has registered the lifecycle callbacks; the game still
        // closes in that case.
        if (watcher != null) {
            watcher.onExit();
        }
        // finishAffinity closes this activity and the ones below it in the same task.
        activity.finishAffinity();
    }

    /** -18008: the platform blocks the game; its notice is shown over the current screen. */
    public void sendToastMsg() {
        // The reference may be unset or its activity collected; in either case no dialog is
        // posted.
        Activity activity = foregroundActivity == null ? null : foregroundActivity.get();
        if (activity != null) {
            MainHandler.post(new ShowDialogTask(this, activity));
        }
    }

    /** A failed payment while no one is signed in: sign-in is asked for again and true is answered. */
    public boolean checkUserChanged(Activity activity, int code) {
        // Example: code 0, a signed-in player or no stored listener gives false with no action.
        // Code -18003 with IS_LOGGED_IN false and a stored listener restarts miLogin with a null
        // extra and returns true, even if miLogin then answers -102.
        if (code == 0 || IS_LOGGED_IN || sOnLoginProcessListener == null) {
            return false;
        }
        miLogin(activity, sOnLoginProcessListener, null);
        return true;
    }

    /**
     * The message only reaches the local debug log.
     */
    public void sendLogToSDKSerivce(String message) {
        Logger.d(TAG, message);
    }

    /** Asks the player for the real name that anti-addiction needs. */
    public void commitRealNameInfo() {
        Activity activity = foregroundActivity == null ? null : foregroundActivity.get();
        if (activity != null) {
            activity.startActivity(new Intent(activity, MiVerifyActivity.class));
        }
    }
}
