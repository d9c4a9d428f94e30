/*
 * Abstract hooks tying an AdRequest to application creation and to activity create, resume, pause
 * and destroy; unsupported still comes from AdBase.
 */
package app.core;

import app.ads.manager.AdRequest;

public abstract class AppLifecycleHandler extends AdBase {
    public abstract void onApplicationCreate(AdRequest d);

    public abstract void onActivityCreate(AdRequest d);

    public abstract void onActivityResume(AdRequest d);

    public abstract void onActivityPause(AdRequest d);

    public abstract void onActivityDestroy(AdRequest d);
}
