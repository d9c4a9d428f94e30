// Stand-in for the mediation SDK's reward-video loader. Its one ad network is the ad SDK: load hands
// the placement to com.miui.zeus.mimo.sdk.RewardVideoAd first and answers with its ad; when that
// network answers an error the waterfall falls back to the stand-in's plain creative. It answers on
// the main thread, with an error before init.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    private final String placementId;

    public MMAdRewardVideo(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                MMAdError error = AdPlaceholder.checkLoad();
                if (error != null) {
                    listener.onRewardVideoAdLoadError(error);
                    return;
                }
                final RewardVideoAd network = new RewardVideoAd();
                network.loadAd(placementId, new RewardVideoAd.RewardVideoLoadListener() {
                    @Override
                    public void onAdRequestSuccess() {
                    }

                    @Override
                    public void onAdLoadSuccess() {
                        answer(config, listener, network);
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        answer(config, listener, null);
                    }
                });
            }
        });
    }

    /** Answers with the network's ad, or with the plain creative when network is null. */
    private void answer(final MMAdConfig config, final RewardVideoAdListener listener, final RewardVideoAd network) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(new MMAdReward(config.rewardName, config.rewardCount), network));
            }
        });
    }
}
