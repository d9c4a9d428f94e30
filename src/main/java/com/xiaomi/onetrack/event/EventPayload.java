/*
 * Holds one analytics event (name, app key, package, two timestamps, type and a JSON extra) and
 * builds the JSON objects that carry an event with its device, app and session context. A payload
 * is made either through PayloadBuilder, whose values the private constructor copies, or through
 * the no-argument constructor and setters, as EventRecord does. isValid checks only two required
 * keys in extra plus a non-empty name and app key. The static builders fill a fresh JSONObject
 * keyed by PayloadKeys. An offline event skips the identifier and account block, and the
 * request-based builder takes name, time, app id, channel and account from the request instead of
 * configuration and preferences.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventRequest;
import com.xiaomi.onetrack.http.EnvironmentInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.HashUtil;
import com.xiaomi.onetrack.util.IdManager;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.SessionProvider;
import com.xiaomi.onetrack.util.SystemInfoUtil;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import guard.runtime.strings.codec.decode.StringDecoder;
import guard.runtime.strings.codec.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    public static final int SOURCE_APP = 0;
    public static final int SOURCE_SDK = 1;
    public static final int SOURCE_PLUGIN = 2;

    /**
     * Set only through the builder or the setter. EventRecord leaves it at 0 and fills createTime
     * with the current time in milliseconds instead.
     */
    private long timestamp;
    private String eventName;
    private String appKey;
    private String packageName;
    private long createTime;
    private JSONObject extra;
    /**
     * Integer category of the event. EventRecord reads it from ConfigManager with a default of 1,
     * while a builder that never sets it leaves 0.
     */
    private int eventType;

    private static final String TAG = null;

    /**
     * Copies each builder field through the builder's static accessors. The extra JSONObject is
     * shared by reference, so later edits to that object show up in the payload too.
     */
    private EventPayload(EventPayload.PayloadBuilder builder) {
        timestamp = PayloadBuilder.getTimestamp(builder);
        eventName = PayloadBuilder.getEventName(builder);
        appKey = PayloadBuilder.getAppKey(builder);
        packageName = PayloadBuilder.getPackageName(builder);
        eventType = PayloadBuilder.getEventType(builder);
        extra = PayloadBuilder.getExtra(builder);
        createTime = PayloadBuilder.getCreateTime(builder);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getEventType() {
        return eventType;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Leaves every field at its default (0 or null) so a subclass can fill it through the setters,
     * as EventRecord does. Such a payload fails isValid until extra, event name and app key are
     * set.
     */
    public EventPayload(){};

    /**
     * Returns true only when extra is non-null and holds both required keys, and the event name
     * and app key are non-empty; package name, times and type are not checked. For example, an
     * extra of {} or an app key of "" gives false. Any exception from the checks is logged and
     * turned into false, so callers never see it.
     */
    public boolean isValid() {
        try {
            if (extra == null || !extra.has(StringDecoder.decode(new byte[]{}, 24))
                    || !extra.has(StringDecoder2.decode(new byte[]{}, 190))
                    || TextUtils.isEmpty(eventName) || TextUtils.isEmpty(appKey)
            ) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 48), e);
            return false;
        }
    }

    /**
     * Fluent builder: each setter stores one value and returns the same builder so calls can
     * chain. Unset fields stay 0 or null, and build() does not validate, so the result may still
     * fail isValid.
     */
    public static class PayloadBuilder {
        private long timestamp;
        private String eventName;
        private String appKey;
        private String packageName;
        private long createTime;
        private int eventType;
        private JSONObject extra;

        /**
         * Static accessors that take the builder as an argument; the payload's private constructor
         * reads each field through them.
         */
        public static long getTimestamp(PayloadBuilder builder) {
            return builder.timestamp;
        }

        public static String getEventName(PayloadBuilder builder) {
            return builder.eventName;
        }

        public static String getAppKey(PayloadBuilder builder) {
            return builder.appKey;
        }

        public static String getPackageName(PayloadBuilder builder) {
            return builder.packageName;
        }

        public static int getEventType(PayloadBuilder builder) {
            return builder.eventType;
        }

        public static JSONObject getExtra(PayloadBuilder builder) {
            return builder.extra;
        }

        public static long getCreateTime(PayloadBuilder builder) {
            return builder.createTime;
        }


        public PayloadBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public PayloadBuilder setAppKey(String keyString) {
            this.appKey = keyString;
            return this;
        }

        public PayloadBuilder setPackageName(String pkgName) {
            this.packageName = pkgName;
            return this;
        }

        public PayloadBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public PayloadBuilder setCreateTime(long time) {
            this.createTime = time;
            return this;
        }

        public PayloadBuilder setEventType(int type) {
            this.eventType = type;
            return this;
        }

        public PayloadBuilder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        /**
         * May be called repeatedly. Each call makes a separate payload from the values held at
         * that moment.
         */
        public EventPayload build() {
            return new EventPayload(this);
        }
    }

    /**
     * JSON key names used by the static builders, each decoded once when this class is first
     * loaded. The fields are public, static and not final, so reassigning one changes the key
     * every later event uses.
     */
    public static class PayloadKeys {
        public static String EVENT_NAME = StringDecoder2.decode(new byte[]{}, 241);

        public static String DEVICE_ID = StringDecoder.decode(new byte[]{}, 184);
        public static String OAID = StringDecoder.decode(new byte[]{}, 33);

        public static String DEVICE_MODEL = StringDecoder2.decode(new byte[]{}, 217);
        public static String RECOMMEND_ID = StringDecoder.decode(new byte[]{}, 217);
        public static String SESSION_ID = StringDecoder.decode(new byte[]{}, 79);

        public static String INSTANCE_ID = StringDecoder2.decode(new byte[]{}, 205);

        public static String MODEL = StringDecoder2.decode(new byte[]{}, 211);
        public static String OS_VERSION = StringDecoder2.decode(new byte[]{}, 237);
        public static String SOURCE = StringDecoder2.decode(new byte[]{}, 163);
        public static String NETWORK = StringDecoder2.decode(new byte[]{}, 45);
        public static String CARRIER = StringDecoder2.decode(new byte[]{}, 111);
        public static String REGION = StringDecoder.decode(new byte[]{}, 193);

        public static String APP_ID = StringDecoder.decode(new byte[]{}, 98);
        public static String SDK_VERSION = StringDecoder2.decode(new byte[]{}, 64);
        public static String PACKAGE_NAME = StringDecoder.decode(new byte[]{}, 235);
        public static String CHANNEL = StringDecoder.decode(new byte[]{}, 4);
        public static String EVENT_TIME = StringDecoder2.decode(new byte[]{}, 224);
        public static String LANGUAGE = StringDecoder2.decode(new byte[]{}, 31);
        public static String SYSTEM_INFO = StringDecoder.decode(new byte[]{}, 84);
        public static String TIMEZONE = StringDecoder2.decode(new byte[]{}, 1);

        public static String PLUGIN_ID = StringDecoder2.decode(new byte[]{}, 31);

        public static String PROTOCOL = StringDecoder2.decode(new byte[]{}, 82);
        public static String ACCOUNT = StringDecoder2.decode(new byte[]{}, 123);

        public static String ACCOUNT_ID = StringDecoder2.decode(new byte[]{}, 193);
        public static String PROCESS_NAME = StringDecoder2.decode(new byte[]{}, 229);

        public static String MODE = StringDecoder.decode(new byte[]{}, 20);
        public static String SCREEN = StringDecoder2.decode(new byte[]{}, 98);
        public static String DEBUG = StringDecoder2.decode(new byte[]{}, 205);

        public static String SESSION = StringDecoder2.decode(new byte[]{}, 70);
        public static String IP_ADDRESS = StringDecoder2.decode(new byte[]{}, 122);
        public static String IS_AD_EVENT = StringDecoder2.decode(new byte[]{}, 29);
        public static String IS_OFFLINE = StringDecoder.decode(new byte[]{}, 214);

        public static String EXTRA_DATA = StringDecoder.decode(new byte[]{}, 56);
        public static String DATA_SOURCE = StringDecoder.decode(new byte[]{}, 99);
    }

    /**
     * Same as buildEventWithPluginId with an empty plugin id, so addPluginInfo falls back to the
     * configuration's plugin id.
     */
    public static JSONObject buildEvent(String eventName, Configuration configuration,
                                        OneTrack.IEventHook eventHook,
                                        SessionProvider sessionProvider,
                                        boolean isOffline,
                                        boolean isAdEvent) throws JSONException {
        return buildEventWithPluginId(eventName, configuration,
                eventHook, "", sessionProvider, isOffline, isAdEvent);
    }

    /**
     * Fills a fresh JSON object with the event name, identifiers, and device, app and session
     * data. configuration and sessionProvider are dereferenced on every path and must not be null.
     * eventHook may be null, which only skips the recommend id. Any JSONException from put
     * propagates to the caller.
     */
    public static JSONObject buildEventWithPluginId(String eventName, Configuration configuration,
                                                    OneTrack.IEventHook eventHook, String pluginId,
                                                    SessionProvider sessionProvider,
                                                    boolean isOffline, boolean isAdEvent) throws JSONException {
        JSONObject eventObject = new JSONObject();
        Context context = AppContext.getContext();

        eventObject.put(PayloadKeys.EVENT_NAME, eventName);

        // Offline events omit this whole block: recommend or device id, OAID, instance id, plugin
        // id, account pair and process name.
        if (!isOffline) {
            // When the system region is to be used, the device's region decides; otherwise the
            // configuration's international flag does.
            boolean isInternational = SystemInfoUtil.useSystemRegion() ? SystemInfoUtil.isInternationalRegion()
                    : configuration.isInternational();
            // International events carry at most a recommend id, and only when the hook marks the
            // event as a recommend event and the id is non-empty. Other regions get the device id
            // and OAID instead.
            if (isInternational) {
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        eventObject.put(PayloadKeys.RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getDeviceId(context);
                eventObject.put(PayloadKeys.DEVICE_ID, deviceId);
                eventObject.put(PayloadKeys.OAID, OaidHelper.getInstance().getOaid(context));
            }

            eventObject.put(PayloadKeys.INSTANCE_ID, IdManager.getInstance().getInstanceId());
            addPluginInfo(eventObject, configuration, pluginId);
            addAccountInfo(eventObject, context);
            eventObject.put(PayloadKeys.PROCESS_NAME, SystemInfoUtil.getProcessName());
        }

        eventObject.put(PayloadKeys.MODEL, SystemInfoUtil.getModel());
        eventObject.put(PayloadKeys.OS_VERSION, SystemInfoUtil.getOsVersion());
        eventObject.put(PayloadKeys.SOURCE, StringDecoder2.decode(new byte[]{}, 255));
        eventObject.put(PayloadKeys.NETWORK, SystemInfoUtil.getNetwork());
        eventObject.put(PayloadKeys.CARRIER, SystemInfoUtil.getCarrier());
        eventObject.put(PayloadKeys.REGION, SystemInfoUtil.getRegion());

        eventObject.put(PayloadKeys.SDK_VERSION, AppContext.getSdkVersion());
        // Stamped with the current time when the object is built, not with a time the caller
        // supplies.
        eventObject.put(PayloadKeys.EVENT_TIME, System.currentTimeMillis());
        eventObject.put(PayloadKeys.LANGUAGE, SystemInfoUtil.getLanguage());
        eventObject.put(PayloadKeys.SYSTEM_INFO, EnvironmentInfo.of(context).toString());
        eventObject.put(PayloadKeys.TIMEZONE, SystemInfoUtil.getTimezone());

        eventObject.put(PayloadKeys.PROTOCOL, StringDecoder2.decode(new byte[]{}, 138));

        String appId;
        // Ad events report under the configuration's ad app id, and all others under its regular
        // app id.
        if (isAdEvent) {
            appId = configuration.getAdEventAppId();
        } else {
            appId = configuration.getAppId();
        }
        eventObject.put(PayloadKeys.APP_ID, appId);
        eventObject.put(PayloadKeys.IS_AD_EVENT, isAdEvent);

        eventObject.put(PayloadKeys.PACKAGE_NAME, AppContext.getPackageName());

        String channel;
        // A null or empty configured channel is replaced by a decoded default.
        if (!TextUtils.isEmpty(configuration.getChannel())) {
            channel = configuration.getChannel();
        } else {
            channel = StringDecoder2.decode(new byte[]{}, 191);
        }
        eventObject.put(PayloadKeys.CHANNEL, channel);

        String model;
        // A null mode falls back to the APP mode's type string.
        if (configuration.getMode() != null) {
            model = configuration.getMode().getType();
        } else {
            model = OneTrack.Mode.APP.getType();
        }
        eventObject.put(PayloadKeys.MODE, model);
        // Screen info from preferences is hashed first, so the raw value is not placed in the
        // event.
        eventObject.put(PayloadKeys.SCREEN, HashUtil.hash(PreferenceUtil.getScreenInfo()));

        // The debug key is added only while debug logging is on; otherwise it is absent rather
        // than false.
        if (Logger.debugEnabled) {
            eventObject.put(PayloadKeys.DEBUG, true);
        }

        eventObject.put(PayloadKeys.SESSION, sessionProvider.getSession());
        eventObject.put(PayloadKeys.IP_ADDRESS, DeviceUtil.getIpAddress());
        // Written for both online and offline events, and matches whether the identifier block
        // above was filled.
        eventObject.put(PayloadKeys.IS_OFFLINE, isOffline);
        return eventObject;
    }

    /**
     * Variant for an EventRequest. The event name, event time, app id, channel and account pair
     * come from the request, the plugin id always comes from configuration, and a data source key
     * is added at the end. isAdEvent is only written as a flag here and does not switch the app
     * id. configuration and sessionProvider must not be null.
     */
    public static JSONObject buildEventFromRequest(EventRequest eventRequest,
                                                   Configuration configuration,
                                                   OneTrack.IEventHook eventHook,
                                                   SessionProvider sessionProvider,
                                                   boolean isOffline, boolean isAdEvent) throws JSONException {
        JSONObject eventObject = new JSONObject();
        Context context = AppContext.getContext();

        eventObject.put(PayloadKeys.EVENT_NAME, eventRequest.getEventName());
        if (!isOffline) {
            boolean isInternational = SystemInfoUtil.useSystemRegion() ? SystemInfoUtil.isInternationalRegion()
                    : configuration.isInternational();
            if (isInternational) {
                if (eventHook != null && eventHook.isRecommendEvent(eventRequest.getEventName())) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        eventObject.put(PayloadKeys.RECOMMEND_ID, recommendId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getDeviceId(context);
                eventObject.put(PayloadKeys.DEVICE_ID, deviceId);
                eventObject.put(PayloadKeys.OAID, OaidHelper.getInstance().getOaid(context));
            }

            eventObject.put(PayloadKeys.INSTANCE_ID, IdManager.getInstance().getInstanceId());
            // This builder takes no plugin id parameter, so the configuration's value is always
            // used.
            eventObject.put(PayloadKeys.PLUGIN_ID, configuration.getPluginId());

            // Account and account id are written together only when both are non-empty in the
            // request; stored preferences are not consulted.
            if (!TextUtils.isEmpty(eventRequest.getAccount()) && !TextUtils.isEmpty(eventRequest.getAccountId())) {
                eventObject.put(PayloadKeys.ACCOUNT, eventRequest.getAccount());
                eventObject.put(PayloadKeys.ACCOUNT_ID, eventRequest.getAccountId());
            }

            eventObject.put(PayloadKeys.PROCESS_NAME, SystemInfoUtil.getProcessName());
        }

        eventObject.put(PayloadKeys.IS_AD_EVENT, isAdEvent);
        eventObject.put(PayloadKeys.MODEL, SystemInfoUtil.getModel());
        eventObject.put(PayloadKeys.OS_VERSION, SystemInfoUtil.getOsVersion());
        eventObject.put(PayloadKeys.SOURCE, StringDecoder2.decode(new byte[]{}, 36));
        eventObject.put(PayloadKeys.NETWORK, SystemInfoUtil.getNetwork());
        eventObject.put(PayloadKeys.CARRIER, SystemInfoUtil.getCarrier());
        eventObject.put(PayloadKeys.REGION, SystemInfoUtil.getRegion());

        eventObject.put(PayloadKeys.SDK_VERSION, AppContext.getSdkVersion());
        // Uses the request's timestamp, so the event keeps the request's time rather than the
        // build time.
        eventObject.put(PayloadKeys.EVENT_TIME, eventRequest.getTimestamp());

        eventObject.put(PayloadKeys.LANGUAGE, SystemInfoUtil.getLanguage());
        eventObject.put(PayloadKeys.SYSTEM_INFO, EnvironmentInfo.of(context).toString());
        eventObject.put(PayloadKeys.TIMEZONE, SystemInfoUtil.getTimezone());

        eventObject.put(PayloadKeys.PROTOCOL, StringDecoder.decode(new byte[]{}, 139));

        eventObject.put(PayloadKeys.APP_ID, eventRequest.getAppId());
        eventObject.put(PayloadKeys.PACKAGE_NAME, AppContext.getPackageName());

        String channel;
        if (!TextUtils.isEmpty(eventRequest.getChannel())) {
            channel = eventRequest.getChannel();
        } else {
            // An empty or null request channel falls back to a decoded default.
            channel = StringDecoder2.decode(new byte[]{}, 205);
        }
        eventObject.put(PayloadKeys.CHANNEL, channel);

        String model;
        if (configuration.getMode() != null) {
            model = configuration.getMode().getType();
        } else {
            model = OneTrack.Mode.APP.getType();
        }
        eventObject.put(PayloadKeys.MODE, model);
        eventObject.put(PayloadKeys.SCREEN, HashUtil.hash(PreferenceUtil.getScreenInfo()));

        if (Logger.debugEnabled) {
            eventObject.put(PayloadKeys.DEBUG, true);
        }

        eventObject.put(PayloadKeys.SESSION, sessionProvider.getSession());
        eventObject.put(PayloadKeys.IP_ADDRESS, DeviceUtil.getIpAddress());
        eventObject.put(PayloadKeys.IS_OFFLINE, isOffline);
        // Only events built from a request carry this data source key.
        eventObject.put(PayloadKeys.DATA_SOURCE, StringDecoder2.decode(new byte[]{}, 9));
        return eventObject;
    }

    /**
     * Reads the stored account and account id from preferences. Both are put or neither, so an
     * event never carries half of the pair.
     */
    private static void addAccountInfo(JSONObject obj, Context context) throws JSONException {
        String account = PreferenceUtil.getAccount();
        String accountId = PreferenceUtil.getAccountId();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(accountId)) {
            obj.put(PayloadKeys.ACCOUNT, account);
            obj.put(PayloadKeys.ACCOUNT_ID, accountId);
        }
    }

    /**
     * A non-empty pluginId argument wins, and null or "" falls back to configuration. For example,
     * buildEvent passes "" and so always gets the configuration's plugin id.
     */
    private static void addPluginInfo(JSONObject obj,
                                      Configuration configuration,
                                      String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            obj.put(PayloadKeys.PLUGIN_ID, pluginId);
        } else {
            obj.put(PayloadKeys.PLUGIN_ID, configuration.getPluginId());
        }
    }
}
