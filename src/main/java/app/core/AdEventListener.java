/*
 * Abstract per-AdRequest hooks for activity create, resume, stop, pause and destroy plus
 * application creation, so a concrete subclass must implement all six.
 */
package app.core;

import app.ads.manager.AdRequest;

public abstract class AdEventListener extends AdBase {
    public abstract void onCreate(AdRequest d);

    public abstract void onResume(AdRequest d);

    public abstract void onStop(AdRequest d);

    public abstract void onPause(AdRequest d);

    public abstract void onDestroy(AdRequest d);

    public abstract void onApplicationCreate(AdRequest d);
}
