// Stand-in for the float-ball message SDK's callback.
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

public interface MiFloatListener {
    void onFloatReady();

    void onMessage(MiMsgEntity msg);

    void onFloatClosed();

    void onFloatPaused();
}
