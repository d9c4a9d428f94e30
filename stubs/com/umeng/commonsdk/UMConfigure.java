// Stand-in for the third-party analytics SDK's configuration front. Its device id (ZID) comes from
// that SDK's server, which is not reachable here, so it is empty.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private UMConfigure() {
    }

    public static String getUmengZID(Context context) {
        return "";
    }
}
