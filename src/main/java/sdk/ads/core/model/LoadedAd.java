/*
 * Pairs a loaded ad with its AdRequest, fixed at construction.
 */
package sdk.ads.core.model;

import app.ads.manager.AdRequest;

/** An ad that its provider has loaded, waiting to be shown for the request that asked for it. */
public class LoadedAd {
    private final AdRequest session;

    /**
     * No null check: a null request is stored and returned as it is.
     */
    public LoadedAd(AdRequest session) {
        this.session = session;
    }

    /** The request the ad was loaded for. */
    public AdRequest getSession() {
        return session;
    }
}
