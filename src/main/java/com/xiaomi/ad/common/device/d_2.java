/*
 * Loads a provider class by reflection once, in the static initializer, keeping its instance in a
 * and one looked-up method in c; a(Context) invokes that method for its String result. Failures
 * are only logged, and if they leave a or c null, every later call returns null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import app.sdk.core.util.log.Logger2;

import protect.runtime.core.text.decode.BaseSdk;
import protect.runtime.core.text.decode.StringDecoder2;

import java.lang.reflect.Method;

public class d_2 {
    public static Method c;
    public static Object a;
    public static Class<?> b;

    // Loads the provider class by reflection and checks that its lookup methods exist
    static {
        String className = StringDecoder2.decode(new byte[0], 206);
        try {
            // Needs an accessible no-argument constructor; the other three getMethod calls only
            // confirm those methods exist, and a missing one throws before the remaining lookups.
            a = (b = Class.forName(className)).newInstance();
            b.getMethod(StringDecoder2.decode(new byte[0], 57), Context.class);
            c = b.getMethod(StringDecoder2.decode(new byte[0], 238), Context.class);
            b.getMethod(BaseSdk.decode(new byte[0], 205), Context.class);
            b.getMethod(BaseSdk.decode(new byte[0], 246), Context.class);
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[0], 146), StringDecoder2.decode(new byte[0], 123), e);
        }
    }

    public static String a(Context context) {
        return a(context, c);
    }

    /**
     * Returns null when the instance or method is missing, the call yields null, or invoke or the
     * cast throws.
     */
    public static String a(Context context, Method method) {
        if (a != null && method != null) {
            try {
                Object result = method.invoke(a, new Object[]{context});
                if (result != null) {
                    return (String) result;
                }
            } catch (Exception e) {
                Logger2.e(BaseSdk.decode(new byte[0], 61), StringDecoder2.decode(new byte[0], 211), e);
            }
        }
        return null;
    }
}
