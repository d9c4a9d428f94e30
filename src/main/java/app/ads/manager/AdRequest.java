/*
 * Keeps one ad request's parameters in a string map, tracks where the request is in its life, and
 * queues analytics events to send in batches. Providers call the on... methods: each one updates
 * the state through setState and queues an event. onClicked, onClosed and reportError also flush
 * the queue to Reporter and then notify SdkBridge or the callback. setState never leaves DESTROYED
 * and leaves REMOVED only for DESTROYED, so late provider events cannot revive a finished request.
 * destroy sends what is queued, blocks further events, and tells each destroy listener once.
 */
package app.ads.manager;

import ad.sdk.bridge.Reporter;
import app.ads.nativead2.FeeInfo;
import app.sdk.bridge.SdkBridge;
import app.sdk.core.util.log.Logger2;
import sdk.ads.core.model.LoadedAd;
import sdk.ads.core.params.AdParamParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad request from the game: its parameters (the request text's keys and values, with the settings the game
 * gave AdManager), where it is in its life, and the events it reports while the provider loads, shows and closes it.
 * Events go to the analytics reporter, and load results to the request's callback.
 */
public class AdRequest {
    /**
     * Used as the logger tag when flushReport logs each event it sends.
     */
    public static final String TAG = "AdRequest";

    /** Created and not yet loading. */
    public static final int STATE_PENDING = 0;
    /** Handed to its provider to load. */
    public static final int STATE_LOADING = 1;
    /** Loaded, and still wanted. */
    public static final int STATE_ACTIVE = 2;
    /** On screen. */
    public static final int STATE_SHOWING = 3;
    /** Load or show failed. */
    public static final int STATE_FAILED = 4;
    /** Closed or removed by the game. */
    public static final int STATE_REMOVED = 5;
    /** Destroyed: no more events. */
    public static final int STATE_DESTROYED = -1;

    /** The parameter names of the request text. */
    public static final String KEY_ID = "id";
    /**
     * Every parameter is stored as text under these keys. The numeric ones (id, style, position,
     * flag, weight, priority) are parsed again on each read by getIntParam.
     */
    public static final String KEY_AD_TYPE = "adType";
    public static final String KEY_FORMAT = "format";
    public static final String KEY_PROVIDER = "provider";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_PLACEMENT_ID = "placementId";
    public static final String KEY_KEY = "key";
    public static final String KEY_TAG = "tag";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_SLOT = "slot";
    public static final String KEY_CONTAINER = "container";
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_POSITION = "position";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_STYLE = "style";
    public static final String KEY_AD_STATE = "adState";
    public static final String KEY_SESSION_KEY = "sessionKey";
    public static final String KEY_URL = "url";
    public static final String KEY_PRIORITY = "priority";

    /** Where an event happened, for the events reported without a request. */
    public enum AdSlot {
        /**
         * name() of these constants is what gets written into reports and into preload's slot
         * parameter, e.g. PRIMARY is written as "PRIMARY".
         */
        CLOSE, ERROR, CLICK, SHOW, EXPOSURE,
        /** The three ad units configured for a slot without a position, preloaded in turn. */
        PRIMARY, SECONDARY, TERTIARY;

        /** The slot a failure without a request is reported under. */
        public static final AdSlot slotType = ERROR;
    }

    /** Told when the provider has loaded the ad or failed to. */
    public interface Callback {
        /**
         * code is the provider's code text exactly as it was handed to reportError, not a parsed
         * number.
         */
        void onFailed(String code, String message);

        /**
         * Gets a new LoadedAd wrapping this request on every onLoaded call, so a second load gives
         * a second object.
         */
        void onLoaded(LoadedAd ad);
    }

    /** Told when the request is destroyed, to free what was loaded for it. */
    public interface DestroyListener {
        /**
         * Called from destroy after the state is already DESTROYED, so events that a listener
         * reports are dropped.
         */
        void onDestroy();
    }

    /**
     * Read by every getter through getParam, so a missing key reads as "" and never as null.
     */
    private final HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Drained and cleared by destroy, so each registration is called at most once.
     */
    private final List<DestroyListener> destroyListeners = new ArrayList<DestroyListener>();
    /**
     * Each entry is a snapshot of params plus the event fields. It is locked on itself in
     * reportEvent and flushReport so that adding and draining do not interleave.
     */
    private final List<HashMap<String, String>> pendingEvents = new ArrayList<HashMap<String, String>>();
    /**
     * Cleared by destroy. onLoaded and reportError skip the call while it is null.
     */
    private Callback callback;
    private AdRequest owner;
    private FeeInfo nativeAdData;
    /**
     * Starts at PENDING and changes only through setState, which enforces the removed and
     * destroyed rules.
     */
    private int state = STATE_PENDING;
    /**
     * Set by setErrorCode and zeroed by prepareShow.
     */
    private int errorCode;
    /**
     * Private and only ever set to true, so once loaded the request stays preloaded even after it
     * is removed.
     */
    private boolean preloaded;

