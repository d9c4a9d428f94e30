/*
 * A WorkManager job that, when run, posts a modal dialog to the main thread over the current top
 * activity. The dialog's single button ends the process. doWork returns success as soon as it has
 * posted, without waiting for the dialog.
 */
package app.update.ui.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import ad.sdk.bridge.AdSdkManager;
import app.core.strings.StringDecoder2;
import app.sdk.core.util.log.Logger2;
import app.device.util.MainThreadHandler;

public class ExitDialogWorker extends Worker {

    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // the decoded value is not used
        StringDecoder2.decode(new byte[]{}, 207);
    }

    @Override
    public Result doWork() {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 155));
        // Dialogs must be built on the main thread, and doWork runs on a background thread.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                showExitDialog(AdSdkManager.getInstance().getTopActivity());
            }
        });
        return Result.success();
    }

    public final void showExitDialog(Context context) {
        Activity activity = AdSdkManager.getInstance().getTopActivity();
        // Without a live activity there is no window to attach the dialog to, so nothing is shown.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.mws);
        View contentView = LayoutInflater.from(context).inflate(R.layout.lfc, null);
        TextView tvMessage = contentView.findViewById(R.id.kx8);
        String content = context.getString(R.string.fp4);
        tvMessage.setText(content);
        // Starts a fade-in, then calls System.exit(0), which ends the whole process.
        contentView.findViewById(R.id.z0b).setOnClickListener(v1 -> {
            ObjectAnimator objectanimator = ObjectAnimator.ofFloat(v1, View.ALPHA, 0.0f, 1.0f).setDuration(300);
            objectanimator.start();
            System.exit(0);
        });
        dialog.setContentView(contentView);
        // Back presses and outside taps do not close the dialog, which leaves the button as the
        // only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The window size is set after show(). For example, a screen 1080 px wide gives a dialog
        // 864 px wide.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 80% 宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
}
