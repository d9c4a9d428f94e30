/*
 * Loads, shows and tears down bottom-anchored banner ads through the MMAdBanner mediation SDK, one
 * per AdRequest. Three SparseArrays keyed by the request id hold each banner, its container layout
 * and any hidden requests. loadAd builds the container and SDK config, and the load listener hands
 * the first returned ad to showAd. When a banner appears, showAd hides the entries in pendingAds
 * whose id matches the shown request and then empties pendingAds. initBannerWidth should run
 * before loadAd, because bannerWidth stays 0 until it does.
 */
package ad.banner2;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import app.report.AdReporter;
import app.ads.manager.ActivityHost;
import app.ads.manager.AdRequest;
import ad.sdk.bridge.AdSdkManager;
import app.ad.util2.AdLogger;
import app.device.util.AdSettings;
import app.device.util.MainThreadHandler;
import app.ad.util2.DeviceInfo;
import app.ad.util2.ViewUtils;
import app.support.text.codec.decode.BaseSdk;
import app.support.text.codec.decode.StringDecoder;

import java.util.List;

public class BannerAdController {

    /**
     * Banner SDK objects keyed by request id; an entry is added only after load has been called on
     * it.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Container views keyed by the same ids as banners; detaching one removes the ad from the
     * screen.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    /**
     * Requests passed to hideAd; showAd empties this array each time a banner appears.
     */
    public SparseArray<AdRequest> pendingAds = new SparseArray<>();

    public int bannerWidth;
    /**
     * Delay in milliseconds that scheduleLoad passes to postDelayed; 0 posts the load with no
     * added wait.
     */
    public int retryDelay = 0;

    /**
     * Drops one request's entries from all three arrays and detaches its container if one exists;
     * any exception is swallowed, so a bad request leaves the arrays partly cleaned at most.
     */
    public void removeAd(AdRequest adRequest) {
        try {
            int hashId = adRequest.getId();
            banners.remove(hashId);
            FrameLayout layout = layouts.get(hashId);
            if (layout != null) {
                ViewUtils.removeFromParent(layout);
                layouts.remove(hashId);
            }
            pendingAds.remove(hashId);
        } catch (Exception e) {

        }
    }

    public void loadAd(final AdRequest request,
                          ActivityHost host) {
        Activity activity = host.getActivity();
        // Without a live Activity no view or banner can be built, so the request gets an error and
        // nothing is stored.
        if (activity == null) {
            AdLogger.error(BaseSdk.decode(new byte[]{}, 7), BaseSdk.decode(new byte[]{}, 36));
            request.reportError(StringDecoder.decode(new byte[]{}, 142),
                    StringDecoder.decode(new byte[]{}, 122), "", "");
            return;
        }
        AdLogger.info(BaseSdk.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 74));

        MMAdConfig adConfig = new MMAdConfig();
        // The container fills the parent's width, wraps its content's height and sits at the
        // bottom centre; the host gets it before the SDK renders into it.
        FrameLayout bannerAdLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        bannerAdLayout.setLayoutParams(layoutParams);
        host.onViewAction(bannerAdLayout, StringDecoder.decode(new byte[]{}, 126));

        adConfig.supportDeeplink = true;
        adConfig.imageWidth = ( 640);
        adConfig.imageHeight = ( 100);
        // The dp width from initBannerWidth becomes pixels, e.g. 360 dp at density 3 gives 1080
        // px.
        adConfig.viewWidth = (DeviceInfo.dpToPx(activity, bannerWidth));
        // banner view keeps a 360:54 aspect ratio
        adConfig.viewHeight = (adConfig.viewWidth * 54/360);
        adConfig.setBannerContainer(bannerAdLayout);
        adConfig.setBannerActivity(activity);

        final MMAdBanner mmAdBanner = new MMAdBanner(activity, request.getPlacementId());
        mmAdBanner.onCreate();

