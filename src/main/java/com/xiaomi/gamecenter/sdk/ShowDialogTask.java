/*
 * Runnable that builds and shows an AlertDialog with a fixed title and message and one positive
 * button wired to DialogClickListener, which reads this task's activity. Because showing a dialog
 * touches views, the task must run on the activity's UI thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import encrypted.strings.runtime.codec.decoder.BaseSdk;
import encrypted.strings.runtime.codec.decoder.StringDecoder2;

public class ShowDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final MiCommplatform platform;

    public ShowDialogTask(MiCommplatform platform, Activity activity) {
        this.platform = platform;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // When the patch proxy handles the call, no dialog is shown.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(StringDecoder2.decode(new byte[]{}, 61));
        builder.setMessage(BaseSdk.decode(new byte[]{}, 78));
        // The listener gets this task, so a click acts on the same activity the dialog was built
        // on.
        builder.setPositiveButton(BaseSdk.decode(new byte[]{}, 157), new DialogClickListener(this));
        builder.create().show();
    }
}
