/*
 * A singleton front for game calls that work on AdManager's shared state. init loads the ad config
 * and then the provider classes, but only while manager.uploader is empty. hideAds acts only when
 * the current activity has an entry in manager.store. transformText and remove drop entries from
 * manager.cleaner by request id. handleResponse routes a status through the request's own event
 * queue when a request is given, and otherwise straight to Reporter.
 */
package app.ads.manager;

import android.app.Activity;

import java.util.HashMap;

import ad.sdk.bridge.Reporter;

/**
 * The game's ad calls that are not about loading and showing one ad: starting the ads, the game's reports of an
 * ad's status, hiding the ads, and dropping the requests of ads that have ended.
 */
public final class PromoManager {
    private static final PromoManager INSTANCE = new PromoManager();

    public static PromoManager getInstance() {
        return INSTANCE;
    }

    /** Starts the ads: loads the providers that the ad config names, unless they are loaded already. */
    public void init() {
        AdManager manager = AdManager.getInstance();
        if (manager.uploader.isEmpty()) {
            // The config is loaded before the classes.
            manager.loadAdConfig();
            manager.loadAdClasses();
        }
    }

    /** The game reports a status of an ad: its request (when the game named one) or the report itself sends it. */
    public void handleResponse(int status, String info, AdRequest request) {
        if (request != null) {
            // The status number becomes the event name, and info lands in the type field; it is
            // flushed at once.
            request.reportEvent(String.valueOf(status), info);
            request.flushReport();
            return;
        }
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("info", info);
        Reporter.report(String.valueOf(status), values);
    }

    /** The game's value for a status, kept among the ad values that new requests carry. */
    public void setResult(int status, int value) {
        // The key is "result" plus the status, e.g. status 3 gives "result3".
        AdManager.getInstance().setAdValue("result" + status, value);
    }

    /** Hides the banner and the ad layer of the activity ads show in; one that has no ad layers shows no ads. */
    public void hideAds() {
        AdManager manager = AdManager.getInstance();
        Activity activity = manager.resolveActivity();
        // store is keyed by the activity's hashCode as a string. Without an entry for it, nothing
        // is hidden.
        if (activity == null || !manager.store.containsKey("" + activity.hashCode())) {
            return;
        }
        manager.hideBanner();
        manager.hideLayout();
    }

    /** The ad of this id has ended (a splash): AdManager forgets its request. */
    public void transformText(int adId) {
        AdManager.getInstance().cleaner.remove(adId);
    }

    /** The ad of this key is gone (an interstitial): AdManager forgets the requests with that key. */
    public void remove(String key) {
        for (AdRequest request : AdManager.getInstance().cleaner.values()) {
            // Exact match. An empty key matches every request without a key parameter, since
            // getKey returns "" for those.
            if (request.getKey().equals(key)) {
                AdManager.getInstance().cleaner.remove(request.getId());
            }
        }
    }
}
