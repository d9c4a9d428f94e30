/*
 * Holds process-wide SDK state in static fields: the application context, a session id, a lazily
 * created background handler, and debug, consent and logging flags. init must run before
 * getContext, getApplication or getWorkHandler, because those call checkInitialized, which throws
 * IllegalStateException while the context is null. Changing the debug or consent flag also
 * notifies other components through BroadcastSender, which reads the application back from here.
 */
package app.ad.sdk.core.internal.runtime;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import app.ad.util2.AdLogger;
import app.runtime.analytics.BroadcastSender;
import app.ad.util2.DeviceInfo;
import app.startup.modules.InitModuleRunner;
import lib.text.codec.strings.decoder.StringDecoder2;

import java.util.UUID;

public final class AppHolder {
    public static Context appContext;
    public static String sessionId;
    public static Handler workHandler;
    public static boolean debugEnabled;
    public static boolean consentGranted;
    public static boolean loggingEnabled = true;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Application getApplication() {
        checkInitialized();
        if (appContext instanceof Application) {
            return (Application) appContext;
        }
        // The held context may not be an Application if DeviceInfo.getAppContext returned some
        // other context, so its application context is cast instead.
        return (Application) appContext.getApplicationContext();
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static Context getContext() {
        checkInitialized();
        return appContext;
    }

    public static Handler getWorkHandler() {
        checkInitialized();
        // The outer null test skips locking once the handler exists. The inner test, under the
        // class lock, stops two racing callers from each starting a thread.
        if (workHandler == null) {
            synchronized (AppHolder.class) {
                if (workHandler == null) {
                    HandlerThread workerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 207) + appContext.getPackageName());
                    // HandlerThread.getLooper returns null for a thread that is not alive, so the
                    // thread is started before its looper is taken.
                    if (!workerThread.isAlive()) {
                        workerThread.start();
                    }
                    workHandler = new Handler(workerThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setConsentGranted(boolean granted) {
        consentGranted = granted;
        // The flag is stored before broadcasting. The broadcast goes through getApplication, so a
        // call before init throws after consentGranted has already changed.
        BroadcastSender.sendConsentBroadcast(granted);
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static boolean isConsentGranted() {
        return consentGranted;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        // Debug state is passed on to the logger, a broadcast and the landing page library. The
        // broadcast step throws before init.
        AdLogger.setDebugEnabled(enabled);
        BroadcastSender.sendDebugBroadcast(enabled);
        LandingPageSDK.setDebugOn(enabled);
    }

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 155));
        }
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void init(Context context) {
        // Only the first context is kept, so later init calls cannot replace it. A non-Application
        // context is first converted through DeviceInfo.getAppContext.
        if (appContext == null) {
            appContext = !(context instanceof Application) ?
                    DeviceInfo.getAppContext(context) : context;
        }
        // A random UUID is generated when the id is null or empty. After that it is reused, and
        // AnalyticsTracker sends it with every action.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }

        // This runs on every init call whose held context is an Application, so calling init twice
        // runs InitModuleRunner.initAll twice.
        if (appContext instanceof Application) {
            InitModuleRunner.initAll((Application) appContext);
        }
    }
}
