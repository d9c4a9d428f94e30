// Stand-in for the ad SDK's public reward-video entry: a thin entry that hands the load, the show and the
// release to the SDK's own loader (app.reward.video.loader.RewardVideoLoader); its listeners carry what
// the loader reports.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.reward.video.loader.RewardVideoLoader;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    /** Kept by the loader for the ad's screen (RewardAdStore); the plain screen reports nothing to it. */
    public interface RewardVideoInteractionListener {
    }

    private final RewardVideoLoader loader = new RewardVideoLoader();

    public void loadAd(String upId, RewardVideoLoadListener listener) {
        loader.load(upId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        loader.show(activity, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