        // The listener may report either an error or a list of ads; both paths end in a call on
        // the request.
        mmAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                String errStr = BaseSdk.decode(new byte[]{}, 152) + error.errorCode + BaseSdk.decode(new byte[]{}, 252) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 74) + error.errorMessage;
                AdLogger.error(StringDecoder.decode(new byte[]{}, 176), errStr);
                // The SDK's own code goes in the third argument, and the external code plus
                // message go in the fourth.
                String code = "" + error.errorCode;
                String externalCode = BaseSdk.decode(new byte[]{}, 206) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 135) + error.errorMessage;
                request.reportError(StringDecoder.decode(new byte[]{}, 161), "", code, externalCode);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                request.onLoaded();
                // onLoaded runs first, and a request that is no longer active by then is reported
                // as an error instead of shown.
                if (request.getState() != AdRequest.STATE_ACTIVE) {
                    request.reportError(StringDecoder.decode(new byte[]{}, 241), BaseSdk.decode(new byte[]{}, 23), "", "");
                    return;
                }
                if (list != null && list.size() > 0) {
                    AdLogger.info(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 0));
                    // Only the first ad in the list is shown; the others are ignored.
                    showAd(request, list.get(0));
                } else {
                    AdLogger.error(StringDecoder.decode(new byte[]{}, 108), BaseSdk.decode(new byte[]{}, 80));
                    request.reportError(StringDecoder.decode(new byte[]{}, 216), BaseSdk.decode(new byte[]{}, 35), "", "");
                }
            }
        });

        // The banner and container are registered under the request id so removeAd, hideAd and
        // removeAllAds can find them later.
        banners.put(request.getId(), mmAdBanner);
        layouts.put(request.getId(), bannerAdLayout);
    }

    public final void showAd(final AdRequest request, final MMBannerAd banner) {
        banner.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                AdLogger.info(BaseSdk.decode(new byte[]{}, 95), BaseSdk.decode(new byte[]{}, 189));
                request.onClicked();
            }

            @Override
            public void onAdDismissed() {
                AdLogger.info(BaseSdk.decode(new byte[]{}, 46), BaseSdk.decode(new byte[]{}, 113));
                request.onClosed();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMessage) {
                AdLogger.error(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 33));
                request.reportError(BaseSdk.decode(new byte[]{}, 203), "", "" + errorCode, errorMessage);
                // A render failure also closes the request, so the caller sees the same end state
                // as a dismissal.
                request.onClosed();
            }

            @Override
            public void onAdShow() {
                request.onShown();
                AdReporter.reportAdInfo(request);
                // Pending requests with the same id as the one now shown go through hideAd, which
                // also clears every stored banner and layout.
                for (int i = 0; i < pendingAds.size(); i++) {
                    int hashId = pendingAds.keyAt(i);
                    AdRequest pendingRequest = pendingAds.get(hashId);
                    if (pendingRequest.getId() == request.getId()) {
                        AdLogger.info(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 208) + hashId);
                        hideAd(pendingRequest);
                    }
                }
                pendingAds.clear();
                request.afterShown();
            }
        });
    }

    /**
     * Removes every banner and container first, then records the request as pending and tells it
     * that it closed; a null request only clears the screen.
     */
    public void hideAd(AdRequest adRequest) {
        removeAllAds();
        if (adRequest != null) {
            MMAdBanner banner = banners.get(adRequest.getId());
            if (banner != null) {
                banners.remove(adRequest.getId());
            }
            pendingAds.put(adRequest.getId(), adRequest);
            adRequest.onClosed();
        }
    }

    /**
     * The arguments are ignored; the width comes from AdSettings, is capped at the maximum (e.g.
     * 400 with max 360 becomes 360), and the result is always true.
     */
    public boolean initBannerWidth(String... params) {
        AdSettings settings = AdSettings.getSettings(AdSdkManager.getInstance().getApplication());
        bannerWidth = settings.getBannerWidth();
        int maxWidth = settings.getMaxBannerWidth();
        if (bannerWidth > maxWidth) {
            bannerWidth = maxWidth;
        }
        return true;
    }

    public void scheduleLoad(final AdRequest adRequest, final ActivityHost host) {
        AdLogger.info(BaseSdk.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 139));
        // Runs loadAd later through MainThreadHandler, so the request and host must still be valid
        // when the delay ends.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd(adRequest, host);
            }
        }, retryDelay);
    }

    public void releaseAd(AdRequest adRequest) {
        adRequest.release();
    }

    public void removeAllAds() {
        // iterate backwards so removals do not shift the entries still to visit
        for (int i = banners.size() - 1; i >= 0; i--) {
            int hashId = banners.keyAt(i);
            banners.remove(hashId);
            FrameLayout layout = layouts.get(hashId);
            if (layout != null) {
                ViewUtils.removeFromParent(layout);
                layouts.remove(hashId);
            }
        }
    }

}
