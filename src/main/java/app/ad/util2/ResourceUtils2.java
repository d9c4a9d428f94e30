/*
 * Looks up Android resource ids by name within the app's own package. Each single-argument wrapper
 * fixes a decoded resource type and delegates to getResourceId, which gets the Context from
 * AppHolder. getIntArrayByName works differently: it reflects over the public fields of a class
 * named by the package name plus a decoded suffix, and returns the value of the int[] field whose
 * name matches.
 */
package app.ad.util2;

import android.content.Context;
import android.text.TextUtils;

import encoded.strings.StringDecoder;
import encoded.strings.StringDecoderAlt;
import app.ad.sdk.core.internal.runtime.AppHolder;

import java.lang.reflect.Field;

public class ResourceUtils2 {
    
    public static int resolveResId1(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 61), name);
    }

    public static int resolveResId2(String name) {
        return getResourceId(StringDecoderAlt.decode(new byte[]{}, 25), name);
    }

    public static int getDrawableId(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 120), name);
    }

    public static int getViewId(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 183), name);
    }

    public static int getLayoutId(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 155), name);
    }

    public static int getColorId(String name) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 255), name);
    }

    public static int[] getIntArrayByName(Context context, String name) {
            try {
                // Any failure is swallowed and falls through to the empty array, including a
                // missing class or a matching field that is not an int[] (ClassCastException). No
                // matching name also gives the empty array.
                Field[] fields = Class.forName(context.getPackageName() + StringDecoder.decode(new byte[]{}, 239)).getFields();
                for (Field field : fields) {
                    if (TextUtils.equals(field.getName(), name)) {
                        return (int[]) field.get(null);
                    }
                }
            } catch (Throwable ignored) {
            }
        return new int[0];
    }

    public static int getAnimId(String name) {
        return getResourceId(StringDecoderAlt.decode(new byte[]{}, 70), name);
    }

    public static int resolveResId8(String name) {
        return getResourceId(StringDecoderAlt.decode(new byte[]{}, 23), name);
    }

    public static int getResourceId(String type, String name) {
        Context context = AppHolder.getContext();
        // getIdentifier returns 0 when the package has no resource of that type and name, so
        // callers must treat 0 as "not found".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
