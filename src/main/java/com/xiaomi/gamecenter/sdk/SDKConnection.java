/*
 * Keeps one app-wide link to the service app, whose state moves from DISCONNECTED through
 * CONNECTING to CONNECTED and back again. connect binds the service and arms a main-thread timer,
 * and setService records the linked service, or its loss when it is given null. service, state and
 * the latch are volatile because worker threads read them through getService, getState and
 * awaitConnected. The static accessors that take the instance expose its fields to other classes,
 * and after onLoggedIn a lost link is bound again through reset.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * The link to the game-centre service app: binds it, waits for it (a timeout shows the callback's dialog),
 * holds the service while it is linked and tells the callback how the link went.
 */
public class SDKConnection {
    public interface Callback {
        void connected(IGameCenterSDK service);

        void onTimeout();

        void onTimeoutCanceled();

        void onConnectFailed();
    }

    /**
     * The values of state, which other classes read through getState.
     */
    public static final int CONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int DISCONNECTED = 2;
    /**
     * The delay before the timeout dialog appears; awaitConnected waits twice this long, 16000 ms,
     * before it gives up.
     */
    static final long TIMEOUT_MS = 8000;
    private static final SDKConnection INSTANCE = new SDKConnection();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One Binder for the instance's whole lifetime, handed out unchanged by getCallback.
     */
    private final IBinder callbackBinder = new Binder();
    /**
     * Kept as one Runnable so that removeCallbacks cancels exactly the timeout that was posted.
     */
    private final Runnable timeoutCheck = this::onConnectTimeout;
    private Context context;
    private MiAppEntry appEntry;
    private SdkServiceConnection serviceConnection;
    private volatile IGameCenterSDK service;
    private volatile int state = DISCONNECTED;
    private volatile CountDownLatch connectLatch;
    /**
     * Set once the timeout dialog has been shown, so that a later link or service change calls
     * onTimeoutCanceled exactly once.
     */
    private volatile boolean timedOut;
    private volatile boolean loggedIn;
    private Callback callback;

    public static SDKConnection getInstance() {
        return INSTANCE;
    }

    public static IGameCenterSDK getService() {
        return INSTANCE.service;
    }

    public static int getState() {
        return INSTANCE.state;
    }

    public static int getVersionCode(Context context, String packageName) {
        return AppInfo.getPackageVersionCode(context, packageName);
    }

    public static void setService(SDKConnection c, IGameCenterSDK sdk) {
        // A null service means the link was lost; it is ignored unless the state is CONNECTED, so
        // a loss during CONNECTING or after a release changes nothing.
        if (sdk == null) {
            if (c.state != CONNECTED) {
                return;
            }
            c.service = null;
            c.state = DISCONNECTED;
            if (c.loggedIn) {
                // the service app went away under a signed-in player: link again
                c.mainHandler.post(c::reset);
            }
            return;
        }
        c.service = sdk;
        c.state = CONNECTED;
        // The link was made in time, so the pending timeout must not fire.
        c.mainHandler.removeCallbacks(c.timeoutCheck);
        if (c.callback != null) {
            // If the timeout dialog has already shown, the callback is told to withdraw it before
            // it hears connected.
            if (c.timedOut) {
                c.timedOut = false;
                c.callback.onTimeoutCanceled();
            }
            c.callback.connected(sdk);
        }
    }

    public static Context getContext(SDKConnection c) {
        return c.context;
    }

    public static MiAppEntry getAppInfo(SDKConnection c) {
        return c.appEntry;
    }

    public static String getCallerInfo(SDKConnection c) {
        // Throws NullPointerException if called before connect has stored a context.
        return c.context.getPackageName();
    }

    public static IBinder getCallback(SDKConnection c) {
        return c.callbackBinder;
    }

    public static CountDownLatch getConnectLatch(SDKConnection c) {
        return c.connectLatch;
    }

