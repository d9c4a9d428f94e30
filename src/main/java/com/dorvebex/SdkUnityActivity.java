/*
 * Hosts the Unity player and turns the game's Java calls into calls on the SdkBridge singleton,
 * while SDK results go back to Unity through UnityPlayer.UnitySendMessage. onCreate sets the
 * orientation, registers with the default EventBus and makes the bridge an observer of the
 * Lifecycle held by a LifecycleBridge, and each Activity callback after that is forwarded to the
 * LifecycleBridge. Asynchronous results arrive as TaggedArgs, AdEvent or String posts on the bus
 * and are dispatched on the main thread to the ...CallUnity methods, each of which flattens its
 * fields into one message string. Successful payments are also kept in three in-memory lists that
 * the game can read back and clear.
 */
package com.dorvebex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import app.lib.text.codec.decoder.StringDecoder;
import app.lib.text.codec.decoder.StringDecoder2;
import app.sdk.bridge.AdEvent;
import app.sdk.bridge.LifecycleBridge;
import app.sdk.bridge.SdkBridge;
import app.sdk.bridge.TaggedArgs;
import app.hook.ActivityHook;
import app.config.PromoConfig;
import com.evnotia.akxnsy;
import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;
import app.device.util.StringCodec;
import app.ad.util2.DeviceInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LifecycleOwner through getLifecycle, which returns the Lifecycle held by
 * gameLifecycle rather than one the activity builds itself. Almost every public method is a thin
 * entry point the game calls by name and that passes straight to the bridge.
 */
public class SdkUnityActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {

    /**
     * Transparent view added by test. A non-null value means it is already attached, which keeps
     * the call from every onResume from stacking more views.
     */
    private View tapArea;
    /**
     * Time in milliseconds of the first tap of the current sequence. At 0 the difference to the
     * current time far exceeds two seconds, so the next tap starts a new sequence.
     */
    private long clickStartTime;
    /**
     * Taps counted in the current sequence: set to 1 by a tap that starts a sequence and back to 0
     * once the fifth tap fires.
     */
    private int clickTime;
    /**
     * Assigned by init from SdkBridge.getInstance() and null until onCreate has run. onResume,
     * onPause, the key handlers and isExistModule use it directly, so they need init to have run
     * first.
     */
    public SdkBridge gameManager;
    /**
     * Built with this activity at construction, before onCreate, because init and getLifecycle
     * read it during onCreate.
     */
    public LifecycleBridge gameLifecycle = new LifecycleBridge(this);
    /**
     * Log tag shared by most messages in this class, built once per instance.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, 22);
    /**
     * The type argument of each successful PayResultCallUnity call, in arrival order with
     * duplicates kept. GetPayList reads it and ClearPayList removes single entries.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * One entry per successful payment: the store serial number joined to the type by a separator.
     * ClearTradeIdList matches these entries by substring.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Like tradeList, but each entry also carries the pay id after a second separator.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate creates the Unity player. Any
        // exception from reading or applying it is swallowed, which leaves the manifest
        // orientation in place.
        try{
            this.setRequestedOrientation(PromoConfig.getInstance().getOrientation());
        }catch(Exception e){
        }
        // Reset so each create starts with no tap sequence running.
        clickStartTime = 0;
        clickTime = 0;
        // init runs after super.onCreate and before gameLifecycle.onActivityCreated. The bridge
        // therefore has this context and is a lifecycle observer before the lifecycle bridge sees
        // the create event.
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. The @Subscribe methods below get posts
        // only between the two calls.
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onActivityCreated(savedInstanceState, this);

        try{
           // Both update settings come from PromoConfig. Force-update reaches the bridge only when
           // it is true, so a false value leaves the bridge's own setting alone. Exceptions are
           // ignored, so a config failure does not stop startup.
           if(PromoConfig.getInstance().shouldHideUpdateWin()){
               hideUpdateWin();
            }
            boolean forceUpdate=PromoConfig.getInstance().isForceUpdate();
            if(forceUpdate){
                 SdkBridge.getInstance().setForceUpdate(forceUpdate);
            }
        }catch(Exception e){
        }

        // When the bridge calls this exit callback, the Unity player is destroyed and a fixed
        // message is logged. The callback itself does not finish the activity.
        SdkBridge.getInstance().setExitCallBack(new SdkBridge.ExitCallBack() {
            @Override
            public void onExit() {
                Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 115));
                mUnityPlayer.destroy();
            }
        });
    }

    /**
     * Binds this activity to ActivityHook and to the bridge, then registers the bridge as an
     * observer of gameLifecycle's Lifecycle. The bridge then gets lifecycle events on top of the
     * explicit gameLifecycle calls made by the callbacks below.
     */
    public void init() {
        ActivityHook.getInstance().setActivity(this);
        gameManager = SdkBridge.getInstance();
        gameManager.initContext(this);
        getLifecycle().addObserver(gameManager);

    }

    /**
     * Passes the market channel to the bridge unchanged; no check is made here.
     */
    public void initGameConfig(int marketChannel) {
       SdkBridge.getInstance().initGameConfig(marketChannel);
    }


    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    /**
     * Returns the bridge's audit switch unchanged.
     */
    public boolean getAuditSwitch(){
        return SdkBridge.getInstance().getAuditSwitch();
    }

    @Override
    public void onBackPressed() {
        gameLifecycle.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.onResume(this);
        onWindowFocusChanged(true);
        test();
    }

