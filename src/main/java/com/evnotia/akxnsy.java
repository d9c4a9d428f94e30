/*
 * Looks up configuration values through the native method bLZhOT and keeps one static callback.
 * getConfigValue(key) calls fetchNativeValue with a fixed decoded key, parses the returned string
 * as a JSON object and reads the requested entry from it. fetchNativeValue calls bLZhOT only while
 * NativeAdViewHelper's instance reports ready. Both lookups log the key and the result through
 * Logger2.
 */
package com.evnotia;

import android.text.TextUtils;

import com.lecwep.gmfwtp;

import app.sdk.core.util.log.Logger2;
import protect.sdk.app.core.helper.NativeAdViewHelper;
import app.util.text.StringDecoder;
import app.util.text.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public final class akxnsy {
    /**
     * The only listener slot: setCallback overwrites it, passing null clears it, and
     * notifyCallback does nothing while it is null.
     */
    private static Callback callback;

    private akxnsy() {
    }

    public static void initialize() {
        gmfwtp.mrAZtwu();
    }

    /**
     * The result is "" when the native string is empty, is not valid JSON, or lacks the key. Other
     * values go through String.valueOf, so a JSON number 5 gives "5" and JSON null gives "null".
     */
    public static String getConfigValue(String key) {
        String value = "";
        String config = fetchNativeValue(StringDecoder2.decode(new byte[]{}, 59));
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                if (json.has(key)) {
                    value = String.valueOf(json.get(key));
                }
            } catch (JSONException e) {
                // A parse failure is only printed, so the method still returns the initial "".
                e.printStackTrace();
            }
        }

        Logger2.cleaner(StringDecoder.decode(new byte[]{}, 144),
                StringDecoder.decode(new byte[]{}, 78) + key + StringDecoder2.decode(new byte[]{}, 48) + value);
        return value;
    }

    /** The config value, or the default when it is missing or empty. */
    public static String getConfigValue(String key, String defaultValue) {
        String value = getConfigValue(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static void setCallback(Callback listener) {
        callback = listener;
    }

    public static void notifyCallback() {
        if (callback != null) {
            callback.onCallback();
        }
    }

    public static String fetchDefaultValue() {
        return fetchNativeValue(StringDecoder2.decode(new byte[]{}, 240));
    }

    // Returns an empty string when the native lookup is unavailable or yields null.
    public static String fetchNativeValue(String key) {
        String prefix = StringDecoder.decode(new byte[]{}, 184);
        Logger2.cleaner(StringDecoder.decode(new byte[]{}, 132), prefix + key);
        String value = "";
        // When the helper is not ready, the native method is never called and the caller receives
        // "".
        if (NativeAdViewHelper.getInstance().isReady()) {
            value = bLZhOT(key);
            Logger2.cleaner(StringDecoder2.decode(new byte[]{}, 214),
                    StringDecoder.decode(new byte[]{}, 44) + key + StringDecoder2.decode(new byte[]{}, 215) + value);
            if (value == null) {
                value = "";
            }
        }

        return value;
    }

    public static native String bLZhOT(String key);

    public interface Callback {
        void onCallback();
    }
}
