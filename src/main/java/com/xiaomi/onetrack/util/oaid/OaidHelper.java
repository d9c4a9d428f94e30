/*
 * Callers reach it through the shared instance; getOaid ignores its context and has no failure
 * path, so every device gets the same empty string.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

/**
 * The device's advertising id (OAID). It comes from the phone maker's id service, which is bound by a
 * vendor package and action that this code does not name; none is bound here, so the id is empty.
 */
public class OaidHelper {
    private static final OaidHelper INSTANCE = new OaidHelper();

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    public String getOaid(Context context) {
        return "";
    }
}
