/*
 * Handles a click on the update dialog's action button by reading the update mode from the
 * controller's info and choosing how to proceed. Mode 1 tries to open this app's own store page,
 * mode 2 tries to open the update URL, and mode 0 goes straight to the dialog's
 * download-or-install step. Modes 1 and 2 fall back to that same step when their open call returns
 * false. A path cached in preferences under the download URL is looked up first and passed along
 * with the status, percent and progress views and the code.
 */
package app.model.config;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.deviceinfo.DeviceInfoCollector;

import app.sdk.core.util.log.Logger2;
import app.device.util.PrefsHelper;

import app.sdk.strings.BaseSdk;
import app.sdk.strings.StringDecoder2;

public class ActionClickListener implements View.OnClickListener {
    private final UpdateDialogController controller;
    private final TextView statusView;
    private final TextView percentView;
    private final ProgressBar progressBar;
    /**
     * Passed unchanged to updateButtonState; what it means is decided by whoever builds this
     * listener.
     */
    private final int code;

    public ActionClickListener(UpdateDialogController controller,
                               TextView statusView, TextView percentView,
                               ProgressBar progressBar, int code) {
        this.controller = controller;
        this.statusView = statusView;
        this.percentView = percentView;
        this.progressBar = progressBar;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        String downloadUrl = controller.info.getUrl();
        // Looked up once before branching so every fallback gets the same value; the default "" is
        // returned when nothing is stored for this URL.
        String cachedFilePath = PrefsHelper.getString(BaseSdk.decode(new byte[]{}, 192), downloadUrl, "");

        // Action types other than 0, 1 and 2 do nothing
        if (controller.info.getUpdateMode() == 1) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 2));
            String pkgName = controller.activity.getPackageName();

            // The collector is initialised with the activity right before openMarketByPackage,
            // giving it a context for the store lookup.
            DeviceInfoCollector.init(controller.activity);
            boolean success = DeviceInfoCollector.openMarketByPackage(pkgName);
            if (!success) {
                continueDownloadOrInstall(cachedFilePath, statusView, percentView, progressBar);
            }
        } else if (controller.info.getUpdateMode() == 2) {
            Logger2.log(BaseSdk.decode(new byte[]{}, 134), BaseSdk.decode(new byte[]{}, 163));

            boolean success = DeviceInfoCollector.openUrl(controller.info.getUrl());
            if (!success) {
                continueDownloadOrInstall(cachedFilePath, statusView, percentView, progressBar);
            }
        } else if (controller.info.getUpdateMode() == 0) {
            continueDownloadOrInstall(cachedFilePath, statusView, percentView, progressBar);
        }
    }

    private void continueDownloadOrInstall(String cachedFilePath,
                                           TextView statusView,
                                           TextView percentView,
                                           ProgressBar progressBar) {
        controller.updateDialog.updateButtonState(controller.activity, cachedFilePath,
                controller.info, statusView, percentView, progressBar, code);
    }
}
