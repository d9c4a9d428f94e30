/*
 * Drives a banner ad through its whole lifecycle. It builds the banner view, adds it to a host
 * container, scales it, and adjusts it in landscape. It also tracks exposure and clicks and relays
 * events to the SDK's interaction listener. loadAd must come first: it stores the activity,
 * listener, container and scale, then creates the first BannerAdView2 on the main thread. The view
 * calls back through BannerViewListener; onAdShown attaches it, swaps in a fresh
 * VisibilityMonitorView, and arms an ExposureChecker that reports the view event. showAd later
 * builds a replacement view that slides in over the old one, and onAdClose or destroy tears
 * everything down.
 */
package ad.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.analytics.MonitorReporter;
import ads.analytics.TrackingParams;
import adsdk.internal.core.runtime.module.click.AdClickHandler;
import ad.exposure.ExposureChecker;
import app.ad.util2.AdLogger;
import app.ad.util2.ViewUtils;
import app.banner.view.BannerAdView2;
import app.ad.util2.DeviceInfo;
import app.monitor.VisibilityMonitorView;
import app.runtime.analytics.AnalyticsTracker;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import util.strings.BaseSdk;
import util.strings.StringDecoder2;

import java.math.BigDecimal;

public class BannerAdPresenter implements BannerAdView2.BannerViewListener, VisibilityMonitorView.OnShownListener {
    public Context appContext;
    public Activity activity;
    public float scale;
    /**
     * Set by loadAd. notifyDismiss and notifyRenderFail clear it after calling it, so those two
     * callbacks reach a listener at most once.
     */
    public BannerAd.BannerInteractionListener listener;
    public BaseAdInfo adInfo;
    public ViewGroup container;
    public Handler handler;
    /**
     * The banner currently shown. showAd requires it to be non-null. animateBannerIn replaces it
     * with the incoming view once the transition ends.
     */
    public BannerAdView2 bannerView;
    /**
     * Set by showAd before the replacement view is built, so attachBanner takes the
     * sliding-transition path instead of a plain swap.
     */
    public boolean animating;
    public VisibilityMonitorView templateView;
    public AdClickHandler<BaseAdInfo> clickTracker;
    public MonitorReporter<BaseAdInfo> eventReporter;
    /**
     * Posted to the main handler whenever the monitor view reports it is shown. Each call site
     * removes it from the handler first, so at most one queued run exists at a time.
     */
    public ExposureChecker exposureChecker;
    public long loadStartTime = 0; // 加载开始时间

    public BannerAdPresenter(Context context, MonitorReporter<BaseAdInfo> adEventReporter) {
        appContext = context.getApplicationContext();
        eventReporter = adEventReporter;
        // All view creation and exposure checks run on the main looper, whichever thread calls
        // loadAd or showAd.
        handler = new Handler(Looper.getMainLooper());
        clickTracker = new AdClickHandler<>(appContext, adEventReporter);
    }

