/*
 * A static flag guarded by the class lock lets only one payment run at a time: startPay claims it,
 * and clearPayState or notifyResult release it.
 */
package com.xiaomi.gamecenter.sdk;

/** One payment at a time: the state of the running one, and its answer to the game. */
public final class SDKPaymentUtil {
    private static boolean paying;

    private SDKPaymentUtil() {
    }

    /** Marks a payment as started; false while another one runs. */
    public static synchronized boolean startPay() {
        if (paying) {
            return false;
        }
        paying = true;
        return true;
    }

    public static synchronized void clearPayState() {
        paying = false;
    }

    /**
     * The state is cleared before the listener runs, so the game may start a new payment from
     * inside finishPayProcess.
     */
    public static void notifyResult(int code, OnPayProcessListener listener) {
        clearPayState();
        if (listener != null) {
            listener.finishPayProcess(code);
        }
    }
}
