/*
 * Exits the app when clicked: it records a tracking event whose name depends on whether the update
 * is forced, cancels any download of the update URL, finishes the activity and terminates the
 * process.
 */
package app.model.config;

import android.view.View;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import app.sdk.strings.BaseSdk;
import app.sdk.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class ExitClickListener implements View.OnClickListener {
    private final UpdateDialogController controller;
    private final int choice;

    public ExitClickListener(UpdateDialogController controller, int choice) {
        this.controller = controller;
        this.choice = choice;
    }

    @Override
    public void onClick(View v) {
        if(controller.info.isForce()){
            // The choice is sent as an Integer under a single key; forced and optional updates
            // report under separate event names.
            Map<String, Object> map1=new HashMap<>();map1.put(BaseSdk.decode(new byte[]{}, 16),Integer.valueOf(choice));OneTrackManager.getInstance().trackEvent(StringDecoder2.decode(new byte[]{}, 173), map1);
        }else{
            Map<String, Object> map0=new HashMap<>();map0.put(BaseSdk.decode(new byte[]{}, 51),Integer.valueOf(choice));OneTrackManager.getInstance().trackEvent(BaseSdk.decode(new byte[]{}, 154), map0);
        }
        if (controller.updateDialog.downloader != null) {
            controller.updateDialog.downloader.cancel(controller.info.getUrl());
        }

        // Finishing the activity closes this screen, and System.exit(0) then ends the whole
        // process, not just the screen.
        controller.activity.finish();
        System.exit(0);
    }
}
