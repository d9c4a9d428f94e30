/*
 * Static helpers that cache the signed-in uid, start the SDK's own sign-in on a worker thread, and
 * release the one-payment lock after a payment succeeds.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

/** The signed-in account, sign-in through the game SDK's own screen, and what follows a payment. */
public final class SDKAccountUtil {
    /**
     * Volatile so that a uid written on one thread is seen by readers on others, such as
     * MiVerifyActivity.getAccount; null when no account is known.
     */
    public static volatile String loginAccount;

    private SDKAccountUtil() {
    }

    public static void onLoginSuccess() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        loginAccount = account == null ? null : account.getUid();
    }

    /** Sign-in without the service: the game SDK's own sign-in screen, waited on off the main thread. */
    public static void startLogin(Activity activity, OnLoginProcessListener listener, LoginType type, String extra) {
        // Only LoginType.MANUAL becomes a true flag for the runnable; any other type, including
        // null, gives false.
        HyUtils.getExecutor().execute(new LoginResultRunnable(type == LoginType.MANUAL, activity, listener));
    }

    public static void handlePaySuccess(Activity activity) {
        // Clearing the pay state before the toast lets a new startPay succeed straight away.
        SDKPaymentUtil.clearPayState();
        activity.runOnUiThread(new ShowToastTask(activity));
    }
}
