// Stand-in for the ad SDK's public interstitial entry: a thin entry that hands the load, the show and
// the release to the SDK's own loader (app.ad.sdk.core.internal.interstitial.loader.InterstitialAdLoader).
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.ad.sdk.core.internal.interstitial.loader.InterstitialAdLoader;

public class InterstitialAd {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    /** What the interstitial screen (InterstitialUIController) reports. */
    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();
    }

    private final InterstitialAdLoader loader = new InterstitialAdLoader();

    public void loadAd(String upId, InterstitialAdLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        loader.show(activity, listener);
    }

    public void destroy() {
        loader.release();
    }
}