    public static void releaseConnection(SDKConnection c) {
        // Holds the same instance lock as connect, so a release cannot interleave with setting up
        // a new bind.
        synchronized (c) {
            if (c.serviceConnection != null) {
                try {
                    c.context.unbindService(c.serviceConnection);
                } catch (IllegalArgumentException e) {
                    Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
                }
                c.serviceConnection = null;
            }
            c.service = null;
            c.state = DISCONNECTED;
        }
        // Outside the lock; the timeout is removed whether or not a binding existed.
        c.mainHandler.removeCallbacks(c.timeoutCheck);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Binds the service app; the answer comes through SdkServiceConnection. */
    public synchronized void connect(Context context, MiAppEntry entry) {
        // Only one bind runs at a time: a call while CONNECTING or CONNECTED is ignored, which is
        // why reset releases first.
        if (state != DISCONNECTED) {
            return;
        }
        // The application context outlives any activity passed in, and reset reuses it later.
        this.context = context.getApplicationContext();
        this.appEntry = entry;
        state = CONNECTING;
        // A fresh latch for each attempt; awaitConnected reads whichever attempt is current.
        connectLatch = new CountDownLatch(1);
        serviceConnection = new SdkServiceConnection(this);
        // The intent's action is the service interface descriptor, limited to the target package
        // so that only that app's service can answer.
        Intent intent = new Intent(IGameCenterSDK.DESCRIPTOR).setPackage(AppInfo.targetPackage);
        boolean bound;
        try {
            bound = this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            bound = false;
        }
        if (!bound) {
            // Releases any thread already waiting in awaitConnected before the failure is
            // reported; that thread then returns false because the state is DISCONNECTED.
            connectLatch.countDown();
            releaseConnection(this);
            onConnectFailed();
            return;
        }
        // The timer starts only after a successful bind request, and onConnectTimeout runs on the
        // main thread 8000 ms later.
        mainHandler.postDelayed(timeoutCheck, TIMEOUT_MS);
    }

    /** Waits (off the main thread) until the link is made or has failed; true when linked. */
    public boolean awaitConnected() {
        // Read once so that the check and the wait use the same latch, even if connect replaces it
        // meanwhile.
        CountDownLatch latch = connectLatch;
        if (state == CONNECTING && latch != null) {
            try {
                // The wait lasts at most 16000 ms; the result comes from state, not from whether
                // the latch reached zero.
                latch.await(TIMEOUT_MS * 2, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        return state == CONNECTED;
    }

    public void reset() {
        releaseConnection(this);
        // With no stored context, connect has never run, so only the release takes place.
        if (context != null) {
            connect(context, appEntry);
        }
    }

    /**
     * While still connecting, the full 8000 ms wait starts again; otherwise the pending timeout is
     * simply dropped.
     */
    public void onPause() {
        mainHandler.removeCallbacks(timeoutCheck);
        if (state == CONNECTING) {
            mainHandler.postDelayed(timeoutCheck, TIMEOUT_MS);
        }
    }

    /** From now on the link is kept: if the service app goes away it is linked again. */
    public void onLoggedIn() {
        loggedIn = true;
    }

    /** The service app came up or went away: the wait for it is over either way. */
    public void onServiceStateChanged() {
        mainHandler.removeCallbacks(timeoutCheck);
        if (timedOut && callback != null) {
            timedOut = false;
            // Posted rather than called directly, so the callback runs on the main thread whatever
            // thread reported the change.
            mainHandler.post(callback::onTimeoutCanceled);
        }
    }

    public void onConnectRejected() {
        // Code 2 with the message rejected is logged and then handled like any other failure.
        onConnectError(new ErrorInfo(2, "rejected"));
    }

    public void onConnectError(ErrorInfo error) {
        Logger.e(MiCommplatform.TAG, "service link error " + error.code + " " + error.message);
        onConnectFailed();
    }

    public void onConnectFailed() {
        // The callback is posted to the main thread, and a RuntimeException from it is logged
        // instead of ending the app.
        state = DISCONNECTED;
        if (callback != null) {
            mainHandler.post(() -> {
                try {
                    callback.onConnectFailed();
                } catch (RuntimeException e) {
                    Logger.e(MiCommplatform.TAG, "link error dialog not shown: " + e);
                }
            });
        }
    }

    private void onConnectTimeout() {
        // Runs on the main thread and does nothing if the link was made or failed in the meantime.
        if (state == CONNECTING && callback != null) {
            timedOut = true;
            try {
                callback.onTimeout();
            } catch (RuntimeException e) {
                Logger.e(MiCommplatform.TAG, "timeout dialog not shown: " + e);
            }
        }
    }
}
