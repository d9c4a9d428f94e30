/*
 * Main-thread startup task that calls dismissAll on the PopupManager singleton when the init
 * runner posts it.
 */
package app.startup.modules;

import android.app.Application;

import ad.cache.PopupManager;

public class AnalyticsInit implements InitTask {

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
        PopupManager.getInstance().dismissAll();
    }

}
