// Stand-in for the float-ball marquee: keeps the text being shown.
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;

public final class MiMsgManager {
    private static final MiMsgManager INSTANCE = new MiMsgManager();
    private String marquee;

    private MiMsgManager() {
    }

    public static MiMsgManager getInstance() {
        return INSTANCE;
    }

    public void showMarquee(String text) {
        marquee = text;
    }

    public void stopMarquee() {
        marquee = null;
    }

    public void onResume(Activity activity) {
    }
}
