// Stand-in for the ad SDK's "activate" popup (what ActivatePopupStyleType.create() gives): a plain dialog
// over the current activity naming the installed app's brand, with an Open and a Close button.
package ad.sdk.internal.core.base.cache.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import ad.cache.FeeInfo;
import app.ad.util.ActivityTracker;

public class NativeAdViewHelper {
    public interface Listener {
        void onShow();

        void onClick(View view);

        void onClose();

        void onCloseClick(View view);
    }

    private AlertDialog dialog;

    public void show(FeeInfo info, final Listener listener) {
        Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            listener.onClose();
            return;
        }
        String brand = info.getBrand() == null || info.getBrand().isEmpty() ? info.getPackageName() : info.getBrand();
        dialog = new AlertDialog.Builder(activity)
                .setMessage(brand + " installed")
                .setPositiveButton("Open", null)
                .setNegativeButton("Close", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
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
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onClose();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
