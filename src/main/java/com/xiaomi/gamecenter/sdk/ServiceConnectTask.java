/*
 * Performs the handshake with a newly bound service and applies the result to the owning
 * SDKConnection. It records the service version code, then calls ConnServiceNew with the app and
 * caller info. On 0 it registers the callback and publishes the service. On any other code it
 * fetches the last connect error for the app id and chooses between onConnectError,
 * onConnectRejected and onConnectFailed. On every exit the connection's latch, if present, is
 * counted down, and a non-zero result releases the connection.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import encoded.strings.strings.decoder.decoder.StringDecoder;
import encoded.strings.strings.decoder.decoder.StringDecoder2;

public class ServiceConnectTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkServiceConnection serviceConnection;
    public final IGameCenterSDK sdk;

    public ServiceConnectTask(SdkServiceConnection sdkServiceConnection, IGameCenterSDK iGameCenterSDK) {
        this.serviceConnection = sdkServiceConnection;
        this.sdk = iGameCenterSDK;
    }

    public void run() {
        SDKConnection sDKConnection;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Void.TYPE).isSupported) {
            // -1 means no result yet: if getVersionCode or ConnServiceNew throws, i stays -1 and
            // the connection is released below.
            int i = -1;
            try {
                MiAppInfo.sServiceVerCode = SDKConnection.getVersionCode(SDKConnection.getContext(this.serviceConnection.connection), AppInfo.targetPackage);
                i = this.sdk.ConnServiceNew(SDKConnection.getAppInfo(this.serviceConnection.connection), SDKConnection.getCallerInfo(this.serviceConnection.connection));
                if (i == 0) {
                    // The callback is registered before setService, so the service is stored only
                    // after registration has succeeded.
                    this.sdk.registCallback(SDKConnection.getCallback(this.serviceConnection.connection), SDKConnection.getCallerInfo(this.serviceConnection.connection));
                    SDKConnection.setService(this.serviceConnection.connection, this.sdk);
                } else if (i == 2) {
                    ErrorInfo lastConnectError2 = this.sdk.getLastConnectError(SDKConnection.getAppInfo(this.serviceConnection.connection).getAppId());
                    if (lastConnectError2 == null) {
                        this.serviceConnection.connection.onConnectRejected();
                    } else {
                        this.serviceConnection.connection.onConnectError(lastConnectError2);
                    }
                } else {
                    // Any other non-zero code is a failure, again preferring a reported ErrorInfo.
                    ErrorInfo lastConnectError3 = this.sdk.getLastConnectError(SDKConnection.getAppInfo(this.serviceConnection.connection).getAppId());
                    if (lastConnectError3 == null) {
                        this.serviceConnection.connection.onConnectFailed();
                    } else {
                        this.serviceConnection.connection.onConnectError(lastConnectError3);
                    }
                }
                Log.i(StringDecoder.decode(new byte[0], 2), StringDecoder2.decode(new byte[0], 169) + i);
                // The latch is counted down only after the outcome callbacks have run, so a thread
                // waiting on it sees the result already applied.
                if (SDKConnection.getConnectLatch(this.serviceConnection.connection) != null) {
                    SDKConnection.getConnectLatch(this.serviceConnection.connection).countDown();
                }
                // Success returns here; any non-zero code falls through to the release at the end.
                if (i != 0) {
                    sDKConnection = this.serviceConnection.connection;
                } else {
                    return;
                }
            } catch (Exception e) {
                // An Exception is logged, then handled by the same latch and release rule as the
                // normal path.
                Logger.e(StringDecoder2.decode(new byte[0], 99), Logger.getStackTraceString(e));
                if (SDKConnection.getConnectLatch(this.serviceConnection.connection) != null) {
                    SDKConnection.getConnectLatch(this.serviceConnection.connection).countDown();
                }
                if (i != 0) {
                    sDKConnection = this.serviceConnection.connection;
                } else {
                    return;
                }
            } catch (Throwable th) {
                // Any other Throwable still counts down the latch and releases the connection on a
                // non-zero result, then is rethrown.
                if (SDKConnection.getConnectLatch(this.serviceConnection.connection) != null) {
                    SDKConnection.getConnectLatch(this.serviceConnection.connection).countDown();
                }
                if (i != 0) {
                    SDKConnection.releaseConnection(this.serviceConnection.connection);
                }
                throw th;
            }
            // Connection did not succeed
            SDKConnection.releaseConnection(sDKConnection);
        }
    }
}
