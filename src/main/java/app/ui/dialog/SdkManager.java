/*
 * Runs as one shared instance from getManager, driven by the Application and Activity hooks:
 * applicationOnCreate starts the channel SDK, activityOnCreate signs in, and init must run before
 * findChannelById finds any PayChannel. Pay results go through payOrder, which records the order
 * in SyncManager's store before PayBridge hears of it. The real-name and exit dialogs are posted
 * to the main thread over AdSdkManager's current activity, and their answers reach listeners and
 * callbacks set beforehand.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import com.fcxx.pizza.hlpsd.ug.mig.R;
import com.jb.wq.PayChannel;
import com.paysdk.PayBridge;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

import ad.sdk.bridge.AdSdkManager;
import app.config.PromoConfig;
import app.device.util.MainThreadHandler;
import app.sdk.core.util.log.Logger2;

/**
 * The app's pay and channel services behind OrderPayManager: the pay types it offers, the delivery of pay results,
 * the real-name gate, the exit dialog and the market pages. The channel SDK is the bundled game-centre SDK: it starts
 * with the application (its app id and key are the app settings appid and appkey), signs in as the game screen opens
 * and holds the real-name check.
 */
public class SdkManager {
    private static final String TAG = "SdkManager";
    private static final SdkManager MANAGER = new SdkManager();

    /**
     * Pay type to channel, filled once by init; every read and write holds this object's lock, so
     * findChannelById never sees a half-filled array.
     */
    private final SparseArray<PayChannel> channels = new SparseArray<>();
    /**
     * Told every real-name answer besides the listener passed to openCertification; null until
     * setCCertificationListener is called, and null is accepted there too.
     */
    private CertificationListener certificationListener;
    /**
     * Run when the player confirms the exit dialog; while it is null the confirm button finishes
     * the current activity instead.
     */
    private Runnable exitGameCallback;

    /** Told whether the player has passed the real-name check. */
    public interface CertificationListener {
        void onResult(boolean certified);
    }

    /** Told the end of each payment and each order's delivery state (ViewConfig.getStatusCode). */
    public interface OrderListener {
        void onOrderResult(ViewConfig order);
    }

    /** Told the trade id the pay service gives a new order (in ViewConfig.getContentType), or that none was made. */
    public interface PayResultListener {
        void onResult(ViewConfig orderInfo);

        void onFail();
    }

    public static SdkManager getManager() {
        return MANAGER;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
        MiAppInfo info = new MiAppInfo();
        // Application creation comes before any activity's onCreate, so the SDK is set up with
        // these two settings before activityOnCreate signs in.
        info.setAppId(PromoConfig.getInstance().getString("appid"));
        info.setAppKey(PromoConfig.getInstance().getString("appkey"));
        MiCommplatform.Init(application, info);
    }

    /** Sets up the pay types the app offers (int array pay_channels), each with the app's fee table. */
    public synchronized void init(Context context) {
        // A second call returns at once, so the fee table is loaded only once; if pay_channels is
        // empty nothing is put, and the next call loads FeeInfo again.
        if (channels.size() > 0) {
            return;
        }
        FeeInfo feeInfo = FeeInfo.load(context);
        // Every channel gets the same FeeInfo object; a pay type listed twice ends with the later
        // PayChannel, since put replaces the earlier entry.
        for (int payType : context.getResources().getIntArray(R.array.pay_channels)) {
            channels.put(payType, new PayChannel(feeInfo));
        }
    }

    public synchronized PayChannel findChannelById(int payType) {
        return channels.get(payType);
    }

    public void activityOnCreate(Activity activity) {
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> Logger2.i(TAG, "game-centre sign-in " + code), null);
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * An order's pay or delivery state: a delivered order (status 0) is kept as unshipped until the game consumes
     * it, any other state drops it; then the game's pay result callback is told.
     */
    public void payOrder(ViewConfig order) {
        Logger2.i(TAG, "order " + order.getContentType() + " state " + order.getStatusCode());
        // The store is updated first, so a delivered order (status 0) is already kept when
        // PayBridge passes the result on, and any other status removes an earlier copy with the
        // same trade id.
        SyncManager.getInstance().keep(order);
        PayBridge.notifyPayResult(order);
    }

    /** The player gave up a failed payment (the pay-fail dialog closed): the game's pay result callback is told. */
    public void onPayFailed(ViewConfig order) {
        payOrder(order);
    }

    /** The channel SDK keeps the player whom its real-name server verified. */
    public boolean isCertificationed() {
        return MiAntiSDK.getUserInfo() != null;
    }

    /** Asks for the real-name check on the channel SDK's real-name screen over the current one; with no screen it ends unpassed. */
    public void openCertification(final CertificationListener listener) {
        // Posted to the main thread because it starts a screen from the current activity; the
        // answers arrive later through answerCertification.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = AdSdkManager.getInstance().getCurrentActivity();
                // With no current activity the check ends at once as failed, telling both the
                // passed and the shared listener.
                if (activity == null) {
                    answerCertification(listener, false);
                    return;
                }
                MiVerifyActivity.verify(activity, new OnRealNameVerifyProcessListener() {
                    @Override
                    public void closeProgress() {
                    }

                    @Override
                    public void onSuccess() {
                        answerCertification(listener, true);
                    }

                    @Override
                    public void onFailure() {
                        answerCertification(listener, false);
                    }
                });
            }
        });
    }

    private void answerCertification(CertificationListener listener, boolean certified) {
        // The per-call listener hears first, then the shared one; if both are the same object it
        // is told twice, and a null one is skipped.
        if (listener != null) {
            listener.onResult(certified);
        }
        if (certificationListener != null) {
            certificationListener.onResult(certified);
        }
    }

    public void setCCertificationListener(CertificationListener listener) {
        this.certificationListener = listener;
    }

    /** The app has its own exit dialog. */
    public boolean isExitGame() {
        return true;
    }

    /** Asks over the current screen whether to leave the game; yes runs the exit callback, else closes the screen. */
    public void openExitGame() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = AdSdkManager.getInstance().getCurrentActivity();
                // No dialog is shown when there is no activity or it is already finishing, and
                // then neither the callback nor finish runs.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Cancel has no listener and only closes the dialog; confirm acts on the activity
                // the dialog was shown over.
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.pay_exit_message)
                        .setNegativeButton(R.string.pay_exit_cancel, null)
                        .setPositiveButton(R.string.pay_exit_confirm, (dialog, which) -> {
                            // The callback is read when the button is clicked, not when the dialog
                            // opened, so a callback set in between is the one that runs.
                            if (exitGameCallback != null) {
                                exitGameCallback.run();
                            } else {
                                activity.finish();
                            }
                        })
                        .show();
            }
        });
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        this.exitGameCallback = runnable;
    }

    /** The app has no more-games page. */
    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
        Logger2.i(TAG, "no more-games page");
    }

    /** Rating the game: its own page in the app market. */
    public boolean openAppraise() {
        Context context = AdSdkManager.getInstance().getContext();
        return context != null && openMarket(context.getPackageName());
    }

    /** Opens an app's page in the app market; false when no market can show it. */
    public boolean openMarket(String packageName) {
        Context context = AdSdkManager.getInstance().getContext();
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        // NEW_TASK is needed because the context from getContext may not be an activity, and
        // starting a screen from a non-activity context without it throws.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** A channel's game-centre launch privilege: this app has no such channel, so it is never granted. */
    public void setvivoPrivilegeGame(Runnable runnable) {
    }
}
