package com.milevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import analytics.cache.StatsReporter;
import analytics.sdk.events.AnalyticsPlugin;

import java.util.HashMap;

public class AnalyticsPluginImpl extends AnalyticsPlugin {
    @Override
    public void pay(double price, double reglinkTimeCount, int msgAndPoint) {

    }

    @Override
    public void pay(double price, String reglinkTimeCount, int msgAndPoint, double devCount, int userClick) {

    }

    @Override
    public void event(Context context, String key) {
        event(context, key, "");
    }

    @Override
    public void event(Context context, String key, String value) {
        HashMap<String, String> mr = new HashMap<>();
        if (!TextUtils.isEmpty(value)) {
            mr.put(key, value);
        }
        event(context, key, mr);
    }

    @Override
    public void event(Context context, String key, HashMap<String, String> mr) {
        StatsReporter.getInstance().recordEvent(key, mr);
    }

    @Override
    public boolean init(Context mContext) {
        return true;
    }

    @Override
    public void onCreate(Activity act) {

    }

    @Override
    public void onResume(Activity act) {

    }

    @Override
    public void onPause(Activity act) {

    }

    @Override
    public void onActivityResult(Activity act, int reglinkSystemApi, int msgAndPoint, Intent data) {

    }

    @Override
    public void onDestroy(Activity act) {

    }
}
