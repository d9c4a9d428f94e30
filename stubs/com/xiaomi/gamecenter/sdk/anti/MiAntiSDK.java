// Stand-in for the anti-addiction SDK's state: the foreground activity, the verified player and the package.
package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

import java.lang.ref.WeakReference;

public final class MiAntiSDK {
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static volatile UserInfo userInfo;
    private static volatile String packageName;

    private MiAntiSDK() {
    }

    public static Activity getActivity() {
        return activity.get();
    }

    public static void setActivity(Activity value) {
        activity = new WeakReference<>(value);
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }
}
