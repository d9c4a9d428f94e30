// Stand-in for the game SDK's data SDK: nothing is uploaded; each event is logged with its header (which the
// header callback refreshes first).
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;

import java.util.UUID;

public final class DataSDK {
    public interface HeaderCallback {
        void onRefreshHeader();
    }

    private static volatile HBean header;
    private static volatile HeaderCallback headerCallback;
    private static volatile boolean logEnabled;
    private static volatile String traceId;

    private DataSDK() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initHeader(HeaderCallback callback) {
        headerCallback = callback;
    }

    public static void initDataSDK(Application context, HBean bean) {
        header = bean;
    }

    public static void updataTraceId() {
        traceId = UUID.randomUUID().toString();
    }

    public static HBean getHeader() {
        return header;
    }

    public static void send(EventBean event) {
        if (headerCallback != null) {
            headerCallback.onRefreshHeader();
        }
        Log.i("DataSDK", "event " + event + " trace " + traceId + (logEnabled && header != null ? " header " + header.fields : ""));
    }
}
