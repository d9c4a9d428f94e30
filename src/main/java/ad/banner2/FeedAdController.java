/*
 * Two SparseArrays keyed by request id tie each loaded template ad to the FrameLayout it renders
 * into. loadAdForSlot builds the container on the top activity, asks for one ad, stores the first
 * one returned with its container, trims to the limit and tells the request it loaded. onAdBound
 * looks both up again, passes the container to the host under the request's container id, and
 * starts showAd. Every SDK callback is turned into a request call. A dismissal goes through
 * removeAdView, which destroys the ad and detaches and forgets the container.
 */
package ad.banner2;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.sdk.bridge.AdSdkManager;
import app.ads.manager.ActivityHost;
import app.ads.manager.AdRequest;
import app.ad.util2.ViewUtils;
import app.report.AdReporter;

import java.util.List;

/**
 * The mediation's feed ads (the four feed slot types): each is loaded as a template ad into its own container,
 * attached through the host when the game shows it, and removed when the game closes it. At most MAX_LOADED
 * loaded ads are kept; the oldest go first.
 */
public class FeedAdController {
    public static final int MAX_LOADED = 5;

    /**
     * Keyed by AdRequest id, alongside containers; loading adds to both, and trimming or
     * removeAdView takes from both, so a lookup normally finds both or neither.
     */
    public final SparseArray<MMTemplateAd> ads = new SparseArray<>();
    public final SparseArray<FrameLayout> containers = new SparseArray<>();

    /** Drops the oldest loaded ads beyond MAX_LOADED. */
    public void adjustAdLimit() {
        // SparseArray keeps keys in ascending order, so index 0 is always the smallest request id;
        // with ids 4 to 9 loaded (six), id 4 is destroyed and its container detached, leaving
        // five.
        while (ads.size() > MAX_LOADED) {
            int id = ads.keyAt(0);
            ads.valueAt(0).destroy();
            ads.removeAt(0);
            ViewUtils.removeFromParent(containers.get(id));
            containers.remove(id);
        }
    }

    public void loadAdForSlot(final AdRequest request) {
        // Views are built on the newest living activity rather than the resumed one; with none,
        // the request fails at once and nothing is loaded.
        Activity activity = AdSdkManager.getInstance().getTopActivity();
        if (activity == null) {
            request.onLoadFailed("feed", "no activity", "", "");
            return;
        }
        // The container goes to the template through the config before loading, and this same
        // object is stored on success, so onAdBound attaches the view the ad renders into.
        final FrameLayout container = new FrameLayout(activity);
        MMAdConfig config = new MMAdConfig();
        // Only one ad is asked for, and only the first entry of the returned list is kept.
        config.adCount = 1;
        config.setTemplateContainer(container);
        MMAdTemplate template = new MMAdTemplate(activity, request.getSlotId());
        template.onCreate();
        template.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // A null or empty list is reported as a load failure rather than a success.
                if (list == null || list.isEmpty()) {
                    request.onLoadFailed("feed", "no ad", "", "");
                    return;
                }
                ads.put(request.getId(), list.get(0));
                containers.put(request.getId(), container);
                adjustAdLimit();
                request.onLoaded();
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                // The SDK's message and numeric code, as text, become the failure's reason and
                // code.
                request.onLoadFailed("feed", error.errorMessage, String.valueOf(error.errorCode), "");
            }
        });
    }

    /** Shows the loaded ad: its container goes to the host, the ad renders in it. */
    public void onAdBound(final AdRequest request, ActivityHost host) {
        MMTemplateAd ad = ads.get(request.getId());
        FrameLayout container = containers.get(request.getId());
        // Both the ad and its container must still be held; a trimmed or already closed request
        // fails with "not loaded".
        if (ad == null || container == null) {
            request.onShowFailed("feed", "not loaded", "", "");
            return;
        }
        // The container is handed to the host before showAd, so rendering happens in a view the
        // host already owns.
        host.onViewAction(container, request.getContainerId());
        ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdShow() {
                // The request counts as shown, and is reported, only when the SDK says the ad
                // appeared, not when showAd is called.
                request.onShown();
                AdReporter.reportAdInfo(request);
            }

            @Override
            public void onAdClicked() {
                request.onClicked();
            }

            @Override
            public void onAdDismissed() {
                // The ad is destroyed and its view detached before the game hears it closed.
                removeAdView(request);
                request.onClosed();
            }

            @Override
            public void onAdRenderFailed() {
                request.onShowFailed("feed", "render failed", "", "");
            }

            @Override
            public void onError(MMAdError error) {
                request.onShowFailed("feed", error.errorMessage, String.valueOf(error.errorCode), "");
            }
        });
    }

    /**
     * Destroys and forgets the ad only if one is held for the id; the container is detached and
     * forgotten in either case.
     */
    public void removeAdView(AdRequest request) {
        int id = request.getId();
        MMTemplateAd ad = ads.get(id);
        if (ad != null) {
            ad.destroy();
            ads.remove(id);
        }
        ViewUtils.removeFromParent(containers.get(id));
        containers.remove(id);
    }
}
