/*
 * Receives each payment's result code; SDKPaymentUtil.notifyResult calls it after it clears the
 * pay state.
 */
package com.xiaomi.gamecenter.sdk;

/** The game's pay answer: 0 paid, else why not. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
