/*
 * Loads one splash ad through MMAdSplash and reports its lifecycle. Events go to the stored
 * AdRequest, or, when that field is null, to AdRequest.reportEvent as standalone events keyed by
 * posId. loadAd and loadAdWithoutListener store the request in the shared singleton, then
 * showSplash picks an activity, builds a full-screen FrameLayout container, configures MMAdConfig
 * and starts the load with a listener. The listener reads the outer callback and posId fields when
 * it fires, so a later load replaces what an earlier listener sees. The dismiss, skip and error
 * paths, and the missing-activity path, all end in release.
 */
package ad.banner2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdManager;
import app.ads.manager.AdRequest;
import app.ads.manager.AdRequest.AdSlot;
import app.ads.manager.PromoManager;
import app.report.AdReporter;
import ad.sdk.bridge.AdSdkManager;
import app.config.PromoConfig;
import app.sdk.core.util.log.Logger2;
import app.ad.util2.ViewUtils;
import app.common.util.text.crypt.StringDecoder;
import app.common.util.text.crypt.StringDecrypter;

public class SplashAdLoader {

    /**
     * Created lazily by getInstance, with no locking.
     */
    public static SplashAdLoader instance;
    /**
     * Every null check on this field sends the event to the static AdRequest.reportEvent with
     * posId instead.
     */
    public AdRequest callback;
    public FrameLayout container;
    public String logTag = StringDecoder.decode(new byte[]{}, 139);
    /**
     * Set in showSplash from the request's top-activity id, then used both as the MMAdSplash
     * placement and as the key for standalone reports.
     */
    public String posId;
    /**
     * Only set when there is no host: it is the optional PromoConfig view placed in the container.
     */
    public View splashView;

    public static SplashAdLoader getInstance() {
        if (instance == null) {
            instance = new SplashAdLoader();
        }
        return instance;
    }

    /**
     * Given a host, showSplash passes the container to the host instead of attaching it to a
     * layout itself.
     */
    public void loadAd(AdRequest ctb, ActivityHost activityHost) {
        callback = ctb;
        showSplash(ctb.getTopActivityId(), activityHost);
    }

    public void loadAdWithoutListener(AdRequest ctb) {
        callback = ctb;
        showSplash(ctb.getTopActivityId(), null);
    }

    /**
     * Does nothing; SplashCallbackHelper.dismissSplash ends here.
     */
    public void onReady(AdRequest ctb) {
    }

    /**
     * With a request, this calls PromoManager.transformText for its ad id and then onClosed;
     * without one, it reports a CLOSE event. In both cases the current container is detached from
     * its parent.
     */
    public final void release() {
        if (callback != null) {
            PromoManager promoManager = PromoManager.getInstance();
            int adId = callback.getAdId();
            promoManager.transformText(adId);
            callback.onClosed();
        } else {
            AdRequest.reportEvent(StringDecrypter.decode(new byte[]{}, 232), AdSlot.CLOSE, posId);
        }
        ViewUtils.removeFromParent(container);
    }

    /**
     * The activity comes from the host when one is given, otherwise from AdSdkManager's top
     * activity. With no activity, the load fails at once and release also closes the request.
     */
    public final void showSplash(String str, ActivityHost activityHost) {
        posId = str;
        Activity currentActivity;
        if (activityHost != null) {
            currentActivity = activityHost.getActivity();
        } else {
            currentActivity = AdSdkManager.getInstance().getTopActivity();
        }
        if (currentActivity == null) {
            if (callback != null) {
                callback.onLoadFailed(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 49), "", "");
            } else {
                AdRequest.reportEvent(StringDecrypter.decode(new byte[]{}, 108), AdSlot.ERROR, posId);
            }
            release();
            return;
        }
        String format = String.format("%s%s%s", new Object[]{logTag, StringDecoder.decode(new byte[]{}, 180), posId});
        Logger2.debug(StringDecoder.decode(new byte[]{}, 238), format);
        MMAdSplash mMAdSplash = new MMAdSplash(currentActivity, posId);
        MMAdConfig mMAdConfig = new MMAdConfig();
        // 设置图片的高度
        mMAdConfig.imageHeight = 1920;
        // 设置图片的款度
        mMAdConfig.imageWidth = 1080;
        mMAdConfig.supportDeeplink = true;
        //  设置开屏广告需要的超时时间
        mMAdConfig.splashAdTimeOut = 6000;

        // The SDK gets the same activity that was used to build the container.
        mMAdConfig.setSplashActivity(currentActivity);

