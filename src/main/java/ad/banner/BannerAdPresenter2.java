/*
 * Runs a banner ad inside a host container. loadAd stores the ad data, listener, scale and
 * container, then builds a BannerAdView on the main thread with this object as its listener.
 * onShown calls showBanner to place the view, and slides it in once renderAd has set slideEnabled.
 * It then attaches a fresh VisibilityMonitorView and an ExposureChecker, whose callback leads to
 * reportShow. The listener field is shared state: dismiss and render-fail null it, so later calls
 * find no listener until loadAd sets a new one.
 */
package ad.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.banner.view.BannerAdView;
import app.monitor.VisibilityMonitorView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.exposure.ExposureChecker;
import ads.analytics.MonitorReporter;
import ads.analytics.TrackingParams;
import app.ad.util2.AdLogger;
import app.ad.util2.ViewUtils;
import app.ad.util2.DeviceInfo;
import app.runtime.analytics.AnalyticsTracker;
import adsdk.internal.core.runtime.module.click.AdClickHandler;
import guard.text.codec.core.impl.StringDecoder2;
import guard.text.codec.core.impl.BaseSdk;

import java.math.BigDecimal;

public class BannerAdPresenter2 implements BannerAdView.Listener, VisibilityMonitorView.OnShownListener {

    /**
     * Exposure task run on mainHandler. It stays null until the first onShown, so the visibility
     * callbacks and release skip it before then.
     */
    public ExposureChecker hideTask;
    /**
     * Set by loadAd and clamped by showBanner before it is applied to the banner root.
     */
    public float scale;
    /**
     * Milliseconds taken at loadAd, passed to AnalyticsTracker by onShown and onFailed.
     */
    public long startTime = 0;

    /**
     * Main-looper handler: banner view creation and the exposure task run through it.
     */
    public Handler mainHandler;

    public MonitorReporter<BaseAdInfo> eventTracker;
    public AdClickHandler<BaseAdInfo> clickController;

    public Context appContext;

    public BaseAdInfo adInfo;
    public ViewGroup container;
    public BannerAd.BannerInteractionListener listener;

    /**
     * False until renderAd sets it, and nothing resets it, so every later showBanner slides.
     */
    public boolean slideEnabled;
    /**
     * Banner currently shown; animateSlideIn replaces it with the incoming view when the animation
     * ends or is cancelled.
     */
    public BannerAdView contentView;
    /**
     * Exposure-monitoring view, added as the container's last child in onShown.
     */
    public VisibilityMonitorView adView;


    public BannerAdPresenter2(Context context, MonitorReporter<BaseAdInfo> eventTracker) {
        this.appContext = context.getApplicationContext();
        this.eventTracker = eventTracker;

        this.mainHandler = new Handler(Looper.getMainLooper());
        // The click handler shares the same event tracker as this presenter.
        clickController = new AdClickHandler<>(appContext, eventTracker);
    }

