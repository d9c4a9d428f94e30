/*
 * Routes in-app payments through PayBridge and SdkManager and keeps a record of each order's
 * parameters. Starting an order rebuilds orderTempInfo, sends an analytics event and registers a
 * trade-id listener. When a trade id arrives, the listener stores a copy of orderTempInfo in
 * payMaps under that id, and putPayMap persists payMaps to preferences as JSON. getPayGiftParam
 * reads an entry back and can remove it. Order checks and unshipped-order queries run on worker
 * threads. Results come back through saveOrderState, a blocking latch or UnshippedCallback, and
 * showPayFailDialog offers retries on channels 11 and 10.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jb.wq.PayChannel;
import com.paysdk.PayBridge;
import com.deviceinfo.DeviceInfoCollector;
import com.oi.tracker.AnalyticsTracker;

import app.analytics.watch.info.KeyInfo;
import app.analytics.watch.info.ResourceInfo;
import app.approve.ServiceLocator;
import app.approve.view.ApproveDialog;
import app.base.Singleton;
import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;
import app.device.util.PrefsHelper;
import app.device.util.StringCodec;
import app.net.http.ApiClient;
import app.strings.StringDecoder;
import app.strings.TextDecoder;
import ad.sdk.bridge.AdSdkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the shared Singleton base; callers reach the single instance through getInstance rather
 * than by constructing it, so payMaps, orderTempInfo and the callback field are shared by every
 * caller in the process.
 */
public class OrderPayManager extends Singleton {
    /** Setting (a system property): the order check's server address, in place of the hidden one when set. */
    public static final String ORDER_CHECK_URL_SETTING = "order.check.url";
    /**
     * Maps a trade id to a copy of the order parameters captured when that trade id was reported.
     * putPayMap and getPayGiftParam reload it from preferences when it is null or empty. Each
     * change writes the whole map back, with every inner map converted to a JSONObject.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap();
    /**
     * Parameters of the most recently started order. Each map-based or ten-argument orderPay
     * replaces it with a fresh map. getPayGiftParam and clearOrderTempInfo empty it. Trade-id
     * listeners and the fail-dialog close handler read whatever it holds when they run.
     */
    private HashMap<String, String> orderTempInfo = new HashMap();
    /**
     * Stays null until setUnshippedCallback is called; getUnshippedOrderListInThread skips
     * reporting while it is null.
     */
    private UnshippedCallback unshippedCallback = null;

    /**
     * Receives the threaded unshipped-order result: ret is 1 when orders were found, 0 when the
     * list was null or empty, and -1 after a JSON failure. orderList is always JSON text holding a
     * code and an array.
     */
    public interface UnshippedCallback {
        public abstract void onUnshippedOrders(int ret, String orderList);
    }

