/*
 * Main-thread startup task that runs DownloadManager2.init with the application once the runner
 * posts it to the main thread.
 */
package app.startup.modules;

import android.app.Application;

import app.cache.preload.DownloadManager2;

public final class PlatformInit implements InitTask {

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
        DownloadManager2.init(application);
    }

}