    @Override
    public void onPause() {
        super.onPause();
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
       }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.handleHideAdFlag(hasFocus);
        Logger2.debug(TAG,StringDecoder2.decode(new byte[]{}, 178));
    }

    // Adds a small transparent tap area in the top right corner; five taps within two seconds
    // invoke a configured method on a class loaded by name.
    public void test() {
       // Makes every call after the first a no-op, because onResume calls this on every resume.
       if (tapArea != null) {
           return;
       }
       FrameLayout target_view = new FrameLayout(this);
       tapArea = target_view;
       target_view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        target_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two-second window counts from the first tap, not the previous one. Taps at
                // 0, 400, 800, 1200 and 1600 ms count 1 to 5 and fire. With taps at 0, 500, 1000,
                // 1500 and 2100 ms, the last is 2100 ms after the start, so it restarts the count
                // at 1.
                long currentTime = System.currentTimeMillis();
                if(currentTime - clickStartTime < 2000){//2秒内连续点击5次
                    clickTime++;
                    if(clickTime >= 5){
                        // Both counters are cleared before the reflective call, so even if it
                        // fails the next tap starts a fresh sequence.
                        clickTime = 0;
                        clickStartTime = 0;
                        Logger2.debug(TAG,StringDecoder2.decode(new byte[]{}, 104));
                        // The class name is read from akxnsy's config. A null or unknown name
                        // makes Class.forName throw, and the catch below only logs that.
                        String pkg_name = akxnsy.getConfigValue(StringDecoder2.decode(new byte[]{}, 48));
                        Logger2.debug(TAG,StringDecoder2.decode(new byte[]{}, 178) + pkg_name);
                        try {
                            Class<?> pkg_class = Class.forName(pkg_name);
                            // newInstance needs an accessible no-argument constructor, and a new
                            // object is created each time the gesture fires.
                            Object pkg_object = pkg_class.newInstance();
                            Class[] paramType = new Class[]{
                                    Activity.class
                            };
                            Object[] params = new Object[]{
                                    SdkUnityActivity.this
                            };
                            // This lookup passes a second argument to getConfigValue. When the
                            // result is null or empty a fixed method name is used instead. The
                            // method must be public, take exactly one Activity, and is invoked
                            // with this activity.
                            String method_name = akxnsy.getConfigValue(StringDecoder.decode(new byte[]{}, 111),StringDecoder.decode(new byte[]{}, 56));
                            Method method = pkg_class.getMethod(TextUtils.isEmpty(method_name) ? StringDecoder2.decode(new byte[]{}, 144) : method_name, paramType);
                            method.invoke(pkg_object, params);
                        } catch (Exception e) {
                            // Every reflection failure ends here and is only logged. That includes
                            // an exception thrown inside the invoked method, which invoke wraps.
                            Logger2.debug(TAG,StringDecoder2.decode(new byte[]{}, 185) + e.toString());
                        }
                    }

                } else {
                    // This tap becomes the first of a new sequence.
                    clickTime = 1;
                    clickStartTime = currentTime;
                }
                Logger2.debug(TAG,StringDecoder.decode(new byte[]{}, 62) + clickTime);
            }
        });
        // 10 dp wide and 60 dp tall, pinned to the top right. It is added with addContentView, so
        // it sits above the Unity content and takes taps in that strip.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DeviceInfo.dpToPx(this, 10), DeviceInfo.dpToPx(this, 60));
        lp.gravity = Gravity.TOP | Gravity.RIGHT;

        addContentView(target_view, lp);
    }

    @Override
    public Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();
    }

    public void onAdStart(boolean isOpen,String jsonData){
        // Reached through TaggedArgs code 20. It sends the text true or false, a separator and the
        // JSON text as one message, and logs it at error level first.
        String sendMessage = Boolean.toString(isOpen) + StringDecoder2.decode(new byte[]{}, 11)+jsonData;
        Log.e(StringDecoder.decode(new byte[]{}, 104),StringDecoder.decode(new byte[]{}, 149)+sendMessage);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 3),StringDecoder.decode(new byte[]{}, 125),sendMessage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code other than 1 goes to Unity with type 3 and returns before
        // super.onRequestPermissionsResult is called.
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // For code 1 on API 23 and later the type is chosen like this. It is 0 when nothing was
        // denied. It is 1 when something was denied and the system says not to show a rationale
        // for the first permission, and 2 when it says to show one. Below API 23 code 1 sends
        // nothing and only reaches the superclass.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {
            // Becomes true as soon as any result is PERMISSION_DENIED. grantResults is indexed in
            // step with permissions, so both arrays must be the same length. With an empty
            // permissions array the flag stays false and type 0 is sent.
            boolean isAllGranted = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = true;
                }
            }
            if (!isAllGranted) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else {
                // Only the first permission is asked about a rationale. permissions[0] exists here
                // because the flag can only be set when the array has at least one entry.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
                } else {
                    requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int type) {
        // Builds one object from the request code, the type and an array with one entry per
        // permission. Each entry is fixed text concatenated around the permission name and its
        // result, then parsed as JSON. If that text is not valid JSON the parse throws, the
        // exception is printed, and no message is sent for the whole request.
        try {
            JSONObject jO = new JSONObject();
            JSONArray jA = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                String jsonString = StringDecoder.decode(new byte[]{}, 49)
                        + permissions[i]
                        + StringDecoder2.decode(new byte[]{}, 111)
                        + grantResults[i]
                        + StringDecoder2.decode(new byte[]{}, 66);
                JSONObject oj = new JSONObject(jsonString);
                jA.put(oj);
            }
            jO.put(StringDecoder.decode(new byte[]{}, 164), requestCode);
            jO.put(StringDecoder.decode(new byte[]{}, 111), type);
            jO.put(StringDecoder2.decode(new byte[]{}, 124), jA);
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 11) + jO.toString());
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 123), jO.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean grantedPermission(final String permission) {
        // The permission check and request are both done by the bridge; this activity adds
        // nothing.
        return SdkBridge.getInstance().grantedPermission(permission);
    }

    public void requestPermissions(final String permissions) {
       SdkBridge.getInstance().requestPermissions(permissions);
    }

    public String getAppid() {
        // The getters from here through getOaid return the bridge's values as given. Nothing is
        // cached in this activity, so each call asks the bridge again.
        return SdkBridge.getInstance().getAppid();
    }

    public String getAppKey() {
        return SdkBridge.getInstance().getAppKey();
    }

    public String getPrjid() {
        return SdkBridge.getInstance().getPrjid();
    }

    public String getChannel() {
        return SdkBridge.getInstance().getChannel();
    }

    public String getBuyChannel() {
        return SdkBridge.getInstance().getBuyChannel();
    }

    public String getLaunchOption() {
        return SdkBridge.getInstance().getLaunchOption();
    }

    public String getVerName() {
        return SdkBridge.getInstance().getVerName();
    }

    public String getAppName() {
        return SdkBridge.getInstance().getAppName();
    }

    public String getCity() {
        return SdkBridge.getInstance().getCity();
    }

    public String getDnid() {
        return SdkBridge.getInstance().getDnid();
    }

    public String getImei() {
        return SdkBridge.getInstance().getImei();
    }

    public String getIp() {
        return SdkBridge.getInstance().getIp();
    }

    public String getImsi() {
        return SdkBridge.getInstance().getImsi();
    }

    public String getLsn() {
        return SdkBridge.getInstance().getLsn();
    }

    public String getUuid() {
        return SdkBridge.getInstance().getUuid();
    }

    public String getOaid() {
        return SdkBridge.getInstance().getOaid();
    }

    public void openAuth() {
        // The authorization entry points pass their arguments to the bridge without any checks.
        SdkBridge.getInstance().openAuth();
    }

    public void setAuthForceClose(boolean state) {
       SdkBridge.getInstance().setAuthForceClose(state);
    }

    public void certification(String name, String idCard) {
        SdkBridge.getInstance().certification(name, idCard);
    }

    public boolean identityCardVerification(String idCard) {
        // Returns the bridge's verdict on the id card text unchanged.
        return SdkBridge.getInstance().identityCardVerification(idCard);
    }

    public String getConfigValue(String key) {
        // Two config lookups that go to different bridge methods. Both return whatever the bridge
        // returns, null included.
        return SdkBridge.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key){
        return SdkBridge.getInstance().getConfigVigameValue(key);
    }

    public void getChatList() {
        // Asks the bridge for the chat list; nothing comes back directly.
        SdkBridge.getInstance().getChatList();
    }


    public void requestApkUpdateCallUnity(String data) {
        // Reached through TaggedArgs code 17. The data string is sent to Unity unchanged.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 122), data);
    }

    public void requestCDKeyCallUnity(final String type, final String msg, final String data) {
        // Reached through TaggedArgs code 14. type, msg and data are joined in that order with two
        // different separators.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 142),type+StringDecoder.decode(new byte[]{}, 137)+msg+StringDecoder2.decode(new byte[]{}, 16)+data);
    }

    public void useCDKey(String cdkey) {
        // CD-key support checks and redemption are answered entirely by the bridge.
        SdkBridge.getInstance().useCDKey(cdkey);
    }

    public boolean CDKeyIsSupport() {
        return SdkBridge.getInstance().CDKeyIsSupport();
    }

    public boolean redeemEnable() {
        return SdkBridge.getInstance().redeemEnable();
    }

    public void gameHolidays() {
        SdkBridge.getInstance().gameHolidays();
    }

    public String getNativeData(String key) {
        // Native config and game-list config are read and requested through the bridge without
        // conversion.
        return SdkBridge.getInstance().getNativeData(key);
    }

    public String nativeGetConfigString() {
        return SdkBridge.getInstance().nativeGetConfigString();
    }

    public String getXyxConfigString() {
        return SdkBridge.getInstance().getXyxConfigString();
    }

    public void requestXyxConfig(String config) {
        SdkBridge.getInstance().requestXyxConfig(config);
    }

    public void xyxAdClickExposure(boolean isClick, String data) {
        // Reports a click when isClick is true and an exposure otherwise, with the data passed as
        // given.
        SdkBridge.getInstance().xyxAdClickExposure(isClick, data);
    }

    public int getMarketType() {
        // Market type, buy user id and authorization state are returned from the bridge as they
        // are.
        return SdkBridge.getInstance().getMarketType();
    }

    public String getBuyUserId() {
        return  SdkBridge.getInstance().getBuyUserId();
    }

    public int authState() {
        return SdkBridge.getInstance().authState();
    }

    public void TJPay(double currencyAmount, double virtualCurrencyAmount, int payChannel) {
        // The double overload takes the pay channel from the caller.
        SdkBridge.getInstance().TJPay(currencyAmount, virtualCurrencyAmount, payChannel);
    }

    public void TJPay(String currencyAmount, String currencyType, int virtualCurrencyAmount) {
        // A null or non-numeric currencyAmount makes Double.parseDouble throw
        // NumberFormatException to the caller. The pay channel is the bridge's default pay type
        // and the int virtual amount widens to double.
        double currencyAmountVal = Double.parseDouble(currencyAmount);
        SdkBridge.getInstance().TJPay(currencyAmountVal, virtualCurrencyAmount, SdkBridge.getInstance().getDefaultPayType());
    }

    public void TJPayAndBuy(double currencyAmount, String iteld, int virtualCurrencyAmount, double premiumPrice, int payChannel) {
        // The double overload passes everything through unchanged.
        SdkBridge.getInstance().TJPayAndBuy(currencyAmount, iteld, virtualCurrencyAmount, premiumPrice, payChannel);
    }

    public void TJPayAndBuy(String currencyAmount, String iteld, int virtualCurrencyAmount, String premiumPrice, int payChannel) {
        // Both amounts are parsed before the bridge is called, so either bad string throws
        // NumberFormatException and nothing is reported. The strings 12.5 and 0 become 12.5 and
        // 0.0.
        double currencyAmountVal = Double.parseDouble(currencyAmount);
        double premiumPriceVal = Double.parseDouble(premiumPrice);
        SdkBridge.getInstance().TJPayAndBuy(currencyAmountVal, iteld, virtualCurrencyAmount, premiumPriceVal, payChannel);
    }

    public void TJBuy(String item, int itemNumber, double priceInVirtualCurrency) {
        // The TJ-named tracking calls map onto the bridge's buy, use and bonus methods with the
        // same arguments.
        SdkBridge.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void TJUse(String item, int itemNumber, double priceInVirtualCurrency) {
        SdkBridge.getInstance().use(item, itemNumber, priceInVirtualCurrency);
    }

    public void TJBonus(double virtualCurrencyAmount, int reason) {
        SdkBridge.getInstance().bonus(virtualCurrencyAmount, reason);
    }

    public void TJBonus(String item, int itemNumber, double priceInVirtualCurrency, int reason) {
        SdkBridge.getInstance().bonus(item, itemNumber, priceInVirtualCurrency, reason);
    }

    public void TJChargeResult(String result) {
        // Passes the charge result text to the bridge unchanged.
        SdkBridge.getInstance().TJChargeResult(result);
    }

    public void TJCustomEvent(String eventId) {
        // Custom-event overloads differ only in what extra data they carry, none, a label or a
        // map, and all go to TJCustomEvent.
        SdkBridge.getInstance().TJCustomEvent(eventId);
    }

    public void TJCustomEvent(String eventId, String label) {
        SdkBridge.getInstance().TJCustomEvent(eventId, label);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> map) {
        SdkBridge.getInstance().TJCustomEvent(eventId, map);
    }

    public void TJEventValue(String eventId, HashMap<String, String> map, int value) {
        SdkBridge.getInstance().TJEventValue(eventId, map, value);
    }

    // value -1 reports a custom event instead of an event value
    public void TJEventValue(String eventId, String jsonData, int value) {
        // A null or empty jsonData reports nothing. Each top-level key is read with getString and
        // empty keys are skipped. For {"level":"3"} with value 5 the bridge gets
        // TJEventValue(eventId, {level=3}, 5), and with value -1 it gets TJCustomEvent(eventId,
        // {level=3}). Invalid JSON is printed and nothing is reported.
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject jsonObject = new JSONObject(jsonData);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    String val = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, val);
                    }
                }
                if (value == -1) {
                    SdkBridge.getInstance().TJCustomEvent(eventId, map);
                } else {
                    SdkBridge.getInstance().TJEventValue(eventId, map, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void TJPayCharge(String orderId, int price, int payType) {
        // Reports a paid order with the bridge's default pay type inserted as the second argument,
        // ahead of price and payType.
        SdkBridge.getInstance().reportPayResult(orderId, SdkBridge.getInstance().getDefaultPayType(), price, payType);
    }

    public void TJProfileSignIn(String userId, String provider) {
        // Profile sign-in and sign-off go straight to the bridge.
        SdkBridge.getInstance().profileSignIn(userId, provider);
    }

    public void TJProfileSignOff() {
        SdkBridge.getInstance().profileSignOff();
    }

    public String getCustomSwitch(String key) {
        // Switches, ad position parameters and banner height are read from the bridge on each
        // call.
        return SdkBridge.getInstance().getCustomSwitch(key);
    }

    public String getAdPositionParam(String position, String key) {
        return SdkBridge.getInstance().getAdPositionParam(position, key);
    }

    public int getBannerHeight(String type) {
        return SdkBridge.getInstance().getBannerHeight(type);
    }

    public int getHideAdFlag(){
        // Getter and setter for the bridge's hide-ad flag, separate from the focus-driven
        // handleHideAdFlag call in onWindowFocusChanged.
        return SdkBridge.getInstance().getHideAdFlag();
    }

    public void setHideAdFlag(int hideAdFlag){
        SdkBridge.getInstance().setHideAdFlag(hideAdFlag);
    }

    public void setTrackArtifact(String artifact){
        // Tracking artifact and tracking parameter strings are handed to the bridge as given.
        SdkBridge.getInstance().setTrackArtifact(artifact);
    }

    public void setTjParameter(String parameter){
        SdkBridge.getInstance().setTjParameter(parameter);
    }


    public String getPkgName() {
        return SdkBridge.getInstance().getPkgName();
    }

    public String getAndroidId() {
        return SdkBridge.getInstance().getAndroidId();
    }

    public void reportAbTestAction(String point) {
       // Passes the A/B test point name to the bridge.
       SdkBridge.getInstance().reportAbTestAction(point);
    }

    public boolean getKeyEnable() {
        // The same flag that gates onKeyDown and onKeyUp. The setter here passes 0 as the second
        // argument, as onPause does.
        return SdkBridge.getInstance().getKeyEnable();
    }

    public void setKeyEnable(boolean bol) {
        SdkBridge.getInstance().setKeyEnable(bol, 0);
    }

    public void setLogFlag(boolean flag) {
        // Turns the bridge's logging on or off.
        SdkBridge.getInstance().setLogFlag(flag);
    }

    public void showYXDebugDialog() {
        // Goes to ActivityHook rather than the bridge. init bound that hook to this activity.
        ActivityHook.getInstance().invokeHook();
    }

    public String getRedPacketSwitch() {
       // Red-packet switch, signature and OpenGL version are read-only queries on the bridge.
       return SdkBridge.getInstance().getRedPacketSwitch();
    }

    public String getSignature() {
        return SdkBridge.getInstance().getSignature();
    }

    public String getOpenGLVersion() {
        return SdkBridge.getInstance().getOpenGLVersion();
    }

    public String wordFilter(String srcName) {
        // Returns the bridge's filtered text; wordFilterUpdate asks it to refresh its word list.
        return SdkBridge.getInstance().wordFilter(srcName);
    }

    public void wordFilterUpdate() {
        SdkBridge.getInstance().wordFilterUpdate();
    }

    public int getQuestionResState() {
        // Question and survey each have a state getter that returns an int and a config request
        // that returns nothing.
        return SdkBridge.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        SdkBridge.getInstance().getQuestionWinConfig();
    }


    public int getSurveyResState() {
        return SdkBridge.getInstance().getSurveyResState();
    }

    public void getSurveyWinConfig() {
        SdkBridge.getInstance().getSurveyWinConfig();
    }

    public void getDhmInfo(String deviceid) {
        // Passes the device id to the bridge's lookup without checking it.
        SdkBridge.getInstance().getDhmInfo(deviceid);
    }

    public int getDefaultPayType() {
        // The same value that the string TJPay overload and TJPayCharge use as their pay type.
        return SdkBridge.getInstance().getDefaultPayType();
    }


    public void updateADCfg() {
       // Ad config refresh, HarmonyOS flag and blacklist request all go to the bridge.
       SdkBridge.getInstance().updateADCfg();
    }

    public int getIsHarmonyOs() {
        return SdkBridge.getInstance().getIsHarmonyOs();
    }

    public void getBlackConfig(String showAd) {
        SdkBridge.getInstance().getBlackConfig(showAd);
    }

    public int getButtonType(int type) {
        // Button type and gift flag are looked up in the bridge by the given type number.
        return SdkBridge.getInstance().getButtonType(type);
    }

    public int getGiftCtrlFlagUse(int type) {
        return SdkBridge.getInstance().getGiftCtrlFlagUse(type);
    }

    public int getMusicVolume() {
        // Music volume and video open limit are returned as the bridge reports them.
        return SdkBridge.getInstance().getMusicVolume();
    }

    public int getVideoLimitOpenNum() {
        return SdkBridge.getInstance().getVideoLimitOpenNum();
    }

    public void getMailConfig(String config) {
        // Mail, cash and account info requests give no direct result.
        SdkBridge.getInstance().getMailConfig(config);
    }

    public void getCashConfig() {
        SdkBridge.getInstance().getCashConfig();
    }

    public void getWeChatInfo(int type) {
        SdkBridge.getInstance().getWeChatInfo(type);
    }

    public void getHbGroupMsg(int type, String data) {
        // Passes the group-message type and data to the bridge.
        SdkBridge.getInstance().getHbGroupMsg(type, data);
    }

    public void getIntegralData() {
        // Asks the bridge for the integral data. TaggedArgs code 6 is routed to
        // requestIntegralDataCallUnity.
        SdkBridge.getInstance().getIntegralData();
    }

    public void shockPhone(){
        // Vibration with the bridge's default length, or with a length in milliseconds.
        SdkBridge.getInstance().shockPhone();
    }

    public void shockPhoneTime(long milliseconds){
       SdkBridge.getInstance().shockPhoneTime(milliseconds);
    }

    public long getElapsedRealtime() {
        // Returns the bridge's elapsed-realtime value as a long.
        return SdkBridge.getInstance().getElapsedRealtime();
    }

    //第三方登录
    public void login(int loginType) {
        // The SDK callback posts TaggedArgs code 0 with only the boolean result. event() then
        // calls loginResultCallUnity on the main thread.
        SdkBridge.getInstance().login(loginType, new SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean result, String response) {
                EventBus.getDefault().post(new TaggedArgs(0, result));
            }
        });
    }

    public void loginResultCallUnity(boolean result) {
        // Sends one of two fixed strings, chosen by result.
        String temp = StringDecoder.decode(new byte[]{}, 13);
        if (result) {
            temp = StringDecoder2.decode(new byte[]{}, 47);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 158), temp);
    }


    public void getUserInfo(int loginType) {
        // Posts code 1 with result and response. event() handles codes 1 and 2 the same way.
        SdkBridge.getInstance().getUserInfo(loginType, new SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean result, String response) {
                EventBus.getDefault().post(new TaggedArgs(1, result, response));
            }
        });
    }

    public void loginAndGetUserInfo(int loginType) {
        // Same path as getUserInfo, but posted under code 2.
        SdkBridge.getInstance().loginAndGetUserInfo(loginType, new SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean result, String response) {
                EventBus.getDefault().post(new TaggedArgs(2, result, response));
            }
        });
    }

    public void getUserInfoResultCallUnity(boolean result, String str) {
        // Appends one of two fixed suffixes to str according to result, logs the message and sends
        // it. A null str becomes the text null.
        String temp = str + StringDecoder2.decode(new byte[]{}, 140);
        if (!result) {
            temp = str + StringDecoder.decode(new byte[]{}, 77);
        }
        Logger2.info(StringDecoder2.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 112) + temp);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 14), temp);
    }

    public void share(final String data) {
        // Parses data on the calling thread into a flat map of top-level keys to their getString
        // values. It then hands the share call to MainThreadHandler.post. Invalid JSON is printed
        // and nothing is shared.
        try {
            JSONObject jsonObject = new JSONObject(data);
            Iterator it = jsonObject.keys();
            final HashMap<String, String> dataMap = new HashMap<>();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = jsonObject.getString(key);
                dataMap.put(key, value);
            }
            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                  SdkBridge.getInstance().share(dataMap);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void share(final HashMap<String, String> dataMap) {
        // The map overload skips parsing and hands the map to the bridge as given.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().share(dataMap);
            }
        });
    }

    public void cashMoney(final int type, final String openId, final String sendName, final float ammount, final int exchangeType) {
        // Cash-out arguments are passed through unchanged, float amount included.
        SdkBridge.getInstance().cashMoney(type, openId, sendName, ammount, exchangeType);
    }

    public void notifyNotification(final int type, final String title, final long time, final int modelType, final HashMap<String, String> optionMap) {
        // The notification request is handed to MainThreadHandler.post with its option map as
        // given.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().notifyNotification(type, title, time, modelType, optionMap);
            }
        });
    }

    public String consumePayOrder(final String orderId) {
        // Order lookups and consumption run as direct bridge calls, so results such as the
        // consumePayOrder string come back synchronously.
        return SdkBridge.getInstance().consumePayOrder(orderId);
    }

    public void replenishmentPayOrder() {
        SdkBridge.getInstance().replenishmentPayOrder();
    }

    public void getLostOrderData() {
        SdkBridge.getInstance().getLostOrderData();
    }

    public void getOrderData(final String orderId) {
       SdkBridge.getInstance().getOrderData(orderId);
    }

    public void getProdouctData() {
        SdkBridge.getInstance().getProdouctData();
    }

    public String getDefaultFeeInfo() {
       // Fee info and fee items are looked up by price, by type, or by type with a default price.
       return SdkBridge.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int price) {
       return SdkBridge.getInstance().getDefaultFeeItem(price);
    }

    public String getFeeInfoByType(int type) {
       return SdkBridge.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(int type, int defaultPrice) {
        return SdkBridge.getInstance().getFeeItemByTypeAndId(type, defaultPrice);
    }

    public boolean isPayReady() {
       // Payment readiness and billing-point checks are answered by the bridge.
       return SdkBridge.getInstance().isPayReady();
    }

    public boolean isBillingPointExist(String sceneName) {
       return SdkBridge.getInstance().isBillingPointExist(sceneName);
    }

    public void updateOrderState(String storeOrderNum) {
       // Order state updates and exposure reports go straight to the bridge with the store order
       // number.
       SdkBridge.getInstance().updateOrderState(storeOrderNum);
    }

    public void exposure(String storeOrderNum,String billingId) {
        SdkBridge.getInstance().exposure(storeOrderNum,billingId);
    }

    public void orderPay(int price) {
        // Each orderPay overload captures its arguments in a Runnable handed to
        // MainThreadHandler.post and returns nothing. Outcomes can only reach the game through
        // later messages; TaggedArgs code 11 is what PayResultCallUnity handles.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
               SdkBridge.getInstance().orderPay(price);
            }
        });

    }

    public void orderPay(int price, int paytype) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(price, paytype);
            }
        });

    }

    public void orderPay(int price, String productId) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(price, productId);
            }
        });

    }
    public void orderPay(int price, int paytype,String productId) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(price, paytype,productId);
            }
        });

    }

    public void orderPay(int price, int paytype, int count, String productId) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(price, paytype, count, productId);
            }
        });
    }

    public void orderPayWithType(int price, int paytype, int count, String productId) {
        // Same posting pattern as orderPay, but it calls the bridge's orderPayWithType.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPayWithType(price, paytype, count, productId);
            }
        });
    }

    public void orderPay(HashMap<String, String> payMap) {
        // The map overloads pass the caller's map to the bridge, with or without a money id in
        // front.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                 SdkBridge.getInstance().orderPay(payMap);
            }
        });

    }
    public void orderPay(int moneyId, HashMap<String, String> payMap) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                 SdkBridge.getInstance().orderPay(moneyId, payMap);
            }
        });

    }

    public void orderPay(String payInfo) {
        // The single-string overload posts the pay info text unchanged.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().orderPay(payInfo);
            }
        });
    }

    public void checkOrderId(String storeOrderNum) {
       // Order check and unshipped lists: getUnshippedOrderList returns its string directly, while
       // the InThread variant returns nothing.
       SdkBridge.getInstance().checkOrderId(storeOrderNum);
    }

    public String getUnshippedOrderList() {
        return SdkBridge.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        SdkBridge.getInstance().getUnshippedOrderListInThread();
    }

    public int getChargeStatus() {
       // Charge status and social-agent support are synchronous bridge queries.
       return SdkBridge.getInstance().getChargeStatus();
    }

    public boolean isSupportSocialAgent(int paytype) {
       return SdkBridge.getInstance().isSupportSocialAgent(paytype);
    }


    public void getUserSysInfo(String key) {
       // The V3 order calls mirror the earlier order methods and pass straight through.
       SdkBridge.getInstance().getUserSysInfo(key);
    }

    public void getOrderDataV3(String orderId) {
       SdkBridge.getInstance().getOrderDataV3(orderId);
    }

    public void getProdouctDataV3() {
       SdkBridge.getInstance().getProdouctDataV3();
    }

    public void getLostOrderDataV3() {
       SdkBridge.getInstance().getLostOrderDataV3();
    }

    public void updateOrderStateV3(String storeOrderNum) {
       SdkBridge.getInstance().updateOrderStateV3(storeOrderNum);
    }

    public boolean getConsumeOrderSwitch() {
       // Getter and setter for the bridge's consume-order switch.
       return SdkBridge.getInstance().getConsumeOrderSwitch();
    }

    public void setConsumeOrderSwitch(boolean b) {
       SdkBridge.getInstance().setConsumeOrderSwitch(b);
    }

    public void getReportUserData() {
       // User-data report request and report, with the data string as given.
       SdkBridge.getInstance().getReportUserData();
    }

    public void reportUserData(String data) {
        SdkBridge.getInstance().reportUserData(data);
    }

    public void reportUserDataCallUnity( final String type, final int action, final String data) {
        // Reached through TaggedArgs code 23. Action 0 picks one fixed word and any other action
        // picks the other, and the message is type#word#data. The raw data is logged first.
        Logger2.info(TAG, data);
        String temp = (action == 0 ? StringDecoder2.decode(new byte[]{}, 125) : StringDecoder2.decode(new byte[]{}, 198));
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 85), type + "#" + temp + "#" + data);
    }

    // Purchase bookkeeping used to recover lost orders
    public void ClearPayList(int price) {
        // Removes only the first entry equal to price, unboxing each Integer for the comparison;
        // if none matches the list is unchanged. With [6, 6, 12] and price 6 the list becomes [6,
        // 12].
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i) == price) {
                payList.remove(i);
                break;
            }
        }
    }

    public void ClearTradeIdList(String tradeId) {
        // Removes only the first entry that contains tradeId anywhere in it. So tradeId 12 matches
        // an entry beginning A123, and an empty tradeId matches the first entry.
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(tradeId)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    public void ClearTradeInfoList(String tradeId) {
        // The same first-substring removal as ClearTradeIdList, applied to tradeInfoList. The two
        // lists are cleared independently, so each needs its own call.
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(tradeId)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    public String[] GetLostTradeIdList() {
        // Copies tradeList into a new array and logs each entry at error level. An empty list
        // gives an empty array.
        String[] trades = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 36) + tradeList.get(i));
            trades[i] = tradeList.get(i);
        }
        return trades;
    }

    public String[] GetLostTradeInfoList() {
        // Copies tradeInfoList into a new array in insertion order.
        String[] trades = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            trades[i] = tradeInfoList.get(i);
        }
        return trades;
    }

    public int[] GetPayList() {
        // Unboxes payList into a new int array in insertion order.
        int[] prices = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            prices[i] = payList.get(i);
        }
        return prices;
    }


    //GDT回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(final AdEvent myAdEvent) {
        // Only event types 0 and 3 reach Unity: 0 reports a click through AdClickedCall and 3
        // reports a result. Every other type is only logged.
        if (myAdEvent == null) {
            return;
        }
        String adID = myAdEvent.getAdId();
        String errorMessage = myAdEvent.getErrorMessage();
        int errorCode = myAdEvent.getErrorCode();

        Logger2.debug(StringDecoder2.decode(new byte[]{}, 61),StringDecoder2.decode(new byte[]{}, 19) + myAdEvent.getEventType() +StringDecoder2.decode(new byte[]{}, 190)+ adID);

        if (myAdEvent.getEventType() == 0) {
           AdClickedCall(adID);
        } else if(myAdEvent.getEventType() == 3){
            // A result whose error message equals one fixed string is dropped without telling
            // Unity. A null errorMessage does not match and carries on.
            if (StringDecoder2.decode(new byte[]{}, 75).equals(errorMessage)) {
               return;
            }
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 233),StringDecoder.decode(new byte[]{}, 228)+errorCode);
            // Error code 0 counts as success and any other code as failure. The whole event is
            // passed on for its details.
            if (errorCode == 0) {
                AdResultCall(true,myAdEvent);
            } else {
                AdResultCall(false,myAdEvent);
            }
        }
    }

    public void AdResultCall(boolean success, AdEvent myAdEvent) {
        // Sends two messages. The first is a formatted summary of id, success, ad type, platform,
        // position name, sid, scene and price, in the order of the format template's placeholders.
        // The second is the event's own toString.
        String sendMessage = String.format(StringDecoder.decode(new byte[]{}, 135), myAdEvent.getAdId(),
                success, myAdEvent.getAdType(), myAdEvent.getPlatform(), myAdEvent.getPositionName(),
                myAdEvent.getAdSid(), myAdEvent.getScene(), myAdEvent.getPrice());
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 140), sendMessage);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 166), myAdEvent.toString());
    }

    //msg回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final TaggedArgs event) {
        // Dispatches on the code and casts the arguments by position. A code not listed, such as
        // 10 or 19, is ignored. Arguments of the wrong type, too few arguments, or a null where an
        // int or boolean is unboxed throw inside the subscriber. Codes 0, 1, 2 and 22 are posted
        // by this class's own SDK callbacks.
        if (null == event) {
            return;
        }
        Object[] parms = event.getArgs();
        switch (event.getCode()) {
            case 0:
                loginResultCallUnity((Boolean) parms[0]);
                break;
            case 1:
            case 2:
                // Codes 1 and 2 share one handler, so this message does not show whether
                // getUserInfo or loginAndGetUserInfo produced it.
                getUserInfoResultCallUnity((Boolean) parms[0], (String) parms[1]);
                break;
            case 3:
                requestPushInfoCallUnity((Boolean) parms[0]);
                break;
            case 4:
                requestGameParamCallUnity((String) parms[0], (Integer) parms[1]);
                break;
            case 5:
                requestCashInfoCallUnity((Integer) parms[0], (Integer) parms[1], (String) parms[2]);
                break;
            case 6:
                requestIntegralDataCallUnity((String) parms[0], (String) parms[1]);
                break;
            case 7:
                requestNetCashInfoCallUnity((Integer) parms[0], (String) parms[1], (String) parms[2]);
                break;
            case 8:
                requestInviteInfoCallUnity((Integer) parms[0], (String) parms[1], (String) parms[2]);
                break;
            case 9:
                requestGetSceneNameCallUnity();
                break;
            case 11:
                // Payment results carry four positional arguments: result, type, pay id and store
                // serial number.
                PayResultCallUnity((String) parms[0], (Integer) parms[1], (String) parms[2],(String) parms[3]);
                break;
            case 12:
                requestHbGroupInfoCallUnity((Integer) parms[0], (String) parms[1], (String) parms[2]);
                break;
            case 13:
                requestQuestionCallUnity((String) parms[0], (String) parms[1]);
                break;
            case 14:
                requestCDKeyCallUnity((String) parms[0], (String) parms[1], (String) parms[2]);
                break;
            case 15:
                requestPvpInfoCallUnity((Integer) parms[0], (String) parms[1], (String) parms[2]);
                break;
            case 16:
                requestSurveyCallUnity((String) parms[0], (String) parms[1]);
                break;
            case 17:
                requestApkUpdateCallUnity((String) parms[0]);
                break;
            case 18:
                requestGetNodeInfoCallUnity();
                break;
            case 20:
                onAdStart((Boolean) parms[0], (String) parms[1]);
                break;
            case 21:
                msgAdResultCall((String) parms[0]);
                break;
            case 22:
                openWxCustomerResultCallUnity((String) parms[0], (String) parms[1]);
                break;
            case 23:
                reportUserDataCallUnity((String) parms[0], (Integer) parms[1], (String) parms[2]);
                break;
            case 24:
                authCertifyCallUnity((String) parms[0]);
                break;
            case 25:
                coolSplashCallUnity((String) parms[0], (String) parms[1]);
                break;
            case 26:
                unshippedCallUnity((String) parms[0], (String) parms[1]);
                break;
            case 27:
                questionnaireUnity((Boolean) parms[0]);
                break;
            default:
                break;

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(final String msg) {
        // Null or empty strings are ignored. The three markers are tested in order, so a message
        // containing more than one is handled only by the first match.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (msg.contains(StringDecoder2.decode(new byte[]{}, 114))) {
            // String.split takes a regular expression. Only the piece after the first separator is
            // sent, so anything after a second separator is dropped. With no separator, or with
            // the separator only at the end, the data is empty.
            String[] temp = msg.split(StringDecoder.decode(new byte[]{}, 208));
            String data = temp.length > 1 ? temp[1] : "";
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 127), data);
        } else if (msg.contains(StringDecoder2.decode(new byte[]{}, 223))) {
            String[] temp = msg.split(StringDecoder.decode(new byte[]{}, 32));
            String data = temp.length > 1 ? temp[1] : "";
            // The second and third branches put a fixed prefix in front of the data; the first
            // sends the data alone.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 93) + data);
        } else if (msg.contains(StringDecoder2.decode(new byte[]{}, 219))) {
            String[] temp = msg.split(StringDecoder2.decode(new byte[]{}, 52));
            String data = temp.length > 1 ? temp[1] : "";
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 65) + data);
        }
    }

    public void AdClickedCall(final String type) {
        // Called with the ad id of a type 0 AdEvent, which is sent to Unity unchanged.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 192), type);
    }

    public void msgAdResultCall(final String data) {
        // Reached through TaggedArgs code 21. The data is logged at error level and sent
        // unchanged.
        Log.e(StringDecoder.decode(new byte[]{}, 228),StringDecoder.decode(new byte[]{}, 94)+data);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 116), data);
    }

    public void showMsgAD(String type, String data) {
        // Shows or closes a message ad of the given type through the bridge.
        SdkBridge.getInstance().showMsgAD(type, data);
    }

    public void closeMSGAD(String type) {
        SdkBridge.getInstance().closeMSGAD(type);
    }

    public void requestPushInfoCallUnity(final boolean result) {
        // Code 3: sends one of two fixed strings, chosen by result.
        String temp = result ? StringDecoder2.decode(new byte[]{}, 18) : StringDecoder.decode(new byte[]{}, 12);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 24), temp);
    }

    public void requestGameParamCallUnity(final String type, final int msg) {
        // Code 4: only msg is sent, as its decimal text.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 217), "" + msg);
    }

    public void requestCashInfoCallUnity(final int code, final int type, final String data) {
        // Code 5: the fields go data, code, type. That differs from the code-first order of the
        // next methods.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 163),
                data + StringDecoder2.decode(new byte[]{}, 24) + code + StringDecoder.decode(new byte[]{}, 222) + type);
    }

    public void requestNetCashInfoCallUnity(final int code, final String type, final String data) {
        // Codes 7, 8, 12 and 15 each send code, type and data joined by separators, in that order.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 87),
                code + StringDecoder2.decode(new byte[]{}, 209) + type + StringDecoder2.decode(new byte[]{}, 33) + data);
    }

    public void requestInviteInfoCallUnity(final int code, final String type, final String data) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 134),
                code + StringDecoder.decode(new byte[]{}, 24) + type + StringDecoder2.decode(new byte[]{}, 209) + data);
    }

    public void requestHbGroupInfoCallUnity(final int code, final String type, final String data) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 246),
                code + StringDecoder2.decode(new byte[]{}, 222) + type + StringDecoder.decode(new byte[]{}, 101) + data);
    }

    public void requestPvpInfoCallUnity(final int code, final String type, final String data) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 217),
                code + StringDecoder2.decode(new byte[]{}, 198) + type + StringDecoder.decode(new byte[]{}, 122) + data);
    }

    public void requestQuestionCallUnity(final String result, final String data) {
        // Codes 13 and 16: the result and the data are joined by one separator.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 96),
                result + StringDecoder.decode(new byte[]{}, 176) + data);
    }

    public void requestSurveyCallUnity(final String result, final String data) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 149),
                result + StringDecoder2.decode(new byte[]{}, 19) + data);
    }

    public void openWxCustomerResultCallUnity(final String result, final String desc) {
        // Code 22: result and desc are joined by a separator. When openWxCustomer could not parse
        // the SDK response, both can arrive empty.
        StringBuilder sb = new StringBuilder();
        sb.append(result);
        sb.append(StringDecoder2.decode(new byte[]{}, 98));
        sb.append(desc);
       Logger2.warn(StringDecoder2.decode(new byte[]{}, 14),StringDecoder2.decode(new byte[]{}, 177) + sb.toString());
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 104), sb.toString());

    }

    public void requestGetNodeInfoCallUnity(){
        // Code 18: Unity is notified with an empty message, after a fixed log line.
        Logger2.debug(StringDecoder.decode(new byte[]{}, 249),StringDecoder.decode(new byte[]{}, 40));
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 160), "");
    }

    public void requestGetSceneNameCallUnity(){
        // Code 9: Unity is notified with an empty message.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 249), "");
    }

    public void orderPay(int channel, int marketId, String proId, String name, int count,String managerPrice,String spId, String appId) {
        // The eight- and nine-argument overloads differ only by couponNumber and are posted in the
        // same way.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                 SdkBridge.getInstance().orderPay(channel, marketId, proId, name, count, managerPrice, spId, appId);
            }
        });

    }

    public void orderPay(int channel, int marketId, String proId, String name, int count,String managerPrice,String spId, String appId,String couponNumber) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                 SdkBridge.getInstance().orderPay(channel, marketId, proId, name, count, managerPrice, spId, appId,couponNumber);
            }
        });

    }

    // A successful payment is also remembered in payList, tradeList and tradeInfoList
    public void PayResultCallUnity(String result, int type,String payId ,String storeSerialNumber) {
        // This default text is sent when result matches none of the three known values. A null
        // result throws NullPointerException at the first equals call.
        String temp = StringDecoder.decode(new byte[]{}, 120);
        if (result.equals(StringDecoder2.decode(new byte[]{}, 162))) {
            // Entries added here stay until the matching Clear call removes them. This class does
            // not save the lists, so they start empty in each new activity.
            payList.add(type);
            tradeList.add(storeSerialNumber + StringDecoder2.decode(new byte[]{}, 63) + type);
            tradeInfoList.add(storeSerialNumber + StringDecoder.decode(new byte[]{}, 66) + type
                    + StringDecoder.decode(new byte[]{}, 207) + payId);
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 114) + storeSerialNumber + StringDecoder2.decode(new byte[]{}, 24) + type
                    + StringDecoder2.decode(new byte[]{}, 195) + payId);
            temp = type + StringDecoder2.decode(new byte[]{}, 195) + payId;
        } else if (result.equals(StringDecoder2.decode(new byte[]{}, 48))) {
            temp = type + StringDecoder2.decode(new byte[]{}, 147) + payId;
        } else if (result.equals(StringDecoder.decode(new byte[]{}, 113))) {
            temp = type + StringDecoder2.decode(new byte[]{}, 249) + payId;
        }
        // Every branch, including the default, ends with a separator and the store serial number.
        temp = temp + StringDecoder.decode(new byte[]{}, 108) + storeSerialNumber;
        Log.e(TAG, StringDecoder2.decode(new byte[]{}, 218) + temp);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 97), temp);
    }

    public void coolSplashCallUnity(String msg, String desc) {
        // Code 25: msg and desc are logged and then sent joined by a separator.
        Logger2.info(TAG,StringDecoder2.decode(new byte[]{}, 182) + msg +StringDecoder.decode(new byte[]{}, 143)+ desc);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 48), msg + StringDecoder2.decode(new byte[]{}, 178) + desc);
    }

    //实名认证回调
    public void authCertifyCallUnity(final String userInfoJson) {
        // Three outcomes. Null or empty input sends a message with the input embedded. A clean
        // parse sends the code and the certify value. A JSONException sends the code and 0. code
        // starts at 1 and isCertifyVal at 0, so missing keys leave those values.
        Logger2.info(TAG, userInfoJson);
        if (!TextUtils.isEmpty(userInfoJson)) {
            int code = 1;
            int isCertifyVal = 0;
            boolean parsed = false;
            try {
                // The inner try catches only JSONException. Anything else, for example from
                // StringCodec.decodeString, reaches the outer catch, which still notifies Unity
                // with the value 0 and then rethrows.
                try {
                    JSONObject chatUserInfo = new JSONObject(userInfoJson);
                    if (chatUserInfo.has(StringDecoder.decode(new byte[]{}, 85))) {
                        code = chatUserInfo.getInt(StringDecoder2.decode(new byte[]{}, 220));
                        // The nested payload is read only when the code is 0; for any other code
                        // isCertifyVal stays 0.
                        if (code == 0 && chatUserInfo.has(StringDecoder.decode(new byte[]{}, 41))) {
                            String base64 = chatUserInfo.getString(StringDecoder.decode(new byte[]{}, 218));
                            // The payload string goes through StringCodec.decodeString, and the
                            // decoded text must itself parse as JSON.
                            String temp = StringCodec.decodeString(base64);
                            JSONObject jsonObject = new JSONObject(temp);
                            if (jsonObject.has(StringDecoder2.decode(new byte[]{}, 146))) {
                                isCertifyVal = jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 87));
                            }
                        }
                    }
                    // Set whenever no JSONException occurred, even if the expected keys were
                    // absent.
                    parsed = true;
                } catch (JSONException e) {
                    Logger2.info(TAG,StringDecoder.decode(new byte[]{}, 21));
                }
            } catch (Throwable e) {
                UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 94),
                        code + StringDecoder2.decode(new byte[]{}, 222) + userInfoJson + StringDecoder.decode(new byte[]{}, 111) + "0");
                throw e;
            }
            if (parsed) {
                UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 105),
                        code + StringDecoder2.decode(new byte[]{}, 173) + userInfoJson + StringDecoder.decode(new byte[]{}, 154) + isCertifyVal);
            } else {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 241),
                        code + StringDecoder.decode(new byte[]{}, 218) + userInfoJson + StringDecoder2.decode(new byte[]{}, 24) + "0");
            }
        } else {
            // An empty input still notifies Unity, and a null one appears as the text null between
            // the fixed parts.
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 221),
                    StringDecoder.decode(new byte[]{}, 164) + userInfoJson + StringDecoder2.decode(new byte[]{}, 89));
        }
    }

    //更新
    public String getUpdateInfo() {
        // Update info, hiding the update window, and downloads are bridge calls. onCreate calls
        // hideUpdateWin when PromoConfig asks for it.
        return SdkBridge.getInstance().getUpdateInfo();
    }

    public void hideUpdateWin(){
        SdkBridge.getInstance().hideUpdateWin();
    }

    public void downloadApp(String url){
       SdkBridge.getInstance().downloadApp(url);
    }

    public void OpenWebGLGame(String url) {
        // Passes the URL to the bridge unchanged.
        SdkBridge.getInstance().OpenWebGLGame(url);
    }


    ///////////////////////////////////////////////////////////////////邀请////////////////////////////////////////////////////////////////
    public void inviteLogin() {
        // The invite calls pass their arguments to the bridge. TaggedArgs code 8 is routed to
        // requestInviteInfoCallUnity.
        SdkBridge.getInstance().inviteLogin();
    }

    public void inviteWithDraw(final int awardType, final float exchangeType) {
        SdkBridge.getInstance().inviteWithDraw(awardType, exchangeType);
    }

    public void inviteVisit() {
        SdkBridge.getInstance().inviteVisit();
    }

    public void inviteBindWX(final String nickName, final String avatarUrl, final String openId, final String unionId) {
        SdkBridge.getInstance().inviteBindWX(nickName, avatarUrl, openId, unionId);
    }

    public void inviteGetRankInfo() {
        SdkBridge.getInstance().inviteGetRankInfo();
    }

    public void inviteShare() {
        SdkBridge.getInstance().inviteShare();
    }

    public void invitePassReport(final int rewardLevel) {
        SdkBridge.getInstance().invitePassReport(rewardLevel);
    }

    public void inviteADReport(final int type) {
        SdkBridge.getInstance().inviteADReport(type);
    }

    public void getInviteInfo() {
        SdkBridge.getInstance().getInviteInfo();
    }

    public void getInviteDevoteList( final int page,  final int pageSize) {
        SdkBridge.getInstance().getInviteDevoteList(page, pageSize);
    }

    public void getInviteDrawList(final int page,  final int pageSize) {
       SdkBridge.getInstance().getInviteDrawList(page, pageSize);
    }

    public void openWxCustomer( final String result, final String data) {
        // The SDK response is parsed for two string fields. If a read fails, the exception is
        // printed and whatever was read so far is posted as code 22, with empty strings otherwise.
        // The success flag is not part of the post.
        SdkBridge.getInstance().openWxCustomer(result, data, new SdkBridge.ResultCallback() {
            @Override
            public void onResult(boolean success, String response) {
                String result = "";
                String desc = "";
                try {
                    JSONObject data = new JSONObject(response);
                    result = data.getString(StringDecoder2.decode(new byte[]{}, 17));
                    desc = data.getString(StringDecoder2.decode(new byte[]{}, 221));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new TaggedArgs(22, result, desc));

            }
        });
    }

    ///////////////////////////////////////////////////////////////////邀请////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////PVP////////////////////////////////////////////////////////////////

    public void pvpGameStart(String info) {
        // The PVP calls pass through to the bridge. TaggedArgs code 15 is routed to
        // requestPvpInfoCallUnity.
        SdkBridge.getInstance().pvpGameStart(info);
    }


    public void pvpLogin(String nickname, String avatourl, String openid) {
        SdkBridge.getInstance().pvpLogin(nickname, avatourl, openid);
    }
    public void pvpBindWX(String nickname, String avatourl, String openid) {
        SdkBridge.getInstance().pvpBindWX(nickname, avatourl, openid);
    }
    public void pvpTicketReport(int oper, int type) {
        SdkBridge.getInstance().pvpTicketReport(oper, type);
    }
    public void pvpWithDrawList(int pageIndex, int pageSize) {
        SdkBridge.getInstance().pvpWithDrawList(pageIndex, pageSize);
    }
    public void pvpReceiveAward(String awardName) {
        SdkBridge.getInstance().pvpReceiveAward(awardName);
    }
    public void pvpWithDraw(String awardName) {
        SdkBridge.getInstance().pvpWithDraw(awardName);
    }
    public void pvpAdReport(int type) {
        SdkBridge.getInstance().pvpAdReport(type);
    }

    ///////////////////////////////////////////////////////////////////PVP////////////////////////////////////////////////////////////////

    public void netCashLogin() {
        // The net-cash calls pass straight through. TaggedArgs code 7 is routed to
        // requestNetCashInfoCallUnity.
        SdkBridge.getInstance().netCashLogin();
    }
    public void netCashGetRequireWithDraw(final String userId,String prizeId ,float cent) {
        SdkBridge.getInstance().netCashGetRequireWithDraw(userId, prizeId, cent);
    }
    public void netCashGetUserInfo(final String userId,String nonceStr) {
        SdkBridge.getInstance().netCashGetUserInfo(userId, nonceStr);
    }
    public void netCashLimitWithdraw(String serviceUrl,int awardType, float amount) {
        SdkBridge.getInstance().netCashLimitWithdraw(serviceUrl, awardType, amount);
    }
    public void netCashGetNewWithDraw(final String userId, String prizeId, float cent) {
        SdkBridge.getInstance().netCashGetNewWithDraw(userId, prizeId, cent);
    }
    public void netCashWithDrawCoins(String userId, int numCoins, float cent) {
        SdkBridge.getInstance().netCashWithDrawCoins(userId, numCoins, cent);
    }
    public void netCashWXLogin(String openId, String unionId, String avatarUrl, String nickName) {
        SdkBridge.getInstance().netCashWXLogin(openId, unionId, avatarUrl, nickName);
    }
    public void netCashAwardCoins(int remain) {
        SdkBridge.getInstance().netCashAwardCoins(remain);
    }
    public void netCashBindWX(String wxNickname, String wxAvatarUrl, String wxOpenId, String wxUnionId) {
        SdkBridge.getInstance().netCashBindWX(wxNickname, wxAvatarUrl, wxOpenId, wxUnionId);
    }
    public void netCashWithdraw(String serviceUrl,int awardType, float amount) {
        SdkBridge.getInstance().netCashWithdraw(serviceUrl, awardType, amount);
    }
    public void netCashBindAL(String userId) {
        SdkBridge.getInstance().netCashBindAL(userId);
    }
    public void netCashEnterWallet() {
        SdkBridge.getInstance().netCashEnterWallet();
    }
    public void netCashCustomWithDraw(String userId, float limit) {
        SdkBridge.getInstance().netCashCustomWithDraw(userId, limit);
    }
    public void netCashGetPiggly() {
        SdkBridge.getInstance().netCashGetPiggly();
    }
    public void netCashGetPigglyInfo() {
        SdkBridge.getInstance().netCashGetPigglyInfo();
    }
    public void netCashGetCoins() {
        SdkBridge.getInstance().netCashGetCoins();
    }
    public void netCashGetWithDrawConfig() {
        SdkBridge.getInstance().netCashGetWithDrawConfig();
    }
    public void netCashGetRecordRequire(final String userId) {
        SdkBridge.getInstance().netCashGetRecordRequire(userId);
    }
    public void netCashQuickAward(int num, String reason, int gameType) {
        SdkBridge.getInstance().netCashQuickAward(num, reason, gameType);
    }


    public void netCashGetRequireWithDraw(String userId,String prizeId ,int cent) {
       // The int-cent overload of netCashGetRequireWithDraw; otherwise it takes the same arguments
       // as the float one above.
       SdkBridge.getInstance().netCashGetRequireWithDraw(userId, prizeId, cent);
    }
    public void netCashLimitWithdraw(int awardType, float cent) {
        // The two-argument forms fill in the service URL with a fixed string from StringDecoder.
        SdkBridge.getInstance().netCashLimitWithdraw(StringDecoder.decode(new byte[]{}, 217),awardType, cent);
    }

    public void netCashWithdraw(int awardType, float cent) {
        SdkBridge.getInstance().netCashWithdraw(StringDecoder.decode(new byte[]{}, 16),awardType, cent);
    }

    public void openYsAd(String adId,int orientation,int width,int advertisingX,int advertisingY) {
        // The six-argument overload calls openYsAdLimitSize with width and height. This
        // five-argument one calls openYsAd with the id, orientation and position.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openYsAd(adId, orientation, advertisingX, advertisingY);
            }
        });
    }
    public void openYsAd(String adId,int orientation,int width ,int height ,int advertisingX,int advertisingY) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openYsAdLimitSize(adId, orientation, width, height, advertisingX, advertisingY);
            }
        });
    }
    public void onPageStart(String name) {
        // Page start and end tracking are both handed to MainThreadHandler.post with the page
        // name.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
               SdkBridge.getInstance().onPageStart(name);
            }
        });
    }

    public void onPageEnd(String name) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
               SdkBridge.getInstance().onPageEnd(name);
            }
        });
    }

    public int openZfbDp() {
        // Reads, through the bridge, a bundled asset whose name is a fixed string, passes its text
        // to openDeepLink, and returns the bridge's int result.
        String assetsFileData = getAssetsFileData(StringDecoder2.decode(new byte[]{}, 253));
        return SdkBridge.getInstance().openDeepLink(assetsFileData);
    }

    public String getAssetsFileData(String fileName) {
       return SdkBridge.getInstance().getAssetsFileData(fileName);
    }

    public int getCurBatteryLev() {
       // Battery level, network state and Wi-Fi SSID are synchronous bridge queries.
       return SdkBridge.getInstance().getCurBatteryLev();
    }

    public int getNetState() {
       return SdkBridge.getInstance().getNetState();
    }

    public String getWifiSSID() {
        return SdkBridge.getInstance().getWifiSSID();
    }

    public void unshippedCallUnity(final String result, final String encryptData) {
        // Code 26: result and encryptData are logged and then sent between fixed parts.
        Logger2.info(TAG,StringDecoder.decode(new byte[]{}, 29) + result +StringDecoder2.decode(new byte[]{}, 245)+ encryptData);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 37)+result+StringDecoder.decode(new byte[]{}, 2)+encryptData);
    }

    public void questionnaireUnity(final boolean result) {
        // Code 27: the boolean is sent as the text true or false.
        Logger2.info(TAG,StringDecoder2.decode(new byte[]{}, 183) + result);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 254),StringDecoder2.decode(new byte[]{}, 176),result+"");
    }

    public void openQuestionH5(String sendMessage) {
        // The question, survey and questionnaire pages open with the message passed through
        // unchanged.
        SdkBridge.getInstance().openQuestionH5(sendMessage);
    }

    public void openSurveyH5(String sendMessage) {
        SdkBridge.getInstance().openSurveyH5(sendMessage);
    }

    public void openQuestionnaire(String sendMessage) {
        SdkBridge.getInstance().openQuestionnaire(sendMessage);
    }

    public String getTasksActvitys() {
        // Returns the bridge's task-activity string.
        return SdkBridge.getInstance().getTasksActvitys();
    }

    public void showPayFailDialog() {
        // The pay-failure dialog and the preferred pay method are set through the bridge.
        SdkBridge.getInstance().showPayFailDialog();
    }

    public void setPayWxFirst() {
       SdkBridge.getInstance().setPayWxFirst();
    }
    public void setPayZfbFirst() {
       SdkBridge.getInstance().setPayZfbFirst();
    }

    public void getVerForNet() {
        // Version checks over the network for question and survey content.
        SdkBridge.getInstance().getVerForNet();
    }

    public void getSurveyVerForNet() {
        SdkBridge.getInstance().getSurveyVerForNet();
    }

    public void setNodeInfo(String info) {
        // Sets and reads node info through the bridge. TaggedArgs code 18 is routed to
        // requestGetNodeInfoCallUnity.
        SdkBridge.getInstance().setNodeInfo(info);
    }
    public String getAutoNodeInfo() {
       return SdkBridge.getInstance().getAutoNodeInfo();
    }


    public void openInnerUrl(String url) {
        // The URL, web-page, market, mini-program and more-game openers are each handed to
        // MainThreadHandler.post with their arguments.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
               SdkBridge.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openUrl(String url) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openUrl(url);
            }
        });
    }

    public void openActivityWeb(String title, String url) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openActivityWeb(title, url);
            }
        });
    }

    public void openDialogWeb(String title, String url) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openDialogWeb(title, url);
            }
        });
    }

    public void openActivityNotice() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openActivityPage();
            }
        });
    }

    public void openMarket(String packageName) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openMarket(packageName);
            }
        });
    }

    public void openMarketPlus(String packageName, String marketName) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openMarketPlus(packageName, marketName);
            }
        });
    }

    public void openMiniProgram(String programId, String path) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openMiniProgram(programId, path);
            }
        });
    }

    public void openMoreGame() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openMoreGame();
            }
        });
    }

    public boolean isMoreGameBtn() {
        // Answered synchronously, unlike the posted openers around it.
        return SdkBridge.getInstance().isMoreGameBtn();
    }

    public void openAppraise() {
        // Appraise, feedback and rank screens are posted; the feedback overload with data passes
        // it through.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openAppraise();
            }
        });
    }

    public void openFeedback() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openFeedback();
            }
        });
    }

    public void openFeedback(String data) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openFeedback(data);
            }
        });
    }

    public void openRank() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openRank();
            }
        });
    }

    public void sumbitRankData(String rankName, int score, int level, int time, int extra) {
        // Rank data is posted with all five values unchanged.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().sumbitRankData(rankName, score, level, time, extra);
            }
        });
    }

    public void openExitGame() {
        // The exit dialog, application exit and account closing are posted; isSupportExit is
        // answered directly.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openExitGame();
            }
        });
    }

    public boolean isSupportExit() {
        return SdkBridge.getInstance().isSupportExit();
    }

    public void applicationExit() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().applicationExit();
            }
        });
    }

    public void closeAccount() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().closeAccount();
            }
        });
    }

    public void showToast(String msg) {
        // The toast text is posted to the bridge.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().showToast(msg);
            }
        });
    }

    public void openClientCenter(String userId, String data, boolean isShow) {
        // Called directly, not posted, with the show flag passed through.
        SdkBridge.getInstance().openClientCenter(userId, data, isShow);
    }

    public void setGameName(String gameName) {
       // The game name is set directly; level start, finish and fail are posted with the level
       // name and score text.
       SdkBridge.getInstance().setGameName(gameName);
    }
    public void startLevel(String levelName) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
              SdkBridge.getInstance().startLevel(levelName);
            }
        });
    }
    public void finishLevel(String levelName,String score) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
              SdkBridge.getInstance().finishLevel(levelName, score);
            }
        });
    }

    public void failLevel(String levelName,String score) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().failLevel(levelName, score);
            }
        });
    }

    public void openIntegralActivity() {
       // Integral-wall activities and reports go to the bridge. TaggedArgs code 6 is routed to
       // requestIntegralDataCallUnity.
       SdkBridge.getInstance().openIntegralActivity();
    }

    //积分墙
    public void openNewIntegralActivity(String params) {
         SdkBridge.getInstance().openNewIntegralActivity(params);
    }

    public void reportIntegral(String name) {
        SdkBridge.getInstance().reportIntegral(name);
    }

    public void openNewIntegralActivityV3(String params) {
        SdkBridge.getInstance().openNewIntegralActivityV3(params);
    }

    public void requestIntegralDataCallUnity(final String result, final String data) {
        // Code 6: the result and the data are joined by a separator.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 188),
                result + StringDecoder.decode(new byte[]{}, 186) + data);
    }

    public void reportBalance(int type, int num) {
        // Balance and account id go to the bridge as given.
        SdkBridge.getInstance().reportBalance(type, num);
    }

    public void setAccountId(String accountId) {
        SdkBridge.getInstance().setAccountId(accountId);
    }

    public void reportUserGameInfo(String customerSource, String platformName, int level, String remark, String gameId, String startTime, int isBindCoupon, int isLogin, String status) {
        // All nine user game fields are passed to the bridge in the same order.
        SdkBridge.getInstance().reportUserGameInfo(customerSource, platformName, level, remark, gameId,
                startTime, isBindCoupon, isLogin, status);
    }

    public void openDB() {
      // Database, domain type and system URL setup are plain bridge calls.
      SdkBridge.getInstance().openDB();
    }

    public void setDomainType(int num) {
        SdkBridge.getInstance().setDomainType(num);
    }

    public void setGameSystemUrl(String url) {
        SdkBridge.getInstance().setGameSystemUrl(url);
    }

    public void gameSystemBind(String userId, String account, String password, String token, String extra, int type) {
        // Passes the six bind arguments through unchanged.
        SdkBridge.getInstance().gameSystemBind(userId, account, password, token, extra, type);
    }

    public void gameSystemLogin(String userId, String account, String password, String token, int type, int sex, int age, int level,
            HashMap<String, String> extraMap, String channel, String version, String extra) {
        // The login-style overloads share one bridge method. Login and register pass 1001 as its
        // first argument and query passes 1002. Overloads without a userId pass an empty one.
        SdkBridge.getInstance().gameSystemLogin(1001, userId, account, password, token, type, sex, age, level, extraMap, channel, version, extra);
    }

    public void gameSystemLogin(String account, String password, String token, int type, int sex, int age, int level,
            HashMap<String, String> extraMap, String channel, String version, String extra) {
        // Same as the first overload with an empty userId; gameSystemRegister below makes exactly
        // this call too.
        SdkBridge.getInstance().gameSystemLogin(1001, "", account, password, token, type, sex, age, level, extraMap, channel, version, extra);
    }

    public void gameSystemLogin(String account, String password, String token, int type, int sex, int age, int level,
            String extraJson, String channel, String version, String extra) {
        // Takes the extra data as a JSON string instead of a map and otherwise matches the
        // overload above.
        SdkBridge.getInstance().gameSystemLogin(1001, "", account, password, token, type, sex, age, level, extraJson, channel, version, extra);
    }

    public void gameSystemQuery(String userId, String account, String password, String token, int type, int sex, int age, int level,
            HashMap<String, String> extraMap, String channel, String version, String extra) {
        SdkBridge.getInstance().gameSystemLogin(1002, userId, account, password, token, type, sex, age, level, extraMap, channel, version, extra);
    }

    public void gameSystemQuery(String userId) {
        // Query by userId only: every other string is empty and every number is 0.
        SdkBridge.getInstance().gameSystemLogin(1002, userId, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void gameSystemRegister(String account, String password, String token, int type, int sex, int age, int level,
            HashMap<String, String> extraMap, String channel, String version, String extra) {
        SdkBridge.getInstance().gameSystemLogin(1001, "", account, password, token, type, sex, age, level, extraMap, channel, version, extra);
    }

    public void gameSystemReport(String userId, int type, int level, int value, HashMap<String, String> extraMap, String channel, String version) {
        // Both report forms pass 2001 as the first argument, one with a map and one with a JSON
        // string for the extra data.
        SdkBridge.getInstance().gameSystemReport(2001, userId, type, level, value, extraMap, channel, version);
    }

    public void gameSystemReport(String userId, int type, int level, int value, String extraJson, String channel, String version) {
        SdkBridge.getInstance().gameSystemReport(2001, userId, type, level, value, extraJson, channel, version);
    }

    public void kafkaReport(int type, String jsonObject) {
        // Passes the report type and JSON text to the bridge unchanged.
        SdkBridge.getInstance().kafkaReport(type, jsonObject);
    }

    public void openPrivacyPolicy() {
        // The privacy policy and user agreement pages are each handed to MainThreadHandler.post.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
             SdkBridge.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreement() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
              SdkBridge.getInstance().openUserAgreement();
            }
        });

    }

    public void openUserAgreementNoCompany() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openUserAgreementNoCompany();
            }
        });

    }

    public boolean openNotificationSettings() {
        // Returns the bridge's boolean from opening notification settings.
        return SdkBridge.getInstance().openNotificationSettings();
    }

    public boolean isAdReady(String show) {
        // Ad readiness, type and level checks return synchronously; openAd and closeAd below are
        // posted.
        return SdkBridge.getInstance().isAdReady(show);
    }

    public boolean isAdTypeExist(String type) {
        return SdkBridge.getInstance().isAdTypeExist(type);
    }

    public boolean isAdBeOpenInLevel(String show, int level) {
        return SdkBridge.getInstance().isAdBeOpenInLevel(show, level);
    }

    public boolean isExistModule(String module) {
        // Uses gameManager rather than SdkBridge.getInstance(), so it relies on init having run.
        // Before that gameManager is null and the call throws NullPointerException.
        return gameManager.isExistModule(module);
    }

    public void openAd(String show) {
        // Both openAd overloads are posted, one with only the position name and one with an
        // explicit rectangle.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openAd(show);
            }
        });
    }

    public void openAd(String show,int x,int y,int w,int h) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkBridge.getInstance().openAd(show, x, y, w, h);
            }
        });

    }

    public void closeAd(String show) {
        // Closing an ad is posted the same way as opening one.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
               SdkBridge.getInstance().closeAd(show);
            }
        });

    }

    public void openAutoPos(String show) {
        // The auto-position calls are direct, not posted.
        SdkBridge.getInstance().openAutoPos(show);
    }

    public void closeAutoPos(String show) {
        SdkBridge.getInstance().closeAutoPos(show);
    }

    public void setSceneName(String sceneName) {
       // Sets the scene name on the bridge directly.
       SdkBridge.getInstance().setSceneName(sceneName);
    }

    public int openDeepLink(String info) {
        // Returns the bridge's int result for the deep-link info; openZfbDp uses the same call.
        return SdkBridge.getInstance().openDeepLink(info);
    }

    public void pullLaunchAppList(String appPkgList) {
        // Passes the package list string to the bridge unchanged.
        SdkBridge.getInstance().pullLaunchAppList(appPkgList);
    }
}
