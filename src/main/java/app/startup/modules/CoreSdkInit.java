/*
 * Main-thread startup task that registers the application with the ForegroundTracker singleton, so
 * registration always happens on the main thread after the runner posts it.
 */
package app.startup.modules;

import android.app.Application;

import app.ad.util.ForegroundTracker;

public class CoreSdkInit implements InitTask {

    /**
     * @see InitTask#isMainThreadOnly()
     */
    @Override
    public boolean isMainThreadOnly() {
        return true;
    }

    /**
     * @see InitTask#init(Application)
     */
    @Override
    public void init(Application application) {
        ForegroundTracker.getInstance().register(application);
    }

}
