/*
 * Keeps a process-wide map from string keys to a verified flag; setVerified and setUnverified
 * write it, and getVerifyState reads it. All three methods are static and synchronized on the
 * class, so map reads and writes never interleave. A key that was never set reads as not verified,
 * and a later set for the same key replaces the earlier value.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import app.text.decoder.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class VerifyStateRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Map<String, Boolean> cache = new HashMap<>();
    private static boolean pending = false;
    private final static String key = StringDecoder.decode(new byte[]{}, 65);

    private VerifyStateRegistry() {
    }

    /**
     * Overwrites any earlier true stored for this key.
     */
    public static synchronized void setUnverified(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        cache.put(key, false);
    }

    /**
     * Records a tracking event before the lookup: 2094 with an event type when force is true, and
     * 2092 with no event type otherwise. force changes only which event is recorded, not the value
     * returned.
     */
    public static synchronized boolean getVerifyState(boolean force, String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0), key}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (force) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2094).eventType(StringDecoder.decode(new byte[]{}, 5)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2092).build());
        }
        Boolean state = cache.get(key);
        // A missing entry maps to false instead of being unboxed from null; for example,
        // getVerifyState(false, k) before any setVerified(k) returns false.
        return (state == null) ? false : state;
    }

    public static synchronized void setVerified(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        cache.put(key, true);
    }


}