    public final void notifyDismiss() {
        // Clearing the listener afterwards means a second close, or a close after a render
        // failure, does not report a dismiss again.
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 199));
        if (this.listener != null) {
            this.listener.onAdDismiss();
            this.listener = null;
        }
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    public final void applyLandscapeLayout(final BannerAdView2 bannerView) {
        final BannerAdTemplateType templateType = BannerAdTemplateType.typeOf(this.adInfo);
        // Only non-TEMPLATE_1 banners in landscape are resized. Portrait and TEMPLATE_1 keep the
        // size the layout gives them.
        if (templateType != BannerAdTemplateType.TEMPLATE_1 && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hidden until the posted runnable has clamped the width, so the unadjusted width is
            // never drawn. The runnable makes it visible again at the end.
            bannerView.setVisibility(View.INVISIBLE);
            // Posted so the work runs after layout, when getWidth returns the measured width
            // rather than zero.
            bannerView.post(new Runnable() {
                @Override
                public void run() {
                    //按屏幕宽度计算横幅的最大宽度和最小宽度
                    int maxWidth = DeviceInfo.getScreenWidth(activity) * 1560 / 2340;
                    int minWidth = DeviceInfo.getScreenWidth(activity) * 1080 / 2340;

                    TextView textView = bannerView.getDownLoadView();
                    if (textView != null) {
                        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                        //下载按钮的左边距随横幅宽度按比例变化
                        relativeLayoutParams.leftMargin = (bannerView.getWidth() - minWidth) * DeviceInfo.dpToPx(bannerView.getContext(), 5.1f) / (maxWidth - minWidth) + DeviceInfo.dpToPx(bannerView.getContext(), 7.3f);
                        relativeLayoutParams.rightMargin = DeviceInfo.dpToPx(bannerView.getContext(), 10.9f);
                        textView.setLayoutParams(relativeLayoutParams);
                    }

                    //把横幅宽度限制在最大值和最小值之间
                    ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
                    // Widths already inside the range are left unchanged; the params are still
                    // reassigned.
                    if (bannerView.getWidth() > maxWidth) {
                        layoutParams.width = maxWidth;
                    } else if (bannerView.getWidth() < minWidth) {
                        layoutParams.width = minWidth;
                    }
                    bannerView.setLayoutParams(layoutParams);

                    bannerView.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    @Override
    public void onAdFailed() {
        AdLogger.error(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 86));

        // loadStartTime lets the tracker relate the failure to when loading began.
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, BaseSdk.decode(new byte[]{}, 108), BaseSdk.decode(new byte[]{}, 128), loadStartTime, StringDecoder2.decode(new byte[]{}, 243));
        if (this.listener != null) {
            // Unlike notifyRenderFail, the listener is kept, so a later failure or success can
            // still reach it.
            this.listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onAdClose() {
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 77));
        // Close is reported before dismiss and teardown, while adInfo still describes the closed
        // ad.
        this.eventReporter.trackAsync(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        destroy();
    }

    @Override
    public void onViewHidden() {
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 223), BaseSdk.decode(new byte[]{}, 118));
        if (exposureChecker != null) {
            // Cancels a pending exposure check so an ad that left the screen is not counted as
            // shown.
            handler.removeCallbacks(exposureChecker);
        }
    }

    @Override
    public void onViewShown() {
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 122));
        if (exposureChecker != null) {
            // Removing before posting keeps repeated shown events from stacking up several queued
            // checks.
            handler.removeCallbacks(exposureChecker);
            handler.post(exposureChecker);
        }
    }

    public final void animateBannerIn(final BannerAdView2 bannerView) {
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 59), BaseSdk.decode(new byte[]{}, 27));
        // The guard tests the field (the outgoing banner), not the parameter, since the outgoing
        // view is what gets animated out.
        if (this.bannerView == null) {
            AdLogger.error(StringDecoder2.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 48));
            return;
        }
        int screenWidth = DeviceInfo.getScreenWidth(appContext);
        FrameLayout banner = this.bannerView;
        // The outgoing banner moves from its current offset to one screen width to the left, while
        // the incoming view moves from one screen width to the right to zero. Both play together.
        ObjectAnimator animB = ObjectAnimator.ofFloat(banner, StringDecoder2.decode(new byte[]{}, 54), banner.getTranslationX(), -screenWidth);
        ObjectAnimator animH = ObjectAnimator.ofFloat(bannerView, BaseSdk.decode(new byte[]{}, 212), screenWidth, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animB, animH);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (BannerAdPresenter.this.bannerView != null) {
                    // The outgoing view is released only when the animation finishes normally. On
                    // cancel it is replaced without release.
                    BannerAdPresenter.this.bannerView.release();
                }
                BannerAdPresenter.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                BannerAdPresenter.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    public void destroy() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 89), BaseSdk.decode(new byte[]{}, 15));
        if (exposureChecker != null) {
            handler.removeCallbacks(exposureChecker);
        }
        if (container != null) {
            // Removes the banner and the visibility monitor view that onAdShown added, and ends
            // exposure tracking for this container.
            container.removeAllViews();
        }
        clickTracker.releaseReceivers();

        bannerView = null;
    }

    /**
     * 展示广告
     */
    public void showAd(final BaseAdInfo adInfo) {
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 180), BaseSdk.decode(new byte[]{}, 248));
        // container and bannerView are only set by loadAd, the latter asynchronously on the main
        // thread, so showAd before that load completes logs the null flags and does nothing.
        if (container == null || adInfo == null || bannerView == null) {
            AdLogger.error(BaseSdk.decode(new byte[]{}, 251), BaseSdk.decode(new byte[]{}, 80) + (container == null) + BaseSdk.decode(new byte[]{}, 203) + (adInfo == null) + BaseSdk.decode(new byte[]{}, 251) + (bannerView == null));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    animating = true;
                    // The replacement view reports back through this presenter like the first one.
                    // onAdShown then attaches it with the sliding transition because animating is
                    // set.
                    BannerAdView2 newBannerView = new BannerAdView2(appContext);
                    newBannerView.setViewListener(BannerAdPresenter.this);
                    newBannerView.bind(activity, adInfo);
                    // adInfo is replaced only after bind succeeds. On an exception the previous
                    // ad's info remains and onAdFailed reports against it.
                    BannerAdPresenter.this.adInfo = adInfo;
                } catch (Exception e) {
                    AdLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 93), e);
                    BannerAdPresenter.this.onAdFailed();
                }
            }
        });
    }

    /**
     * 加载广告
     *
     * @param activity  广告展示所在Activity
     * @param adInfo    广告信息
     * @param container 广告容器
     * @param scale     广告缩放比例
     * @param listener  加载监听器
     */
    public void loadAd(final Activity activity, final BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        loadStartTime = System.currentTimeMillis(); // 记录加载开始时间

        AdLogger.debug(BaseSdk.decode(new byte[]{}, 51), BaseSdk.decode(new byte[]{}, 46));
        // Fields are stored before the null check, so even a failed load replaces the previous
        // listener and activity.
        this.adInfo = adInfo;
        this.activity = activity;
        this.listener = listener;

        if (adInfo == null) {
            MimoAdError error = MimoAdError.ERROR_2001;
            // Reports error 2001 and clears the listener. container and scale are left untouched
            // on this path.
            notifyRenderFail(error.ERROR_CODE, error.ERROR_MSG);
            AdLogger.error(StringDecoder2.decode(new byte[]{}, 68), BaseSdk.decode(new byte[]{}, 226));
            return;
        }

        adInfo.setLaunchActivity(activity);

        this.scale = scale;
        this.container = container;

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLogger.debug(StringDecoder2.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 152));
                    // The view is created on the main thread. showAd sees bannerView as null until
                    // this runnable has run.
                    bannerView = new BannerAdView2(appContext);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.bind(activity, adInfo);
                } catch (Exception e) {
                    AdLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 140), e);
                    // Any exception from construction or binding becomes a 3000 render failure
                    // through onAdFailed.
                    BannerAdPresenter.this.onAdFailed();
                }
            }
        });
    }

    public final void notifyRenderFail(int errorCode, String errorMsg) {
        String errorInfo = StringDecoder2.decode(new byte[]{}, 223) + errorCode + StringDecoder2.decode(new byte[]{}, 177) + errorMsg;
        AdLogger.error(StringDecoder2.decode(new byte[]{}, 199), errorInfo);
        if (this.listener != null) {
            this.listener.onRenderFail(errorCode, errorMsg);
            this.listener = null;
        }
    }

    public VisibilityMonitorView findTemplateView(ViewGroup container) {
        // Returns the first VisibilityMonitorView among the direct children, or null if there is
        // none; deeper descendants are not searched.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof VisibilityMonitorView) {
                return (VisibilityMonitorView) child;
            }
        }
        return null;
    }

    public final void attachBanner(BannerAdView2 view) {
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 107), BaseSdk.decode(new byte[]{}, 49));
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER_HORIZONTAL;
        if (!animating) {
            // Both branches clear the container first, so only one banner (and no leftover monitor
            // view) is a child when the new view is added.
            container.removeAllViews();
            container.addView(view, p);
        } else {
            //过渡动画
            view.setTranslationX(DeviceInfo.getScreenWidth(appContext));
            container.removeAllViews();
            container.addView(view, p);
            animateBannerIn(view);
        }

        // 横屏广告布局调整
        applyLandscapeLayout(view);

        // 设置缩放比例
        BigDecimal scaleBig = BigDecimal.valueOf(this.scale);
        if (scaleBig.compareTo(BigDecimal.valueOf(0.0)) < 0) {
            this.scale = 0.01f;
        }
        if (scaleBig.compareTo(BigDecimal.valueOf(1.0)) > 0) {
            this.scale = 1;
        }
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(this.scale);
            view.getBannerRoot().setScaleY(this.scale);
        }
    }

    public final void notifyAdShow() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 132), BaseSdk.decode(new byte[]{}, 166));
        // Called by the ExposureChecker, so the view event is reported when that check decides the
        // ad is exposed, not at render time.
        eventReporter.track(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public final void notifyAdClick() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 184));
        if (this.listener != null) {
            this.listener.onAdClick();
        }
    }

    @Override
    public void onAdClick(View clickView, TrackingParams clickParams) {
        ClickAreaType clickArea = ViewUtils.getClickArea(clickView);
        // A click outside the areas allowed for this ad is ignored: no event is reported and the
        // listener is not told.
        if (!clickTracker.checkClickArea(adInfo, clickArea)) {
            return;
        }

        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 173));
        // The click is reported asynchronously, then passed to the click handler for the ad's
        // click action, then sent to the listener.
        eventReporter.trackAsync(AdEvent.CLICK, adInfo, clickParams);
        clickTracker.reportClick(adInfo, clickArea);
        notifyAdClick();
    }

    @Override
    public void onAdShown(BannerAdView2 view) {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 229), BaseSdk.decode(new byte[]{}, 254));

        // Render success is tracked with the same load start time that onAdFailed uses.
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 180), BaseSdk.decode(new byte[]{}, 103), loadStartTime, "");

        if (container != null) {
            attachBanner(view);

            // Any monitor view left by an earlier render is removed so only one of them watches
            // the container.
            templateView = findTemplateView(container);
            if (templateView != null) {
                container.removeView(templateView);
            }

            templateView = new VisibilityMonitorView(container);

            // 设置曝光监听器
            exposureChecker = new ExposureChecker(handler, container, new ExposureChecker.AdShowListener() {
                @Override
                public void onAdShow() {
                    notifyAdShow();
                }
            });

            // The monitor's shown and hidden events drive onViewShown and onViewHidden, which post
            // or cancel the checker.
            templateView.setOnShownListener(this);
            container.addView(templateView);
        }

        // Render success is sent to the listener even when there was no container and nothing was
        // attached.
        if (listener != null) {
            listener.onRenderSuccess();
        }
    }
}
