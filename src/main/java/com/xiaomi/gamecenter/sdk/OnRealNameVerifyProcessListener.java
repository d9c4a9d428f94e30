/*
 * Callbacks that MiVerifyActivity calls: closeProgress first, then either onSuccess or onFailure.
 */
package com.xiaomi.gamecenter.sdk;

/** The answer of the real-name screen. */
public interface OnRealNameVerifyProcessListener {
    void closeProgress();

    void onSuccess();

    void onFailure();
}
