/*
 * Routes every request from the game activity to the manager that serves it: ads, pay, social
 * login, analytics, updates, web pages and the game's server, plus facts about the device and the
 * app. The bridge is one shared instance, and initContext should come first, because it stores the
 * activity that context(), dialogs and page launches use. It also registers the pay-result and
 * exit callbacks. Answers go back asynchronously as EventBus posts: a TaggedArgs carrying a
 * numeric code and an argument shape that depends on the code, an AdEvent for ad outcomes, or a
 * plain String for web page results. Fields hold state that outlives any one call, such as the
 * scene name stamped on ad events, the last failed order, the key gate and the update flags.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LifecycleObserver;

import com.aa.social.SocialManager;
import com.deviceinfo.DeviceInfoCollector;
import com.evnotia.akxnsy;
import com.google.gson.Gson;
import com.oi.tracker.AnalyticsTracker;
import com.paysdk.PayBridge;
import com.ixbeza.AgreementDialogActivity;
import com.syrorix.WebPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

import ad.sdk.bridge.AdSdkManager;
import app.ad.util2.AdLogger;
import app.ad.util2.DeviceInfo;
import app.ads.manager.AdManager;
import app.ads.manager.AdRequest;
import app.ads.manager.PromoManager;
import app.ads.util.NetworkUtils;
import app.analytics.events.ContextCallback;
import app.analytics.events.NativeBridge;
import app.config.PromoConfig;
import app.core.base.common.download.Downloader;
import app.idcard.IdCardUtils;
import app.core.base.feature.state.AppState;
import app.device.util.ConfigReader;
import app.device.util.IpCityLocator;
import app.device.util.MainThreadHandler;
import app.model.config.UpdateDialog;
import app.sdk.bridge.stub.GameServerStandIn;
import app.sdk.core.util.log.Logger2;
import app.ui.dialog.FeeInfo;
import app.ui.dialog.OrderPayManager;
import app.ui.dialog.SdkManager;
import app.ui.dialog.ViewConfig;
import app.lib.text.codec.decoder.StringDecoder;
import sdk.ads.core.params.AdParamParser;
import app.util.text.codec.strings.StringDecoder2;

/**
 * The game's façade: what the game activity asks of the program, each handed to the part that does it.
 * Results go back to the game activity on EventBus: {@link TaggedArgs} by code (the types its event(TaggedArgs) reads),
 * {@link AdEvent} for ads. What needs the game's server is asked of it (here its stand-in), and its answer reaches the game.
 */
public class SdkBridge implements LifecycleObserver {
    /**
     * Used only to tag the warning logged when orderPay(String) gets text that is not JSON.
     */
    private static final String TAG = "SdkBridge";
    /**
     * Created eagerly when the class loads, so every caller of getInstance shares the fields
     * below; a setter called from one part of the game changes what all other parts see.
     */
    private static final SdkBridge INSTANCE = new SdkBridge();

    /**
     * Grows across calls and is never cleared; setDeeplinkParams and getLaunchOption both lock the
     * instance, so a read never sees a half-applied putAll.
     */
    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    /**
     * Held only for the game to read back; nothing else in this class consults it.
     */
    private int hideAdFlag;
    /**
     * Null until initContext runs; while null, context() falls back to the ad SDK's context, and
     * methods that need an activity (permissions, deep links, pages for result, dialogs) do
     * nothing or start a new task instead.
     */
    private Activity activity;
    /** The request code the in-app web page answers under. */
    public static final int WEB_PAGE_REQUEST = 2;
    /**
     * Called from two places: the pay manager's game-exit runnable registered in initContext, and
     * applicationExit.
     */
    private ExitCallBack exitCallBack;
    /**
     * When true, updateConfig adds force=true to the settings sent to the update dialog and to the
     * game.
     */
    private boolean forceUpdate;
    /**
     * Set by hideUpdateWin and never reset, so once hidden the update window stays hidden for the
     * life of the process.
     */
    private boolean hideUpdateWin;
    /**
     * Starts true, so keys pass to the game until setKeyEnable says otherwise.
     */
    private boolean keyEnable = true;
    /**
     * Only stored and returned; the game sets and reads it itself.
     */
    private boolean consumeOrderSwitch;
    private boolean authForceClose;
    /**
     * Guards getUnshippedOrderListInThread so the unshipped-order callback is registered with
     * OrderPayManager only once, however often the game asks.
     */
    private boolean unshippedCallbackSet;
    /**
     * Stored by initGameConfig; getChannel falls back to it when the config has no channel, and it
     * stays 0 until initGameConfig is called.
     */
    private int marketChannel;
    private int domainType;
    /**
     * Stamped on every AdEvent; empty until the game calls setSceneName.
     */
    private String sceneName = "";
    /**
     * Stored by setNodeInfo and returned unchanged by getAutoNodeInfo.
     */
    private String nodeInfo = "";
    /**
     * Sent as the first argument of every gameSystem request; empty until setGameSystemUrl.
     */
    private String gameSystemUrl = "";
    /**
     * The latest order whose status was non-zero; a later successful order does not clear it, so
     * showPayFailDialog may show an older failure, or null when nothing has failed yet.
     */
    private ViewConfig lastFailedOrder;

    /**
     * Registered by the game through setExitCallBack; the instance in place at the moment of exit
     * is the one called.
     */
    public interface ExitCallBack {
        void onExit();
    }

    /**
     * success tells whether the social call returned data; on failure, data is an empty string,
     * never null.
     */
    public interface ResultCallback {
        void onResult(boolean success, String data);
    }

    /**
     * Always returns the same instance.
     */
    public static SdkBridge getInstance() {
        return INSTANCE;
    }

    /** Keeps the launch's extras and deep-link query parameters for the game to read. */
    public synchronized void setDeeplinkParams(HashMap<String, String> params) {
        // Later calls add keys and overwrite existing keys of the same name; passing null throws
        // before anything is stored.
        deeplinkParams.putAll(params);
    }

    /** The launch's parameters as a JSON object. */
    public synchronized String getLaunchOption() {
        // Serialises the map as one flat JSON object, for example {"from":"push"}; with no
        // parameters the result is "{}".
        return new JSONObject(deeplinkParams).toString();
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int hideAdFlag) {
        this.hideAdFlag = hideAdFlag;
    }

    // ----- start -----

