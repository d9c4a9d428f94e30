/*
 * The fields are final and public, so the controller is fixed at construction and listeners can
 * read it directly. Running it picks one of two layouts from the config, then hands the dialog,
 * activity and layout to UpdateDialog.showDialogStatic.
 */
package app.model.config;

import android.app.Activity;

import com.fcxx.pizza.hlpsd.ug.mig.R;

/**
 * Shows the update prompt a second after the check (UpdateDialog.postDelayedStart), unless the activity is
 * going; the click listeners reach the prompt's state through it.
 */
public final class UpdateDialogController implements Runnable {
    public final UpdateDialog updateDialog;
    /** Whether the prompt may show over the game's other dialogs. */
    public final boolean autoStart;
    public final Activity activity;
    public final AppConfig info;

    public UpdateDialogController(UpdateDialog updateDialog,
                                  boolean autoStart,
                                  Activity activity,
                                  AppConfig info) {
        this.updateDialog = updateDialog;
        this.autoStart = autoStart;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        // This is checked when the runnable runs rather than when it is posted, because the
        // activity may start finishing during the delay. A dialog shown over a finishing activity
        // can throw, since its window token is gone.
        if (!activity.isFinishing()) {
            //判断容器类型
            if (autoStart) {
                int layoutId;
                // Only a non-forced update that is already downloaded gets vda. Forced, or not yet
                // downloaded, gets v22: for example, forced and downloaded still gives v22.
                if (!info.isForce() && info.isDownloaded()) {
                    layoutId = R.layout.vda;
                } else {
                    layoutId = R.layout.v22;
                }
                UpdateDialog.showDialogStatic(updateDialog, activity, layoutId, info, 1);
            }
        }
    }
}
