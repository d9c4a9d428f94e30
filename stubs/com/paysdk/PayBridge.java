package com.paysdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui.dialog.SdkManager;
import app.ui.dialog.ViewConfig;

/**
 * Stand-in for the pay SDK (the billing service the app's pay code calls). No payment can be made here: each order
 * gets a trade id, told to the trade-id listener, and ends unpaid (state 1), reported to the app's
 * SdkManager.payOrder. Only a test's own call to approveNextPayment makes the next order end paid (state 0). The
 * app's reports (notifyPayResult) go on to the game's pay result callback. The pay channel to offer first, as the
 * game chose it, is kept and logged with each order.
 */
public final class PayBridge {
    /** The pay type of this pay service. */
    public static final int PAY_TYPE = 10;

    private static final AtomicInteger orderCount = new AtomicInteger();
    private static SdkManager.OrderListener payResultCallback;
    private static SdkManager.PayResultListener tradeIdListener;
    private static boolean nextPaymentApproved;
    /** The pay channel offered first: 1 WeChat, 2 Alipay, 0 not chosen. */
    private static int payFirst;

    private PayBridge() {
    }

    public static int getDefaultPayType() {
        return PAY_TYPE;
    }

    /** No app market is behind this service. */
    public static int getMarketType() {
        return 0;
    }

    /** No phone carrier bills through this service. */
    public static int getPayOperator() {
        return 0;
    }

    public static synchronized void setPayResultCallback(SdkManager.OrderListener callback) {
        payResultCallback = callback;
    }

    public static synchronized void setTradeIdListener(SdkManager.PayResultListener listener) {
        tradeIdListener = listener;
    }

    public static synchronized void setPayFirst(int channel) {
        payFirst = channel;
    }

    /** For tests only: the next order ends paid. */
    public static synchronized void approveNextPayment() {
        nextPaymentApproved = true;
    }

    public static void orderPay(int feePointId, int price, int payType, String description, String extra) {
        HashMap<String, String> map = ViewConfig.toMap(new ViewConfig());
        map.put(ViewConfig.PAGE_KEY, String.valueOf(feePointId));
        map.put(ViewConfig.RETRY_COUNT, String.valueOf(price));
        map.put(ViewConfig.PAGE_OFFSET, String.valueOf(payType));
        map.put(ViewConfig.KEYWORD, description == null ? "" : description);
        map.put(ViewConfig.FOOTER, extra == null ? "" : extra);
        pay(new ViewConfig(map));
    }

    /** An order given as JSON: the keys it knows (ViewConfig's) are read, the rest left. */
    public static void orderPayJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            SdkManager.PayResultListener listener = tradeIdListener;
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        pay(new ViewConfig(map));
    }

    private static void pay(ViewConfig order) {
        String tradeId = "T" + System.currentTimeMillis() + "-" + orderCount.incrementAndGet();
        order.setTitle(tradeId);
        order.setContentType(tradeId);
        SdkManager.PayResultListener listener;
        boolean paid;
        synchronized (PayBridge.class) {
            listener = tradeIdListener;
            paid = nextPaymentApproved;
            nextPaymentApproved = false;
            Log.i("PayBridge", "order " + tradeId + ", pay channel offered first: " + payFirst);
        }
        if (listener != null) {
            listener.onResult(order);
        }
        order.setStatusCode(paid ? 0 : 1);
        SdkManager.getManager().payOrder(order);
    }

    /** Hands an order's state on to the game's pay result callback. */
    public static void notifyPayResult(ViewConfig order) {
        SdkManager.OrderListener callback;
        synchronized (PayBridge.class) {
            callback = payResultCallback;
        }
        if (callback != null) {
            callback.onOrderResult(order);
        }
    }
}