    /**
     * Returns a new map on every call, with numbers converted to their decimal strings; string
     * arguments are stored as passed, so nulls stay null.
     */
    private HashMap<String, String> buildOrderParams(int pageKey, int retryCount, int pageOffset, String keyword, String footer, int zoomLevel, String keyName, String keyType) {
        Logger2.d(TextDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 190));
        HashMap<String, String> map = new HashMap();
        map.put(TextDecoder.decode(new byte[]{}, 10), "" + pageKey);
        map.put(StringDecoder.decode(new byte[]{}, 167), "" + retryCount);
        map.put(StringDecoder.decode(new byte[]{}, 92), keyName);
        map.put(StringDecoder.decode(new byte[]{}, 166), "" + pageOffset);
        map.put(StringDecoder.decode(new byte[]{}, 79), keyword);
        map.put(StringDecoder.decode(new byte[]{}, 188), footer);
        // A zero zoomLevel would make the division below throw ArithmeticException, so that case
        // stores the raw retryCount under a different key. Otherwise integer division truncates:
        // retryCount 600 with zoomLevel 3 gives "200", and 10 with 3 gives "3".
        if (zoomLevel != 0) {
            map.put(StringDecoder.decode(new byte[]{}, 95), "" + (retryCount / zoomLevel));
        } else {
            map.put(TextDecoder.decode(new byte[]{}, 130), "" + retryCount);
        }
        map.put(TextDecoder.decode(new byte[]{}, 35), "" + zoomLevel);
        map.put(StringDecoder.decode(new byte[]{}, 167), "" + keyType);
        Logger2.d(StringDecoder.decode(new byte[]{}, 160), TextDecoder.decode(new byte[]{}, 238));
        return map;
    }

    /**
     * Static accessor used by the anonymous listeners. They read the field at the moment they run,
     * so a callback sees the orderTempInfo that is current then, not the one present when it was
     * registered.
     */
    public static HashMap getOrderTempMap(OrderPayManager manager) {
        return manager.orderTempInfo;
    }

    /**
     * Read by the worker thread in getUnshippedOrderListInThread right before each report, so a
     * callback set or cleared mid-query is honoured.
     */
    public static UnshippedCallback getUnshippedCallback(OrderPayManager manager) {
        return manager.unshippedCallback;
    }

    public static OrderPayManager getInstance() {
        return (OrderPayManager) Singleton.getInstance(OrderPayManager.class);
    }

    /**
     * keyType 0 records status code 0, and any other value records status code 1. An existing task
     * for keyName from SyncManager is reused. Otherwise a new ViewConfig is built with keyName as
     * content type and a fixed title. Either way the task goes to SdkManager.payOrder.
     */
    public void saveOrderState(String keyName, int keyType) {
        ViewConfig task;
        if (keyType == 0) {
            task = SyncManager.getInstance().createTask(keyName);
            if (task != null) {
                task.setStatusCode(0);
                SdkManager.getManager().payOrder(task);
            } else {
                task = new ViewConfig();
                task.setTitle(TextDecoder.decode(new byte[]{}, 113));
                task.setContentType(keyName);
                task.setStatusCode(0);
                SdkManager.getManager().payOrder(task);
                Logger2.i(StringDecoder.decode(new byte[]{}, 112), TextDecoder.decode(new byte[]{}, 7));
            }
        } else {
            task = SyncManager.getInstance().createTask(keyName);
            if (task != null) {
                task.setStatusCode(1);
                SdkManager.getManager().payOrder(task);
            } else {
                task = new ViewConfig();
                task.setTitle(TextDecoder.decode(new byte[]{}, 159));
                task.setContentType(keyName);
                task.setStatusCode(1);
                SdkManager.getManager().payOrder(task);
                Logger2.i(StringDecoder.decode(new byte[]{}, 144), TextDecoder.decode(new byte[]{}, 33));
            }
        }
    }

    /**
     * This and the following lifecycle methods up to applicationOnCreate forward their arguments
     * unchanged to SdkManager and add no logic of their own.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.getManager().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        SdkManager.getManager().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        SdkManager.getManager().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        SdkManager.getManager().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        SdkManager.getManager().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        SdkManager.getManager().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        SdkManager.getManager().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        SdkManager.getManager().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        SdkManager.getManager().applicationOnCreate(application);
    }

    /**
     * An empty keyName does nothing, and a null one throws NullPointerException on length(). The
     * request runs on a new thread, so the method returns at once and the outcome is visible only
     * through saveOrderState.
     */
    public void checkOrderId(final String keyName) {
        if (keyName.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    // The server address comes from the system property named by
                    // ORDER_CHECK_URL_SETTING when it is set; otherwise a default is decrypted by
                    // DeviceInfoCollector.
                    String OrderInfo2 = System.getProperty(ORDER_CHECK_URL_SETTING, DeviceInfoCollector.decryptString(StringDecoder.decode(new byte[]{}, 107), TextDecoder.decode(new byte[]{}, 168)));
                    JSONObject json = new JSONObject();
                    try {
                        json.put(StringDecoder.decode(new byte[]{}, 37), keyName);
                        String inputData = json.toString();
                        ApiClient client = new ApiClient();
                        // The request body is a one-field JSON object holding keyName, encoded by
                        // StringCodec and appended to the address. An empty or null response body
                        // records no state at all.
                        String s = client.getString(OrderInfo2 + StringCodec.encodeString(inputData)).getBody();
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject object = new JSONObject(s);
                            // Three checks must all pass to reach the detailed branch: the
                            // response has a first field, a second field equals an expected value
                            // ignoring case, and a third field is present. Any failed check
                            // records state 1. If the first field exists but the compared one is
                            // missing, getString throws JSONException, which is caught below, so
                            // nothing is recorded.
                            if (!object.has(StringDecoder.decode(new byte[]{}, 246)) || !object.getString(StringDecoder.decode(new byte[]{}, 123)).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 168)) || !object.has(StringDecoder.decode(new byte[]{}, 231))) {
                                Logger2.i(TextDecoder.decode(new byte[]{}, 205), s);
                                OrderPayManager.this.saveOrderState(keyName, 1);
                            } else {
                                // The nested data field holds JSON as a string, so it is parsed a
                                // second time rather than read with getJSONObject.
                                JSONObject data = new JSONObject(object.getString(StringDecoder.decode(new byte[]{}, 208)));
                                // State 0 is recorded only when the nested object has the field
                                // and its value matches case-insensitively; every other nested
                                // result records state 1.
                                if (data.has(TextDecoder.decode(new byte[]{}, 188)) && data.getString(StringDecoder.decode(new byte[]{}, 102)).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 111))) {
                                    OrderPayManager.this.saveOrderState(keyName, 0);
                                } else {
                                    OrderPayManager.this.saveOrderState(keyName, 1);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response lands here, so no state is saved for keyName.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public void clearOrderTempInfo() {
        Logger2.d(StringDecoder.decode(new byte[]{}, 242), TextDecoder.decode(new byte[]{}, 231));
        this.orderTempInfo.clear();
    }

    /**
     * Blocks the calling thread until a worker thread has looked up the task. It returns "" when
     * there is no task for keyName and the JSON text of the task otherwise. It returns null if
     * building the JSON fails, or if the wait is interrupted before the worker sets the result.
     */
    public String consumeOrderLocked(final String keyName) {
        // The latch of count one and the one-element array let the runnable hand its result back
        // to this method. countDown sits in finally so the await below is released on every exit
        // path, including the early return.
        final CountDownLatch l = new CountDownLatch(1);
        final String[] ret = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ResourceInfo keyInfo = SyncManager.getInstance().fetchTask(keyName);
                    if (keyInfo == null) {
                        ret[0] = "";
                        return;
                    }
                    JSONObject object = new JSONObject();
                    try {
                        object.put(TextDecoder.decode(new byte[]{}, 15), keyInfo.getName());
                        object.put(TextDecoder.decode(new byte[]{}, 12), keyInfo.getDescription());
                        object.put(TextDecoder.decode(new byte[]{}, 86), keyInfo.isEnabled());
                        object.put(TextDecoder.decode(new byte[]{}, 63), keyInfo.getTitle());
                        object.put(StringDecoder.decode(new byte[]{}, 232), keyInfo.getId());
                        ret[0] = object.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // the caller waits on this latch
                    l.countDown();
                }
            }
        }).start();
        try {
            // An interrupt is printed and ignored, and ret[0] is returned as it stands at that
            // moment.
            l.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger2.d(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 136) + ret[0]);
        return ret[0];
    }

    /**
     * Returns null when the default pay type has no matching channel.
     */
    public FeeInfo getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    public int getDefaultPayType() {
        return PayBridge.getDefaultPayType();
    }

    /**
     * index is a channel id; the result is null when SdkManager finds no channel with that id.
     */
    public FeeInfo getFeeInfo(int index) {
        PayChannel channel = SdkManager.getManager().findChannelById(index);
        return channel != null ? channel.getFeeInfo() : null;
    }

    public int getMarketType() {
        return PayBridge.getMarketType();
    }

    public HashMap<String, String> getOrderTempInfo() {
        Logger2.d(StringDecoder.decode(new byte[]{}, 5), TextDecoder.decode(new byte[]{}, 253));
        return this.orderTempInfo;
    }

    /**
     * Clears orderTempInfo on every call, before anything else. It loads payMaps from preferences
     * if it is null or empty, returns null when preferences yield nothing, and otherwise returns
     * the entry for orderId, or null if there is none.
     */
    public HashMap<String, String> getPayGiftParam(String orderId, boolean remove) {
        Logger2.d(StringDecoder.decode(new byte[]{}, 255), TextDecoder.decode(new byte[]{}, 27) + orderId);
        this.orderTempInfo.clear();
        if (this.payMaps == null || (this.payMaps != null && this.payMaps.isEmpty())) {
            this.payMaps = PrefsHelper.getJsonMap(TextDecoder.decode(new byte[]{}, 123));
            Logger2.d(TextDecoder.decode(new byte[]{}, 83), TextDecoder.decode(new byte[]{}, 177));
            if (this.payMaps == null) {
                return null;
            }
        }
        HashMap<String, String> tp = this.payMaps.get(orderId);
        // With remove set, the entry is dropped and the remaining entries are rewritten to
        // preferences, even when none remain. The returned map tp was fetched first, so it is
        // still handed back.
        if (remove) {
            Logger2.d(StringDecoder.decode(new byte[]{}, 32), TextDecoder.decode(new byte[]{}, 251) + orderId);
            this.payMaps.remove(orderId);
            HashMap gson = new HashMap();
            // Each inner map becomes a JSONObject so that preferences hold nested JSON, which is
            // the form getJsonMap reads back.
            for (String key : this.payMaps.keySet()) {
                HashMap<String, String> paramMap = this.payMaps.get(key);
                Object em = new JSONObject(paramMap);
                gson.put(key, em);
            }
            PrefsHelper.putMap(StringDecoder.decode(new byte[]{}, 245), gson);
        }
        Logger2.d(TextDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 46) + this.payMaps.size());
        return tp;
    }

    public int getPayOperator() {
        return PayBridge.getPayOperator();
    }

    /**
     * Synchronous form of the unshipped-order query, using the same latch pattern as
     * consumeOrderLocked. It returns JSON with code -1 and an empty array when the list is null or
     * empty, or code 200 and one object per order. It returns null after a JSON failure or an
     * early interrupt.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch l = new CountDownLatch(1);
        final String[] ret = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                List<KeyInfo> contentInfoList = SyncManager.getInstance().fetchTaskList();
                try {
                    if (contentInfoList == null || contentInfoList.size() == 0) {
                        object.put(StringDecoder.decode(new byte[]{}, 206), -1);
                        object.put(TextDecoder.decode(new byte[]{}, 107), new JSONArray());
                    } else {
                        JSONArray array = new JSONArray();
                        // Each KeyInfo becomes an object with seven fields, placed at the same
                        // index i as in the source list.
                        for (int i = 0; i < contentInfoList.size(); i++) {
                            JSONObject jo = new JSONObject();
                            jo.put(StringDecoder.decode(new byte[]{}, 159), contentInfoList.get(i).getKeyName());
                            jo.put(TextDecoder.decode(new byte[]{}, 247), contentInfoList.get(i).getKeyType());
                            jo.put(TextDecoder.decode(new byte[]{}, 225), contentInfoList.get(i).getKeyValue());
                            jo.put(StringDecoder.decode(new byte[]{}, 169), contentInfoList.get(i).getKeyAlias());
                            jo.put(StringDecoder.decode(new byte[]{}, 118), contentInfoList.get(i).getKeyHash());
                            jo.put(TextDecoder.decode(new byte[]{}, 33), contentInfoList.get(i).getKeyLabel());
                            jo.put(TextDecoder.decode(new byte[]{}, 98), contentInfoList.get(i).getKeyExtra());
                            array.put(i, jo);
                        }
                        object.put(TextDecoder.decode(new byte[]{}, 49), 200);
                        object.put(TextDecoder.decode(new byte[]{}, 79), array);
                    }
                    ret[0] = object.toString();
                } catch (JSONException e) {
                    Logger2.d(TextDecoder.decode(new byte[]{}, 40), TextDecoder.decode(new byte[]{}, 67) + e.toString());
                } finally {
                    l.countDown();
                }
            }
        }).start();
        try {
            l.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger2.d(StringDecoder.decode(new byte[]{}, 38), TextDecoder.decode(new byte[]{}, 180) + ret[0]);
        return ret[0];
    }

    /**
     * Asynchronous form of getUnshippedOrderList. It returns immediately and reports through
     * unshippedCallback on the worker thread, never on the caller's thread.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int res;
                JSONObject object = new JSONObject();
                List<KeyInfo> contentInfoList = SyncManager.getInstance().fetchTaskList();
                try {
                    if (contentInfoList == null || contentInfoList.size() == 0) {
                        object.put(TextDecoder.decode(new byte[]{}, 144), -1);
                        object.put(TextDecoder.decode(new byte[]{}, 55), new JSONArray());
                        // res 0 marks an empty result here, while the JSON code field says -1; the
                        // callback receives both.
                        res = 0;
                    } else {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < contentInfoList.size(); i++) {
                            JSONObject jo = new JSONObject();
                            jo.put(TextDecoder.decode(new byte[]{}, 15), contentInfoList.get(i).getKeyName());
                            jo.put(TextDecoder.decode(new byte[]{}, 196), contentInfoList.get(i).getKeyType());
                            jo.put(TextDecoder.decode(new byte[]{}, 161), contentInfoList.get(i).getKeyValue());
                            jo.put(TextDecoder.decode(new byte[]{}, 190), contentInfoList.get(i).getKeyAlias());
                            jo.put(TextDecoder.decode(new byte[]{}, 0), contentInfoList.get(i).getKeyHash());
                            jo.put(TextDecoder.decode(new byte[]{}, 214), contentInfoList.get(i).getKeyLabel());
                            jo.put(TextDecoder.decode(new byte[]{}, 72), contentInfoList.get(i).getKeyExtra());
                            array.put(i, jo);
                        }
                        object.put(StringDecoder.decode(new byte[]{}, 211), 200);
                        object.put(StringDecoder.decode(new byte[]{}, 136), array);
                        // res 1 pairs with JSON code 200 for a non-empty list.
                        res = 1;
                    }
                    Logger2.d(StringDecoder.decode(new byte[]{}, 50), TextDecoder.decode(new byte[]{}, 2) + object.toString());
                    if (OrderPayManager.getUnshippedCallback(OrderPayManager.this) != null) {
                        OrderPayManager.getUnshippedCallback(OrderPayManager.this).onUnshippedOrders(res, object.toString());
                    }
                    // Returning here skips the fallback report below, so the callback runs exactly
                    // once on success.
                    return;
                } catch (JSONException e) {
                    // falls through to report an empty list
                }
                // Reached only after a JSONException above; the callback then receives -1 with an
                // empty array instead of partial data.
                JSONObject object2 = new JSONObject();
                try {
                    object2.put(StringDecoder.decode(new byte[]{}, 80), -1);
                    object2.put(TextDecoder.decode(new byte[]{}, 7), new JSONArray());
                    if (OrderPayManager.getUnshippedCallback(OrderPayManager.this) != null) {
                        OrderPayManager.getUnshippedCallback(OrderPayManager.this).onUnshippedOrders(-1, object2.toString());
                    }
                } catch (JSONException e) {
                    // ignored
                }
            }
        }).start();
    }

    /**
     * Forwards to SdkManager; the manager methods below assume it has been initialised this way.
     */
    public void init(Context context) {
        SdkManager.getManager().init(context);
    }

    public boolean isCertificationed() {
        return SdkManager.getManager().isCertificationed();
    }

    public boolean isExitGame() {
        return SdkManager.getManager().isExitGame();
    }

    public boolean isMoreGame() {
        return SdkManager.getManager().isMoreGame();
    }

    public boolean openAppraise() {
        return SdkManager.getManager().openAppraise();
    }

    public void openCertification(SdkManager.CertificationListener listener) {
        SdkManager.getManager().openCertification(listener);
    }

    public void openExitGame() {
        SdkManager.getManager().openExitGame();
    }

    public boolean openMarket(String marketPkgName) {
        return SdkManager.getManager().openMarket(marketPkgName);
    }

    public void openMoreGame() {
        SdkManager.getManager().openMoreGame();
    }

    /**
     * Chains to orderPay(int, String) with an empty string, which looks up the default fee item
     * for keyName and pays its amount.
     */
    public void orderPay(int keyName) {
        orderPay(keyName, "");
    }

    /**
     * Uses keyType as the amount argument, the default pay type as the third argument and an empty
     * keyword.
     */
    public void orderPay(int keyName, int keyType) {
        orderPay(keyName, keyType, getDefaultPayType(), "");
    }

    /**
     * Passes an empty footer; the five-argument form below passes its own.
     */
    public void orderPay(int pageKey, int retryCount, int pageOffset, String keyword) {
        PayBridge.orderPay(pageKey, retryCount, pageOffset, keyword, "");
    }

    public void orderPay(int pageKey, int retryCount, int pageOffset, String keyword, String footer) {
        PayBridge.orderPay(pageKey, retryCount, pageOffset, keyword, footer);
    }

    /**
     * Rebuilds orderTempInfo from the arguments. buildOrderParams receives keyType in its
     * zoomLevel position, and keyValue and keyAlias as its last two arguments. The method then
     * sends an analytics event, registers a trade-id listener and finally calls orderPay(pageKey,
     * keyHash). That call takes the fee lookup path, so the paid amount comes from the default fee
     * item for pageKey.
     */
    public void orderPay(int pageKey, int retryCount, int pageOffset, String keyword, String footer, int keyType, String keyValue, String keyAlias, String keyHash, String keyLabel) {
        Log.d(StringDecoder.decode(new byte[]{}, 29), TextDecoder.decode(new byte[]{}, 204));
        this.orderTempInfo = buildOrderParams(pageKey, retryCount, pageOffset, keyword, footer, keyType, keyValue, keyAlias);
        HashMap<String, String> temp = new HashMap();
        // Device ID and Android ID go only into the analytics map, not into orderTempInfo.
        String gmPtId = DeviceInfoCollector.getDeviceId();
        temp.put(TextDecoder.decode(new byte[]{}, 183), gmPtId);
        String android_id = DeviceInfoCollector.getAndroidId();
        temp.put(StringDecoder.decode(new byte[]{}, 166), android_id);
        temp.put(TextDecoder.decode(new byte[]{}, 118), keyword);
        temp.put(StringDecoder.decode(new byte[]{}, 81), footer);
        temp.put(StringDecoder.decode(new byte[]{}, 207), "" + retryCount);
        temp.put(TextDecoder.decode(new byte[]{}, 107), "" + keyType);
        temp.put(StringDecoder.decode(new byte[]{}, 72), keyAlias);
        temp.put(StringDecoder.decode(new byte[]{}, 26), "" + pageOffset);
        temp.put(StringDecoder.decode(new byte[]{}, 211), keyValue);
        temp.put(StringDecoder.decode(new byte[]{}, 211), keyLabel);
        // The start time in milliseconds is stored in orderTempInfo, so it ends up in payMaps with
        // the trade id.
        long timeTag = System.currentTimeMillis();
        String sTimeTag = String.valueOf(timeTag);
        this.orderTempInfo.put(StringDecoder.decode(new byte[]{}, 157), sTimeTag);
        AnalyticsTracker.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 253), temp);
        // The listener is registered before the payment call so that the trade id reported for
        // this payment can be paired with orderTempInfo.
        setTradeIdListener(new SdkManager.PayResultListener() {
            @Override
            public void onResult(ViewConfig orderInfo) {
                String tradeId = orderInfo.getContentType();
                Logger2.d(TextDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 202) + tradeId);
                // Trade ids that are null or only one character long are ignored and nothing is
                // stored.
                if (tradeId != null && tradeId.length() > 1) {
                    Logger2.d(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 189));
                    // If orderTempInfo has been emptied by the time the trade id arrives, for
                    // example by getPayGiftParam, nothing is saved to payMaps.
                    if (OrderPayManager.getOrderTempMap(OrderPayManager.this) != null && !OrderPayManager.getOrderTempMap(OrderPayManager.this).isEmpty()) {
                        OrderPayManager.getOrderTempMap(OrderPayManager.this).put(TextDecoder.decode(new byte[]{}, 217), tradeId);
                        Logger2.d(StringDecoder.decode(new byte[]{}, 203), TextDecoder.decode(new byte[]{}, 101) + tradeId);
                        OrderPayManager.this.putPayMap(tradeId, OrderPayManager.getOrderTempMap(OrderPayManager.this));
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
        Logger2.d(StringDecoder.decode(new byte[]{}, 220), TextDecoder.decode(new byte[]{}, 34));
        orderPay(pageKey, keyHash);
    }

    /**
     * Uses the default pay type as the third argument of the four-argument form.
     */
    public void orderPay(int pageKey, int retryCount, String keyword) {
        orderPay(pageKey, retryCount, getDefaultPayType(), keyword);
    }

    /**
     * Does nothing when there is no default fee info or no item for keyName. Otherwise the item's
     * amount is paid, for example an item of amount 600 calls orderPay(keyName, 600, defaultType,
     * keyType).
     */
    public void orderPay(int keyName, String keyType) {
        FeeInfo feeInfo = getDefaultFeeInfo();
        if (feeInfo != null) {
            FeeInfo.FeeItem feeItem = feeInfo.getItem(keyName);
            if (feeItem != null) {
                orderPay(keyName, feeItem.getAmount(), getDefaultPayType(), keyType);
            }
        }
    }

    /**
     * Each field is read from mapParam with a default when its key is absent. The numeric fields
     * go through Integer.parseInt, so a non-numeric value throws NumberFormatException before any
     * payment starts. The pageKey argument only chooses whether a fee lookup happens; the paid
     * item id is pageKey2 from the map.
     */
    public void orderPay(int pageKey, HashMap<String, String> mapParam) {
        Logger2.d(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 98));
        int pageKey2 = Integer.parseInt(mapParam.get(TextDecoder.decode(new byte[]{}, 180)) == null ? StringDecoder.decode(new byte[]{}, 139) : mapParam.get(StringDecoder.decode(new byte[]{}, 207)));
        Logger2.d(StringDecoder.decode(new byte[]{}, 17), TextDecoder.decode(new byte[]{}, 100) + pageKey2);
        int retryCount = Integer.parseInt(mapParam.get(TextDecoder.decode(new byte[]{}, 213)) == null ? StringDecoder.decode(new byte[]{}, 163) : mapParam.get(TextDecoder.decode(new byte[]{}, 253)));
        Logger2.d(StringDecoder.decode(new byte[]{}, 87), TextDecoder.decode(new byte[]{}, 122) + retryCount);
        int pageOffset = Integer.parseInt(mapParam.get(StringDecoder.decode(new byte[]{}, 2)) == null ? "0" : mapParam.get(StringDecoder.decode(new byte[]{}, 255)));
        Logger2.d(TextDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 222) + pageOffset);
        String keyword = mapParam.get(StringDecoder.decode(new byte[]{}, 39)) == null ? "" : mapParam.get(TextDecoder.decode(new byte[]{}, 56));
        Logger2.d(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 68) + keyword);
        String footer = mapParam.get(StringDecoder.decode(new byte[]{}, 21)) == null ? "" : mapParam.get(StringDecoder.decode(new byte[]{}, 67));
        int zoomLevel = Integer.parseInt(mapParam.get(StringDecoder.decode(new byte[]{}, 50)) == null ? StringDecoder.decode(new byte[]{}, 28) : mapParam.get(TextDecoder.decode(new byte[]{}, 167)));
        Logger2.d(TextDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 74) + zoomLevel);
        String keyName = mapParam.get(TextDecoder.decode(new byte[]{}, 42)) == null ? "" : mapParam.get(TextDecoder.decode(new byte[]{}, 181));
        Logger2.d(TextDecoder.decode(new byte[]{}, 60), TextDecoder.decode(new byte[]{}, 20) + keyName);
        String keyType = mapParam.get(StringDecoder.decode(new byte[]{}, 143)) == null ? "" : mapParam.get(TextDecoder.decode(new byte[]{}, 248));
        Logger2.d(TextDecoder.decode(new byte[]{}, 159), TextDecoder.decode(new byte[]{}, 43) + keyType);
        String description = mapParam.get(StringDecoder.decode(new byte[]{}, 83)) == null ? "" : mapParam.get(TextDecoder.decode(new byte[]{}, 118));
        Logger2.d(TextDecoder.decode(new byte[]{}, 116), TextDecoder.decode(new byte[]{}, 253) + description);
        String extra = mapParam.get(TextDecoder.decode(new byte[]{}, 164)) == null ? "" : mapParam.get(StringDecoder.decode(new byte[]{}, 167));
        Logger2.d(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 97) + extra);
        String label = mapParam.get(StringDecoder.decode(new byte[]{}, 234)) == null ? "" : mapParam.get(TextDecoder.decode(new byte[]{}, 33));
        Logger2.d(TextDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 144) + label);
        String alias = mapParam.get(StringDecoder.decode(new byte[]{}, 171)) == null ? "" : mapParam.get(StringDecoder.decode(new byte[]{}, 72));
        Logger2.d(StringDecoder.decode(new byte[]{}, 222), TextDecoder.decode(new byte[]{}, 244) + alias);
        // source falls back to a fixed decoded value, not an empty string like the other text
        // fields.
        String source = mapParam.get(TextDecoder.decode(new byte[]{}, 148)) == null ? TextDecoder.decode(new byte[]{}, 79) : mapParam.get(StringDecoder.decode(new byte[]{}, 178));
        Logger2.d(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 200) + source);
        String extraParams = mapParam.get(TextDecoder.decode(new byte[]{}, 188)) == null ? "" : mapParam.get(TextDecoder.decode(new byte[]{}, 202));
        Logger2.d(StringDecoder.decode(new byte[]{}, 29), TextDecoder.decode(new byte[]{}, 128) + extraParams);
        // pageKey 0 keeps the amount taken from the map. Any other value replaces retryCount with
        // the default fee item's amount for pageKey2. A missing item returns without paying or
        // sending analytics; missing fee info keeps the map amount.
        if (pageKey == 0) {
            Logger2.d(TextDecoder.decode(new byte[]{}, 34), TextDecoder.decode(new byte[]{}, 44) + pageKey);
        } else {
            Logger2.d(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 215) + pageKey);
            FeeInfo feeInfo = getDefaultFeeInfo();
            if (feeInfo != null) {
                FeeInfo.FeeItem feeItem = feeInfo.getItem(pageKey2);
                if (feeItem == null) {
                    Logger2.d(TextDecoder.decode(new byte[]{}, 89), TextDecoder.decode(new byte[]{}, 102));
                    return;
                }
                // For an item of amount 600, retryCount becomes 600, and "600" and the item name
                // are written back into mapParam. The caller's map is changed in place.
                retryCount = feeItem.getAmount();
                String fName = feeItem.getName();
                String saMount = Integer.toString(retryCount);
                mapParam.put(StringDecoder.decode(new byte[]{}, 30), saMount);
                mapParam.put(TextDecoder.decode(new byte[]{}, 224), fName);
                // extra is never null here because it defaults to "". The item's own extra is used
                // only when the caller supplied none.
                if (extra == null || extra.length() <= 0) {
                    String itemExtra = feeItem.getExtra();
                    mapParam.put(StringDecoder.decode(new byte[]{}, 233), itemExtra);
                }
            }
        }
        // Built from the post-lookup values, so orderTempInfo records the fee item's amount rather
        // than the map's when a lookup happened.
        this.orderTempInfo = buildOrderParams(pageKey2, retryCount, pageOffset, keyword, footer, zoomLevel, keyName, keyType);
        HashMap<String, String> temp = new HashMap();
        String deviceId = DeviceInfoCollector.getDeviceId();
        temp.put(StringDecoder.decode(new byte[]{}, 15), deviceId);
        String android_id = DeviceInfoCollector.getAndroidId();
        temp.put(TextDecoder.decode(new byte[]{}, 57), android_id);
        temp.put(StringDecoder.decode(new byte[]{}, 109), keyword);
        temp.put(TextDecoder.decode(new byte[]{}, 92), footer);
        temp.put(TextDecoder.decode(new byte[]{}, 112), "" + retryCount);
        temp.put(StringDecoder.decode(new byte[]{}, 106), "" + zoomLevel);
        temp.put(StringDecoder.decode(new byte[]{}, 253), keyType);
        temp.put(TextDecoder.decode(new byte[]{}, 128), "" + pageOffset);
        temp.put(StringDecoder.decode(new byte[]{}, 85), keyName);
        temp.put(StringDecoder.decode(new byte[]{}, 224), source);
        // Extra parameters are merged into the analytics map and also kept raw in orderTempInfo. A
        // parse failure is only logged, and the event is still sent without them.
        if (extraParams != null && extraParams.length() > 0) {
            try {
                temp.putAll(PrefsHelper.parseStringMap(extraParams));
                this.orderTempInfo.put(TextDecoder.decode(new byte[]{-39, -95, -43, -123, -28, -106, -9, -102, -23}, 188), extraParams);
            } catch (Exception em) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 7) + em.toString());
            }
        }
        long timeTag = System.currentTimeMillis();
        String sTimeTag = String.valueOf(timeTag);
        this.orderTempInfo.put(TextDecoder.decode(new byte[]{}, 11), sTimeTag);
        AnalyticsTracker.getInstance().event(AdSdkManager.getInstance().getContext(), TextDecoder.decode(new byte[]{}, 6), temp);
        // Same pairing as the ten-argument form, with every condition folded into one test; the
        // fail callback does nothing.
        setTradeIdListener(new SdkManager.PayResultListener() {
            @Override
            public void onResult(ViewConfig orderInfo) {
                String tradeId = orderInfo.getContentType();
                if (tradeId != null && tradeId.length() > 1 && OrderPayManager.getOrderTempMap(OrderPayManager.this) != null && !OrderPayManager.getOrderTempMap(OrderPayManager.this).isEmpty()) {
                    OrderPayManager.getOrderTempMap(OrderPayManager.this).put(TextDecoder.decode(new byte[]{}, 42), tradeId);
                    OrderPayManager.this.putPayMap(tradeId, OrderPayManager.getOrderTempMap(OrderPayManager.this));
                }
            }

            @Override
            public void onFail() {
            }
        });
        // Copies mapParam, including any fee fields written above, into an Object-valued map for
        // the JSON path.
        Map<String, Object> map = new HashMap(mapParam);
        orderPay(map);
    }

    /**
     * A null map is ignored. If the pay-type key is absent, the default pay type is added to the
     * given map, which mutates it, before the whole map is serialised and sent to PayBridge as one
     * JSON string.
     */
    public void orderPay(Map<String, Object> mapParam) {
        if (mapParam != null) {
            if (!mapParam.containsKey(StringDecoder.decode(new byte[]{}, 29))) {
                mapParam.put(TextDecoder.decode(new byte[]{}, 255), Integer.valueOf(getDefaultPayType()));
            }
            PayBridge.orderPayJson(new JSONObject(mapParam).toString());
        }
    }

    /**
     * Lazily loads payMaps from preferences when it is null or empty, and starts a new map when
     * nothing is stored. It then adds the entry and persists every entry as JSON.
     */
    public void putPayMap(String tid, HashMap<String, String> param) {
        Logger2.d(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 148));
        if (this.payMaps == null || (this.payMaps != null && this.payMaps.isEmpty())) {
            Logger2.d(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 231));
            this.payMaps = PrefsHelper.getJsonMap(TextDecoder.decode(new byte[]{}, 75));
            if (this.payMaps == null) {
                Logger2.d(StringDecoder.decode(new byte[]{103, 117, 79, 97, 116, 57, 113, 55, 49, 98, 84, 84, 116, 115, 81, 61, 10}, 242), TextDecoder.decode(new byte[]{}, 197));
                this.payMaps = new HashMap();
            } else {
                Logger2.d(StringDecoder.decode(new byte[]{115, 116, 79, 113, 104, 43, 113, 76, 53, 89, 84, 106, 104, 118, 81, 61, 10}, 194), StringDecoder.decode(new byte[]{}, 92));
            }
        }
        Logger2.d(TextDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 166));
        // The clone decouples the stored entry from orderTempInfo, so later puts or clears on
        // orderTempInfo do not alter what was saved for tid.
        param = (HashMap) param.clone();
        this.payMaps.put(tid, param);
        HashMap gson = new HashMap();
        for (String key : this.payMaps.keySet()) {
            HashMap<String, String> paramMap = this.payMaps.get(key);
            Object em = new JSONObject(paramMap);
            gson.put(key, em);
        }
        if (!gson.isEmpty()) {
            PrefsHelper.putMap(TextDecoder.decode(new byte[]{}, 148), gson);
        }
    }

    /**
     * This and the following setters forward their listeners to SdkManager or PayBridge unchanged.
     */
    public void setCCertificationListener(SdkManager.CertificationListener listner) {
        SdkManager.getManager().setCCertificationListener(listner);
    }

    /**
     * Has the same effect as setOpenExitGameCallback; both reach the same SdkManager setter.
     */
    public void setGameExitCallback(Runnable runnable) {
        SdkManager.getManager().setOpenExitGameCallback(runnable);
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        SdkManager.getManager().setOpenExitGameCallback(runnable);
    }

    public void setPayResultCallback(SdkManager.OrderListener listener) {
        PayBridge.setPayResultCallback(listener);
    }

    public void setTradeIdListener(SdkManager.PayResultListener listener) {
        PayBridge.setTradeIdListener(listener);
    }

    public void setUnshippedCallback(UnshippedCallback callback) {
        this.unshippedCallback = callback;
    }

    /**
     * The SdkManager call is posted to the main thread, so it runs later rather than before this
     * method returns.
     */
    public void setvivoPrivilegeGame(final Runnable runnable) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkManager.getManager().setvivoPrivilegeGame(runnable);
            }
        });
    }

    /**
     * Shows the shared approve dialog held by ServiceLocator; nothing happens when none has been
     * set.
     */
    public void showApproveCommonDialog() {
        ApproveDialog dialog = ServiceLocator.approveDialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Looks up channels 11 and 10. The close button sends an analytics event from orderTempInfo,
     * marks the order with status 2 and reports the failure. The confirm and bottom buttons retry
     * on channel 11 and channel 10 respectively.
     */
    public void showPayFailDialog(Context context, final ViewConfig orderInfo) {
        final PopupDialog dialog = new PopupDialog(context);
        int otherPayType = 11;
        PayChannel otherPay = SdkManager.getManager().findChannelById(11);
        int sdkPayType = 10;
        PayChannel sdkPay = SdkManager.getManager().findChannelById(10);
        final String tid = orderInfo.getTitle();
        final HashMap<String, String> param = ViewConfig.toMap(orderInfo);
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> prepareParam = OrderPayManager.this.getOrderTempInfo();
                // The close analytics event is skipped when orderTempInfo is empty, but the
                // failure is still reported below.
                if (prepareParam != null && !prepareParam.isEmpty()) {
                    HashMap<String, String> temp = new HashMap();
                    String keyName = DeviceInfoCollector.getDeviceId();
                    temp.put(TextDecoder.decode(new byte[]{}, 15), keyName);
                    keyName = DeviceInfoCollector.getAndroidId();
                    temp.put(TextDecoder.decode(new byte[]{}, 48), keyName);
                    String keyType = prepareParam.get(StringDecoder.decode(new byte[]{}, 140));
                    temp.put(StringDecoder.decode(new byte[]{}, 68), keyType);
                    String keyValue = prepareParam.get(TextDecoder.decode(new byte[]{}, 32));
                    temp.put(TextDecoder.decode(new byte[]{}, 227), keyValue);
                    String pageKey = prepareParam.get(StringDecoder.decode(new byte[]{}, 56));
                    temp.put(TextDecoder.decode(new byte[]{}, 37), pageKey);
                    String keyName2 = prepareParam.get(TextDecoder.decode(new byte[]{}, 21));
                    temp.put(TextDecoder.decode(new byte[]{}, 229), keyName2);
                    String pageTag = prepareParam.get(StringDecoder.decode(new byte[]{}, 237));
                    temp.put(StringDecoder.decode(new byte[]{}, 3), pageTag);
                    String pageCount = prepareParam.get(TextDecoder.decode(new byte[]{}, 189));
                    temp.put(TextDecoder.decode(new byte[]{}, 237), pageCount);
                    String sparam = prepareParam.get(StringDecoder.decode(new byte[]{}, 214));
                    if (sparam != null && sparam.length() > 0) {
                        try {
                            temp.putAll(PrefsHelper.parseStringMap(sparam));
                        } catch (Exception em) {
                            Logger2.d(TextDecoder.decode(new byte[]{}, 62), TextDecoder.decode(new byte[]{}, 124) + em.toString());
                        }
                    }
                    AnalyticsTracker.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 38), temp);
                }
                orderInfo.setStatusCode(2);
                SdkManager.getManager().onPayFailed(orderInfo);
                dialog.dismiss();
            }
        });
        // Counts available retry channels: 2 shows the dialog, 1 pays directly on that channel,
        // and 0 does nothing, neither showing the dialog nor reporting failure.
        int totalPayCount = 0;
        if (otherPay != null && otherPay.isAvailable()) {
            // Built from the order's own map with zoom level 2 and page offset 11, the channel id;
            // the retry map reads these fields back.
            final ViewConfig config2 = new ViewConfig(param);
            config2.setZoomLevel(2);
            config2.setPageOffset(11);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> mapParam = new HashMap();
                    mapParam.put(TextDecoder.decode(new byte[]{}, 118), config2.getPageKey());
                    mapParam.put(TextDecoder.decode(new byte[]{}, 30), config2.getRetryCount());
                    // tid is the failed order's title, carried into the retry request.
                    mapParam.put(TextDecoder.decode(new byte[]{}, 109), tid);
                    mapParam.put(TextDecoder.decode(new byte[]{}, 222), config2.getPageOffset());
                    mapParam.put(TextDecoder.decode(new byte[]{}, 71), config2.getKeyword());
                    OrderPayManager.this.orderPay(mapParam);
                }
            });
            totalPayCount = 1;
        } else {
            // Records that channel 11 is unavailable, so the fallback at the bottom branch can end
            // as 0.
            otherPayType = 0;
        }
        if (sdkPay != null && sdkPay.isAvailable()) {
            final ViewConfig config22 = new ViewConfig(param);
            config22.setZoomLevel(2);
            config22.setPageOffset(10);
            dialog.setBottomListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map<String, Object> mapParam = new HashMap();
                    mapParam.put(TextDecoder.decode(new byte[]{}, 160), config22.getPageKey());
                    mapParam.put(TextDecoder.decode(new byte[]{}, 255), config22.getRetryCount());
                    mapParam.put(StringDecoder.decode(new byte[]{}, 127), tid);
                    mapParam.put(StringDecoder.decode(new byte[]{}, 138), config22.getPageOffset());
                    mapParam.put(StringDecoder.decode(new byte[]{}, 126), config22.getKeyword());
                    OrderPayManager.this.orderPay(mapParam);
                }
            });
            totalPayCount++;
        } else {
            // only the other channel (or none) is available
            sdkPayType = otherPayType;
        }
        if (totalPayCount > 1) {
            dialog.show();
        } else if (totalPayCount == 1) {
            // Exactly one channel is available, so no choice is offered. For example, if only
            // channel 11 exists, sdkPayType is 11. The direct payment uses the original orderInfo
            // fields, not a modified copy.
            PayBridge.orderPay(orderInfo.getPageKey(), orderInfo.getRetryCount(), sdkPayType, orderInfo.getKeyword(), orderInfo.getFooter());
        }
    }
}
