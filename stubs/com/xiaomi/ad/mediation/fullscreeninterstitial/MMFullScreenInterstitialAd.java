// Stand-in for the mediation SDK's loaded full-screen interstitial: showAd shows the ad network's ad
// (InterstitialAd), or covers the activity with the fallback's plain creative; shown, click and close
// reach the interaction listener. Neither reports a video skipped or complete.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.xiaomi.ad.mediation.AdPlaceholder;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    private final InterstitialAd network;
    private FullScreenInterstitialAdInteractionListener listener;
    private View view;

    MMFullScreenInterstitialAd(InterstitialAd network) {
        this.network = network;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onAdRenderFail(this, -1, "no activity to show in");
            }
            return;
        }
        if (network != null) {
            network.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShown(MMFullScreenInterstitialAd.this);
                    }
                }

                @Override
                public void onAdClick() {
                    if (listener != null) {
                        listener.onAdClicked(MMFullScreenInterstitialAd.this);
                    }
                }

                @Override
                public void onAdClosed() {
                    if (listener != null) {
                        listener.onAdClosed(MMFullScreenInterstitialAd.this);
                    }
                }
            });
            return;
        }
        view = AdPlaceholder.showFullScreen(activity, new AdPlaceholder.Callback() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked(MMFullScreenInterstitialAd.this);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClosed(MMFullScreenInterstitialAd.this);
                }
            }
        });
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    public void onDestroy() {
        if (network != null) {
            network.destroy();
        }
        AdPlaceholder.remove(view);
        view = null;
    }
}
