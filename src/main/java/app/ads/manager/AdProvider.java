/*
 * AdManager subclasses this for each ad network. The base keeps the activity given to init, and
 * clears it in onDestroy. Its application and resume or pause hooks do nothing. Loading, opening,
 * closing, checking, timeout cleanup, ad sources and splash screens are left to each network.
 */
package app.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * An ad network that AdManager loads by class name from the ad config and hands requests to. The base keeps the
 * activity the provider was set up with and ignores the lifecycle calls that a provider does not need.
 */
public abstract class AdProvider {
    protected Activity activity;

    /** Sets the provider up; false keeps it out of AdManager's list. */
    public boolean init(Activity activity) {
        // A subclass overriding init should call this, or set activity itself, for the field to be
        // filled.
        this.activity = activity;
        return true;
    }

    public abstract String getName();

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // After destroy the activity is null, so later calls must not rely on it.
        activity = null;
    }

    public abstract void loadAD(AdRequest request);

    public abstract void openAD(AdRequest request, ActivityHost host);

    public abstract void closeAD(AdRequest request);

    public abstract void checkAD(AdRequest request);

    public abstract void clearTimeOutAd(AdRequest request);

    public abstract void loadAdSource(ResponseParser parser);

    public abstract void openSplash(String status, String url, String content, String type);
}
