/*
 * Carries the result of an asynchronous real-name check back to a waiting thread: the result goes
 * into a one-element array shared with the waiter, then the latch releases that thread.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

/** Takes the real-name server's answer for AntiStateCheckTask and lets it go on. */
public class VerifyIdCallback implements VerifyID.VerifyCallback {
    public final AntiStateCheckTask task;
    private final boolean[] verified;
    private final CountDownLatch latch;

    public VerifyIdCallback(AntiStateCheckTask task, boolean[] verified, CountDownLatch latch) {
        this.task = task;
        this.verified = verified;
        this.latch = latch;
    }

    @Override
    public void onResult(int code) {
        // Only code 200 counts as verified; every other code stores false.
        verified[0] = code == 200;
        // countDown comes after the write, so the thread returning from await sees the stored
        // result.
        latch.countDown();
    }
}
