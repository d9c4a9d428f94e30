/*
 * Loads and shows reward video ads through the mediation SDK, one per AdRequest, and turns the SDK
 * callbacks into AdRequest events. loadAd stores each loaded ad in the ads map under the request
 * id, showAd later fetches it by the same id, and closeAd reports the result and drops the entry.
 * The rewarded flag is a single field shared by every request: showAd clears it, reward or
 * completion callbacks set it, and closeAd reads it. Calls must go loadAd, then showAd, then
 * closeAd, which the SDK's close callback triggers.
 */
package ad.banner2;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdRequest;
import app.sdk.core.util.log.Logger2;
import app.report.AdReporter;
import app.config.PromoConfig;
import app.text.codec.StringCodec;
import app.text.codec.StringCodec2;
import ad.sdk.bridge.AdSdkManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 激励视频广告.
 */

public class RewardVideoManager {
    /**
     * Prefix joined to the front of every log message this class writes.
     */
    public String logTag = StringCodec.decode(new byte[]{}, 225);
    /**
     * Set per show, not per request, so two ads shown at once would share one value.
     */
    public boolean rewarded;
    /**
     * Maps request id to its loaded ad; destroyAd can leave an id mapped to null.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<Integer, MMRewardVideoAd>();

    /**
     * Returns true whatever SDK names are passed.
     */
    public boolean isSupported(String... sdks) {
        return true;
    }

