// Stand-in for the ad SDK's interstitial screen. The SDK's templates are not rebuilt: a(activity, ad,
// listener) shows the plain creative of the stand-ins (com.xiaomi.ad.mediation.AdPlaceholder) over the
// activity and reports it shown; a tap on it is the click, its Close button the close; e() takes it away.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.view.View;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.ad.mediation.AdPlaceholder;

public class InterstitialUIController {
    private View view;

    public void a(Activity activity, BaseAdInfo adInfo, final InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity == null || adInfo == null || listener == null) {
            return;
        }
        e();
        view = AdPlaceholder.showFullScreen(activity, new AdPlaceholder.Callback() {
            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                view = null;
                listener.onAdClosed();
            }
        });
        listener.onAdShow();
    }

    public void e() {
        AdPlaceholder.remove(view);
        view = null;
    }
}
