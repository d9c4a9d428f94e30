/*
 * Callbacks the game implements to hear when init finishes and when the splash screen ends.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

/** The game's init answer. */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> list, int code);

    void onMiSplashEnd();
}
