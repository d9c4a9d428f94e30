/*
 * Static wrappers that pass named events, event parameter maps and payment figures to
 * PluginManager's shared instance unchanged, plus one native method. Nothing here validates or
 * transforms values; every check is left to PluginManager.
 */
package com.zendanor;

import analytics.sdk.events.PluginManager;

import java.util.HashMap;

public final class epjqgq {
    private epjqgq() {
    }

    public static native void goIwhWTBtmTXMfKomyDm();

    public static void trackEvent(String eventName, String eventValue) {
        PluginManager.getInstance().event(eventName, eventValue);
    }

    public static void trackEventWithParams(String eventName, HashMap<String, String> params) {
        PluginManager.getInstance().event(eventName, params);
    }

    public static void trackPayment(double amount, double fee, int type) {
        PluginManager.getInstance().pay(amount, fee, type);
    }

    public static void trackPaymentDetailed(double amount, String currency, int channel, double fee, int type) {
        PluginManager.getInstance().pay(amount, currency, channel, fee, type);
    }
}
