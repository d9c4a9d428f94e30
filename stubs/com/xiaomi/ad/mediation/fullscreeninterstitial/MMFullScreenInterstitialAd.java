// Stand-in for the mediation SDK's loaded full-screen interstitial: showAd covers the activity with
// the creative and reports it shown; its click and close reach the interaction listener. Its
// "video" is the still creative, so it never reports the video skipped or complete.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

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

    private FullScreenInterstitialAdInteractionListener listener;
    private View view;

    MMFullScreenInterstitialAd() {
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
        AdPlaceholder.remove(view);
        view = null;
    }
}
