/*
 * Routes a game's ad requests to per-format controllers and holds them back until the SDK
 * initializer reports ready. Load requests come in through load, loadAd or submitRequest, show
 * requests through open, and close requests through close or destroy. Before init, a request is
 * parked in one of two places: the single pendingRequest slot, or pendingRecords, which is keyed
 * by request id and filled by dispatchRequest. initSdk starts the SDK init unless one is already
 * pending, and a successful callback replays the parked request and then the queued records
 * through the normal routing. Each of the three dispatch methods maps the slot string to an index
 * from 0 to 9 and calls the load, show or close method of the matching controller; unknown slots
 * are ignored.
 */
package ad.banner2;

import android.app.Activity;
import android.text.TextUtils;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdRequest;
import app.sdk.core.util.log.Logger2;
import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.StringDecoder2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AdManager {
    /**
     * Created lazily by getInstance on its first call.
     */
    public static AdManager instance;

    /**
     * Set when initSdk starts an init call, so later calls do not start another one. It is cleared
     * only when the callback finds the SDK still not initialized, and that lets the next call try
     * again.
     */
    public boolean dispatchLoaded;
    /**
     * Holds one request made before init. Each later call to submitRequest or loadAd before init
     * overwrites it, so only the last such request is routed when init succeeds.
     */
    public AdRequest pendingRequest;
    /**
     * Holds requests that reached dispatchRequest before init, keyed by their id as a decimal
     * string; id 42 gives the key "42". A second request with the same id replaces the first one.
     * The map is replayed and emptied after a successful init.
     */
    public Map<String, AdRequest> pendingRecords = new HashMap<>();
    public BannerAdController store;
    public InterstitialAdHolder queue;
    public AdTemplateManager uploader;
    public FeedAdController feedController;
    public SplashCallbackHelper retrier;
    public RewardVideoManager rewardManager;
    public InterstitialAdController interstitialController;

    /**
     * Builds each controller and calls one setup method on it, so the routing methods below can
     * use the fields right away.
     */
    public AdManager() {
        store = new BannerAdController();
        store.initBannerWidth();

        queue = new InterstitialAdHolder();
        queue.isEnabled();

        uploader = new AdTemplateManager();
        uploader.isEnabled();

        feedController = new FeedAdController();
        feedController.adjustAdLimit();

        retrier = new SplashCallbackHelper();
        retrier.isEnabled();

        rewardManager = new RewardVideoManager();
        rewardManager.isSupported();

        interstitialController = new InterstitialAdController();
        interstitialController.checkPermissions();
    }

    /**
     * These static bridges let the anonymous init callback reach this manager's route method and
     * its pending state.
     */
    public static void routeFor(AdManager manager, AdRequest request, String platformTag) {
        manager.route(request, platformTag);
    }

    public static AdRequest getPendingRequest(AdManager manager) {
        return manager.pendingRequest;
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static Map getPendingRecords(AdManager manager) {
        return manager.pendingRecords;
    }

    /**
     * Load path. Before init it only queues the request. After init it logs a summary that
     * includes the queue size, then calls the load method of the controller that matches the
     * request's slot.
     */
    public void dispatchRequest(AdRequest request) {
        String type = request.getSlot();
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            // Kept until the SDK has finished initializing
            pendingRecords.put("" + request.getRequestId(), request);
            return;
        }

        String prefix = StringDecoder2.decode(new byte[]{}, 202);
        String separator = StringDecoder2.decode(new byte[]{}, 180);
        int requestId = request.getRequestId();
        String summary = prefix + type + separator + requestId + StringDecoder2.decode(new byte[]{}, 1)
                + pendingRecords.size();
        Logger2.log(StringDecoder2.decode(new byte[]{}, 136), summary);

        // Resolve the slot type to a handler index
        int kind = 1;
        // Matches on hashCode first and then on equals, because different strings can share a
        // hash; a hash match whose equals check fails gives -1. kind starts at 1 because the
        // -1733298371 case only resets it on a mismatch, so a match there keeps the value 1.
        switch (type.hashCode()) {
            case -2143881299:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 121)) ? 0 : -1;
                break;
            case -1733298371:
                if (!type.equals(StringDecoder2.decode(new byte[]{}, 11))) {
                    kind = -1;
                }
                break;
            case -1643404568:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 181)) ? 2 : -1;
                break;
            case -1396342996:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 10)) ? 3 : -1;
                break;
            case -985760068:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 65)) ? 4 : -1;
                break;
            case -895866265:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 194)) ? 5 : -1;
                break;
            case 108417:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 150)) ? 6 : -1;
                break;
            case 112202875:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 138)) ? 7 : -1;
                break;
            case 115328330:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 78)) ? 8 : -1;
                break;
            case 433879839:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 163)) ? 9 : -1;
                break;
            default:
                kind = -1;
                break;
        }

        String message;
        String logTag;
        // Indices 0, 1, 2 and 6 all go to the feed controller. Index -1 returns without loading
        // anything.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedController.loadAdForSlot(request);
                return;
            case 3:
                // The banner controller gets a host built for this request by the
                // app.ads.manager.AdManager singleton, which is a different class from this one.
                store.loadAd(request, app.ads.manager.AdManager.getInstance().createHost(request));
                return;
            case 4:
                message = StringDecoder2.decode(new byte[]{}, 54) + type
                        + StringDecoder2.decode(new byte[]{}, 212) + request.getRequestId()
                        + StringDecoder.decode(new byte[]{}, 61) + request.getTag();
                logTag = StringDecoder2.decode(new byte[]{}, 135);
                break;
            case 5:
                retrier.loadSplash(request);
                return;
            case 7: {
                String rewardMessage = StringDecoder.decode(new byte[]{}, 166) + type
                        + StringDecoder.decode(new byte[]{}, 136) + request.getRequestId()
                        + StringDecoder2.decode(new byte[]{}, 160) + request.getTag();
                Logger2.log(StringDecoder.decode(new byte[]{}, 51), rewardMessage);
                rewardManager.loadAd(request);
                return;
            }
            case 8:
                uploader.postLoadAd(request);
                return;
            case 9:
                message = StringDecoder.decode(new byte[]{}, 238) + type
                        + StringDecoder.decode(new byte[]{}, 108) + request.getRequestId()
                        + StringDecoder2.decode(new byte[]{}, 161) + request.getTag();
                logTag = StringDecoder.decode(new byte[]{}, 87);
                break;
            default:
                return;
        }
        // This line runs only for indices 4 and 9. Those cases set message and logTag and break
        // out of the switch, so they share this log call and the interstitial load.
        Logger2.log(logTag, message);
        interstitialController.loadAd(request);
    }

    /**
     * Builds a request from the four arguments plus two fixed entries. Before init it parks the
     * request in pendingRequest and starts init with siteId, passing tag along so the replay can
     * route the request. After init it routes the request at once.
     */
    public void submitRequest(String caller, String siteId, String slotId, String tag) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 184), caller);
        params.put(StringDecoder2.decode(new byte[]{}, 20), siteId);
        params.put(StringDecoder.decode(new byte[]{}, 200), slotId);
        params.put(StringDecoder.decode(new byte[]{}, 191), tag);
        params.put(StringDecoder.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 149));
        params.put(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 20));

        AdRequest request = new AdRequest(params);
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            pendingRequest = request;
            initSdk(siteId, tag);
            return;
        }

        route(request, tag);
    }

    /**
     * Show path. It uses the same slot-to-index mapping as dispatchRequest but calls each
     * controller's show method with the host. Unlike the load path, it has no init check.
     */
    public void dispatchAction(AdRequest request, ActivityHost host) {
        String type = request.getSlot();

        // Resolve the slot type to a handler index
        int kind = 3;
        // kind starts at 3 because the -1396342996 case only clears it on a mismatch, so a match
        // there keeps the value 3.
        switch (type.hashCode()) {
            case -2143881299:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 166)) ? 0 : -1;
                break;
            case -1733298371:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 86)) ? 1 : -1;
                break;
            case -1643404568:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 87)) ? 2 : -1;
                break;
            case -1396342996:
                if (!type.equals(StringDecoder.decode(new byte[]{}, 174))) {
                    kind = -1;
                }
                break;
            case -985760068:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 69)) ? 4 : -1;
                break;
            case -895866265:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 3)) ? 5 : -1;
                break;
            case 108417:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 65)) ? 6 : -1;
                break;
            case 112202875:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 250)) ? 7 : -1;
                break;
            case 115328330:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 241)) ? 8 : -1;
                break;
            case 433879839:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 161)) ? 9 : -1;
                break;
            default:
                kind = -1;
                break;
        }

        String message;
        String logTag;
        // Indices 0, 1, 2 and 6 go to the feed controller, and indices 4 and 9 fall through to the
        // shared log and interstitial show after the switch.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedController.onAdBound(request, host);
                return;
            case 3:
                store.scheduleLoad(request, host);
                return;
            case 4:
                message = StringDecoder2.decode(new byte[]{}, 118) + type
                        + StringDecoder.decode(new byte[]{}, 190) + request.getRequestId()
                        + StringDecoder2.decode(new byte[]{}, 166) + request.getTag();
                logTag = StringDecoder.decode(new byte[]{}, 83);
                break;
            case 5:
                retrier.loadSplashWithListener(request, host);
                return;
            case 7: {
                String rewardMessage = StringDecoder2.decode(new byte[]{}, 38) + type
                        + StringDecoder.decode(new byte[]{}, 115) + request.getRequestId()
                        + StringDecoder.decode(new byte[]{}, 255) + request.getTag();
                Logger2.log(StringDecoder2.decode(new byte[]{}, 110), rewardMessage);
                rewardManager.showAd(request, host);
                return;
            }
            case 8:
                // The uploader's showAd receives null instead of the host.
                uploader.showAd(request, null);
                return;
            case 9:
                message = StringDecoder2.decode(new byte[]{}, 249) + type
                        + StringDecoder.decode(new byte[]{}, 255) + request.getRequestId()
                        + StringDecoder.decode(new byte[]{}, 141) + request.getTag();
                logTag = StringDecoder.decode(new byte[]{}, 71);
                break;
            default:
                return;
        }
        Logger2.log(logTag, message);
        interstitialController.showAd(request, host);
    }

    /**
     * Starts the SDK init only when the SDK is not yet initialized and no init has already been
     * started. tag is passed to the SDK: submitRequest passes siteId, loadAd passes the request's
     * app id, and initialize passes its first argument. platformTag is captured by the callback
     * and used to route the parked pendingRequest.
     */
    public void initSdk(String tag, final String platformTag) {
        if (!MiMoSdkInitializer.getInstance().isInitialized() && !dispatchLoaded) {
            dispatchLoaded = true;
            MiMoSdkInitializer.getInstance().initSdk(tag, new MiMoSdkInitializer.InitCallback() {
                @Override
                public void onSuccess() {
                    // The callback rechecks the init state itself rather than relying on having
                    // been called.
                    if (!MiMoSdkInitializer.getInstance().isInitialized()) {
                        // Init failed: the queued requests wait for the next try.
                        dispatchLoaded = false;
                        return;
                    }
                    String message = StringDecoder.decode(new byte[]{}, 185)
                            + AdManager.getPendingRecords(AdManager.this).size();
                    Logger2.log(StringDecoder.decode(new byte[]{}, 7), message);

                    // The single parked request is routed first, using the platformTag captured
                    // when init started, and the queued records follow.
                    if (AdManager.getPendingRequest(AdManager.this) != null) {
                        AdManager manager = AdManager.this;
                        AdManager.routeFor(manager, AdManager.getPendingRequest(manager), platformTag);
                    }

                    if (AdManager.getPendingRecords(AdManager.this) != null
                            && AdManager.getPendingRecords(AdManager.this).size() > 0) {
                        // The SDK now reports initialized, so each dispatchRequest call here takes
                        // its routing path instead of adding back to the map being iterated. The
                        // map is cleared only after every record has been sent.
                        for (AdRequest temp : (Collection<AdRequest>) AdManager.getPendingRecords(AdManager.this)
                                .values()) {
                            AdManager.this.dispatchRequest(temp);
                        }
                        AdManager.getPendingRecords(AdManager.this).clear();
                    }
                }
            });
        }
    }

    /**
     * Same deferral as submitRequest, except that the request already exists and its app id is the
     * value passed to init.
     */
    public void loadAd(AdRequest request, String platformTag) {
        if (!MiMoSdkInitializer.getInstance().isInitialized()) {
            this.pendingRequest = request;
            initSdk(request.getAppId(), platformTag);
            return;
        }

        route(request, platformTag);
    }

    public void notifyControllers(AdRequest request) {
    }

    public void onActivity(Activity activity) {}

    /**
     * A platformTag equal to the single fixed string sends the request to the splash loader, and
     * any other value sends it to dispatchRequest. TextUtils.equals accepts null, so a null
     * platformTag, as passed by initialize, is compared without error.
     */
    public final void route(AdRequest request, String platformTag) {
        if (TextUtils.equals(platformTag, StringDecoder.decode(new byte[]{}, 152))) {
            retrier.loadSplash(request);
        } else {
            dispatchRequest(request);
        }
    }

    /**
     * Close path. It logs the slot, then uses the same slot-to-index mapping to call each
     * controller's close, hide or destroy method. It has no init check, and an unknown slot does
     * nothing.
     */
    public void dispatchAction(AdRequest request) {
        String type = request.getSlot();
        String message = StringDecoder.decode(new byte[]{}, 210) + type;
        Logger2.log(StringDecoder2.decode(new byte[]{}, 4), message);

        // Resolve the slot type to a handler index
        int kind = 5;
        // kind starts at 5 because the -895866265 case only clears it on a mismatch, so a match
        // there keeps the value 5.
        switch (type.hashCode()) {
            case -2143881299:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 23)) ? 0 : -1;
                break;
            case -1733298371:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 239)) ? 1 : -1;
                break;
            case -1643404568:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 175)) ? 2 : -1;
                break;
            case -1396342996:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 148)) ? 3 : -1;
                break;
            case -985760068:
                kind = type.equals(StringDecoder2.decode(new byte[]{}, 180)) ? 4 : -1;
                break;
            case -895866265:
                if (!type.equals(StringDecoder2.decode(new byte[]{}, 34))) {
                    kind = -1;
                }
                break;
            case 108417:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 116)) ? 6 : -1;
                break;
            case 112202875:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 150)) ? 7 : -1;
                break;
            case 115328330:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 99)) ? 8 : -1;
                break;
            case 433879839:
                kind = type.equals(StringDecoder.decode(new byte[]{}, 230)) ? 9 : -1;
                break;
            default:
                kind = -1;
                break;
        }

        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedController.removeAdView(request);
                break;
            case 3:
                store.hideAd(request);
                break;
            case 4:
            // Both interstitial slots close through the same destroyAd call.
            case 9:
                interstitialController.destroyAd(request);
                break;
            case 5:
                retrier.closeAd(request);
                break;
            case 7:
                rewardManager.destroyAd(request);
                break;
            case 8:
                uploader.closeAd(request);
                break;
            default:
                break;
        }
    }

    // The provider's calls (com.ads.adapter.AdAdapter): load, show, close and the game's splash.

    public String sourceStatus;

    /**
     * Uses the request's own tag as the platform tag, so route decides between the splash loader
     * and dispatchRequest from that tag.
     */
    public void load(AdRequest request) {
        loadAd(request, request.getTag());
    }

    /**
     * Show path with no init check of its own.
     */
    public void open(AdRequest request, ActivityHost host) {
        dispatchAction(request, host);
    }

    /**
     * Close path, routed by the request's slot.
     */
    public void close(AdRequest request) {
        dispatchAction(request);
    }

    /** The game dropped the request: it no longer waits for the SDK's init. */
    public void clearTimeout(AdRequest request) {
        // Uses the same decimal-string key that dispatchRequest stored under. Removing a key that
        // is not present does nothing.
        pendingRecords.remove("" + request.getRequestId());
        // The check compares references, so a different request object with the same id leaves the
        // pending slot unchanged.
        if (pendingRequest == request) {
            pendingRequest = null;
        }
    }

    /** Closes the request's ad, if there is one, as its activity goes. */
    public void destroy(AdRequest request) {
        // A null request is skipped here, because dispatchAction would read its slot.
        if (request != null) {
            dispatchAction(request);
        }
    }

    public void openSplash(AdRequest request, String data) {
        // data is ignored, and the request goes straight to the splash loader without the init
        // check that route and loadAd apply.
        retrier.loadSplash(request);
    }

    public void showSplash(String caller, String siteId, String slotId, String tag) {
        // Goes through submitRequest, so a request made before init is parked and replayed through
        // route rather than sent straight to the splash loader.
        submitRequest(caller, siteId, slotId, tag);
    }

    /** The ad source's status from the game's last "open" call. */
    public void setSourceStatus(String status) {
        sourceStatus = status;
    }

    public boolean initialize(String... params) {
        // Starts init with the first argument and a null platform tag. An empty array throws
        // ArrayIndexOutOfBoundsException. The method returns true whether or not init starts or
        // succeeds.
        initSdk(params[0], null);
        return true;
    }
}
