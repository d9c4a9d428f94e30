// Stand-in for the ad SDK's public banner entry: a thin front that hands the load, the show and the
// destroy to the project's own banner loader (ad.banner.BannerAdLoader), and the listeners it calls.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import ad.banner.BannerAdLoader;

public class BannerAd {
    private final BannerAdLoader loader = new BannerAdLoader();

    public void loadAd(String tagId, BannerLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, float scale, BannerInteractionListener listener) {
        loader.loadAndShow(activity, container, scale, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int code, String msg);
    }
}
