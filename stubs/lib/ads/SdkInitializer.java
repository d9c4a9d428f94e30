// Stand-in for the ad SDK's monitor start-up (its crash and performance monitor). Nothing is
// monitored here: init keeps the Application and logs that it ran.
package lib.ads;

import android.app.Application;
import android.util.Log;

public final class SdkInitializer {
    private static Application application;

    private SdkInitializer() {
    }

    public static void init(Application app) {
        application = app;
        Log.i("SdkInitializer", "ad SDK monitor started (stand-in: nothing is monitored)");
    }
}
