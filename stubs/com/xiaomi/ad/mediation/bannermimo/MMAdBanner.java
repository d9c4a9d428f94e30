// Stand-in for the mediation SDK's banner loader. Its one ad network is the ad SDK: load hands the
// placement to com.miui.zeus.mimo.sdk.BannerAd first, and when that network answers an error the
// waterfall falls back to the stand-in's plain creative. It answers on the main thread, with an error
// before init or without a container.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.BannerAd;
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
    private final String placementId;

    public MMAdBanner(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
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
                    return;
                }
                final BannerAd network = new BannerAd();
                network.loadAd(placementId, new BannerAd.BannerLoadListener() {
                    @Override
                    public void onBannerAdLoadSuccess() {
                        answer(config, listener, network);
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        answer(config, listener, null);
                    }
                });
            }
        });
    }

    /** Answers with the network's banner, or with the plain creative when network is null. */
    private void answer(final MMAdConfig config, final BannerAdListener listener, final BannerAd network) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(activity, config, network)));
            }
        });
    }
}
