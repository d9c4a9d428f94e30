// Stand-in for the ad SDK's public feed-ad entry: a thin entry that hands the load, the view, the show and
// the release to the SDK's own loader (app.ad.feed.loader.FeedAdLoader).
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ad.feed.loader.FeedAdLoader;

public class FeedAd {
    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }

    private final FeedAdLoader loader = new FeedAdLoader();

    public void load(String upId, FeedLoadListener listener) {
        loader.loadAd(upId, listener);
    }

    public View getView() {
        return loader.getView();
    }

    public void showAd(Activity activity, ViewGroup container, FeedInteractionListener listener) {
        loader.show(activity, container, listener);
    }

    public void destroy() {
        loader.releaseController();
    }
}
