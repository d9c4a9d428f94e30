/*
 * Both dialogs come from one builder made of plain views, and neither can be cancelled by back or
 * an outside touch. So the main dialog closes only through its button and the tip only through its
 * timer. The instance keeps the latest dialog of each kind, and the static getters let the click
 * listener reach and close them. The main getter returns null until init has run.
 */
package app.idcard;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import app.device.util.MainThreadHandler;

/**
 * The reminder dialogs that UpdateServiceImpl launches: the main dialog shows the stored title and label with a
 * Close button (DismissOnClickListener), which closes it and the tip; a second later the tip shows the retry text
 * and closes itself after its seconds.
 */
public class UpdateDialog {
    private static final UpdateDialog INSTANCE = new UpdateDialog();

    private Dialog mainDialog;
    private Dialog tipDialog;

    public static UpdateDialog getInstance() {
        return INSTANCE;
    }

    public static Dialog getTipDialog(UpdateDialog dialog) {
        return dialog.tipDialog;
    }

    public static Dialog getMainDialog(UpdateDialog dialog) {
        return dialog.mainDialog;
    }

    /**
     * The message becomes the tip's title and the content its text, with no button. For example, 3
     * seconds posts dismiss 3000 ms later. The long multiply keeps large second counts from
     * overflowing int.
     */
    public static void showRetryStatic(UpdateDialog dialog, Context context, String message, String content, int seconds) {
        Dialog tip = dialog.build(context, message, content, null);
        dialog.tipDialog = tip;
        tip.show();
        // The lambda captures this dialog object, so a later tip that replaces tipDialog does not
        // stop this one from closing.
        MainThreadHandler.postDelayed(tip::dismiss, seconds * 1000L);
    }

    /**
     * Reads the title and label from SettingsStore on every call. A second call builds and shows a
     * fresh dialog and points the field at it.
     */
    public void init(Context context) {
        SettingsStore settings = SettingsStore.getInstance(context);
        mainDialog = build(context, settings.getTitle(), settings.getLabel(), new DismissOnClickListener(this, context, settings.getLabel()));
        mainDialog.show();
    }

    /**
     * The text sits above an optional Close button. A null onClose leaves the dialog with no
     * button at all.
     */
    private Dialog build(Context context, String title, String text, DismissOnClickListener onClose) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        if (onClose != null) {
            Button close = new Button(context);
            close.setText(R.string.screens_close);
            close.setOnClickListener(onClose);
            layout.addView(close);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        return dialog;
    }
}
