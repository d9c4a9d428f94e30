/*
 * Reacts to package broadcasts by taking the ad info that PopupManager recorded for the package
 * named in the intent's data URI and, if that download started within the last hour, handing it
 * back to PopupManager as a popup to queue.
 */
package ad.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.util2.AdLogger;
import app.ad.util2.TimeUtils;
import text.decode.impl.core.util.TextDecoder;

public class PackageChangeReceiver extends BroadcastReceiver {

    public static final long maxDownloadDelay = TimeUtils.msPerHour;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final Uri data = intent.getData();
        if (data == null) {
            return;
        }

        // For package broadcasts the scheme-specific part of the data URI is the package name.
        final String packageName = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        AdLogger.info(TextDecoder.decode(new byte[]{}, 93), packageName);

        // Removing the entry means a recorded ad leads to at most one popup per record.
        BaseAdInfo adInfo = PopupManager.getInstance().removeAdInfo(packageName);
        if (null == adInfo) {
            return;
        }

        // Only downloads started recently enough get a popup
        long downloadStopTime = System.currentTimeMillis();
        // A download started 90 minutes ago gives 5,400,000 ms, above the 3,600,000 ms limit, so
        // it is dropped.
        if (downloadStopTime - adInfo.getDownloadStartTime() > maxDownloadDelay) {
            return;
        }

        PopupManager.getInstance().addPopup(adInfo, downloadStopTime);
    }
}
