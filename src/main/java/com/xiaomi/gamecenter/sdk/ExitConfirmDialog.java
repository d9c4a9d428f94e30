/*
 * Builds and shows a non-cancelable dialog on the given activity from a layout and two buttons
 * found by resource name. Touch handling on the platform is switched off first. Each button then
 * gets its own listener, which is given this task and so can reach its commplatform and activity.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import stringencrypt.runtime.support.decoder.StringTools.StringDecoder;
import stringencrypt.runtime.support.decoder.StringTools.StringDecoder2;

public class ExitConfirmDialog implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;
    public final Activity activity;

    public ExitConfirmDialog(MiCommplatform commplatform, Activity activity) {
        this.commplatform = commplatform;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], void.class).isSupported) {
            return;
        }
        MiCommplatform.getInstance().setTouch(false);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        // The layout and both view ids are resolved by name at runtime; if the inflated layout
        // lacks either view, findViewById returns null and the listener calls below throw.
        final View exitGameView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity,
                StringDecoder2.decode(new byte[]{}, 126)), null);
        final Button mBtnPauseTip = (Button) exitGameView.findViewById(ResourceUtils.getViewId(activity,
                StringDecoder.decode(new byte[]{}, 225)));
        final Button mBtnExit = (Button) exitGameView.findViewById(ResourceUtils.getViewId(activity,
                StringDecoder2.decode(new byte[]{}, 131)));
        final AlertDialog mDialog = builder.create();
        mDialog.show();
        // The content view is set only after show(), because AlertDialog installs its own default
        // layout when first shown and would replace a view set earlier.
        mDialog.getWindow().setContentView(exitGameView);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // With both cancel paths disabled, back presses and outside taps do not dismiss the
        // dialog.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mBtnExit.setOnClickListener(new ExitButtonListener(this));
        mBtnPauseTip.setOnClickListener(new PauseTipButtonListener(this));
    }
}
