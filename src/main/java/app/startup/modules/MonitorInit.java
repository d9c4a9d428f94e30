/*
 * Background startup task that hands the application to SdkInitializer.init on a worker-pool
 * thread rather than on the main thread.
 */
package app.startup.modules;

import android.app.Application;

import lib.ads.SdkInitializer;

public class MonitorInit implements InitTask {

    /**
     * @see InitTask#isMainThreadOnly()
     */
    @Override
    public boolean isMainThreadOnly() {
        return false;
    }

    /**
     * @see InitTask#init(Application)
     */
    @Override
    public void init(Application application) {
        SdkInitializer.init(application);
    }

}
