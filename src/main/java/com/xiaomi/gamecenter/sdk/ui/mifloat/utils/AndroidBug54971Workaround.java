/*
 * Holds only a listener interface for soft-keyboard height and visibility changes; the private
 * constructor keeps the class from being instantiated.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

/** The soft keyboard's changes, for views that must move out of its way. */
public final class AndroidBug54971Workaround {
    public interface OnKeyboardChangeListener {
        void onKeyboardHeightChanged(int height);

        void onKeyboardVisibilityChanged(int keyboardHeight);
    }

    private AndroidBug54971Workaround() {
    }
}
