// Stand-in for the game SDK's own sign-in screen: it answers on a worker thread, as a sign-in stand-in does,
// with a guest account under ACCOUNT_KEY and result code 0; a test's own call (setNextResultCode) sets
// another code for the next sign-in (then no account comes).
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

public final class ActionTransferUtils {
    public static final String ACCOUNT_KEY = "account";
    private static volatile int nextResultCode;
    public static volatile int started;

    private ActionTransferUtils() {
    }

    public static void setNextResultCode(int code) {
        nextResultCode = code;
    }

    public static void startAction(Activity activity, String key, ActionTransfor.DataAction action,
            ActionTransfor.ActionCallback callback, boolean newTask) {
        final int code = nextResultCode;
        nextResultCode = 0;
        started++;
        new Thread(() -> {
            ActionTransfor.DataAction result = new ActionTransfor.DataAction();
            result.bundle.putAll(action.bundle);
            result.resultCode = code;
            if (code == 0) {
                result.bundle.putParcelable(ACCOUNT_KEY, new MiAccountInfo(
                        String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE), UUID.randomUUID().toString()));
            }
            callback.onActionResult(result);
        }).start();
    }
}
