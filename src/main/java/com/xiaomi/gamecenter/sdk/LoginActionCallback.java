/*
 * Delivers the sign-in screen's result across threads: under the shared lock it merges the
 * result's bundle into the shared action, copies the result code, sets done and wakes every thread
 * waiting on that lock.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

/** Takes the sign-in screen's answer into LoginResultRunnable's action and wakes it. */
public class LoginActionCallback implements ActionTransfor.ActionCallback {
    public final LoginResultRunnable runnable;
    private final ActionTransfor.DataAction action;
    private final Object lock;
    /**
     * Set under the lock after the copy, so a thread that checks it while holding the lock sees
     * either no result or the whole one.
     */
    boolean done;

    public LoginActionCallback(LoginResultRunnable runnable, ActionTransfor.DataAction action, Object lock) {
        this.runnable = runnable;
        this.action = action;
        this.lock = lock;
    }

    @Override
    public void onActionResult(ActionTransfor.DataAction result) {
        synchronized (lock) {
            action.bundle.putAll(result.bundle);
            action.resultCode = result.resultCode;
            done = true;
            lock.notifyAll();
        }
    }
}
