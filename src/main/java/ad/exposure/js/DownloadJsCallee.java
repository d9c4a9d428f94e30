/*
 * Extends the landing-page JS callee so that, after the base class handles a download start from
 * the page, a JSON-based clone of the ad info is stamped with the current time and handed to
 * PopupManager to record.
 */
package ad.exposure.js;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.cache.PopupManager;

public class DownloadJsCallee extends LPJsCallee {
    public BaseAdInfo adInfo;

    public DownloadJsCallee(Context context, WebView webView, BaseAdInfo adInfo) {
        super(context, webView);
        this.adInfo = adInfo;
    }

    @Override
    public void downloadStart(String url) {
        super.downloadStart(url);
        BaseAdInfo newAdInfo = cloneAdInfo(adInfo);
        // When adInfo is null the clone is null too, no time is set, and null is still passed to
        // recordAdInfo.
        if (newAdInfo != null) {
            newAdInfo.setDownloadStartTime(System.currentTimeMillis());
        }
        PopupManager.getInstance()
                .recordAdInfo(newAdInfo);
    }

    public final BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.cloneByJson();
    }
}
