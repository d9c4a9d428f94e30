/*
 * Shows a short toast with fixed text on the given activity. Wrapping it in a Runnable lets
 * callers hand it to a thread or handler; only the activity varies between instances.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import stringguard.runtime.codec.text.decoder.StringDecoder2;

public class ShowToastTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final Activity activity;

    public ShowToastTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Toast.makeText(activity, StringDecoder2.decode(new byte[]{}, 164), Toast.LENGTH_SHORT).show();
    }
}
