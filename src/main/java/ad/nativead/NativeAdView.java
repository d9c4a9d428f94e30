/*
 * Tracks one native ad's view and reports its impressions and clicks to an event reporter and an
 * external interaction listener. The constructor builds the reporter, the click handler and a
 * main-thread Handler. setAdInfo supplies the ad, and bindView attaches a click listener and posts
 * an ExposureChecker to that handler. When the checker signals that the ad is shown, the current
 * activity is stored on the ad info, a VIEW event is reported and onAdShow is called. release
 * drops the click handler's receivers and removes any pending checker.
 */
package ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import ad.exposure.ExposureChecker;
import adsdk.internal.core.runtime.module.click.AdClickHandler;
import ads.analytics.MonitorReporter;
import app.ad.util.ActivityTracker;
import app.ad.util2.AdLogger;
import app.ad.sdk.core.internal.runtime.AppHolder;
import sdk.codec.BaseSdk;
import sdk.codec.StringDecoder;

public class NativeAdView {
    // 监测上报工具
    public MonitorReporter<BaseAdInfo> eventReporter;
    // 曝光检测工具
    public ExposureChecker exposureChecker;
    // 曝光跟踪器
    public AdClickHandler<BaseAdInfo> impressionTracker;
    public NativeAd.NativeAdInteractionListener interactionListener;

    /**
     * Bound to the main looper, so posted exposure checks run on the UI thread.
     */
    public Handler mainHandler;
    public View adView;
    public BaseAdInfo adInfo;

    public NativeAdView() {

        // 初始化各类工具
        Context context = AppHolder.getContext();

        // One reporter per view object, shared with the click handler below so both report through
        // the same instance.
        eventReporter = new MonitorReporter<>(context,
                StringDecoder.decode(new byte[]{}, 132));

        // 曝光跟踪器
        impressionTracker = new AdClickHandler<>(context, eventReporter);

        mainHandler =  new Handler(Looper.getMainLooper());

    }

    // ========== 内部辅助方法 ==========
    public final void reportEvent(AdEvent adEvent) {
        // 上报到广告的事件-点击、展示，监测上报
        Object[] message = new Object[]{};
        AdLogger.debugObjects(BaseSdk.decode(new byte[]{}, 154),message);
        // adInfo is read at report time, so events carry whatever setAdInfo last set, which may be
        // null.
        eventReporter.track(adEvent, adInfo);
    }

    public void release() {

        if (impressionTracker != null) {
            impressionTracker.releaseReceivers();
        }
        if (exposureChecker != null) {
            // Null before bindView; removing it stops a posted check that has not run yet.
            mainHandler.removeCallbacks(exposureChecker);
        }
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void bindView(View view, NativeAd.NativeAdInteractionListener listener) {

        this.adView = view;
        this.interactionListener = listener;

        // Returns early when view is null, but the exposure checker below is still created and
        // posted.
        bindClickListener();

        //添加曝光检测
        exposureChecker = new ExposureChecker(mainHandler, view,
                new ExposureChecker.AdShowListener() {
                    @Override
                    public void onAdShow() {
                        // 设置发起广告的Activity对象
                        if (adInfo != null){
                            // Stores the activity current at display time on the ad before the
                            // VIEW event is reported.
                            adInfo.setLaunchActivity(ActivityTracker.getInstance().getActivity());
                        }
                        onAdShown();
                    }
                });
        //提交曝光检测任务
        mainHandler.removeCallbacks(exposureChecker);
        // Posting defers the first check to the main thread's queue, even when bindView is called
        // from another thread.
        mainHandler.post(exposureChecker);
    }


    public final void onAdShown() {
        // The VIEW event is reported before the external listener hears onAdShow.
        reportEvent(AdEvent.VIEW);

        // 通知外部接口曝光
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void bindClickListener() {
        if (adView==null){
            return;
        }
        adView.requestFocus();
        // Each click reports CLICK, then passes the ad to the click handler, then notifies the
        // listener; the handler is set in the constructor, so it is not null here.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 点击回调处理
                reportEvent(AdEvent.CLICK);
                //通知曝光跟踪器：广告被点击
                impressionTracker.reportClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick();//点击回调
                }

            }
        });
    }



}