    public AdRequest() {
    }

    /**
     * Copies the entries, so later changes to the caller's map do not reach this request. A null
     * map gives empty params.
     */
    public AdRequest(HashMap<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    /** Takes the request text (JSON, or k=v&k2=v2); true when it names the request's id. */
    public boolean parse(String text) {
        HashMap<String, String> map = AdParamParser.parse(text);
        // A text without an id merges nothing, so a rejected text leaves params as they were.
        if (!map.containsKey(KEY_ID)) {
            return false;
        }
        // Settings go in first and the text's map after, so a key in both takes the text's value.
        // For example, settings provider=a and text provider=b give b.
        params.putAll(AdManager.getInstance().getSettings());
        params.putAll(map);
        return true;
    }

    // ---- parameters

    public HashMap<String, String> getParamMap() {
        // Returns the live map, not a copy, so writes through it change the request and its later
        // events.
        return params;
    }

    public String getParam(String key) {
        // Every typed getter funnels through here, which maps an absent key to "".
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public int getIntParam(String key) {
        try {
            // Trims before parsing. A missing, empty, non-numeric or out-of-range value gives 0.
            // For example, " 12 " gives 12 and "12a" gives 0, so 0 cannot be told apart from an
            // explicit "0".
            return Integer.parseInt(getParam(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getString(String key) {
        return getParam(key);
    }

    public String getConfigValue(String key) {
        return getParam(key);
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void putParam(String key, String value) {
        setParam(key, value);
    }

    public void updateParams(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    /** Takes over the parameters of another request for the same ad (the game's newer view of it). */
    public void applyRequest(AdRequest other) {
        // The other request's values overwrite ours key by key; keys that only this request has
        // are kept.
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    public int getId() {
        // 0 when the id is absent. Requests built by preload carry no id, so they log and register
        // as 0.
        return getIntParam(KEY_ID);
    }

    public int getRequestId() {
        return getId();
    }

    public int getAdId() {
        return getId();
    }

    public int getAdIndex() {
        return getId();
    }

    public String getAdType() {
        return getParam(KEY_AD_TYPE);
    }

    public String getFormat() {
        return getParam(KEY_FORMAT);
    }

    public String getProvider() {
        return getParam(KEY_PROVIDER);
    }

    public String getPlacement() {
        return getParam(KEY_PLACEMENT);
    }

    public String getLocationName() {
        return getPlacement();
    }

    /** The mediation position id of the ad. */
    public String getPlacementId() {
        return getParam(KEY_PLACEMENT_ID);
    }

    public String getSlotId() {
        return getPlacementId();
    }

    public String getTopActivityId() {
        return getPlacementId();
    }

    public String getKey() {
        return getParam(KEY_KEY);
    }

    public String getTag() {
        return getParam(KEY_TAG);
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    /** The slot type the mediation shows the ad in. */
    public String getSlot() {
        return getParam(KEY_SLOT);
    }

    public String getContainerId() {
        return getParam(KEY_CONTAINER);
    }

    public String getTemplateName() {
        return getParam(KEY_TEMPLATE);
    }

    public String getSource() {
        return getParam(KEY_SOURCE);
    }

    /** How a native ad is shown (message, card, splash ...). */
    public String getOpenType() {
        return getParam(KEY_OPEN_TYPE);
    }

    public int getStyle() {
        return getIntParam(KEY_STYLE);
    }

    /** The banner's kind, as the game names it. */
    public String getAdState() {
        return getParam(KEY_AD_STATE);
    }

    public String getSessionKey() {
        return getParam(KEY_SESSION_KEY);
    }

    /** The ad's image URL. */
    public String getCurrentUrl() {
        return getParam(KEY_URL);
    }

    public int getPriority() {
        return getIntParam(KEY_PRIORITY);
    }

    /** The value under a key, else the request's placement id. */
    public String resolveSlotId(String key) {
        String value = getParam(key);
        // Empty means absent or set to "". In either case the placement id is used, e.g. a missing
        // slot key yields the placementId value.
        return value.isEmpty() ? getPlacementId() : value;
    }

    public int getPosition() {
        return getIntParam(KEY_POSITION);
    }

    public int getFlag() {
        return getIntParam(KEY_FLAG);
    }

    public int getWeight() {
        return getIntParam(KEY_WEIGHT);
    }

    public String toJsonString() {
        // All values are strings, so numbers such as the id appear quoted in the JSON.
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    // ---- state

    public int getState() {
        return state;
    }

    public int getStatus() {
        return getState();
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public boolean isFailed() {
        return state == STATE_FAILED;
    }

    public void prepareLoad() {
        setState(STATE_LOADING);
    }

    public void markLoaded() {
        // preloaded is set even when setState refuses the change because the request was already
        // removed.
        preloaded = true;
        setState(STATE_ACTIVE);
    }

    public void prepareShow() {
        // Clears the code only; the state, including FAILED, is left as it is.
        errorCode = 0;
    }

    public void markShowing() {
        setState(STATE_SHOWING);
    }

    public void markFailed() {
        setState(STATE_FAILED);
    }

    public void markRemoved() {
        setState(STATE_REMOVED);
    }

    /**
     * Also moves the state to FAILED unless the request is already removed or destroyed.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        markFailed();
    }

    /**
     * Trace: REMOVED followed by markShowing stays REMOVED; REMOVED followed by destroy becomes
     * DESTROYED; DESTROYED ignores every later call.
     */
    private void setState(int state) {
        // A removed or destroyed request stays so: a late load does not revive it.
        if (this.state != STATE_DESTROYED && (this.state != STATE_REMOVED || state == STATE_DESTROYED)) {
            this.state = state;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The request that now owns this loaded ad (the game's request that shows it). */
    public void setOwner(AdRequest owner) {
        this.owner = owner;
    }

    /** A provider hands in the native ad it loaded for this request; the ad manager shows it. */
    public void setNativeAdData(FeeInfo data) {
        this.nativeAdData = data;
        // The native manager stores the data under getId(), so requests that lack an id all share
        // key 0.
        AdManager.getInstance().getNativeAdManager().putNativeData(getId(), data);
    }

    public void addDestroyListener(DestroyListener listener) {
        // Duplicates are not filtered; a listener added twice is called twice.
        destroyListeners.add(listener);
    }

    // ---- events from the provider

    public void onLoaded() {
        // The loaded event is only queued here. It goes out with the next flush, e.g. from a click
        // or a close.
        markLoaded();
        reportEvent("loaded", "");
        if (callback != null) {
            callback.onLoaded(new LoadedAd(this));
        }
    }

    public void onLoadFinished() {
        onLoaded();
    }

    /** Loaded and ready to show. */
    public void onReady() {
        // Queued without a flush, like onRewarded.
        reportEvent("ready", "");
    }

    public void onShown() {
        // SHOWING is the state that onClosed and reportError check before telling SdkBridge.
        markShowing();
        reportEvent("shown", "");
    }

    /** After the ad is on screen: its events so far go out. */
    public void afterShown() {
        flushReport();
    }

    /** Shows the loaded ad again through the provider that loaded it. */
    public void show() {
        // Goes through AdManager rather than calling the provider directly, with null as the
        // second argument.
        AdManager.getInstance().showAd(this, null);
    }

    public void onClicked() {
        reportEvent("clicked", "");
        // Flushing before the bridge call sends the click and any earlier queued events first.
        flushReport();
        SdkBridge.getInstance().onAdEvent(this, 0, 0, null);
    }

    public void onViewClicked() {
        onClicked();
    }

    /** The ad's end: if it was still showing (a reward video had rewarded, else its failure came first), it succeeded. */
    public void onClosed() {
        // Checked before markRemoved changes the state. A request that failed while showing is
        // already FAILED here, so it gets no second bridge call.
        if (state == STATE_SHOWING) {
            SdkBridge.getInstance().onAdEvent(this, 3, 0, null);
        }
        markRemoved();
        reportEvent("closed", "");
        flushReport();
    }

    public void onDismissed() {
        onClosed();
    }

    public void onRewarded() {
        reportEvent("rewarded", "");
    }

    /** A failure: where, what, the provider's code and its detail. */
    public void reportError(String type, String message, String code, String detail) {
        if (state == STATE_SHOWING) {
            // The code is passed on only when it is a nonzero integer without leading zeros. For
            // example, "-2" gives -2, while "0", "007" and "abc" give 1.
            SdkBridge.getInstance().onAdEvent(this, 3, code.matches("-?[1-9]\\d*") ? Integer.parseInt(code) : 1, message);
        }
        markFailed();
        // The detail field joins code and detail with a space, e.g. code "500" and detail
        // "timeout" give "500 timeout".
        reportEvent("failed", type, message, code + " " + detail);
        flushReport();
        // The callback runs after the flush, so the failure is reported even if the callback
        // throws.
        if (callback != null) {
            callback.onFailed(code, message);
        }
    }

    public void onLoadFailed(String type, String message, String code, String detail) {
        reportError(type, message, code, detail);
    }

    public void onShowFailed(String type, String message, String code, String detail) {
        reportError(type, message, code, detail);
    }

    public void reportFailure(String type, String message, String code, String detail) {
        reportError(type, message, code, detail);
    }

    /**
     * The type and detail are empty, so the event's detail field becomes the code followed by a
     * space.
     */
    public void reportFailure(String code, String message) {
        reportError("", message, code, "");
    }

    public void markError(String code, String message) {
        reportFailure(code, message);
    }

    public void onError(String code, String message) {
        markError(code, message);
    }

    public void sendFailure(String code, String message) {
        markError(code, message);
    }

    public void reportEvent(String event, String detail) {
        // The second argument lands in the type field, with an empty message and detail.
        reportEvent(event, detail, "", "");
    }

    /** Keeps an event for the next report. */
    public void reportEvent(String event, String type, String message, String detail) {
        // Events after destroy are dropped. destroy flushes first, so events queued before it
        // still go out.
        if (state == STATE_DESTROYED) {
            return;
        }
        // The four event fields are put after the params copy, so they override any parameters
        // with the same names.
        HashMap<String, String> values = new HashMap<String, String>(params);
        values.put("event", event);
        values.put("type", type);
        values.put("message", message);
        values.put("detail", detail);
        synchronized (pendingEvents) {
            pendingEvents.add(values);
        }
    }

    /** Sends the events kept so far. */
    public void flushReport() {
        List<HashMap<String, String>> events;
        synchronized (pendingEvents) {
            // The queue is copied and cleared under the lock and sent outside it. Events added
            // during the send wait for the next flush.
            events = new ArrayList<HashMap<String, String>>(pendingEvents);
            pendingEvents.clear();
        }
        for (HashMap<String, String> values : events) {
            Logger2.logInfo(TAG, getId() + " " + values.get("event"));
            Reporter.report(values.get("event"), values);
        }
    }

    /** An event of an ad that has no request (e.g. a splash shown before the game asked for one). */
    public static void reportEvent(String event, AdSlot slot, String placementId) {
        // Carries only the event, the slot name and the placement id; a null id becomes "". No
        // request parameters are included.
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("event", event);
        values.put("type", slot.name());
        values.put(KEY_PLACEMENT_ID, placementId == null ? "" : placementId);
        Reporter.report(event, values);
    }

    /** A failure of an ad that has no request, by its slot id, where and its priority. */
    public static void reportError(String slotId, AdSlot slot, int priority) {
        // The placement id field holds the slot id and priority joined by a space, e.g. slot id
        // "abc" and priority 2 give "abc 2".
        reportEvent("failed", slot, slotId + " " + priority);
    }

    /** Loads an ad for one of a slot's configured units, through the provider named by the source. */
    public static void preload(String placementId, AdSlot slot, String source) {
        // Without a placement id nothing is created or loaded.
        if (placementId == null || placementId.isEmpty()) {
            return;
        }
        AdRequest request = new AdRequest();
        // source fills both source and provider, because refresh finds the provider by the
        // provider key. The request has no id and no callback, so its results show up only as
        // events.
        request.setParam(KEY_PLACEMENT_ID, placementId);
        request.setParam(KEY_SLOT, slot.name());
        request.setParam(KEY_SOURCE, source);
        request.setParam(KEY_PROVIDER, source);
        request.refresh();
    }

    /** Loads the next ad for this request's slot through its provider. */
    public void refresh() {
        // An unknown provider means no load and no state change.
        AdProvider provider = AdManager.getInstance().findProvider(getProvider());
        if (provider != null) {
            // LOADING is set before loadAD, so the state is already LOADING when the provider
            // reports back.
            prepareLoad();
            provider.loadAD(this);
        }
    }

    /** Another request (the game's close call) closes this ad: its parameters are taken over. */
    public void closeBy(AdRequest other) {
        // The close event is queued, not flushed.
        applyRequest(other);
        reportEvent("close", "");
    }

    /** The ad's view is gone: the request is closed. */
    public void finish() {
        onClosed();
    }

    // ---- end of life

    public void release() {
        // Only drops the native data. The state, callback and listeners stay.
        detach();
    }

    /** Drops the loaded native data; the request itself stays. */
    public void detach() {
        nativeAdData = null;
    }

    public void destroy() {
        // Flushing before DESTROYED sends the events already queued; reportEvent refuses new ones
        // afterwards.
        flushReport();
        setState(STATE_DESTROYED);
        callback = null;
        owner = null;
        detach();
        // The list is copied and cleared before the calls, so a listener that calls destroy again
        // finds it empty.
        List<DestroyListener> listeners = new ArrayList<DestroyListener>(destroyListeners);
        destroyListeners.clear();
        for (DestroyListener listener : listeners) {
            listener.onDestroy();
        }
    }
}
