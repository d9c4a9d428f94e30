// Stand-in for the platform's message channel (nothing arrives here); on exit it stops.
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

public final class SDKMessageManager {
    private static final SDKMessageManager INSTANCE = new SDKMessageManager();

    private SDKMessageManager() {
    }

    public static SDKMessageManager getInstance() {
        return INSTANCE;
    }

    public void onExit() {
    }
}
