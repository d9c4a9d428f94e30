/*
 * Runs one login attempt against the bound service and reports the outcome to the listener. It
 * clears the logged-in flag and, on most ROMs, starts an activity in the target package and waits
 * briefly; if SDKConnection is not connected it fails at once. Otherwise it calls miLogin under
 * MiCommplatform.serviceLock and stores any returned account, then branches on the error code to
 * track numeric events, update floating-window state and call finishLoginProcess. If an exception
 * is thrown and the service is absent, it waits for window focus and restarts login through
 * SDKAccountUtil; the finally block clears the touch flag on every path.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AntiManager;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUserInfoManager;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import encoded.strings.strings.decoder.decoder.StringDecoder;
import encoded.strings.strings.decoder.decoder.StringDecoder2;

/**
 * Keeps the four constructor arguments unchanged so that run can reuse them both for the first
 * attempt and for the retry passed to SDKAccountUtil.startLogin.
 */
public class LoginTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final String extraData;
    public final OnLoginProcessListener listener;
    public final LoginType loginType;

    public LoginTask(Activity activity2, OnLoginProcessListener onLoginProcessListener, LoginType loginType2, String str) {
        this.activity = activity2;
        this.listener = onLoginProcessListener;
        this.loginType = loginType2;
        this.extraData = str;
    }

    public void run() {
        OneTrackNumBean incrementStep;
        LoginResult loginResult;
        MiAccountInfo account;
        // When PatchProxy.proxy reports isSupported the whole body is skipped, including the
        // finally block; otherwise everything below runs.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], Void.TYPE).isSupported) {
            try {
                Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{104, 102, 71, 81, 52, 112, 97, 50, 50, 114, 88, 83, 117, 57, 88, 49, 108, 43, 55, 79, 118, 100, 105, 113, 51, 76, 88, 87, 115, 119, 61, 61, 10}, 246));
                // Cleared first so that only the success branch further down sets it back to true,
                // and every failure path leaves it false.
                MiCommplatform.IS_LOGGED_IN = false;
                OSUtils.ROM rom = OSUtils.getRom();
                // Both ROM names are compared case-insensitively against rom.name(); only when
                // neither matches is the explicit component in AppInfo.targetPackage started.
                if (!StringDecoder2.decode(new byte[0], 109).equalsIgnoreCase(rom.name()) && !StringDecoder2.decode(new byte[0], 2).equalsIgnoreCase(rom.name())) {
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName(AppInfo.targetPackage, StringDecoder2.decode(new byte[0], 25));
                    try {
                        intent.setComponent(componentName);
                        intent.setAction(StringDecoder.decode(new byte[0], 189));
                        this.activity.startActivity(intent);
                        // The 500 ms sleep pauses before the connection check; if starting the
                        // activity fails, the error is only printed and login carries on.
                        Thread.sleep(500);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                MiCommplatform instance = MiCommplatform.getInstance();
                // Not connected: the task fails at once with -102 and tracks event 4010, without
                // calling the service.
                if (SDKConnection.getState() != SDKConnection.CONNECTED) {
                    MiCommplatform.getInstance().setTouch(false);
                    incrementStep = new OneTrackNumBean.Builder().num(4010).build();
                    DataCollectFactory.getInstance().trackNum(incrementStep);
                    this.listener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                    return;
                }
                incrementStep = new OneTrackNumBean.Builder().num(2011).build();
                DataCollectFactory.getInstance().trackNum(incrementStep);
                Bundle bundle2 = new Bundle();
                bundle2.putString(StringDecoder2.decode(new byte[0], 32), this.loginType.toString());
                if (!TextUtils.isEmpty(this.extraData)) {
                    bundle2.putString(StringDecoder.decode(new byte[0], 19), this.extraData);
                }
                bundle2.putString(StringDecoder.decode(new byte[0], 216), StringDecoder.decode(new byte[0], 115));
                // The service call and storing its account in MiAppInfo happen together under this
                // lock. account stays null when the result is null or carries -116, so the later
                // account != null check skips post-login work in both cases.
                synchronized (MiCommplatform.serviceLock) {
                    Logger.e(MiCommplatform.TAG, StringDecoder2.decode(new byte[0], 107));
                    loginResult = SDKConnection.getService().miLogin(instance.getVersion(), null, bundle2);
                    Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[0], 156));
                    if (loginResult == null || loginResult.getErrcode() == -116) {
                        account = null;
                    } else {
                        account = loginResult.getAccount();
                        if (account != null) {
                            instance.getMiAppInfo().setAccount(account);
                        }
                    }
                }
                Logger.d(StringDecoder2.decode(new byte[0], 212) + loginResult);
                // The floating-window user info receives the result even when it is null.
                FloatUserInfoManager.getInstance().setLoginResult(loginResult);
                OneTrackNumBean incrementStep2 = new OneTrackNumBean.Builder().num(2012).build();
                DataCollectFactory.getInstance().trackNum(incrementStep2);
                instance.setTouch(false);
                // A null result reports -102 and tracks event 4012.
                if (loginResult == null) {
                    OneTrackNumBean build = new OneTrackNumBean.Builder().num(4012).build();
                    DataCollectFactory.getInstance().trackNum(build);
                    this.listener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                    return;
                }
                // Error code -18008 skips this whole block and ends at the toast path below.
                if (loginResult.getErrcode() != -18008) {
                    // Success needs both code 0 and a non-null account. Events 20 and 2100 carry
                    // the uid as their step. The fuid is parsed as a long, and an empty or
                    // non-numeric fuid such as "abc" sets it to 0.
                    if (loginResult.getErrcode() == 0 && loginResult.getAccount() != null) {
                        OneTrackNumBean build2 = new OneTrackNumBean.Builder().num(20).step(loginResult.getAccount().getUid()).build();
                        DataCollectFactory.getInstance().trackNum(build2);
                        OneTrackNumBean build3 = new OneTrackNumBean.Builder().num(2100).step(loginResult.getAccount().getUid()).build();
                        DataCollectFactory.getInstance().trackNum(build3);
                        String fuidFromService = instance.getFuidFromService();
                        AntiManager.getInstance().onLoginSuccess();
                        DataCollectFactory.getInstance().updateFuid(fuidFromService);
                        if (!TextUtils.isEmpty(fuidFromService)) {
                            try {
                                ReportData.setFuid(Long.parseLong(fuidFromService));
                            } catch (Exception e3) {
                                ReportData.setFuid(0);
                            }
                        } else {
                            ReportData.setFuid(0);
                        }
                    } else {
                        // Any other code, or code 0 without an account, tracks 4012 and marks the
                        // floating window as failed, but still goes on to report the service's own
                        // code to the listener.
                        OneTrackNumBean build4 = new OneTrackNumBean.Builder().num(4012).build();
                        DataCollectFactory.getInstance().trackNum(build4);
                        MiFloatManager.getInstance().onLoginFailed();
                    }
                    // Post-login work runs whenever the account captured under the lock is
                    // non-null. It clears level and VIP info, copies the account props when
                    // present, submits PostLoginTask, and only then sets IS_LOGGED_IN.
                    if (loginResult.getErrcode() != -116) {
                        if (account != null) {
                            FloatUserInfoManager.getInstance().setUserLevelAndVipInfo((UserLevelAndVipInfo) null);
                            MilinkAccountProps milinkAccountProps = instance.getMilinkAccountProps();
                            if (milinkAccountProps != null) {
                                FloatUserInfoManager.getInstance().setMilinkAccountProps(milinkAccountProps);
                            }
                            HyUtils.getExecutor().submit(new PostLoginTask(this, account));
                            SDKConnection.getInstance().onLoggedIn();
                            SDKAccountUtil.onLoginSuccess();
                            MiCommplatform.IS_LOGGED_IN = true;
                            MiFloatManager.getInstance().onLoginSucceeded();
                        }
                        // The listener receives the service's error code and the result's own
                        // account, which may be null.
                        Logger.e(StringDecoder.decode(new byte[0], 20), StringDecoder.decode(new byte[0], 151) + loginResult.getErrcode() + StringDecoder2.decode(new byte[0], 56) + (loginResult.getAccount() == null));
                        this.listener.finishLoginProcess(loginResult.getErrcode(), loginResult.getAccount());
                        return;
                    }
                    // -116: report the account already held by the platform
                    Logger.e(StringDecoder2.decode(new byte[0], 244), StringDecoder.decode(new byte[0], 153) + loginResult.getErrcode() + StringDecoder.decode(new byte[0], 135) + (instance.getMiAccountInfo() == null));
                    this.listener.finishLoginProcess(loginResult.getErrcode(), instance.getMiAccountInfo());
                    return;
                }
                // This path handles code -18008. It shows a toast, tracks 4011 and reports -102.
                instance.sendToastMsg();
                OneTrackNumBean incrementStep3 = new OneTrackNumBean.Builder().num(4011).build();
                DataCollectFactory.getInstance().trackNum(incrementStep3);
                this.listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
            } catch (Exception e4) {
                // Exceptions from anywhere in the login flow end up here.
                Logger.e(Logger.getStackTraceString(e4));
                MiCommplatform.getInstance().setTouch(false);
                // If the service package exists, the failure is reported as -102 with event 4013,
                // which carries the stack trace.
                if (MiCommplatform.isSdkServiceExist(this.activity)) {
                    OneTrackNumBean incrementStep4 = new OneTrackNumBean.Builder().num(4013).exStack(Logger.getStackTraceString(e4)).build();
                    DataCollectFactory.getInstance().trackNum(incrementStep4);
                    this.listener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                } else {
                    try {
                        // Wait until the activity has focus again before checking for the service
                        while (!this.activity.hasWindowFocus()) {
                            try {
                                // An interrupted sleep is only printed, so polling continues every
                                // 500 ms and the loop ends only once the activity regains focus.
                                Thread.sleep(500);
                            } catch (InterruptedException e5) {
                                e5.printStackTrace();
                            }
                        }
                        // If the service now exists, login starts again with the same activity,
                        // listener, type and extra data; this task returns without calling the
                        // listener itself.
                        if (MiCommplatform.isSdkServiceExist(this.activity)) {
                            OneTrackNumBean incrementStep5 = new OneTrackNumBean.Builder().num(2010).build();
                            DataCollectFactory.getInstance().trackNum(incrementStep5);
                            SDKAccountUtil.startLogin(this.activity, this.listener, this.loginType, this.extraData);
                            return;
                        }
                        // If the service is still absent, the task tracks 4014 and reports -102.
                        OneTrackNumBean incrementStep6 = new OneTrackNumBean.Builder().num(4014).build();
                        DataCollectFactory.getInstance().trackNum(incrementStep6);
                        this.listener.finishLoginProcess(-102, null);
                        MiFloatManager.getInstance().onLoginFailed();
                    } catch (Exception e6) {
                        // Any failure while waiting or restarting still reports -102 to the
                        // listener.
                        this.listener.finishLoginProcess(-102, null);
                        MiFloatManager.getInstance().onLoginFailed();
                        e6.printStackTrace();
                    }
                }
            } finally {
                // The finally block runs after every return above, so touch is cleared on success
                // as well as on failure.
                MiCommplatform.getInstance().setTouch(false);
            }
        }
    }
}
