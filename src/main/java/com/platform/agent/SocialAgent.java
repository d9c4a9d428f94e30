/*
 * Defines the contract each social agent fills: its type, setup with a ready callback, account
 * actions, share and invite, jumps to other apps or support, state queries, and forwards of every
 * Activity lifecycle callback. Requests that finish later report through a ContextCallback, and
 * queries answer at once. The login result and the user info come back as NativeBridge values.
 */
package com.platform.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.analytics.events.ContextCallback;
import app.analytics.events.NativeBridge;

import java.util.HashMap;

/**
 * A social sign-in agent (an adapter of a third-party sign-in and share SDK). SocialManager creates each one that
 * the agent list names, by its class name, and hands it the game activity's lifecycle and the game's requests for
 * its type. Results come back through a ContextCallback; a null result means the agent could not do it.
 */
public interface SocialAgent {
    /**
     * The type number that selects this agent when a request for that type arrives.
     */
    int getType();

    /** Sets the agent up; it runs {@code onReady} once it can take requests. */
    void initialize(Context context, Runnable onReady);

    void login(ContextCallback callback);

    void loginWithFlag(int flag, ContextCallback callback);

    void logout();

    void share(HashMap<String, String> params, ContextCallback callback);

    void invite(HashMap<String, String> params, ContextCallback callback);

    boolean isInviteEnabled();

    void openApplication();

    void launchMiniProgram(String appId, String path);

    void openWxCustomer(String customerId, String customerUrl, ContextCallback callback);

    boolean isLogined();

    boolean isSupported();

    boolean isInited();

    NativeBridge getLoginResult();

    NativeBridge getUserInfo();

    void setUserInfo(HashMap<String, String> userInfo);

    void updateUserInfo(ContextCallback callback);

    void updateUserInfoWithFlag(ContextCallback callback, int flag);

    void askPeopleForSomething(int auth, String[] permissions, String desc, String packageName, ContextCallback callback);

    /**
     * Each lifecycle method mirrors the Activity callback of the same name and gets the activity
     * it concerns, so an SDK that needs those events can be fed them.
     */
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * Lets the agent see the results of screens its SDK started; requestCode tells which request a
     * result answers.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
