/*
 * Callbacks that MiFloatView makes, in the order prepare, changed, confirmed, when its
 * configuration changes.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** The game screen's size and turn changes, for the float ball's area. */
public interface FloatLayoutListener {
    void onScreenRotationPrepare(int orientation);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Receives the width of the ball's parent, or the display width when there is none.
     */
    void onScreenRotationConfirmed(int width);
}
