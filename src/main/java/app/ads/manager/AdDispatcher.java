/*
 * A ConcurrentHashMap maps request ids to loaded ads. showRequest and dealRequest find the
 * provider named by the ad's request through AdManager, mark the request, and let the provider
 * open it. removeRequest ends the request with onClosed, while cancelRequest only forgets the ad.
 * dispatchEvent parses the game's text, applies it to the matching ad's request, and reports and
 * flushes the event.
 */
package app.ads.manager;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import sdk.ads.core.model.LoadedAd;
import sdk.ads.core.params.AdParamParser;

/**
 * The ads loaded ahead of being shown (bidding and preloaded formats), by request id: AdManager registers each
 * when its provider reports it loaded, and shows, cancels or removes it when the game asks.
 */
public final class AdDispatcher {
    private static final AdDispatcher INSTANCE = new AdDispatcher();

    private final ConcurrentHashMap<Integer, LoadedAd> ads = new ConcurrentHashMap<Integer, LoadedAd>();

    public static AdDispatcher getInstance() {
        return INSTANCE;
    }

    public void registerAd(int id, LoadedAd ad) {
        // A null ad is ignored, so the map never holds null.
        if (ad != null) {
            ads.put(id, ad);
        }
    }

    public LoadedAd getAd(int id) {
        return ads.get(id);
    }

    /** True when an ad is loaded for the request. */
    public boolean checkRequest(AdRequest request) {
        // Only checks that an ad is present, not that its provider can still show it.
        return request != null && ads.containsKey(request.getId());
    }

    /** Forgets the loaded ad of a request that will not be shown. */
    public void cancelRequest(int id) {
        ads.remove(id);
    }

    /** Closes a shown ad: forgets it and ends its request. */
    public void removeRequest(int id) {
        LoadedAd ad = ads.remove(id);
        if (ad != null && ad.getSession() != null) {
            ad.getSession().onClosed();
        }
    }

    /** Shows the ad loaded for the request through the provider that loaded it; false when none is loaded. */
    public boolean showRequest(AdRequest request, ActivityHost host) {
        LoadedAd ad = request == null ? null : ads.get(request.getId());
        // The ad stays registered after showing; only removeRequest or cancelRequest drops it.
        return ad != null && dealRequest(ad, host);
    }

    public boolean dealRequest(LoadedAd ad, ActivityHost host) {
        AdRequest session = ad == null ? null : ad.getSession();
        if (session == null) {
            return false;
        }
        AdProvider provider = AdManager.getInstance().findProvider(session.getProvider());
        if (provider == null) {
            return false;
        }
        // The request is prepared and marked showing before the provider is handed it.
        session.prepareShow();
        session.markShowing();
        // Without a host, AdManager creates one for this request.
        provider.openAD(session, host != null ? host : AdManager.getInstance().createHost(session));
        return true;
    }

    /** An event the game sends about a loaded ad (its id and event name): the ad's request reports it. */
    public void dispatchEvent(String text) {
        HashMap<String, String> params = AdParamParser.parse(text);
        try {
            // A missing id becomes the text "null", which parseInt rejects, so the event is
            // dropped quietly by the catch.
            LoadedAd ad = ads.get(Integer.parseInt(String.valueOf(params.get(AdRequest.KEY_ID))));
            if (ad != null && ad.getSession() != null) {
                ad.getSession().updateParams(params);
                // A missing event name is reported as the text "null".
                ad.getSession().reportEvent(String.valueOf(params.get("event")), "");
                ad.getSession().flushReport();
            }
        } catch (NumberFormatException e) {
            // no id: not an event about a loaded ad
        }
    }
}