    /**
     * Needs a top activity; without one it logs, reports an error on the request and never
     * contacts the SDK.
     */
    public void loadAd(final AdRequest request) {
        Activity activity = AdSdkManager.getInstance().getTopActivity();
        if (activity == null) {
            String error = logTag + StringCodec2.decode(new byte[]{}, 75);
            Logger2.error(StringCodec.decode(new byte[]{}, 45), error);
            request.reportError(StringCodec.decode(new byte[]{}, 85), StringCodec.decode(new byte[]{}, 24), "", "");
            return;
        }
        // The SDK object is built on the application context; the activity itself is supplied
        // later through setRewardVideoActivity.
        MMAdRewardVideo video = new MMAdRewardVideo(activity.getApplication(), request.getPlacementId());
        String info = logTag + StringCodec2.decode(new byte[]{}, 190);
        Logger2.info(StringCodec2.decode(new byte[]{}, 160), info);
        MMAdConfig config = new MMAdConfig();
        // These image sizes are defaults only; both orientation branches below overwrite them.
        config.imageWidth = 1080;
        config.imageHeight = 1920;
        config.rewardCount = 5;
        config.rewardName = StringCodec.decode(new byte[]{}, 38);
        config.userId = StringCodec2.decode(new byte[]{}, 124);
        // Orientation 0 selects landscape, giving 1920 by 1080 for image and view; any other value
        // gives portrait at 1080 by 1920.
        if ((PromoConfig.getInstance().getOrientation() == 0) != false) {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            config.imageHeight = 1080;
            config.imageWidth = 1920;
            config.viewWidth = 1920;
            config.viewHeight = 1080;
        } else {
            config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            config.imageHeight = 1920;
            config.imageWidth = 1080;
            config.viewWidth = 1080;
            config.viewHeight = 1920;
        }
        config.setRewardVideoActivity(activity);
        video.load(config, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                String info = logTag + StringCodec2.decode(new byte[]{}, 135);
                Logger2.info(StringCodec.decode(new byte[]{}, 189), info);
                // The ad is stored before the request is told it loaded, so a showAd started from
                // onLoaded or onReady can already find it.
                ads.put(request.getRequestId(), ad);
                request.onLoaded();
                request.onReady();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String err =
                        logTag + StringCodec.decode(new byte[]{}, 115) + error.errorCode
                                + StringCodec.decode(new byte[]{}, 90) + error.externalErrorCode
                                + StringCodec2.decode(new byte[]{}, 167) + error.errorMessage;
                Logger2.error(StringCodec2.decode(new byte[]{}, 85), err);
                // The SDK error code goes in the third argument, and the external code plus
                // message go in the fourth.
                request.reportError(StringCodec.decode(new byte[]{}, 73), "", "" + error.errorCode,
                        StringCodec2.decode(new byte[]{}, 124) + error.externalErrorCode
                                + StringCodec2.decode(new byte[]{}, 244) + error.errorMessage);
            }
        });
    }

    /**
     * Fetches the ad stored by loadAd for this request id and shows it in the current activity. A
     * missing activity or missing ad only reports an error.
     */
    public void showAd(final AdRequest request, ActivityHost host) {
        MMRewardVideoAd ad = ads.get(request.getRequestId());
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            String error = logTag + StringCodec.decode(new byte[]{}, 182);
            Logger2.error(StringCodec.decode(new byte[]{}, 39), error);
            request.reportError(StringCodec.decode(new byte[]{}, 106), StringCodec2.decode(new byte[]{}, 204), "", "");
            return;
        }
        if (ad != null) {
            // Cleared before the listener is attached, so a reward from an earlier show cannot
            // carry over.
            rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdReward(final MMRewardVideoAd ad, MMAdReward reward) {
                    String info = logTag + StringCodec2.decode(new byte[]{}, 194);
                    Logger2.info(StringCodec2.decode(new byte[]{}, 159), info);
                    // Either this callback or onAdVideoComplete below is enough for closeAd to
                    // count the show as rewarded.
                    rewarded = true;
                }

                @Override
                public void onAdVideoComplete(final MMRewardVideoAd ad) {
                    String info = logTag + StringCodec2.decode(new byte[]{}, 104);
                    Logger2.info(StringCodec.decode(new byte[]{}, 68), info);
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(final MMRewardVideoAd ad) {
                    String info = logTag + StringCodec2.decode(new byte[]{}, 64);
                    Logger2.info(StringCodec.decode(new byte[]{}, 177), info);
                }

                @Override
                public void onAdShown(final MMRewardVideoAd ad) {
                    String info = logTag + StringCodec2.decode(new byte[]{}, 132);
                    Logger2.info(StringCodec2.decode(new byte[]{}, 9), info);
                    // Marks the request as shown before the ad info is reported.
                    request.onShown();
                    AdReporter.reportAdInfo(request);
                }

                @Override
                public void onAdClosed(final MMRewardVideoAd ad) {
                    String info = logTag + StringCodec.decode(new byte[]{}, 189);
                    Logger2.info(StringCodec2.decode(new byte[]{}, 102), info);
                    // All result reporting happens in closeAd, after the user closes the ad.
                    closeAd(request);
                }

                @Override
                public void onAdClicked(final MMRewardVideoAd ad) {
                    String info = logTag + StringCodec.decode(new byte[]{}, 176);
                    Logger2.info(StringCodec2.decode(new byte[]{}, 221), info);
                    request.onClicked();
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    String err =
                            logTag + StringCodec2.decode(new byte[]{}, 178) + error.errorCode
                                    + StringCodec2.decode(new byte[]{}, 210) + error.externalErrorCode
                                    + StringCodec.decode(new byte[]{}, 5) + error.errorMessage;
                    Logger2.error(StringCodec.decode(new byte[]{}, 206), err);
                    request.reportError(StringCodec2.decode(new byte[]{}, 111), "", "" + error.errorCode,
                            StringCodec2.decode(new byte[]{}, 188) + error.externalErrorCode
                                    + StringCodec.decode(new byte[]{}, 132) + error.errorMessage);
                }
            });
            // Shown only after the listener is set, so no callback can be missed.
            ad.showAd(activity);
        } else {
            // Reached when loadAd never stored an ad for this id, or when destroyAd replaced it
            // with null.
            String info = logTag + StringCodec2.decode(new byte[]{}, 156);
            Logger2.error(StringCodec.decode(new byte[]{}, 251), info);
            request.reportError(StringCodec2.decode(new byte[]{}, 219), StringCodec.decode(new byte[]{}, 196), "", "");
        }
    }


    /**
     * Any exception thrown while destroying is caught and ignored.
     */
    public void destroyAd(final AdRequest request) {
        try {
            int id = request.getRequestId();
            MMRewardVideoAd ad = ads.get(id);
            if (ad != null) {
                // The id stays in the map with a null value, so a later showAd for it takes the
                // missing-ad branch.
                ads.put(id, null);
                ad.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing for a null request. Otherwise it reports onRewarded or an error, depending on
     * the shared flag, and then always calls onClosed.
     */
    public void closeAd(final AdRequest request) {
        if (request != null) {
            // For example, if the user skips before the video ends and no reward callback ran, the
            // flag is still false, and an error is reported instead of onRewarded.
            if (rewarded) {
                request.onRewarded();
            } else {
                request.reportError(StringCodec.decode(new byte[]{}, 85), StringCodec.decode(new byte[]{}, 235), "", "");
            }
            String info = logTag + StringCodec2.decode(new byte[]{}, 245) + rewarded;
            Logger2.info(StringCodec2.decode(new byte[]{}, 21), info);
            // onClosed follows the reward or error report, so listeners learn the outcome before
            // the close.
            request.onClosed();
            if (ads != null && ads.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = ads.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = it.next();
                    // The entry is removed through the iterator, which avoids a
                    // ConcurrentModificationException while looping over the map.
                    if (entry.getKey() == request.getRequestId()) {
                        it.remove();
                    }
                }
            }
        }
    }
}