    public final void showBanner(BannerAdView view) {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 76));
        // -1 is MATCH_PARENT, so the banner fills the container in both directions.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        if (!this.slideEnabled) {
            this.container.removeAllViews();
            this.container.addView(view, lp);
        }else {
            // Starts the new view one screen width to the right; animateSlideIn brings it to
            // translation 0.
            view.setTranslationX((float) DeviceInfo.getScreenWidth(this.appContext));
            this.container.removeAllViews();
            this.container.addView(view, lp);
            animateSlideIn(view);
        }

        // Clamp the scale: negative values become 0.01, values above 1 become 1.
        BigDecimal scaleBD = BigDecimal.valueOf(scale);
        BigDecimal minSb = BigDecimal.valueOf(0);
        BigDecimal maxSb = BigDecimal.valueOf(1);
        // Worked cases: scale -0.5 becomes 0.01 and 1.5 becomes 1, while 0 and 0.5 stay unchanged
        // because compareTo only rejects values strictly outside the range.
        if ( scaleBD.compareTo(minSb) < 0)scale = 0.01F;
        if ( scaleBD.compareTo(maxSb) > 0 ) scale = 1F;
        // If the view has no banner root, no scale is applied.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    // Slides the current banner out to the left while the new one slides in from the right.
    public final void animateSlideIn(BannerAdView view) {
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 135));
        // With no current banner to slide out, it returns before building any animator.
        if (this.contentView == null) {
            AdLogger.error(BaseSdk.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 26));
            return;
        }

        int distance = DeviceInfo.getScreenWidth(this.appContext);

        // With a 1080-pixel screen, the old banner moves from its current offset to -1080 while
        // the new one moves from 1080 to 0, both in one AnimatorSet.
        ObjectAnimator move1 = ObjectAnimator.ofFloat(this.contentView, StringDecoder2.decode(new byte[]{}, 229),
                this.contentView.getTranslationX(), -distance);
        ObjectAnimator move2 = ObjectAnimator.ofFloat(view, BaseSdk.decode(new byte[]{}, 176),
                (float) distance, 0f);

        AnimatorSet moveSet = new AnimatorSet();
        moveSet.playTogether(move1, move2);
        moveSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The outgoing view is released only on normal end; on cancel the new view is
                // adopted but the old one is not released.
                if (contentView != null) {
                    contentView.release();
                }
                contentView = view;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                contentView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        moveSet.start();
    }

    public final void reportDismiss() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 4));

        // Nulling the listener makes a second dismiss call do nothing.
        if (this.listener != null) {
            this.listener.onAdDismiss();
            this.listener = null;
        }
    }

    public final void reportShow() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 184), BaseSdk.decode(new byte[]{}, 85));

        // VIEW is tracked on every call, whether or not a listener is set.
        eventTracker.track(AdEvent.VIEW, adInfo);
        if (this.listener != null) {
            this.listener.onAdShow();
        }
    }

    public final void reportClick() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 184), BaseSdk.decode(new byte[]{}, 215));

        if (this.listener != null) {
            this.listener.onAdClick();
        }
    }

    public final void reportRenderFail(int error, String errorMsg) {
        // The log text joins the error code and the message.
        String err = StringDecoder2.decode(new byte[]{}, 100) + error + BaseSdk.decode(new byte[]{}, 187) + errorMsg;
        AdLogger.error(StringDecoder2.decode(new byte[]{}, 7), err);
        if (this.listener != null) {
            this.listener.onRenderFail(error, errorMsg);
            this.listener = null;
        }
    }

    /**
     * Checks direct children only and returns the first VisibilityMonitorView, or null if there is
     * none.
     */
    public VisibilityMonitorView findAdView(ViewGroup container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = container.getChildAt(i);
            if (v instanceof VisibilityMonitorView) {
                return (VisibilityMonitorView) v;
            }
        }
        return null;
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    public void loadAd(Activity activity, final BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener adListener) {
        startTime = System.currentTimeMillis();
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 53), BaseSdk.decode(new byte[]{}, 248));

        // adInfo and the listener are stored before the null check so reportRenderFail can reach
        // the listener. On null it reports ERROR_2001, clears the listener, and leaves scale and
        // container unchanged.
        this.adInfo = adInfo;
        this.listener = adListener;
        if (adInfo == null) {
            MimoAdError error = MimoAdError.ERROR_2001;
            reportRenderFail(error.ERROR_CODE, error.ERROR_MSG);
            AdLogger.error(BaseSdk.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 99));
            return;
        }
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;

        // View construction is posted to the main looper. Any exception while building goes to
        // onFailed.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLogger.debug(BaseSdk.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 2));
                    contentView = new BannerAdView(appContext);

                    contentView.setViewListener(BannerAdPresenter2.this);
                    contentView.setAdInfo(adInfo);
                } catch (Exception e) {
                    Exception e1 = e;
                    AdLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 167), BaseSdk.decode(new byte[]{}, 66), e1);
                    BannerAdPresenter2.this.onFailed();
                }
            }
        });
    }

    public void renderAd(final BaseAdInfo adInfo) {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 58));
        // Requires a container, the new ad data and a banner from an earlier load. Otherwise it
        // logs which of the three are null, as booleans.
        if (this.container != null && adInfo != null && this.contentView != null) {
            this.mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        // Set before the view is built, so a showBanner call for this view slides
                        // it in.
                        slideEnabled = true;

                        final BannerAdView view = new BannerAdView(appContext);
                        view.setViewListener(BannerAdPresenter2.this);
                        view.setAdInfo(adInfo);
                        // The stored ad data changes only after the new view is built without
                        // throwing.
                        BannerAdPresenter2.this.adInfo = adInfo;
                    } catch (Exception e) {
                        Exception e2 = e;
                        AdLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 133), BaseSdk.decode(new byte[]{}, 184), e2);
                        onFailed();
                    }
                }
            });
            return;
        }
        AdLogger.error(BaseSdk.decode(new byte[]{}, 2), new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 138)).append(this.container == null).append(StringDecoder2.decode(new byte[]{}, 49)).append(adInfo == null).append(BaseSdk.decode(new byte[]{}, 151)).append(this.contentView == null).toString());
    }

    public void release() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 94), BaseSdk.decode(new byte[]{}, 180));

        // Cancels any pending exposure task and empties the container, which removes both the
        // banner and the monitor view. The listener and adInfo are kept.
        if (this.hideTask != null) {
            this.mainHandler.removeCallbacks(this.hideTask);
        }
        if (this.container != null) {
            this.container.removeAllViews();
        }
        this.clickController.releaseReceivers();
        this.contentView = null;
    }

    @Override
    public void onBannerClick(View v, TrackingParams trackingParams) {
        ClickAreaType clickArea = ViewUtils.getClickArea(v);
        // A click in an area the handler rejects is neither tracked nor reported.
        if (!this.clickController.checkClickArea(this.adInfo, clickArea)) {
            return;
        }
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 221));

        // Order: async CLICK tracking, then the click handler's report, then the listener
        // callback.
        this.eventTracker.trackAsync(AdEvent.CLICK, this.adInfo, trackingParams);
        this.clickController.reportClick(this.adInfo, clickArea);
        reportClick();
    }

    @Override
    public void onCloseClick() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 78));

        // The CLOSE event is tracked before dismiss clears the listener and release empties the
        // container.
        this.eventTracker.trackAsync(AdEvent.CLOSE, this.adInfo, null);
        reportDismiss();
        release();
    }

    @Override
    public void onFailed() {
        AdLogger.error(StringDecoder2.decode(new byte[]{}, 41), BaseSdk.decode(new byte[]{}, 149));
        // Dereferences adInfo, so this needs the ad data that loadAd checks before posting. Unlike
        // reportRenderFail, it reports ERROR_3000 and keeps the listener.
        AnalyticsTracker.trackAdEvent(this.adInfo.getUpId(), this.adInfo, StringDecoder2.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 212), this.startTime, StringDecoder2.decode(new byte[]{}, 59));
        if (this.listener != null) {
            MimoAdError error = MimoAdError.ERROR_3000;
            this.listener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    @Override
    public void onViewHidden() {
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 255), BaseSdk.decode(new byte[]{}, 176));
        // Cancels any pending run of the exposure task.
        if (this.hideTask != null) {
            this.mainHandler.removeCallbacks(this.hideTask);
        }
    }

    @Override
    public void onViewShown() {
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 120), BaseSdk.decode(new byte[]{}, 44));
        if (this.hideTask != null) {
            // Removing before posting keeps at most one pending copy of the task in the queue.
            this.mainHandler.removeCallbacks(this.hideTask);
            this.mainHandler.post(this.hideTask);
        }
    }

    @Override
    public void onShown(BannerAdView view) {
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 253), BaseSdk.decode(new byte[]{}, 63));

        // Logs the shown event with the load start time and an empty final argument.
        AnalyticsTracker.trackAdEvent(this.adInfo.getUpId(), this.adInfo, StringDecoder2.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 12), this.startTime, "");
        if (this.container != null) {
            showBanner(view);

            // Replace any previous exposure view with a fresh one.
            this.adView = findAdView(this.container);
            if (this.adView != null) {
                this.container.removeView(this.adView);
            }
            // hideTask is created anew on each onShown and reports exposure through reportShow.
            this.adView = new VisibilityMonitorView(this.container);

            this.hideTask = new ExposureChecker(this.mainHandler, this.container, new ExposureChecker.AdShowListener() {
                @Override
                public void onAdShow() {
                    reportShow();
                }
            });

            // The monitor reports visibility changes back here through onViewShown and
            // onViewHidden.
            this.adView.setOnShownListener(this);
            this.container.addView(this.adView);
        }
        // Render success is reported even when there is no container to show the banner in.
        if (this.listener != null) {
            this.listener.onRenderSuccess();
        }
    }
}
