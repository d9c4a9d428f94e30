/*
 * Fills AppInfo.initState with an OAID by trying IdentifierManager first, when it reports support,
 * then falling back to OaidUtil if that left the value empty. Every path ends with a non-null
 * value, because an empty result or any Throwable stores "" instead.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.jar.oaid.OaidUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import stringencrypt.runtime.support.decoder.StringTools.StringDecoder;
import stringencrypt.runtime.support.decoder.StringTools.StringDecoder2;

/*
* 读取oaid
*/
public class OaidFetcher implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;

    public OaidFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // When isSupported() is false, initState keeps its earlier value, and only the
            // fallback below replaces it if that value is empty.
            if (IdentifierManager.isSupported()) {
                AppInfo.initState = IdentifierManager.getOaid(context);
            }
            Logger.e(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 55) + AppInfo.initState);
            if (TextUtils.isEmpty(AppInfo.initState)) {
                AppInfo.initState = OaidUtil.getInstance().getOaid(context);
                Logger.e(StringDecoder2.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 189) + AppInfo.initState);
            }
            // TextUtils.isEmpty is true for null as well, so a null from OaidUtil also becomes "".
            if (TextUtils.isEmpty(AppInfo.initState)) {
                AppInfo.initState = "";
            }
        } catch (Throwable th) {
            AppInfo.initState = "";
        }
    }
}
