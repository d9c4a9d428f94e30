/*
 * Receives SDK init completion and logs a fixed debug message; the stored provider is not read by
 * these methods.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decoder.StringDecoder;

import java.util.List;

public class SdkInitLogListener implements OnInitProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiOauthProvider provider;

    public SdkInitLogListener(MiOauthProvider provider) {
        this.provider = provider;
    }

    @Override
    public void finishInitProcess(List<String> list, int errorCode) {
        // Id 240 lets a patch replace the handler; otherwise the list and error code are not
        // inspected.
        if (!PatchProxy.proxy(new Object[]{list, errorCode}, this, changeQuickRedirect, false, 240, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            Log.d(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 197));
        }
    }

    @Override
    public void onMiSplashEnd() {
    }

}
