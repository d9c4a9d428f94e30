/*
 * show builds an AlertDialog on the tracked activity with a formatted message naming the app and
 * two buttons. The button listeners are attached only once the dialog is showing, and the
 * Listener's onShow is called then. The Listener gets onClick or onCloseClick for the buttons and
 * onClose for every dismissal. When there is no usable activity, onClose is the only call. dismiss
 * closes the last dialog built, if it is still showing.
 */
package ad.sdk.internal.core.base.cache.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import ad.cache.FeeInfo;
import app.ad.util.ActivityTracker;

/**
 * The "activate" popup over the current activity, shown once an app downloaded from an ad is installed:
 * it names the app and offers to open it. Going away in any way counts as closed.
 */
public class NativeAdViewHelper {
    public interface Listener {
        void onShow();

        void onClick(View view);

        void onClose();

        void onCloseClick(View view);
    }

    private AlertDialog dialog;

    public void show(FeeInfo info, final Listener listener) {
        // With no activity, or one that is finishing, only onClose is called; onShow never is, and
        // no dialog is kept.
        Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            listener.onClose();
            return;
        }
        // An empty or null brand falls back to the package name for the message.
        String name = TextUtils.isEmpty(info.getBrand()) ? info.getPackageName() : info.getBrand();
        // Buttons are created with null listeners here; the real ones are set once the dialog is
        // showing.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.activate_popup_message, name))
                .setPositiveButton(R.string.activate_popup_open, null)
                .setNegativeButton(R.string.activate_popup_close, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton works only after the dialog is shown, and a click listener set on the
                // button itself replaces the dialog's automatic dismiss, so a click leaves closing
                // to the Listener.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v);
                    }
                });
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCloseClick(v);
                    }
                });
                listener.onShow();
            }
        });
        // Fires for every dismissal, whether by back press, outside touch or dismiss(), so onClose
        // always follows a shown dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onClose();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing before show has built a dialog or after it has already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
