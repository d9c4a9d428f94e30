// Stand-in for the pay SDK behind the game SDK's own pay screen. Nothing is charged: every payment answers
// unpaid (error UNPAID); only a test's own call (setPaid) makes the payments that follow paid.
package com.xiaomi.hy.dj;

import android.app.Activity;

import java.util.UUID;

public final class PayService {
    public static final int UNPAID = -18003;
    private static volatile boolean paid;

    private PayService() {
    }

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void pay(Activity activity, String cpOrderId, int amount, PayResultCallback callback) {
        if (paid) {
            callback.onSuccess(UUID.randomUUID().toString());
        } else {
            callback.onError(UNPAID, "unpaid");
        }
    }
}
