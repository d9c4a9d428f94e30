/*
 * Static entry point that must be initialized first. init asks the shared guid manager to
 * initialize with the application context and records the result in OuidState.supported. getOuid
 * and isSupported throw a RuntimeException until init has run, and getOuid reads the value stored
 * under the "OUID" key.
 */
package loadAd.id.open.sdk.api.entry;

import android.content.Context;

import loadAd.id.core.impl.store.OuidHolder;
import loadAd.id.core.impl.store.OuidState;

/**
 * Entry point for initializing the SDK and reading the OUID.
 */
public class OuidManager {

    public static void init(Context context) {
        OuidState.supported = OuidHolder.instance.guidManager.initGUID(context.getApplicationContext());
        // The initialized flag is set even when initGUID returns false, so later calls do not
        // throw and isSupported reports false.
        OuidState.initialized = true;
    }

    public static String getOuid(Context context) {
        if (!OuidState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        return OuidHolder.instance.guidManager.getGUID(context.getApplicationContext(), "OUID");
    }

    public static boolean isSupported() {
        if (!OuidState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }

        return OuidState.supported;
    }

}
