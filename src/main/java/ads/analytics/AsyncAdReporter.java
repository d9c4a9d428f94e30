/*
 * Reports an ad event without blocking the caller. reportAsync queues a task on the shared worker
 * pool, and that task builds an action from the inherited trackerId and the pass-back string, then
 * tracks it.
 */
package ads.analytics;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import ads.sdk.core.internal.impl.analytics.FeeInfo;

import app.ad.util2.ThreadPools;

public class AsyncAdReporter extends FeeInfo {

    public AsyncAdReporter(Context context, String appCategory) {
        super(context, appCategory);
    }

    /**
     * 将异步上报埋点的耗时行为放到线程池中，实现异步。
     */
    public void reportAsync(AdEvent event, String adPassBack) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // Tracking params are passed as null, so this action carries no size or touch
                // data.
                AdAction adAction = buildAction(trackerId, event, null, adPassBack);
                trackAction(adAction);
            }
        });

    }

}
