/*
 * Runnable queued after a sign-in through the service; run builds a FaultNoticeTask from the
 * platform singleton and its shared app info, and runs it on the calling thread.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/** After a sign-in through the service: shows the platform's fault notice, or else its notices. */
public class PostLoginTask implements Runnable {
    public final LoginTask task;
    public final MiAccountInfo account;

    public PostLoginTask(LoginTask task, MiAccountInfo account) {
        this.task = task;
        this.account = account;
    }

    @Override
    public void run() {
        new FaultNoticeTask(MiCommplatform.getInstance(), MiCommplatform.appInfo).run();
    }
}
