/*
 * Runs one login attempt on the calling thread and blocks until it ends. It clears the logged-in
 * flag, puts reLogin and the current account in a DataAction bundle, marks LOGIN verified and
 * starts the login action. It then waits on a private lock until LoginActionCallback reports done.
 * Afterwards it clears the verified mark, reads account data and step from the bundle and branches
 * on resultCode. It records tracking numbers and either updates platform state and tells the
 * listener, or starts a new miLogin attempt.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;
import com.xiaomi.gamecenter.sdk.ui.VerifyStateRegistry;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUserInfoManager;

import app.text.decoder.StringDecoder;
import app.text.decoder.StringDecoder2;

public class LoginResultRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final boolean reLogin;
    public final Activity activity;
    public final OnLoginProcessListener listener;

    public LoginResultRunnable(boolean reLogin, Activity activity, OnLoginProcessListener listener) {
        this.reLogin = reLogin;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE).isSupported) {
            // Reset first so the flag stays false while the action runs; only the success path
            // below sets it true.
            MiCommplatform.IS_LOGGED_IN = false;
            // A fresh empty array used only as the monitor shared with the callback; the wait
            // below depends on the callback setting done and notifying on this same object.
            byte[] lock = new byte[0];
            ActionTransfor.DataAction action = new ActionTransfor.DataAction();
            action.bundle.putBoolean(StringDecoder.decode(new byte[]{}, 87), this.reLogin);
            action.bundle.putString(StringDecoder2.decode(new byte[]{}, 140), SDKAccountUtil.loginAccount);
            Logger.e(StringDecoder2.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 216));
            VerifyStateRegistry.setVerified(MiClassKey.LOGIN);
            LoginActionCallback callback = new LoginActionCallback(this, action, lock);
            ActionTransferUtils.startAction(this.activity, MiClassKey.LOGIN, action, callback, true);
            // Block until the action callback has answered.
            synchronized (lock) {
                // Re-checking done before each wait covers a callback that finished before this
                // block was entered, as well as spurious wakeups. Any exception, such as an
                // interrupt, ends the wait silently, and the code goes on with whatever the bundle
                // holds.
                try {
                    while (!callback.done) {
                        lock.wait();
                    }
                } catch (Exception e) {
                }
            }

            // Cleared after the wait on every path, including early returns below.
            VerifyStateRegistry.setUnverified(MiClassKey.LOGIN);
            MiAccountInfo mData = (MiAccountInfo)action.bundle.getParcelable(StringDecoder.decode(new byte[]{}, 221));
            int curstep = action.bundle.getInt(StringDecoder2.decode(new byte[]{}, 71));
            OneTrackNumBean statusBean;
            // With account data, code 0 is success, -12 records num 10, and any other code records
            // 2046.
            if (mData != null) {
                OneTrackNumBean mStepBean;
                if (action.resultCode == 0) {
                    try {
                        Logger.e(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 49) + activity.getPackageName() + StringDecoder2.decode(new byte[]{}, 240) + action.resultCode);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Success records the step number, then nums 2045 and 2100, stores the
                    // account, clears cached level and VIP info, sets the flag and notifies the
                    // floating window.
                    mStepBean = (new OneTrackNumBean.Builder()).num(20).step(String.valueOf(curstep)).build();
                    DataCollectFactory.getInstance().trackNum(mStepBean);
                    OneTrackNumBean endBean = (new OneTrackNumBean.Builder()).num(2045).build();
                    DataCollectFactory.getInstance().trackNum(endBean);
                    statusBean = (new OneTrackNumBean.Builder()).num(2100).build();
                    DataCollectFactory.getInstance().trackNum(statusBean);
                    MiCommplatform.getInstance().getMiAppInfo().setAccount(mData);
                    FloatUserInfoManager.getInstance().setUserLevelAndVipInfo((UserLevelAndVipInfo) null);
                    MiCommplatform.IS_LOGGED_IN = true;
                    MiFloatManager.getInstance().onLoginSucceeded();
                } else if (action.resultCode == -12) {
                    mStepBean = (new OneTrackNumBean.Builder()).num(10).build();
                    DataCollectFactory.getInstance().trackNum(mStepBean);
                } else {
                    statusBean = (new OneTrackNumBean.Builder()).num(2046).build();
                    DataCollectFactory.getInstance().trackNum(statusBean);
                }
            } else if (action.resultCode == -15) {
                // For -15, -16 or -17 without account data, a new login is started with the static
                // activity and listener and this listener is not called; -15 and -16 pass
                // different decoded strings, -17 passes null.
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, StringDecoder.decode(new byte[]{}, 145));
                return;
            } else if (action.resultCode == -16) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, StringDecoder.decode(new byte[]{}, 126));
                return;
            } else if (action.resultCode == -17) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, (String)null);
                return;
            } else {
                // Any other code without account data records 2047.
                statusBean = (new OneTrackNumBean.Builder()).num(2047).build();
                DataCollectFactory.getInstance().trackNum(statusBean);
            }

            // Reached by all paths except the three restarts, which reset touch before their own
            // calls.
            MiCommplatform.getInstance().setTouch(false);
            // The final flag depends only on mData, so account data returned with a nonzero code
            // such as -12 still leaves IS_LOGGED_IN true here.
            if (mData == null) {
                MiCommplatform.IS_LOGGED_IN = false;
                Logger.e(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 105));
            } else {
                MiCommplatform.IS_LOGGED_IN = true;
                Logger.e(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 100));
            }

            // The listener gets the raw result code and mData, which is null on failure.
            this.listener.finishLoginProcess(action.resultCode, mData);
        }
    }

}
