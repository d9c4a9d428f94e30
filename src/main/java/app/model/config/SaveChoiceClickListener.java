/*
 * Closes the update prompt without leaving the app. It logs a tracking event carrying the choice,
 * named by whether the update is forced, then cancels any running download of the update URL and
 * dismisses the dialog.
 */
package app.model.config;

import android.app.Dialog;
import android.view.View;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import app.sdk.strings.BaseSdk;
import app.sdk.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class SaveChoiceClickListener implements View.OnClickListener {
    private final UpdateDialogController controller;
    private final int choice;
    private final Dialog dialog;

    public SaveChoiceClickListener(UpdateDialogController controller, int choice, Dialog dialog) {
        this.controller = controller;
        this.choice = choice;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(controller.info.isForce()){
            Map<String, Object> map1=new HashMap<>();map1.put(StringDecoder2.decode(new byte[]{}, 239),Integer.valueOf(choice));OneTrackManager.getInstance().trackEvent(BaseSdk.decode(new byte[]{}, 157), map1);
        }else{
            Map<String, Object> map0=new HashMap<>();map0.put(BaseSdk.decode(new byte[]{}, 231),Integer.valueOf(choice));OneTrackManager.getInstance().trackEvent(BaseSdk.decode(new byte[]{}, 91), map0);
        }
        // The downloader can be null when no download was started, so cancel is only called when
        // one exists.
        if (controller.updateDialog.downloader != null) {
            controller.updateDialog.downloader.cancel(controller.info.getUrl());
        }
        // Dismissal comes last, after tracking and cancellation; unlike the exit listener, the
        // activity and process keep running.
        dialog.dismiss();
    }
}
