/*
 * Handles the do-not-ask-again choice of the sensor prompt: it stores a false flag in private
 * SharedPreferences, unregisters the manager's sensor listener, closes the dialog and notifies the
 * optional DismissCallback. It is the counterpart to EnableSensorClickListener, which registers
 * that listener on the SensorManager kept in MiFloatManager.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strings.protect.runtime.codec.decoder.StringDecoder2;

/**
 * 传感器弹窗阻止再次询问。
 */
public class NoRemindClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Manager.
     */
    public final MiFloatManager manager;
    /**
     * The Dialog.
     */
    public final Dialog dialog;
    /**
     * The Callback.
     */
    public final MiFloatManager.DismissCallback callback;

    /**
     * Instantiates a new No remind click listener.
     *
     * @param manager  the manager
     * @param dialog   the dialog
     * @param callback the callback
     */
    public NoRemindClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * onClick 传感器询问弹窗点击不再询问时保存标志位，注销传感器监听并关闭弹窗。
     *
     * @param v v
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is saved before anything else; apply() updates memory at once and writes it to
        // disk asynchronously.
        SharedPreferences.Editor editor = MiFloatManager.getContext(this.manager).getSharedPreferences(StringDecoder2.decode(new byte[]{}, 42), Context.MODE_PRIVATE).edit();
        editor.putBoolean(StringDecoder2.decode(new byte[]{}, 223), false);
        editor.apply();
        // When no SensorManager is stored, unregistering is skipped, but the dialog still closes
        // and the callback still runs.
        if (MiFloatManager.getSensorManager(this.manager) != null) {
            MiFloatManager.getSensorManager(this.manager).unregisterListener(MiFloatManager.getSensorListener(this.manager));
        }
        dialog.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
