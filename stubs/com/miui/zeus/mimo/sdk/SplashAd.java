// Stand-in for the ad SDK's public splash entry: a thin front that hands the load (which shows the ad
// in the given container) and the destroy to the project's own splash loader
// (ad.splash.view.SplashAdLoader), and the listener it calls.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.splash.view.SplashAdLoader;

public class SplashAd {
    private final SplashAdLoader loader = new SplashAdLoader();

    public void loadAndShow(ViewGroup container, String tagId, SplashAdListener listener) {
        loader.loadAd(container, tagId, listener);
    }

    public void destroy() {
        loader.release();
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdLoaded();

        void onAdRenderFailed();
    }
}
