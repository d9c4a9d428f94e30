/*
 * Handles a tap by logging it and closing both dialogs held by the update dialog. After one second
 * it posts a DelayedActionRunnable, which reopens the retry dialog with this listener's fields.
 */
package app.idcard;

import android.content.Context;
import android.view.View;

import app.core.strings.BaseSdk;
import app.core.strings.StringDecoder2;
import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;

public class DismissOnClickListener implements View.OnClickListener {
    public final UpdateDialog updateDialog;
    public final Context context;
    public final String content;

    public DismissOnClickListener(UpdateDialog updateDialog, Context context, String content) {
        this.updateDialog = updateDialog;
        this.context = context;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 37), BaseSdk.decode(new byte[]{}, 168));
        // Each dialog is looked up and checked for null before it is closed, so a tap does not
        // fail when either one is absent.
        if (UpdateDialog.getTipDialog(this.updateDialog) != null) {
            UpdateDialog.getTipDialog(this.updateDialog).dismiss();
        }
        if (UpdateDialog.getMainDialog(this.updateDialog) != null) {
            UpdateDialog.getMainDialog(this.updateDialog).cancel();
        }
        // The delay is 1000 ms. DelayedActionRunnable reads updateDialog, context and content from
        // this listener when it runs.
        MainThreadHandler.postDelayed(new DelayedActionRunnable(this), 1000L);
    }
}
