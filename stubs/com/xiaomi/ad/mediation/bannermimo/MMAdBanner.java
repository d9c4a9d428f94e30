// Stand-in for the mediation SDK's banner loader: load answers on the main thread with one banner
// (the stand-in's plain creative) for the config's container, or an error before init or without a
// container.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    private final Activity activity;
    public MMAdBanner(Activity activity, String placementId) {
        this.activity = activity;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = AdPlaceholder.checkLoad();
                if (error == null && config.getContainer() == null) {
                    error = new MMAdError(MMAdError.ERROR_BAD_REQUEST, "no banner container");
                }
                if (error != null) {
                    listener.onBannerAdLoadError(error);
                } else {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(activity, config)));
                }
            }
        });
    }
}
