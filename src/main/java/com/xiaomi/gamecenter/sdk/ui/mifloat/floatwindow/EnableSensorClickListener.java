/*
 * Handles the confirm button of the sensor prompt dialog: it closes the dialog, obtains a
 * SensorManager from the manager's context, stores it in the MiFloatManager, registers the
 * manager's sensor listener on the first accelerometer, then saves a true flag in private
 * SharedPreferences and notifies the optional DismissCallback. The listener keeps no state of its
 * own; the SensorManager and sensor listener live in MiFloatManager, which is where
 * NoRemindClickListener later unregisters them.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strings.protect.runtime.codec.decoder.StringDecoder;
import strings.protect.runtime.codec.decoder.StringDecoder2;

import java.util.List;

/**
 * 传感器开启状态保存。
 */
public class EnableSensorClickListener implements View.OnClickListener {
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
     * Instantiates a new Enable sensor click listener.
     *
     * @param manager  the manager
     * @param dialog   the dialog
     * @param callback the callback
     */
    public EnableSensorClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * onClick 询问弹窗选择开启时，关闭弹窗，注册加速度传感器监听并保存标志。
     *
     * @param v v
     */
    @Override
    public void onClick(View v) {
        // When PatchProxy reports the call as handled through changeQuickRedirect, the whole body
        // is skipped, including dismissing the dialog and saving the flag.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        dialog.dismiss();
        // The SensorManager is stored in the manager first so a later unregister call finds the
        // same instance; if getSystemService yields null, registration is skipped but the flag
        // below is still saved.
        MiFloatManager.setSensorManager(this.manager, (SensorManager) MiFloatManager.getContext(this.manager).getSystemService(StringDecoder.decode(new byte[]{}, 116)));
        if (MiFloatManager.getSensorManager(this.manager) != null) {
            // Type 1 is Sensor.TYPE_ACCELEROMETER; only the first sensor in the list is
            // registered, at SENSOR_DELAY_UI, and each of the three branches logs one message.
            List<Sensor> sensorList = MiFloatManager.getSensorManager(this.manager).getSensorList(1);
            String TAG;
            if (sensorList == null) {
                TAG = StringDecoder.decode(new byte[]{}, 44);
            } else if (sensorList.size() != 0) {
                boolean registerListener = MiFloatManager.getSensorManager(this.manager).registerListener(MiFloatManager.getSensorListener(this.manager), sensorList.get(0), SensorManager.SENSOR_DELAY_UI);
                TAG = StringDecoder.decode(new byte[]{}, 91) + registerListener;
            } else {
                TAG = StringDecoder2.decode(new byte[]{}, 108);
            }
            Logger.e(TAG);
        }
        // The true flag is written whether or not registration succeeded; apply() updates memory
        // at once and writes to disk asynchronously.
        SharedPreferences.Editor editor = MiFloatManager.getContext(this.manager).getSharedPreferences(StringDecoder.decode(new byte[]{}, 96), Context.MODE_PRIVATE).edit();
        editor.putBoolean(StringDecoder2.decode(new byte[]{}, 98), true);
        editor.apply();
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
