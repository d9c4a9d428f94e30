/*
 * launch takes a Context and may throw InterruptedException; the other two methods read or take an
 * int count.
 */
package sdk.runtime.component.registry.api.services;

import android.content.Context;

/** The play-time reminder service that com.melsanor.ServiceRegistry registers app.idcard.UpdateServiceImpl under. */
public interface AdLauncher {
    void launch(Context context) throws InterruptedException;

    int getTotalCount();

    void addTotalCount(int count);
}