    /** The game activity is up: business mode follows the setting business_mode; pay results, certification and the exit go back to it; the social agents and the ads start. */
    public void initContext(Activity gameActivity) {
        // Stored first so that context() and the callbacks registered below see the game activity.
        activity = gameActivity;
        // parseBoolean gives true only for "true" in any letter case; a missing or other value
        // turns business mode off.
        AppState.getInstance().businessMode = Boolean.parseBoolean(config("business_mode"));
        // Every pay result, successful or not, reaches the game through this listener as one
        // TaggedArgs with code 11.
        OrderPayManager.getInstance().setPayResultCallback(new SdkManager.OrderListener() {
            @Override
            public void onOrderResult(ViewConfig order) {
                // Status 0 means paid; any other status is kept so showPayFailDialog can explain
                // that order later.
                if (order.getStatusCode() != 0) {
                    lastFailedOrder = order;
                }
                // The status goes as text, then the page key, content type and title; for example,
                // status 2 arrives as "2".
                EventBus.getDefault().post(new TaggedArgs(11, String.valueOf(order.getStatusCode()), order.getPageKey(),
                        order.getContentType(), order.getTitle()));
            }
        });
        // exitCallBack is read when the runnable fires, not when it is registered, so a callback
        // set after initContext is still used.
        OrderPayManager.getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                if (exitCallBack != null) {
                    exitCallBack.onExit();
                }
            }
        });
        // Starts the promotion manager only after the pay callbacks are in place.
        PromoManager.getInstance().init();
    }

    public void initGameConfig(int marketChannel) {
        // Also handed to AdManager as text, for example 3 becomes "3", so ads and getChannel agree
        // on the channel when the config sets none.
        this.marketChannel = marketChannel;
        AdManager.getInstance().setChannel(String.valueOf(marketChannel));
    }

    public void setExitCallBack(ExitCallBack callBack) {
        exitCallBack = callBack;
    }

    /**
     * Always an application context; before initContext it depends on AdSdkManager already holding
     * one, otherwise device calls below cannot work.
     */
    private Context context() {
        return activity != null ? activity.getApplicationContext() : AdSdkManager.getInstance().getContext();
    }

    /**
     * Every setting in this class comes from PromoConfig by key; how missing keys read depends on
     * PromoConfig.getString.
     */
    private String config(String key) {
        return PromoConfig.getInstance().getString(key);
    }

    /** A feature of the game's server: the request goes to it, and the game hears its answer as the activity reads it. */
    private void askServer(final int code, final String type, Object... args) {
        // The server's answer (an int result and a message) is reshaped per code, because the
        // activity unpacks each code with a fixed argument order; for example useCDKey with result
        // 1 and message "ok" posts TaggedArgs(14, "cdkey", "1", "ok").
        GameServerStandIn.request(type, new GameServerStandIn.Callback() {
            @Override
            public void onAnswer(int result, String message) {
                switch (code) {
                    case 4:
                        // Code 4 takes the request type first, then the result as an int; the
                        // message is dropped.
                        EventBus.getDefault().post(new TaggedArgs(code, type, result));
                        break;
                    case 5:
                        // Code 5 puts the result first, a fixed 0 second and the type last; the
                        // message is not sent.
                        EventBus.getDefault().post(new TaggedArgs(code, result, 0, type));
                        break;
                    case 6:
                    case 13:
                    case 16:
                        // Codes 6, 13 and 16 carry the result as text and then the type; the
                        // message is dropped.
                        EventBus.getDefault().post(new TaggedArgs(code, String.valueOf(result), type));
                        break;
                    case 14:
                        // Code 14 keeps all three: type, result as text and message.
                        EventBus.getDefault().post(new TaggedArgs(code, type, String.valueOf(result), message));
                        break;
                    case 23:
                        // Code 23 keeps the result as an int between the type and the message.
                        EventBus.getDefault().post(new TaggedArgs(code, type, result, message));
                        break;
                    default:
                        // Every other code (7, 8, 12 and 15 here) uses the order result, type,
                        // message.
                        EventBus.getDefault().post(new TaggedArgs(code, result, type, message));
                        break;
                }
            }
        }, args);
    }

    // ----- app and device facts -----

    public boolean getAuditSwitch() {
        // Reports the business mode that initContext read from the business_mode setting.
        return AppState.getInstance().isBusinessMode();
    }

    public boolean grantedPermission(String permission) {
        // Asks about this process's own pid and uid, so it reflects what the app itself holds, not
        // what a caller holds.
        return context().checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the comma-separated permissions; the activity sends the answer to the game (request code 2). */
    public void requestPermissions(String permissions) {
        // Runtime permission requests only exist from API 23; below that, or without an activity,
        // nothing is asked and no answer reaches the game.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Names are split on commas and not trimmed, so "a, b" asks for " b" with its leading
            // space.
            activity.requestPermissions(permissions.split(","), 2);
        }
    }

    public String getAppid() {
        return config("appid");
    }

    public String getAppKey() {
        return config("appkey");
    }

    public String getPrjid() {
        return config("prjid");
    }

    public String getChannel() {
        String channel = config("channel");
        // A non-empty config value wins; otherwise the market channel is used, for example
        // initGameConfig(7) gives "7", and "0" before initGameConfig.
        return TextUtils.isEmpty(channel) ? String.valueOf(marketChannel) : channel;
    }

    public String getBuyChannel() {
        return config("buy_channel");
    }

    public String getBuyUserId() {
        return config("buy_user_id");
    }

    public String getLsn() {
        return config("lsn");
    }

    public String getVerName() {
        return DeviceInfo.getAppVersionName(context());
    }

    public String getAppName() {
        // loadLabel returns a CharSequence, so String.valueOf turns it into plain text.
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    public String getPkgName() {
        return context().getPackageName();
    }

    /** The city that the start's IP-to-city lookup found ("" until it answers). */
    public String getCity() {
        // The lookup may not have answered yet, so the game should be ready for an empty city.
        return IpCityLocator.getInstance().getCity();
    }

    public String getDnid() {
        return DeviceInfoCollector.getDeviceId();
    }

    public String getUuid() {
        return DeviceInfoCollector.getOrCreateSerialId();
    }

    public String getOaid() {
        return DeviceInfo.getDeviceIdHash(context());
    }

    public String getImei() {
        return DeviceInfo.getImei(context());
    }

    public String getImsi() {
        try {
            // Reading the subscriber ID needs the phone-state permission; without it the platform
            // throws SecurityException, which is turned into an empty string.
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            // A missing telephony service or a null ID also gives "", so the game never gets null.
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getIp() {
        return NetworkUtils.getLocalIpAddress();
    }

    public String getAndroidId() {
        return DeviceInfo.getAndroidId(context());
    }

    public String getWifiSSID() {
        return DeviceInfoCollector.getWifiSsid();
    }

    public int getNetState() {
        return NetworkUtils.getActiveNetworkType(context());
    }

    public int getCurBatteryLev() {
        return DeviceInfoCollector.getBatteryLevel();
    }

    public int getMusicVolume() {
        return DeviceInfoCollector.getMediaVolume();
    }

    public long getElapsedRealtime() {
        return DeviceInfoCollector.getElapsedRealtime();
    }

    public int getIsHarmonyOs() {
        // Gives 1 when that system property has any value and 0 when it is empty or absent.
        return TextUtils.isEmpty(DeviceInfoCollector.getSystemProperty("hw_sc.build.platform.version")) ? 0 : 1;
    }

    public String getSignature() {
        try {
            // GET_SIGNATURES fills only the package's signer list, which is all this method reads.
            Signature[] signatures = context().getPackageManager()
                    .getPackageInfo(getPkgName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signer is hex-encoded; a package without signatures gives "".
            return signatures == null || signatures.length == 0 ? "" : DeviceInfoCollector.bytesToHex(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up its own package should not fail, but if it does the game gets "" instead
            // of an exception.
            return "";
        }
    }

    public String getOpenGLVersion() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // The version comes as text from the device configuration, for example "3.2".
        return am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    /**
     * Lists the class name of the top activity of each of this app's tasks, joined with commas.
     */
    public String getTasksActvitys() {
        StringBuilder names = new StringBuilder();
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info.topActivity != null) {
                // The comma goes in only before later names, so two tasks give "a.B,a.C" and no
                // tasks give "".
                names.append(names.length() == 0 ? "" : ",").append(info.topActivity.getClassName());
            }
        }
        return names.toString();
    }

    public void shockPhone() {
        // A fixed 200 ms vibration.
        shockPhoneTime(200);
    }

    public void shockPhoneTime(long milliseconds) {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator service get no vibration and no error.
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    public boolean openNotificationSettings() {
        // Returns the state from before any settings screen opens, so true means nothing was
        // shown.
        boolean enabled = NotificationManagerCompat.from(context()).areNotificationsEnabled();
        if (!enabled && activity != null) {
            // Opens this app's notification page in system settings; with no activity it is not
            // opened, and the result is still returned.
            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPkgName());
            activity.startActivity(intent);
        }
        return enabled;
    }

    public void notifyNotification(int type, String title, long time, int modelType, HashMap<String, String> optionMap) {
        EventBus.getDefault().post(new TaggedArgs(3, NotificationManagerCompat.from(context()).areNotificationsEnabled()));
    }

    public String getAssetsFileData(String fileName) {
        // Reads the named file through ConfigReader with the app context.
        return ConfigReader.readFile(context(), fileName);
    }

    /** Opens a deep link (an app's URI): 1 when an app took it, 0 when none could. */
    public int openDeepLink(String info) {
        // An empty link or no activity answers 0 without trying to open anything.
        if (TextUtils.isEmpty(info) || activity == null) {
            return 0;
        }
        // Trimmed first, so spaces around the link do not stop it from being parsed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.trim()));
        // Checking for a handler first avoids the ActivityNotFoundException that startActivity
        // would throw, and lets the method report 0.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return 0;
        }
        activity.startActivity(intent);
        return 1;
    }

    public void pullLaunchAppList(String appPkgList) {
        // Tries the packages in list order and launches only the first one installed; for "a.x,
        // b.y" with only b.y installed, b.y starts.
        for (String pkg : appPkgList.split(",")) {
            if (DeviceInfo.isAppInstalled(context(), pkg.trim())) {
                DeviceInfo.launchApp(context(), pkg.trim());
                return;
            }
        }
    }

    public void showToast(String msg) {
        // A short toast on the app context, so it can show even when the game activity is not in
        // front.
        Toast.makeText(context(), msg, Toast.LENGTH_SHORT).show();
    }

    public void setLogFlag(boolean flag) {
        // Switches the ad logger's debug output on or off.
        AdLogger.setDebugEnabled(flag);
    }

    // ----- keys (back / volume) -----

    public boolean isKey() {
        // Same value as getKeyEnable; both names read the one field.
        return keyEnable;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    /** Keys pass to the game or not; a delay lets them pass only after it (after a resume). */
    public void setKeyEnable(final boolean enable, int delay) {
        // Zero or a negative delay applies the value at once.
        if (delay <= 0) {
            keyEnable = enable;
            return;
        }
        // Keys are blocked at once and the requested value lands after delay ms; earlier pending
        // runnables are not cancelled, so the last one to fire decides.
        keyEnable = false;
        app.device.util.MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        }, delay);
    }

    // ----- settings (app config, native config) -----

    public String getConfigValue(String key) {
        return config(key);
    }

    public String getConfigVigameValue(String key) {
        return akxnsy.getConfigValue(key);
    }

    public String getCustomSwitch(String key) {
        // Reads any key from the same config as getConfigValue.
        return config(key);
    }

    public String getRedPacketSwitch() {
        // The setting red_packet_switch, as text.
        return config("red_packet_switch");
    }

    public String getNativeData(String key) {
        return akxnsy.fetchNativeValue(key);
    }

    public String nativeGetConfigString() {
        return akxnsy.fetchDefaultValue();
    }

    public boolean isExistModule(String module) {
        try {
            // Class.forName also loads and initialises the class when it exists; the name must be
            // fully qualified.
            Class.forName(module);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public String getAdPositionParam(String position, String key) {
        // Answers "" when no request exists for the position.
        AdRequest request = AdManager.getInstance().findRequestFor(position);
        return request == null ? "" : String.valueOf(request.getParam(key));
    }

    public int getButtonType(int type) {
        return AdManager.getInstance().getCount(type);
    }

    public int getGiftCtrlFlagUse(int type) {
        return AdManager.getInstance().getRequestFlag(type);
    }

    public int getVideoLimitOpenNum() {
        return AdManager.getInstance().getStatus();
    }

    // ----- ads (AdManager / PromoManager) -----

    public boolean isAdReady(String show) {
        // Ready means a request exists for the position and has not failed; it does not check
        // frequency rules, unlike isAdBeOpenInLevel.
        AdRequest request = AdManager.getInstance().findRequestFor(show);
        return request != null && !request.isFailed();
    }

    public boolean isAdTypeExist(String type) {
        // True when AdManager knows a provider for the type.
        return AdManager.getInstance().findProvider(type) != null;
    }

    public boolean isAdBeOpenInLevel(String show, int level) {
        AdRequest request = AdManager.getInstance().findRequestFor(show);
        // The level must reach the request's flag; with flag 5, level 3 gives false and level 5
        // gives true, provided AdManager allows the request.
        return request != null && AdManager.getInstance().canShowRequest(request) && level >= request.getFlag();
    }

    /** Opens the ad of this position; its callbacks tell the game the result, or this AdEvent when none can be shown. */
    public void openAd(String show) {
        AdManager manager = AdManager.getInstance();
        AdRequest request = manager.findRequestFor(show);
        // The && stops early, so no host is created and showAd is not called when the position has
        // no request.
        boolean shown = request != null && manager.showAd(request, manager.createHost(request));
        if (shown) {
            return;
        }
        // Type 3 with code 1 tells the game the ad ended unsuccessfully; the position name stands
        // in both as id and placement, and missing request fields go as "".
        EventBus.getDefault().post(new AdEvent(show, 3, 1, "no ad for " + show,
                request == null ? "" : request.getAdType(), request == null ? "" : request.getProvider(), show,
                request == null ? "" : request.getPlacementId(), sceneName, ""));
    }

    /** What became of an opened ad, from its request's callbacks: type 0 a click, 3 its end (error code 0: it succeeded). */
    public void onAdEvent(AdRequest request, int type, int code, String message) {
        // The request id becomes text and the current scene name is attached, so events reflect
        // the scene at the time of the callback, not the time the ad opened.
        EventBus.getDefault().post(new AdEvent("" + request.getId(), type, code, message, request.getAdType(),
                request.getProvider(), request.getPlacement(), request.getPlacementId(), sceneName, ""));
    }

    public void openAd(String show, int x, int y, int w, int h) {
        // The position and size are applied to the request first, so the following openAd shows
        // with them.
        AdManager.getInstance().parseRequest(show, x, y, w, h);
        openAd(show);
    }

    public void closeAd(String show) {
        // Passes the position name to AdManager.onCloseAd.
        AdManager.getInstance().onCloseAd(show);
    }

    public void openAutoPos(String show) {
        // Only checks the position's request; it does not show anything itself.
        AdManager.getInstance().checkRequest(show);
    }

    public void closeAutoPos(String show) {
        AdManager.getInstance().onDismiss(show);
    }

    /** Shows the message ad of this position (as AdManager.onEvent); the game hears its data back (code 21) only when it was shown. */
    public void showMsgAD(final String type, final String data) {
        final AdManager manager = AdManager.getInstance();
        final AdRequest request = manager.findRequestFor(type);
        // With no request nothing is posted at all, so the game hears nothing back for an unknown
        // type.
        if (request == null) {
            return;
        }
        // The parameters parsed from the type string replace the request's own before it is shown.
        request.updateParams(AdParamParser.parse(type));
        // The show happens later on the main thread, so this method returns before the result is
        // known; code 21 is posted only if showAd returns true.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (manager.showAd(request, manager.createHost(request))) {
                    EventBus.getDefault().post(new TaggedArgs(21, data));
                }
            }
        });
    }

    public void closeMSGAD(String type) {
        AdManager.getInstance().onCloseAd(type);
    }

    public void openYsAd(String adId, int orientation, int advertisingX, int advertisingY) {
        // Width and height go as 0; orientation is not passed on.
        openAd(adId, advertisingX, advertisingY, 0, 0);
    }

    public void openYsAdLimitSize(String adId, int orientation, int width, int height, int advertisingX, int advertisingY) {
        // The size is passed along with the position; orientation is not.
        openAd(adId, advertisingX, advertisingY, width, height);
    }

    public int getBannerHeight(String type) {
        // A fixed 50 dp in pixels, for example 150 at a density of 3.0.
        return DeviceInfo.dpToPx(context(), 50);
    }

    public void updateADCfg() {
        // Reloads the ad configuration.
        AdManager.getInstance().loadAdConfig();
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
        // The same name is also handed to AdManager.setParam.
        AdManager.getInstance().setParam(sceneName);
    }

    public void getBlackConfig(String showAd) {
        // Turns the position off at once, since the delay is 0.
        AdManager.getInstance().setAdEnabledWithDelay(showAd, false, 0);
    }

    public void reportAbTestAction(String point) {
        // Reported to PromoManager with kind 0 and no extra data.
        PromoManager.getInstance().handleResponse(0, point, null);
    }

    public void xyxAdClickExposure(boolean isClick, String data) {
        // A click is kind 1 and an exposure kind 0, matching reportAbTestAction's kind.
        PromoManager.getInstance().handleResponse(isClick ? 1 : 0, data, null);
    }

    public String getXyxConfigString() {
        // AdManager's settings serialised as one JSON object.
        return new JSONObject(AdManager.getInstance().getSettings()).toString();
    }

    public void requestXyxConfig(String config) {
        // Goes to AdManager.setParam, the same call setSceneName makes, but sceneName is left
        // unchanged.
        AdManager.getInstance().setParam(config);
    }

    // ----- pay (OrderPayManager) -----

    public void orderPay(int price) {
        // Every orderPay overload forwards to OrderPayManager; the result comes back through the
        // listener set in initContext as code 11.
        OrderPayManager.getInstance().orderPay(price);
    }

    public void orderPay(int price, int payType) {
        OrderPayManager.getInstance().orderPay(price, payType);
    }

    public void orderPay(int price, String productId) {
        OrderPayManager.getInstance().orderPay(price, productId);
    }

    public void orderPay(int price, int payType, String productId) {
        OrderPayManager.getInstance().orderPay(price, payType, productId);
    }

    public void orderPay(int price, int payType, int count, String productId) {
        OrderPayManager.getInstance().orderPay(price, payType, count, productId);
    }

    public void orderPayWithType(int price, int payType, int count, String productId) {
        // Identical to the four-argument orderPay apart from an empty fifth argument.
        OrderPayManager.getInstance().orderPay(price, payType, count, productId, "");
    }

    public void orderPay(HashMap<String, String> payMap) {
        // Copied into a map of Object values because the manager takes that type; the caller's map
        // is not changed.
        OrderPayManager.getInstance().orderPay(new HashMap<String, Object>(payMap));
    }

    public void orderPay(int moneyId, HashMap<String, String> payMap) {
        OrderPayManager.getInstance().orderPay(moneyId, payMap);
    }

    public void orderPay(String payInfo) {
        try {
            // Only top-level keys are copied; nested objects stay JSONObject or JSONArray, and
            // numbers keep their JSON type, so {"price":600} stores an Integer 600.
            JSONObject json = new JSONObject(payInfo);
            HashMap<String, Object> map = new HashMap<>();
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, json.get(key));
            }
            OrderPayManager.getInstance().orderPay(map);
        } catch (org.json.JSONException e) {
            // Text that is not JSON is only logged: no order starts and no code 11 reaches the
            // game.
            Logger2.w(TAG, "pay info is not JSON: " + payInfo);
        }
    }

    public void orderPay(int channel, int marketId, String proId, String name, int count, String managerPrice, String spId, String appId) {
        // Same as the nine-argument form with no coupon number.
        orderPay(channel, marketId, proId, name, count, managerPrice, spId, appId, "");
    }

    public void orderPay(int channel, int marketId, String proId, String name, int count, String managerPrice, String spId,
                         String appId, String couponNumber) {
        // The arguments are reordered for the manager: market id, count, channel, name, coupon, a
        // fixed 0, sp id, app id, product id, then price.
        OrderPayManager.getInstance().orderPay(marketId, count, channel, name, couponNumber, 0, spId, appId, proId, managerPrice);
    }

    public int getDefaultPayType() {
        return OrderPayManager.getInstance().getDefaultPayType();
    }

    public int getMarketType() {
        return OrderPayManager.getInstance().getMarketType();
    }

    public boolean isPayReady() {
        // Pay counts as ready once a default fee table exists.
        return OrderPayManager.getInstance().getDefaultFeeInfo() != null;
    }

    public String getDefaultFeeInfo() {
        // Gson writes a missing table as "null".
        return new Gson().toJson(OrderPayManager.getInstance().getDefaultFeeInfo());
    }

    public String getDefaultFeeItem(int price) {
        FeeInfo info = OrderPayManager.getInstance().getDefaultFeeInfo();
        // No table gives ""; a price with no item gives "null", since that is how Gson writes
        // null.
        return info == null ? "" : new Gson().toJson(info.getItem(price));
    }

    public String getFeeInfoByType(int type) {
        // A missing table of that type gives "null" here, while getFeeItemByTypeAndId gives "".
        return new Gson().toJson(OrderPayManager.getInstance().getFeeInfo(type));
    }

    public String getFeeItemByTypeAndId(int type, int defaultPrice) {
        FeeInfo info = OrderPayManager.getInstance().getFeeInfo(type);
        return info == null ? "" : new Gson().toJson(info.getItem(defaultPrice));
    }

    public boolean isBillingPointExist(String sceneName) {
        FeeInfo info = OrderPayManager.getInstance().getDefaultFeeInfo();
        // isDigitsOnly accepts "", hence the isEmpty check; "12" looks up item 12, and a digit
        // string beyond the int range throws NumberFormatException from parseInt.
        return info != null && TextUtils.isDigitsOnly(sceneName) && !sceneName.isEmpty()
                && info.getItem(Integer.parseInt(sceneName)) != null;
    }

    /** The order's gift parameters (kept when it was paid), reported to the analytics with the pay result. */
    public void reportPayResult(String orderId, int payType, int price, int result) {
        HashMap<String, String> params = OrderPayManager.getInstance().getPayGiftParam(orderId, true);
        // Copied so the puts below do not change the manager's own map; no parameters give a map
        // with only the three keys added here.
        HashMap<String, String> event = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        event.put("payType", String.valueOf(payType));
        event.put("price", String.valueOf(price));
        event.put("result", String.valueOf(result));
        // Sent as the pay_result analytics event together with the order's parameters.
        AnalyticsTracker.getInstance().event(context(), "pay_result", event);
    }

    public String consumePayOrder(String orderId) {
        // Returns whatever text OrderPayManager gives for the consumed order.
        return OrderPayManager.getInstance().consumeOrderLocked(orderId);
    }

    public void checkOrderId(String storeOrderNum) {
        OrderPayManager.getInstance().checkOrderId(storeOrderNum);
    }

    public void updateOrderState(String storeOrderNum) {
        // Marks the order with state 1 in the manager's stored order states.
        OrderPayManager.getInstance().saveOrderState(storeOrderNum, 1);
    }

    public void updateOrderStateV3(String storeOrderNum) {
        // Same as updateOrderState.
        updateOrderState(storeOrderNum);
    }

    public String getUnshippedOrderList() {
        return OrderPayManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        // The listener is registered once; later calls only trigger another fetch.
        if (!unshippedCallbackSet) {
            unshippedCallbackSet = true;
            OrderPayManager.getInstance().setUnshippedCallback(new OrderPayManager.UnshippedCallback() {
                @Override
                public void onUnshippedOrders(int ret, String orderList) {
                    // Posts code 26 with the return code as text and the order list as given.
                    EventBus.getDefault().post(new TaggedArgs(26, String.valueOf(ret), orderList));
                }
            });
        }
        // Every call starts a fetch, and each fetch answers through the listener above.
        OrderPayManager.getInstance().getUnshippedOrderListInThread();
    }

    public void replenishmentPayOrder() {
        // Same as getUnshippedOrderListInThread.
        getUnshippedOrderListInThread();
    }

    public void getLostOrderData() {
        getUnshippedOrderListInThread();
    }

    public void getLostOrderDataV3() {
        getUnshippedOrderListInThread();
    }

    public void getOrderData(String orderId) {
        // The same lookup as checkOrderId.
        OrderPayManager.getInstance().checkOrderId(orderId);
    }

    public void getOrderDataV3(String orderId) {
        getOrderData(orderId);
    }

    public void getProdouctData() {
        // Asks the server for product data; the answer arrives as code 4.
        askServer(4, "productData");
    }

    public void getProdouctDataV3() {
        getProdouctData();
    }

    public int getChargeStatus() {
        // Returns the pay operator from OrderPayManager.
        return OrderPayManager.getInstance().getPayOperator();
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public void setConsumeOrderSwitch(boolean b) {
        consumeOrderSwitch = b;
    }

    public void exposure(String storeOrderNum, String billingId) {
        HashMap<String, String> event = new HashMap<>();
        event.put("order", storeOrderNum);
        event.put("billing", billingId);
        // Reports the pay_exposure event with the order and billing ids.
        AnalyticsTracker.getInstance().event(context(), "pay_exposure", event);
    }

    public void showPayFailDialog() {
        if (activity != null) {
            // Needs the activity as host; with no failure recorded the order passed is null.
            OrderPayManager.getInstance().showPayFailDialog(activity, lastFailedOrder);
        }
    }

    /** The pay service offers WeChat first. */
    public void setPayWxFirst() {
        PayBridge.setPayFirst(1);
    }

    /** The pay service offers Alipay first. */
    public void setPayZfbFirst() {
        PayBridge.setPayFirst(2);
    }

    public boolean isSupportExit() {
        // Whether the pay manager offers its own exit screen.
        return OrderPayManager.getInstance().isExitGame();
    }

    public void openExitGame() {
        OrderPayManager.getInstance().openExitGame();
    }

    public void applicationExit() {
        if (exitCallBack != null) {
            // The callback runs before finish, while the activity is still alive.
            exitCallBack.onExit();
        }
        if (activity != null) {
            activity.finish();
        }
    }

    public void openMarket(String packageName) {
        OrderPayManager.getInstance().openMarket(packageName);
    }

    public void openMarketPlus(String packageName, String marketName) {
        // Tries the named market store first and falls back to the pay manager's market page for
        // the package when that does not open.
        if (!DeviceInfoCollector.openMarketByPackage(marketName)) {
            OrderPayManager.getInstance().openMarket(packageName);
        }
    }

    public boolean isMoreGameBtn() {
        return OrderPayManager.getInstance().isMoreGame();
    }

    public void openMoreGame() {
        OrderPayManager.getInstance().openMoreGame();
    }

    public void openAppraise() {
        OrderPayManager.getInstance().openAppraise();
    }

    // ----- real-name check -----

    public int authState() {
        // 1 when certified, 0 otherwise.
        return OrderPayManager.getInstance().isCertificationed() ? 1 : 0;
    }

    public void openAuth() {
        // The result reaches the game as code 24 through postCertification.
        OrderPayManager.getInstance().openCertification(new SdkManager.CertificationListener() {
            @Override
            public void onResult(boolean certified) {
                postCertification(certified);
            }
        });
    }

    public void setAuthForceClose(boolean state) {
        authForceClose = state;
    }

    public void certification(String name, String idCard) {
        // A number that fails the check posts an uncertified result right away, without opening
        // the certification screen.
        if (!identityCardVerification(idCard)) {
            postCertification(false);
            return;
        }
        openAuth();
    }

    /** The certification result, as the activity's authCertifyCallUnity reads it (code 0, base64 JSON data). */
    private void postCertification(boolean certified) {
        try {
            // For example, true gives {"isCertify":1}, which is then Base64-encoded and wrapped as
            // the data of {"code":0,"data":...}.
            JSONObject data = new JSONObject().put("isCertify", certified ? 1 : 0);
            // NO_WRAP keeps the Base64 text on one line, so it stays a single JSON string.
            String base64 = android.util.Base64.encodeToString(data.toString().getBytes("UTF-8"), android.util.Base64.NO_WRAP);
            EventBus.getDefault().post(new TaggedArgs(24, new JSONObject().put("code", 0).put("data", base64).toString()));
        } catch (Exception e) {
            // Any failure while building still posts code 24, with "", so the game never waits for
            // an answer that does not come.
            EventBus.getDefault().post(new TaggedArgs(24, ""));
        }
    }

    /** The ID-card number's check: IdCardUtils tells what is wrong with it, nothing when it is valid. */
    public boolean identityCardVerification(String idCard) {
        // An empty or null message from IdCardUtils means the number passed.
        return TextUtils.isEmpty(IdCardUtils.validateIdCard(idCard));
    }

    // ----- login, user info, social (SocialManager) -----

    private static ContextCallback forward(final ResultCallback callback) {
        // Adapts a social callback to ResultCallback: success means params were non-null, and the
        // data is their describe() text, or "" when absent.
        return new ContextCallback() {
            @Override
            public void onResult(NativeBridge params) {
                callback.onResult(params != null, params == null ? "" : params.describe());
            }
        };
    }

    public void login(int loginType, ResultCallback callback) {
        // Login result through forward: success plus describe() text.
        SocialManager.getInstance().login(loginType, forward(callback));
    }

    public void getUserInfo(int loginType, ResultCallback callback) {
        // Refreshes the user info for that login type; the answer comes through forward.
        SocialManager.getInstance().updateUserInfo(loginType, forward(callback));
    }

    public void loginAndGetUserInfo(final int loginType, final ResultCallback callback) {
        SocialManager.getInstance().login(loginType, new ContextCallback() {
            @Override
            public void onResult(NativeBridge params) {
                // User info is read only after a successful login, from what SocialManager stored
                // for that type.
                HashMap<String, String> info = params == null ? null : SocialManager.getInstance().getUserInfo(loginType);
                // Sent as one JSON object, for example {"nickname":"x"}; if the info is missing
                // after a successful login, data is "".
                callback.onResult(params != null, info == null ? "" : new JSONObject(info).toString());
            }
        });
    }

    public boolean isSupportSocialAgent(int type) {
        // Whether SocialManager supports that agent type.
        return SocialManager.getInstance().isSupportSocialAgent(type);
    }

    public void share(HashMap<String, String> dataMap) {
        SocialManager.getInstance().share(dataMap);
    }

    public void inviteShare() {
        // An invite with no data fields.
        SocialManager.getInstance().invite(new HashMap<String, String>());
    }

    public void openWxCustomer(String customerId, String url, ResultCallback callback) {
        SocialManager.getInstance().openWxCustomer(customerId, url, forward(callback));
    }

    public void openMiniProgram(String programId, String path) {
        // The first argument to launchMiniProgram is a fixed 1.
        SocialManager.getInstance().launchMiniProgram(1, programId, path);
    }

    public void closeAccount() {
        // Covers login types 0 to 7 and logs out only those that report a login.
        for (int type = 0; type < 8; type++) {
            if (SocialManager.getInstance().isLogined(type)) {
                SocialManager.getInstance().logout(type);
            }
        }
    }

    // ----- analytics (AnalyticsTracker) -----

    public void TJPay(double currencyAmount, double virtualCurrencyAmount, int payChannel) {
        // The analytics methods below pass their arguments straight to AnalyticsTracker, and most
        // event calls add the app context.
        AnalyticsTracker.getInstance().pay(currencyAmount, virtualCurrencyAmount, payChannel);
    }

    public void TJPayAndBuy(double currencyAmount, String item, int virtualCurrencyAmount, double premiumPrice, int payChannel) {
        AnalyticsTracker.getInstance().pay(currencyAmount, item, virtualCurrencyAmount, premiumPrice, payChannel);
    }

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        AnalyticsTracker.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void use(String item, int itemNumber, double priceInVirtualCurrency) {
        AnalyticsTracker.getInstance().use(item, itemNumber, priceInVirtualCurrency);
    }

    public void bonus(double virtualCurrencyAmount, int reason) {
        AnalyticsTracker.getInstance().bonus(virtualCurrencyAmount, reason);
    }

    public void bonus(String item, int itemNumber, double priceInVirtualCurrency, int reason) {
        AnalyticsTracker.getInstance().bonus(item, itemNumber, priceInVirtualCurrency, reason);
    }

    public void TJChargeResult(String result) {
        // Reports a charge_result event with the result text as its label.
        AnalyticsTracker.getInstance().event(context(), "charge_result", result);
    }

    public void TJCustomEvent(String eventId) {
        // An event with no label or values.
        AnalyticsTracker.getInstance().event(context(), eventId);
    }

    public void TJCustomEvent(String eventId, String label) {
        AnalyticsTracker.getInstance().event(context(), eventId, label);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> map) {
        AnalyticsTracker.getInstance().event(context(), eventId, map);
    }

    public void TJEventValue(String eventId, HashMap<String, String> map, int value) {
        // Counts value against the event together with the map.
        AnalyticsTracker.getInstance().eventValue(context(), eventId, map, value);
    }

    public void profileSignIn(String userId, String provider) {
        AnalyticsTracker.getInstance().profileSignIn(userId, provider);
    }

    public void profileSignOff() {
        AnalyticsTracker.getInstance().profileSignOff();
    }

    public void onPageStart(String name) {
        AnalyticsTracker.getInstance().onPageStart(name);
    }

    public void onPageEnd(String name) {
        AnalyticsTracker.getInstance().onPageEnd(name);
    }

    public void startLevel(String levelName) {
        AnalyticsTracker.getInstance().startLevel(levelName);
    }

    public void finishLevel(String levelName, String score) {
        AnalyticsTracker.getInstance().finishLevel(levelName, score);
    }

    public void failLevel(String levelName, String score) {
        AnalyticsTracker.getInstance().failLevel(levelName, score);
    }

    public void setAccountId(String accountId) {
        AnalyticsTracker.getInstance().setAccountId(accountId);
    }

    public void setTjParameter(String parameter) {
        AnalyticsTracker.getInstance().trackCustomParameter(parameter);
    }

    public void setTrackArtifact(String artifact) {
        // Sets one common analytics parameter named artifact, which setGameName also uses.
        HashMap<String, Object> params = new HashMap<>();
        params.put("artifact", artifact);
        AnalyticsTracker.getInstance().trackCommonParameter(params);
    }

    public void setGameName(String gameName) {
        // The game name becomes the artifact parameter.
        setTrackArtifact(gameName);
    }

    public void reportBalance(int type, int num) {
        HashMap<String, String> event = new HashMap<>();
        // The type goes in the map and num is the event's value; for example type 1 and num 50
        // give balance {type=1} with value 50.
        event.put("type", String.valueOf(type));
        AnalyticsTracker.getInstance().eventValue(context(), "balance", event, num);
    }

    public void reportIntegral(String name) {
        // Reports an integral event labelled with the name.
        AnalyticsTracker.getInstance().event(context(), "integral", name);
    }

    public void kafkaReport(int type, String jsonObject) {
        // The event id is built from the type, so type 2 gives "report_2", and the JSON text goes
        // as its label.
        AnalyticsTracker.getInstance().event(context(), "report_" + type, jsonObject);
    }

    public void reportUserGameInfo(String customerSource, String platformName, int level, String remark, String gameId,
                                   String startTime, int isBindCoupon, int isLogin, String status) {
        // Numbers become text so the whole map is Strings, for example level 12 becomes "12".
        HashMap<String, String> event = new HashMap<>();
        event.put("customerSource", customerSource);
        event.put("platformName", platformName);
        event.put("level", String.valueOf(level));
        event.put("remark", remark);
        event.put("gameId", gameId);
        event.put("startTime", startTime);
        event.put("isBindCoupon", String.valueOf(isBindCoupon));
        event.put("isLogin", String.valueOf(isLogin));
        event.put("status", status);
        AnalyticsTracker.getInstance().event(context(), "user_game_info", event);
    }

    // ----- update (UpdateDialog) -----

    public void setForceUpdate(boolean force) {
        // Read by updateConfig on each later check.
        forceUpdate = force;
    }

    public void hideUpdateWin() {
        // Cannot be undone; there is no call that sets it back.
        hideUpdateWin = true;
    }

    /** The update settings from the app config, forced when the config or the game asked for it. */
    private HashMap<String, String> updateConfig() {
        // A copy of the loaded values, so adding force does not change what PromoConfig keeps.
        HashMap<String, String> config = new HashMap<>(PromoConfig.getInstance().load(context()).values);
        if (forceUpdate) {
            // force is only ever added; when the flag is off, a force value already in the config
            // is kept as is.
            config.put("force", "true");
        }
        return config;
    }

    public String getUpdateInfo() {
        // The same settings the update check uses, as one JSON object.
        return new JSONObject(updateConfig()).toString();
    }

    /** Checks for a new version: the update dialog (over other dialogs unless the game hid the update window). */
    public void getVerForNet() {
        // Without an activity there is no check and no code 17.
        if (activity == null) {
            return;
        }
        // The last argument is true unless the game hid the update window.
        UpdateDialog.getSharedInstance().checkUpdate(updateConfig(), activity, !hideUpdateWin);
        // Posted right after checkUpdate returns, carrying the same settings as getUpdateInfo.
        EventBus.getDefault().post(new TaggedArgs(17, getUpdateInfo()));
    }

    /** Downloads the game's new version through the app's downloader (WorkManager). */
    public void downloadApp(String url) {
        // The URL is recorded on the shared update dialog before the download starts.
        UpdateDialog.getSharedInstance().downloadUrl = url;
        // The download is titled with the app's name.
        Downloader.getInstance(context()).submit(new Downloader.Request(url).setTitle(getAppName()));
    }

    // ----- web pages -----

    /** The in-app web page, given its url and title under the names it reads them by. */
    private void openWebPage(String title, String url) {
        // An explicit intent for WebPageActivity, built on the app context.
        Intent intent = new Intent(context(), WebPageActivity.class);
        // The extra names come from StringDecoder2 and must match those WebPageActivity reads; the
        // same holds for the result extras below.
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 227), title);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 172), url);
        // Only an activity can get the page's result back; without one the page opens in a new
        // task and onActivityResult is never reached.
        if (activity != null) {
            // its JS bridge answers as the page's result (2 reward, 3 jump)
            activity.startActivityForResult(intent, WEB_PAGE_REQUEST);
        } else {
            // NEW_TASK is required when starting an activity from a context that is not an
            // activity.
            context().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The in-app web page's answer (request code 2) goes to the game as its String event, a kind, its separator and
     * the data (the activity's hidden texts): the reward's text (result 2) or the URL to go to (result 3).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a null intent, and result codes other than 2 or 3 are ignored.
        if (requestCode != WEB_PAGE_REQUEST || data == null) {
            return;
        }
        if (resultCode == 2) {
            // Posts one plain String: the kind, the separator and the reward's extra, joined in
            // that order.
            EventBus.getDefault().post(app.lib.text.codec.decoder.StringDecoder2.decode(new byte[]{}, 114)
                    + StringDecoder.decode(new byte[]{}, 208) + data.getStringExtra(StringDecoder2.decode(new byte[]{}, 30)));
        } else if (resultCode == 3) {
            // Same shape for a jump, with the URL extra at the end.
            EventBus.getDefault().post(app.lib.text.codec.decoder.StringDecoder2.decode(new byte[]{}, 223)
                    + StringDecoder.decode(new byte[]{}, 32) + data.getStringExtra(StringDecoder2.decode(new byte[]{}, 122)));
        }
    }

    public void openUrl(String url) {
        // Opens the URL through DeviceInfoCollector instead of the in-app page.
        DeviceInfoCollector.openUrl(url);
    }

    public void openInnerUrl(String url) {
        // The in-app page with no title; the next few methods open the same page.
        openWebPage("", url);
    }

    public void openActivityWeb(String title, String url) {
        openWebPage(title, url);
    }

    public void openDialogWeb(String title, String url) {
        openWebPage(title, url);
    }

    public void OpenWebGLGame(String url) {
        openWebPage("", url);
    }

    public void openQuestionH5(String sendMessage) {
        openWebPage("", sendMessage);
    }

    public void openSurveyH5(String sendMessage) {
        openWebPage("", sendMessage);
    }

    public void openQuestionnaire(String sendMessage) {
        openWebPage("", sendMessage);
        // Code 27 is posted as soon as the page starts, not when the questionnaire is answered.
        EventBus.getDefault().post(new TaggedArgs(27, true));
    }

    public void openPrivacyPolicy() {
        // The URL comes from the setting privacy_url.
        openWebPage("", config("privacy_url"));
    }

    /** The agreement consent screen (its web form is openUserAgreementByWeb). */
    public void openUserAgreement() {
        Intent intent = new Intent(context(), AgreementDialogActivity.class);
        // With an activity the screen opens in the game's task; otherwise it needs NEW_TASK on the
        // app context.
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            context().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void openUserAgreementByWeb() {
        openWebPage("", config("agreement_url"));
    }

    public void openUserAgreementNoCompany() {
        // Opens the same consent screen as openUserAgreement.
        openUserAgreement();
    }

    public void openActivityNotice() {
        openWebPage("", config("notice_url"));
    }

    public void openActivityPage() {
        openWebPage("", config("activity_url"));
    }

    public void openFeedback() {
        openWebPage("", config("feedback_url"));
    }

    public void openFeedback(String data) {
        // data is appended as is with no separator, so it must bring its own ? or &.
        openWebPage("", config("feedback_url") + data);
    }

    public void openClientCenter(String userId, String data, boolean isShow) {
        openWebPage("", config("client_center_url"));
    }

    public void openIntegralActivity() {
        openWebPage("", config("integral_url"));
    }

    public void openNewIntegralActivity(String params) {
        // Same joining rule as openFeedback(String): params are appended directly to integral_url.
        openWebPage("", config("integral_url") + params);
    }

    public void openNewIntegralActivityV3(String params) {
        // Same as openNewIntegralActivity.
        openNewIntegralActivity(params);
    }

    // ----- features of the game's server (its stand-in) -----

    public void setDomainType(int num) {
        // Only stored.
        domainType = num;
    }

    public void setGameSystemUrl(String url) {
        gameSystemUrl = url;
    }

    public void setNodeInfo(String info) {
        nodeInfo = info;
        // Posts code 18 with no arguments, so the game knows to read the node info again through
        // getAutoNodeInfo.
        EventBus.getDefault().post(new TaggedArgs(18));
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public String wordFilter(String srcName) {
        return srcName;
    }

    public void wordFilterUpdate() {
        askServer(4, "wordFilter");
    }

    public void useCDKey(String cdkey) {
        // The code is sent to the server; the answer arrives as code 14 with type "cdkey", the
        // result as text and the message.
        askServer(14, "cdkey", cdkey);
    }

    public boolean CDKeyIsSupport() {
        // Asks the server whether cdkey is supported.
        return GameServerStandIn.supports("cdkey");
    }

    public boolean redeemEnable() {
        return GameServerStandIn.supports("redeem");
    }

    public int getQuestionResState() {
        // Both this and getSurveyResState ask the server for a state by name.
        return GameServerStandIn.state("question");
    }

    public int getSurveyResState() {
        return GameServerStandIn.state("survey");
    }

    public void getQuestionWinConfig() {
        // The answer arrives as code 13 with the result as text and then the type.
        askServer(13, "question");
    }

    public void getSurveyWinConfig() {
        askServer(16, "survey");
    }

    public void getSurveyVerForNet() {
        // The same request as getSurveyWinConfig, answered as code 16.
        askServer(16, "survey");
    }

    public void getChatList() {
        // Chat, user data and gameSystem requests all answer as code 23.
        askServer(23, "chat");
    }

    public void gameHolidays() {
        askServer(4, "holidays");
    }

    public void getDhmInfo(String deviceid) {
        askServer(4, "dhm", deviceid);
    }

    public void getMailConfig(String config) {
        // Mail and cash requests answer as code 5, with the result first.
        askServer(5, "mail", config);
    }

    public void getCashConfig() {
        askServer(5, "cash");
    }

    public void cashMoney(int type, String openId, String sendName, float ammount, int exchangeType) {
        // The amount goes as a float among the request's arguments.
        askServer(5, "cashMoney", type, openId, sendName, ammount, exchangeType);
    }

    public void getWeChatInfo(int type) {
        // Code 12 uses the default answer shape: result, type, message.
        askServer(12, "wechat", type);
    }

    public void getHbGroupMsg(int type, String data) {
        askServer(12, "hbGroup", type, data);
    }

    public void getIntegralData() {
        // Answers as code 6.
        askServer(6, "integral");
    }

    public void getUserSysInfo(String key) {
        // Here the key itself is the request type, so the answer names the key the game asked for.
        askServer(23, key);
    }

    public void getReportUserData() {
        askServer(23, "userData");
    }

    public void reportUserData(String data) {
        askServer(23, "userData", data);
    }

    public void openRank() {
        // Rank and db requests answer as code 4, with the type first.
        askServer(4, "rank");
    }

    public void sumbitRankData(String rankName, int score, int level, int time, int extra) {
        askServer(4, "rankData", rankName, score, level, time, extra);
    }

    public void openDB() {
        askServer(4, "db");
    }

    public void gameSystemBind(String userId, String account, String password, String token, String extra, int type) {
        // gameSystemUrl goes first; it is empty when setGameSystemUrl was never called.
        askServer(23, "gameSystemBind", gameSystemUrl, userId, account, password, token, extra, type);
    }

    public void gameSystemLogin(int action, String userId, String account, String password, String token, int type, int sex,
                                int age, int level, HashMap<String, String> extraMap, String channel, String version, String extra) {
        // The type includes the action number, for example action 2 gives "gameSystem2"; this
        // overload and the next differ only in whether the extras arrive as a map or as JSON text.
        askServer(23, "gameSystem" + action, gameSystemUrl, userId, account, password, token, type, sex, age, level, extraMap,
                channel, version, extra);
    }

    public void gameSystemLogin(int action, String userId, String account, String password, String token, int type, int sex,
                                int age, int level, String extraJson, String channel, String version, String extra) {
        askServer(23, "gameSystem" + action, gameSystemUrl, userId, account, password, token, type, sex, age, level, extraJson,
                channel, version, extra);
    }

    public void gameSystemReport(int action, String userId, int type, int level, int value, HashMap<String, String> extraMap,
                                 String channel, String version) {
        // Reports use the same "gameSystem" plus action type as logins, so the game tells the
        // answers apart by action number.
        askServer(23, "gameSystem" + action, gameSystemUrl, userId, type, level, value, extraMap, channel, version);
    }

    public void gameSystemReport(int action, String userId, int type, int level, int value, String extraJson,
                                 String channel, String version) {
        askServer(23, "gameSystem" + action, gameSystemUrl, userId, type, level, value, extraJson, channel, version);
    }

    public void inviteLogin() {
        // Every invite request answers as code 8 in the default shape.
        askServer(8, "inviteLogin");
    }

    public void inviteWithDraw(int awardType, float exchangeType) {
        askServer(8, "inviteWithDraw", awardType, exchangeType);
    }

    public void inviteVisit() {
        askServer(8, "inviteVisit");
    }

    public void inviteBindWX(String nickName, String avatarUrl, String openId, String unionId) {
        askServer(8, "inviteBindWX", nickName, avatarUrl, openId, unionId);
    }

    public void inviteGetRankInfo() {
        askServer(8, "inviteRank");
    }

    public void invitePassReport(int rewardLevel) {
        askServer(8, "invitePass", rewardLevel);
    }

    public void inviteADReport(int type) {
        askServer(8, "inviteAD", type);
    }

    public void getInviteInfo() {
        askServer(8, "inviteInfo");
    }

    public void getInviteDevoteList(int page, int pageSize) {
        askServer(8, "inviteDevote", page, pageSize);
    }

    public void getInviteDrawList(int page, int pageSize) {
        askServer(8, "inviteDraw", page, pageSize);
    }

    public void pvpGameStart(String info) {
        // Every pvp request answers as code 15 in the default shape.
        askServer(15, "pvpGameStart", info);
    }

    public void pvpLogin(String nickname, String avatarUrl, String openid) {
        askServer(15, "pvpLogin", nickname, avatarUrl, openid);
    }

    public void pvpBindWX(String nickname, String avatarUrl, String openid) {
        askServer(15, "pvpBindWX", nickname, avatarUrl, openid);
    }

    public void pvpTicketReport(int oper, int type) {
        askServer(15, "pvpTicket", oper, type);
    }

    public void pvpWithDrawList(int pageIndex, int pageSize) {
        askServer(15, "pvpWithDrawList", pageIndex, pageSize);
    }

    public void pvpReceiveAward(String awardName) {
        askServer(15, "pvpReceiveAward", awardName);
    }

    public void pvpWithDraw(String awardName) {
        askServer(15, "pvpWithDraw", awardName);
    }

    public void pvpAdReport(int type) {
        askServer(15, "pvpAd", type);
    }

    public void netCashLogin() {
        // Every netCash request answers as code 7 in the default shape.
        askServer(7, "netCashLogin");
    }

    public void netCashGetRequireWithDraw(String userId, String prizeId, float cent) {
        askServer(7, "netCashRequireWithDraw", userId, prizeId, cent);
    }

    public void netCashGetRequireWithDraw(String userId, String prizeId, int cent) {
        // Cents become units by dividing by 100f, which avoids integer division: 150 becomes 1.5.
        netCashGetRequireWithDraw(userId, prizeId, cent / 100f);
    }

    public void netCashGetUserInfo(String userId, String nonceStr) {
        askServer(7, "netCashUserInfo", userId, nonceStr);
    }

    public void netCashLimitWithdraw(String serviceUrl, int awardType, float amount) {
        askServer(7, "netCashLimitWithdraw", serviceUrl, awardType, amount);
    }

    public void netCashGetNewWithDraw(String userId, String prizeId, float cent) {
        askServer(7, "netCashNewWithDraw", userId, prizeId, cent);
    }

    public void netCashWithDrawCoins(String userId, int numCoins, float cent) {
        askServer(7, "netCashWithDrawCoins", userId, numCoins, cent);
    }

    public void netCashWXLogin(String openId, String unionId, String avatarUrl, String nickName) {
        askServer(7, "netCashWXLogin", openId, unionId, avatarUrl, nickName);
    }

    public void netCashAwardCoins(int remain) {
        askServer(7, "netCashAwardCoins", remain);
    }

    public void netCashBindWX(String wxNickname, String wxAvatarUrl, String wxOpenId, String wxUnionId) {
        askServer(7, "netCashBindWX", wxNickname, wxAvatarUrl, wxOpenId, wxUnionId);
    }

    public void netCashWithdraw(String serviceUrl, int awardType, float amount) {
        askServer(7, "netCashWithdraw", serviceUrl, awardType, amount);
    }

    public void netCashBindAL(String userId) {
        askServer(7, "netCashBindAL", userId);
    }

    public void netCashEnterWallet() {
        askServer(7, "netCashWallet");
    }

    public void netCashCustomWithDraw(String userId, float limit) {
        askServer(7, "netCashCustomWithDraw", userId, limit);
    }

    public void netCashGetPiggly() {
        askServer(7, "netCashPiggly");
    }

    public void netCashGetPigglyInfo() {
        askServer(7, "netCashPigglyInfo");
    }

    public void netCashGetCoins() {
        askServer(7, "netCashCoins");
    }

    public void netCashGetWithDrawConfig() {
        askServer(7, "netCashWithDrawConfig");
    }

    public void netCashGetRecordRequire(String userId) {
        askServer(7, "netCashRecord", userId);
    }

    public void netCashQuickAward(int num, String reason, int gameType) {
        // Sends the amount, the reason and the game type; the answer arrives as code 7.
        askServer(7, "netCashQuickAward", num, reason, gameType);
    }
}
