// Stand-in for the mediation SDK's loaded reward video: showAd covers the activity with the creative
// and reports it shown. Its "video" is the still creative, which counts as played to the end at once:
// it reports the video complete and the reward right after it shows. Click and close reach the listener.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;
    private View view;

    MMRewardVideoAd(MMAdReward reward) {
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (listener == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            listener.onAdError(this, new MMAdError(MMAdError.ERROR_BAD_REQUEST, "no activity to show in"));
            return;
        }
        view = AdPlaceholder.showFullScreen(activity, new AdPlaceholder.Callback() {
            @Override
            public void onClick() {
                listener.onAdClicked(MMRewardVideoAd.this);
            }

            @Override
            public void onClose() {
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
        listener.onAdShown(this);
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, reward);
    }

    public void destroy() {
        AdPlaceholder.remove(view);
        view = null;
    }
}
