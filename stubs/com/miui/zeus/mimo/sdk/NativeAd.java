// Stand-in for the ad SDK's public native-ad entry: a thin entry that hands the load, the view binding and
// the release to the SDK's own loader (app.ad.sdk.core.internal.feature.nativead.FeeInfo).
package com.miui.zeus.mimo.sdk;

import android.view.View;

import app.ad.sdk.core.internal.feature.nativead.FeeInfo;

public class NativeAd {
    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();
    }

    private final FeeInfo loader = new FeeInfo();

    public void load(String upId, NativeAdLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public void registerAdView(View view, NativeAdInteractionListener listener) {
        loader.registerViewForInteraction(view, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
