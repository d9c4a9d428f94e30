/*
 * Handles the confirm button of a dialog: it dismisses that dialog, then acts on the update mode
 * in the controller's info. Mode 1 tries this app's store page and mode 2 the update URL, each
 * falling back to the update dialog's resumeOrInstall when the open call returns false. Mode 0
 * calls resumeOrInstall directly, and other modes do nothing after the dismissal. Unlike the
 * action-button listener, no percent view is carried, only the status view and progress bar.
 */
package app.model.config;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.deviceinfo.DeviceInfoCollector;

import app.sdk.core.util.log.Logger2;
import app.device.util.PrefsHelper;

import app.sdk.strings.BaseSdk;

public class ConfirmClickListener implements View.OnClickListener {
    private final UpdateDialogController controller;
    private final Dialog dialog;
    private final TextView statusView;
    private final ProgressBar progressBar;
    private final int code;

    public ConfirmClickListener(UpdateDialogController controller, Dialog dialog,
                                TextView statusView, ProgressBar progressBar, int code) {
        this.controller = controller;
        this.dialog = dialog;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog closes whichever branch runs, including modes that do
        // nothing else.
        dialog.dismiss();

        String downloadUrl = controller.info.getUrl();
        // Yields "" when no path is stored for this download URL; resumeOrInstall receives it as
        // is.
        String cachedFilePath = PrefsHelper.getString(BaseSdk.decode(new byte[]{}, 50), downloadUrl, "");

        // Action types other than 0, 1 and 2 do nothing
        if (controller.info.getUpdateMode() == 1) {
            Logger2.log(BaseSdk.decode(new byte[]{}, 211), BaseSdk.decode(new byte[]{}, 129));
            String pkgName = controller.activity.getPackageName();

            DeviceInfoCollector.init(controller.activity);
            boolean success = DeviceInfoCollector.openMarketByPackage(pkgName);
            if (!success) {
                continueDownloadOrInstall(cachedFilePath, statusView, progressBar);
            }
        } else if (controller.info.getUpdateMode() == 2) {
            Logger2.log(BaseSdk.decode(new byte[]{}, 14), BaseSdk.decode(new byte[]{}, 22));

            boolean success = DeviceInfoCollector.openUrl(controller.info.getUrl());
            if (!success) {
                continueDownloadOrInstall(cachedFilePath, statusView, progressBar);
            }
        } else if (controller.info.getUpdateMode() == 0) {
            continueDownloadOrInstall(cachedFilePath, statusView, progressBar);
        }
    }

    private void continueDownloadOrInstall(String cachedFilePath,
                                           TextView statusView,
                                           ProgressBar progressBar) {
        controller.updateDialog.resumeOrInstall(controller.activity, cachedFilePath,
                controller.info, statusView, progressBar, code);
    }
}
