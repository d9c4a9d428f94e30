/*
 * Writes an init response as JSON text into a private preferences file, keyed by the app id as a
 * string, so a newer save for the same app overwrites the older one.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.json.JSONObject;

/** Keeps the last successful init answer, by app id. */
public final class AsyncInitUtils {
    private static final String PREFS = "gamecenter_init";

    private AsyncInitUtils() {
    }

    /**
     * MiCommplatform.sApplication must be set first, and result and appInfo must not be null, or
     * this throws.
     */
    public static void saveInitResult(JSONObject result, MiAppInfo appInfo) {
        MiCommplatform.sApplication.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(String.valueOf(appInfo.getAppId()), result.toString()).apply();
    }
}
