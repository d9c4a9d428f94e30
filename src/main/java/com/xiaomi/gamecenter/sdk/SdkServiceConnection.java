/*
 * Handles bind callbacks for the service on behalf of one SDKConnection. On connect it notifies
 * the connection of a state change, except on one ROM matched by name. It then hands the binder,
 * wrapped as IGameCenterSDK, to a ServiceConnectTask on the work executor, so the handshake runs
 * there rather than inside this callback. On disconnect it notifies the connection and sets its
 * service to null.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import encoded.strings.strings.decoder.decoder.StringDecoder;
import encoded.strings.strings.decoder.decoder.StringDecoder2;

public class SdkServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SDKConnection connection;

    public SdkServiceConnection(SDKConnection sDKConnection) {
        this.connection = sDKConnection;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (!PatchProxy.proxy(new Object[]{componentName, iBinder}, this, changeQuickRedirect, false, 289, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
            Logger.i(StringDecoder2.decode(new byte[0], 107), StringDecoder2.decode(new byte[0], 60));
            OSUtils.ROM rom = OSUtils.getRom();
            // Only the state notification is skipped for the ROM that matches this name; the
            // handshake task is submitted on every ROM.
            if (!StringDecoder.decode(new byte[0], 65).equalsIgnoreCase(rom.name())) {
                this.connection.onServiceStateChanged();
            }
            AppExecutors.getInstance().workExecutor().execute(new ServiceConnectTask(this, IGameCenterSDK.Stub.asInterface(iBinder)));
        }
    }

    public void onServiceDisconnected(ComponentName componentName) {
        if (!PatchProxy.proxy(new Object[]{componentName}, this, changeQuickRedirect, false, 288, new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
            // The state change is signalled before the stored service is cleared.
            this.connection.onServiceStateChanged();
            SDKConnection.setService(this.connection, null);
            Logger.i(StringDecoder.decode(new byte[0], 179), StringDecoder.decode(new byte[0], 216));
        }
    }
}
