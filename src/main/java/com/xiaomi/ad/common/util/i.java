/*
 * Calls the hidden android.os.SystemProperties.get through reflection, since apps cannot link to
 * it directly; any exception is logged with the key and becomes an empty string.
 */
package com.xiaomi.ad.common.util;

import app.sdk.core.util.log.Logger2;

import java.lang.reflect.Method;

/** Reads a system property ("" when unset or unreadable). */
public final class i {
    public static String a(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            Logger2.e("SystemProperties", "get " + key, e);
            return "";
        }
    }
}
