/*
 * Shows the forced-exit dialog by queuing an ExitDialogWorker through WorkManager instead of
 * showing it directly, using the context held by AdSdkManager.
 */
package app.core.base.feature.manager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import ad.sdk.bridge.AdSdkManager;
import app.update.ui.worker.ExitDialogWorker;

/** Ends the app when told to stop: the forced-exit dialog (its one button exits) over the top activity. */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void exit() {
        // The AdSdkManager context must already be set up, because WorkManager.getInstance needs a
        // context to find its instance.
        WorkManager.getInstance(AdSdkManager.getInstance().getContext())
                .enqueue(OneTimeWorkRequest.from(ExitDialogWorker.class));
    }
}
