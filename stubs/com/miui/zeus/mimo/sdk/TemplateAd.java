// Stand-in for the ad SDK's public H5 template entry: a thin front that hands the load, the show and
// the destroy to the project's own template loader (ad.template.view.TemplateAdLoader), and the
// listeners it calls.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ad.template.view.TemplateAdLoader;

public class TemplateAd {
    private final TemplateAdLoader loader = new TemplateAdLoader();

    public void load(String tagId, TemplateAdLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        loader.showAd(container, listener);
    }

    public void destroy() {
        loader.release();
    }

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }
}
