/*
 * Answers isVerified synchronously by starting an asynchronous VerifyID check and blocking the
 * calling thread on a one-count latch until the VerifyIdCallback releases it or 30 seconds pass.
 * The flag array and the latch are the only channel back from the callback.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import stringencrypt.runtime.support.decoder.StringTools.StringDecoder;

import java.util.concurrent.CountDownLatch;

public class AntiStateCheckTask implements AppAntiStateChangeListener.AntiStateListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;

    public AntiStateCheckTask(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public boolean isVerified() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A one-element array lets the callback object write the outcome, and it stays false
        // unless something sets it.
        final boolean[] isVerify = {false};
        final CountDownLatch mLatch = new CountDownLatch(1);
        // blocks until the verification callback counts the latch down, or the server is given up on
        VerifyID.verify(MiCommplatform.getApplicationContext(), StringDecoder.decode(new byte[]{}, 77), 404, new VerifyIdCallback(this, isVerify, mLatch));

        try {
            // After the 30-second timeout or an interrupt, whatever isVerify[0] holds at that
            // moment is returned, so a callback that never fires yields false.
            mLatch.await(30, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        return isVerify[0];
    }
}
