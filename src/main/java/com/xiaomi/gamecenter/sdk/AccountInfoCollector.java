/*
 * Gives account and app context through the c_2 interface: a label picked by the debug flag, a
 * fixed string, string storage in SharedPreferences (write, remove, read) and a map of app and
 * device fields for requests. Each method except b() and d() first passes its arguments to
 * PatchProxy with its own id, and returns the proxy's result when isSupported is true, skipping
 * the body. Only appId and context are kept as instance state; the map also reads static AppInfo
 * fields and Build at call time.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.text.decoder.StringDecoder;
import app.text.decoder.StringDecoder2;

import java.util.HashMap;

public class AccountInfoCollector implements com.xiaomi.gamecenter.sdk.robust.c_2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;
    public final String appId;

    public AccountInfoCollector(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    @Override
    public String a() {
        // Id 220 routes this method to a patch; if none is installed, the debug flag picks which
        // of two decoded strings is returned.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 220, new Class[0], String.class);
        if (result.isSupported) {
            return (String)result.result;
        } else {
            // Debug and release builds use different values.
            return DebugUtils.isDebugEnabled() ? StringDecoder2.decode(new byte[]{}, 193) : StringDecoder2.decode(new byte[]{}, 124);
        }
    }

    @Override
    public void a(String key, String value) {
        if (!PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 222, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // Mode 0 opens the file privately; apply() queues the write in the background, so
            // errors are not reported to the caller.
            SharedPreferences.Editor editor = this.context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 130), 0).edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    @Override
    public String b() {
        // Not routed through PatchProxy, so this value cannot be replaced by a patch; c() calls it
        // for its first entry.
        return StringDecoder2.decode(new byte[]{}, 213);
    }

    @Override
    public void a(String key) {
        if (!PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 223, new Class[]{String.class}, Void.TYPE).isSupported) {
            SharedPreferences.Editor editor = this.context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 127), 0).edit();
            editor.remove(key);
            editor.apply();
        }
    }

    @Override
    public String d() {
        // Always returns null.
        return null;
    }

    @Override
    public String b(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 224, new Class[]{String.class}, String.class);
        // getString yields null when the key was never written or has been removed through a(key).
        return result.isSupported ? (String)result.result : this.context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 48), 0).getString(key, (String)null);
    }

    @Override
    public HashMap<String, String> c() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 221, new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap)result.result;
        } else {
            // Eight entries go into a map of initial capacity 8; under the default load factor of
            // 0.75 the seventh put passes the threshold of 6 and the table grows once.
            HashMap map = new HashMap(8);
            map.put(StringDecoder.decode(new byte[]{}, 196), this.b());
            map.put(StringDecoder2.decode(new byte[]{}, 186), this.appId);
            map.put(StringDecoder.decode(new byte[]{}, 169), this.context.getPackageName());
            map.put(StringDecoder.decode(new byte[]{}, 92), AppInfo.getChannelId(this.context));
            map.put(StringDecoder.decode(new byte[]{}, 88), AppInfo.sysInfo);
            map.put(StringDecoder2.decode(new byte[]{}, 243), AppInfo.deviceUuid);
            map.put(StringDecoder2.decode(new byte[]{}, 158), AppInfo.initState);
            // String concatenation turns the API level into text, e.g. 33 becomes "33".
            map.put(StringDecoder.decode(new byte[]{}, 233), "" + Build.VERSION.SDK_INT);
            return map;
        }
    }

}