        // A new container is made for each load; -1 is MATCH_PARENT, so it fills the parent in
        // both directions.
        container = new FrameLayout(currentActivity);
        // A failure while wiring the container is only printed, so the load still starts, possibly
        // before setSplashContainer has run.
        try {
            if (activityHost != null) {
                activityHost.onViewAction(container, StringDecrypter.decode(new byte[]{}, 210));
            } else {
                // This uses getCurrentActivity, which may differ from the top activity chosen
                // above. The container is then added full-screen to the layout that
                // AdManager.findLayout returns.
                View view = PromoConfig.getInstance().createSplashView(AdSdkManager.getInstance().getCurrentActivity(), false);
                splashView = view;
                if (view != null) {
                    container.addView(splashView, new FrameLayout.LayoutParams(-1, -1));
                }
                AdManager.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 116)).addView(container, new ViewGroup.LayoutParams(-1, -1));
            }
            mMAdConfig.setSplashContainer(container);
            mMAdConfig.sloganColor = -1;
        } catch (Throwable th) {
            th.printStackTrace();
        }

        String format2 = String.format("%s%s", new Object[]{logTag, StringDecoder.decode(new byte[]{}, 129)});
        Logger2.info(StringDecrypter.decode(new byte[]{}, 32), format2);
        // The callbacks run later and read the fields as they are then, not as they were when load
        // was called.
        mMAdSplash.load(mMAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                String format = String.format("%s%s", new Object[]{logTag, StringDecoder.decode(new byte[]{}, 232)});
                Logger2.info(StringDecoder.decode(new byte[]{}, 180), format);
                if (callback != null) {
                    callback.onClicked();
                } else {
                    AdRequest.reportEvent(StringDecrypter.decode(new byte[]{}, 74), AdSlot.CLICK, posId);
                }
            }

            // Dismiss and skip both report onDismissed and then call release, which also fires
            // onClosed, so the request sees the two events in that order.
            @Override
            public void onAdDismissed() {
                String format = String.format("%s%s", new Object[]{logTag, StringDecoder.decode(new byte[]{}, 43)});
                Logger2.info(StringDecoder.decode(new byte[]{}, 81), format);
                if (callback != null) {
                    callback.onDismissed();
                }
                SplashAdLoader.this.release();
            }

            @Override
            public void onAdShow() {
                String format = String.format("%s%s", new Object[]{logTag, StringDecoder.decode(new byte[]{}, 107)});
                Logger2.info(StringDecrypter.decode(new byte[]{}, 184), format);
                // reportAdInfo runs even when callback is null. A request gets onShown, then
                // afterShown; otherwise SHOW and then EXPOSURE are reported.
                AdReporter.reportAdInfo(callback);
                if (callback != null) {
                    callback.onShown();
                    callback.afterShown();
                } else {
                    AdRequest.reportEvent(StringDecrypter.decode(new byte[]{}, 185), AdSlot.SHOW, posId);
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 137), AdSlot.EXPOSURE, posId);
                }
            }

            @Override
            public void onAdSkip() {
                String format = String.format("%s%s", new Object[]{logTag, StringDecrypter.decode(new byte[]{}, 47)});
                Logger2.info(StringDecoder.decode(new byte[]{}, 49), format);
                if (callback != null) {
                    callback.onDismissed();
                }
                SplashAdLoader.this.release();
            }

            @Override
            public void onError(MMAdError mMAdError) {
                // The request gets the numeric errorCode as a string (for example, 301 becomes
                // "301") and a message that joins externalErrorCode with errorMessage.
                String format = String.format("%s%s%s%s%s%s%s", new Object[]{logTag, StringDecrypter.decode(new byte[]{}, 216), Integer.valueOf(mMAdError.errorCode), StringDecrypter.decode(new byte[]{}, 197), mMAdError.externalErrorCode, StringDecoder.decode(new byte[]{}, 8), mMAdError.errorMessage});
                Logger2.info(StringDecoder.decode(new byte[]{}, 52), format);
                if (callback != null) {
                    AdRequest request = callback;
                    String valueOf = String.valueOf(mMAdError.errorCode);
                    String format2 = String.format("%s%s%s%s", new Object[]{StringDecoder.decode(new byte[]{}, 170), mMAdError.externalErrorCode, StringDecoder.decode(new byte[]{}, 20), mMAdError.errorMessage});
                    request.onLoadFailed(StringDecoder.decode(new byte[]{}, 16), "", valueOf, format2);
                } else {
                    AdRequest.reportEvent(StringDecrypter.decode(new byte[]{}, 55), AdSlot.ERROR, posId);
                }
                // onLoadFailed is followed by release, so the request is also closed.
                SplashAdLoader.this.release();
            }
        });
    }
}
