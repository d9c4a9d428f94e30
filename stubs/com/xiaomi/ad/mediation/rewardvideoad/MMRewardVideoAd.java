// Stand-in for the mediation SDK's loaded reward video: showAd opens the ad network's ad (RewardVideoAd,
// whose plain screen reports nothing back) and reports it shown; or, as the fallback, covers the activity
// with the plain creative, whose "video" counts as played to the end at once: it reports it shown, the
// video complete and the reward. The creative's click and close reach the listener.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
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
    private final RewardVideoAd network;
    private RewardVideoAdInteractionListener listener;
    private View view;

    MMRewardVideoAd(MMAdReward reward, RewardVideoAd network) {
        this.reward = reward;
        this.network = network;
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
        if (network != null) {
            network.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
            });
            listener.onAdShown(this);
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
        if (network != null) {
            network.destroy();
        }
        AdPlaceholder.remove(view);
        view = null;
    }
}
