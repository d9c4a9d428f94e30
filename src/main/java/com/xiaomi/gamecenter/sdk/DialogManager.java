/*
 * Shows the dialogs that go with connecting to the SDK service, and passes a successful connection
 * on to anti-addiction and heartbeat settings. As the SDKConnection callback, onTimeout builds or
 * reshows a timeout dialog, onTimeoutCanceled dismisses whatever dialog is held, onConnectFailed
 * swaps in an error dialog, and connected calls configureSdk. One dialog field is shared by both
 * dialog kinds, and dismissDialog clears it so that the next timeout builds a new dialog.
 * setContext must run before configureSdk, because configureSdk reads the stored context for the
 * package name and the version lookup.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import stringguard.runtime.codec.text.decoder.BaseSdk;
import stringguard.runtime.codec.text.decoder.StringDecoder2;

public class DialogManager implements SDKConnection.Callback {

    /**
     * Static hook checked by each guarded method through PatchProxy.proxy; when the proxy reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly, and the constructor is private, so getInstance hands every caller this one
     * object and its single dialog field.
     */
    private static final DialogManager instance = new DialogManager();

    /**
     * The dialog currently held, which is either the timeout or the error dialog; null means the
     * next timeout builds a fresh one.
     */
    private AlertDialog dialog;

    /**
     * Application context stored by setContext; configureSdk dereferences it, so it fails with a
     * NullPointerException if setContext was never called.
     */
    private Context context;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return instance;
    }

    /**
     * Shows the dialog used when connecting to the service times out.
     */
    private void showTimeoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 298, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Touch is switched off before any dialog work, so this also happens when no activity is
        // available and the method returns early.
        MiCommplatform.getInstance().setTouch(false);
        // The dialog is built only once; a held dialog that was hidden is simply shown again below
        // and keeps its existing listeners.
        if (null == dialog) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 46));
            // Without a current activity nothing is built, the field stays null, and a later
            // timeout tries again.
            if (MiAntiSDK.getActivity() == null) {
                return;
            }
            final Activity activity = MiAntiSDK.getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = LayoutInflater.from(activity);
            // The layout and the button ids are looked up by name in the host app's resources at
            // runtime; if a name is missing, findViewById yields null and the setOnClickListener
            // calls below throw.
            int layoutId = ResourceUtils.getLayoutId(activity, BaseSdk.decode(new byte[]{}, 9));
            View v = inflater.inflate(layoutId, null);
            int downloadId = ResourceUtils.getViewId(activity, StringDecoder2.decode(new byte[]{}, 231));
            final Button downloadBtn = (Button) v.findViewById(downloadId);
            int closeId = ResourceUtils.getViewId(activity, StringDecoder2.decode(new byte[]{}, 246));
            final Button closeBtn = (Button) v.findViewById(closeId);
            int helpId = ResourceUtils.getViewId(activity, BaseSdk.decode(new byte[]{}, 67));
            Button helpBtn = (Button) v.findViewById(helpId);

            // The dialog is shown first, and then its window receives the inflated layout and is
            // centred; back and outside taps are disabled, so only the buttons act on it.
            dialog = builder.create();
            dialog.show();
            final Window window = dialog.getWindow();
            window.setContentView(v);
            window.setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            // The download and close listeners receive the dialog so they can act on it, while the
            // help listener gets the activity as its context for starting an intent.
            downloadBtn.setOnClickListener(new TimeoutDownloadListener(this, dialog));
            closeBtn.setOnClickListener(new TimeoutCloseListener(this, dialog));
            helpBtn.setOnClickListener(new OpenHelpListener(this, activity));
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 292, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the application context is kept, so the singleton does not hold on to a caller's
        // activity; a null argument throws here.
        this.context = context.getApplicationContext();
    }

    public void configureSdk(IGameCenterSDK hyService) {
        if (PatchProxy.proxy(new Object[]{hyService}, this, changeQuickRedirect, false, 297, new Class[]{IGameCenterSDK.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null service does nothing; otherwise the service is told, for this package, whether
        // anti-addiction and heartbeat reporting are disabled, depending on
        // MiAntiConstants.antiEnabled and the service version code.
        if (hyService != null) {
            try {
                Logger.e(StringDecoder2.decode(new byte[]{}, 113) + MiAntiConstants.antiEnabled);
                // The version code is cached in MiAppInfo.sServiceVerCode; zero or a negative
                // value means it is not known yet and must be fetched.
                if (MiAppInfo.sServiceVerCode <= 0) {
                    MiAppInfo.sServiceVerCode = AppInfo.getTargetVersionCode(context);
                }
                String packageName = context.getPackageName();

                // Example: at 7000600 with antiEnabled false, this sends disableAnti(pkg, true),
                // clears HeartBeatTimeReporter.reportEnabled and sends disableHeartBeatReport(pkg,
                // true). At 6010100 or lower, calls are sent only when anti is enabled, each with
                // false; otherwise only local heartbeat reporting is stopped.
                if (MiAppInfo.sServiceVerCode > 6010100) {
                    hyService.disableAnti(packageName, !MiAntiConstants.antiEnabled);
                    if (MiAppInfo.sServiceVerCode >= 7000500) {
                        if (MiAntiConstants.antiEnabled == false) {
                            HeartBeatTimeReporter.reportEnabled = false;
                        }
                        hyService.disableHeartBeatReport(packageName, !MiAntiConstants.antiEnabled);
                    }
                } else {
                    if (MiAntiConstants.antiEnabled) {
                        hyService.disableAnti(packageName, false);
                        if (MiAppInfo.sServiceVerCode >= 7000500) {
                            hyService.disableHeartBeatReport(packageName, false);
                        }
                    } else {
                        HeartBeatTimeReporter.reportEnabled = false;
                    }
                }
            } catch (RemoteException e) {
                // A RemoteException from any call is logged and the remaining calls are skipped;
                // settings sent before the failure stay in effect.
                Logger.e(BaseSdk.decode(new byte[]{}, 240));
            }
        }

    }

    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when no dialog is held; a dialog that is already hidden is not dismissed
        // again, but its reference is still dropped.
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // the next timeout builds its dialog on the activity then shown
            dialog = null;
        }
    }

    /**
     * Unlike the timeout dialog, this dialog is rebuilt on every call; with no current activity
     * the method returns and leaves any held dialog untouched.
     */
    public void showErrorDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (MiAntiSDK.getActivity() == null) {
            return;
        }
        final Activity activity = MiAntiSDK.getActivity();
        // Dismissing first closes a timeout dialog that may still be open; afterwards the field
        // points to the error dialog, so a later onTimeoutCanceled dismisses the error dialog
        // instead.
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        int v = ResourceUtils.getLayoutId(activity, StringDecoder2.decode(new byte[]{}, 58));
        View layout = inflater.inflate(v, null);
        int id = ResourceUtils.getViewId(activity, StringDecoder2.decode(new byte[]{}, 54));
        final Button closeAppBtn = (Button) layout.findViewById(id);

        id = ResourceUtils.getViewId(activity, BaseSdk.decode(new byte[]{}, 138));
        final Button downloadGiftBtn = (Button) layout.findViewById(id);

        dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layout);
        window.setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // CloseAppListener gets the dialog as well as the activity, while OpenDownloadListener
        // gets only the activity as its context.
        closeAppBtn.setOnClickListener(new CloseAppListener(this, activity, dialog));
        downloadGiftBtn.setOnClickListener(new OpenDownloadListener(this, activity));
    }

    @Override
    public void connected(IGameCenterSDK hyService) {
        if (PatchProxy.proxy(new Object[]{hyService}, this, changeQuickRedirect, false, 293, new Class[]{IGameCenterSDK.class}, Void.TYPE).isSupported) {
            return;
        }
        // Connecting only forwards the service to configureSdk; no dialog is touched on this path.
        configureSdk(hyService);
    }

    @Override
    public void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Repeated timeouts reuse the held dialog and do not stack new ones.
        showTimeoutDialog();
    }

    @Override
    public void onTimeoutCanceled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancelling a timeout dismisses whichever dialog is held at that moment.
        dismissDialog();
    }

    @Override
    public void onConnectFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A failed connection replaces any held dialog with the error dialog.
        showErrorDialog();
    }

}
