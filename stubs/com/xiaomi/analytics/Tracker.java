// Stand-in for the analytics SDK's tracker. There is no analytics server: it keeps what it is given
// (tracked, in order) and writes each to Android's log. An ad action's monitor URLs are called with a
// plain GET, one after another on the tracker's own thread, as the SDK does.
package com.xiaomi.analytics;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Tracker {
    private static final String TAG = "Analytics";
    private static final ExecutorService MONITORS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "analytics-monitors");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Every action tracked, in order. */
    public final List<Action> tracked = Collections.synchronizedList(new ArrayList<Action>());
    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void track(String configKey, Action action) {
        track(configKey, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String configKey, Action action, LogEvent.IdType idType) {
        if (action == null) {
            return;
        }
        tracked.add(action);
        Log.i(TAG, name + " " + action);
        if (action instanceof AdAction) {
            for (final String url : ((AdAction) action).getAdMonitors()) {
                MONITORS.execute(new Runnable() {
                    @Override
                    public void run() {
                        callMonitor(url);
                    }
                });
            }
        }
    }

    private static void callMonitor(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Log.i(TAG, "monitor " + url + " -> " + connection.getResponseCode());
        } catch (Exception e) {
            Log.w(TAG, "monitor " + url + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
