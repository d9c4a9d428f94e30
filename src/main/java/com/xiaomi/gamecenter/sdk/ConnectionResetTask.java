/*
 * Resets the shared SDKConnection singleton while holding MiCommplatform.serviceLock, so the reset
 * cannot interleave with other code that synchronizes on the same lock.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import stringencrypt.runtime.support.decoder.StringTools.StringDecoder;
import stringencrypt.runtime.support.decoder.StringTools.StringDecoder2;

public class ConnectionResetTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;

    public ConnectionResetTask(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public void run() {
        // A supported PatchProxy result skips the reset entirely, including both log lines.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], void.class).isSupported){
            return;
        }
        // Both log calls sit inside the lock, so each pair brackets exactly one reset.
        synchronized (MiCommplatform.serviceLock) {
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 237));
            SDKConnection.getInstance().reset();
            Logger.e(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 13));
        }
    }
}
