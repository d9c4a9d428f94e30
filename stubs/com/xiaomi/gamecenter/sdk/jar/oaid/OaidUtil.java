// Stand-in for the SDK jar's OAID reader. No device id provider exists here, so there is no OAID.
package com.xiaomi.gamecenter.sdk.jar.oaid;

import android.content.Context;

public final class OaidUtil {
    private static final OaidUtil INSTANCE = new OaidUtil();

    private OaidUtil() {
    }

    public static OaidUtil getInstance() {
        return INSTANCE;
    }

    public String getOaid(Context context) {
        return "";
    }
}
