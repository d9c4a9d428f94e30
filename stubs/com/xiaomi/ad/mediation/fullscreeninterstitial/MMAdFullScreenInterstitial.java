// Stand-in for the mediation SDK's full-screen interstitial loader. Its one ad network is the ad SDK:
// load hands the placement to com.miui.zeus.mimo.sdk.InterstitialAd first and answers with its ad;
// when that network answers an error the waterfall falls back to the stand-in's plain creative.
// It answers on the main thread, with an error before init.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    private final String placementId;

    public MMAdFullScreenInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = AdPlaceholder.checkLoad();
                if (error != null) {
                    listener.onFullScreenInterstitialAdLoadError(error);
                    return;
                }
                final InterstitialAd network = new InterstitialAd();
                network.loadAd(placementId, new InterstitialAd.InterstitialAdLoadListener() {
                    @Override
                    public void onAdRequestSuccess() {
                    }

                    @Override
                    public void onAdLoadSuccess() {
                        answer(listener, network);
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        answer(listener, null);
                    }
                });
            }
        });
    }

    /** Answers with the network's ad, or with the plain creative when network is null. */
    private void answer(final FullScreenInterstitialAdListener listener, final InterstitialAd network) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(network));
            }
        });
    }
}
