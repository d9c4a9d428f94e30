package com.platform.agent.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.platform.agent.SocialAgent;

import app.analytics.events.ContextCallback;
import app.analytics.events.NativeBridge;
import app.sdk.core.util.log.Logger2;

import java.util.HashMap;

/**
 * Stand-in for the third-party social sign-in SDK adapter of the default agent type (1, the chat app's): there is
 * no such app or server here. Login signs in a fixed test user at once; the user's info is kept and can be set
 * and updated; share, invite and the customer-service chat are reported as done; a permission request answers
 * each permission's real grant state. Opening the app or one of its mini programs does nothing (not installed).
 */
public class StandInSocialAgent implements SocialAgent {
    private static final String TAG = "StandInSocialAgent";

    private Context context;
    private boolean inited;
    private HashMap<String, String> userInfo;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void initialize(Context context, Runnable onReady) {
        this.context = context;
        inited = true;
        onReady.run();
    }

    @Override
    public void login(ContextCallback callback) {
        userInfo = new HashMap<String, String>();
        userInfo.put("openId", "test-user");
        userInfo.put("unionId", "test-user");
        userInfo.put("nickName", "Test user");
        userInfo.put("avatarUrl", "");
        Logger2.logInfo(TAG, "signed in the test user");
        callback.onResult(getLoginResult());
    }

    @Override
    public void loginWithFlag(int flag, ContextCallback callback) {
        login(callback);
    }

    @Override
    public void logout() {
        userInfo = null;
    }

    @Override
    public void share(HashMap<String, String> params, ContextCallback callback) {
        callback.onResult(done(params));
    }

    @Override
    public void invite(HashMap<String, String> params, ContextCallback callback) {
        callback.onResult(done(params));
    }

    @Override
    public boolean isInviteEnabled() {
        return true;
    }

    @Override
    public void openApplication() {
        Logger2.logInfo(TAG, "the app is not installed");
    }

    @Override
    public void launchMiniProgram(String appId, String path) {
        Logger2.logInfo(TAG, "the app is not installed: mini program " + appId + " not opened");
    }

    @Override
    public void openWxCustomer(String customerId, String customerUrl, ContextCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("customerId", customerId);
        params.put("customerUrl", customerUrl);
        callback.onResult(done(params));
    }

    @Override
    public boolean isLogined() {
        return userInfo != null;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public NativeBridge getLoginResult() {
        return getUserInfo();
    }

    @Override
    public NativeBridge getUserInfo() {
        return userInfo == null ? null : new NativeBridge(userInfo);
    }

    @Override
    public void setUserInfo(HashMap<String, String> info) {
        if (userInfo != null && info != null) {
            userInfo.putAll(info);
        }
    }

    @Override
    public void updateUserInfo(ContextCallback callback) {
        callback.onResult(getUserInfo());
    }

    @Override
    public void updateUserInfoWithFlag(ContextCallback callback, int flag) {
        updateUserInfo(callback);
    }

    @Override
    public void askPeopleForSomething(int auth, String[] permissions, String desc, String packageName,
            ContextCallback callback) {
        HashMap<String, String> granted = new HashMap<String, String>();
        for (String permission : permissions) {
            boolean yes = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
            granted.put(permission, String.valueOf(yes));
        }
        callback.onResult(new NativeBridge(granted));
    }

    private static NativeBridge done(HashMap<String, String> params) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (params != null) {
            result.putAll(params);
        }
        result.put("result", "done");
        return new NativeBridge(result);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
