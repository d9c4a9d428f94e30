/*
 * Main-thread startup task that passes the application to LandingPageSDK.init so the landing-page
 * SDK is initialized during app start.
 */
package app.startup.modules;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

public class LandingPageInit implements InitTask {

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
        LandingPageSDK.init(application);
    }

}
