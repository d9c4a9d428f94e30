/*
 * Renders an HTML template ad into a host container and reports its lifecycle to analytics and to
 * the host's listener. show stores the ad info, container and listener. On the main thread it then
 * clears the container, builds a WebContainerView, loads the ad's H5 template, adds the view and
 * reports it as shown; null ad info or an empty template goes to onRenderFailed instead. The page
 * calls back through the ActionListener from createActionListener for close, click, privacy and
 * permission actions. Events pass through dispatchEvent to the eventTracker built in the
 * constructor, and release frees the click handler's receivers and empties the container.
 */
package ad.template.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.template.web.WebContainerView;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.util.ActivityTracker;
import app.ad.util.AdInfoCache;
import ads.analytics.MonitorReporter;
import adsdk.internal.core.runtime.module.click.AdClickHandler;
import app.ad.util2.ThreadUtils;
import app.ad.util2.ActivityUtil;
import app.runtime.analytics.AnalyticsTracker;
import app.ad.util2.AdLogger;
import app.ad.sdk.core.internal.runtime.AppHolder;
import codec.support.text.decode.impl.BaseSdk;
import codec.support.text.decode.impl.StringDecoder2;

public class TemplateAdView {
    /**
     * Set in show from System.currentTimeMillis and passed to AnalyticsTracker by reportShown and
     * onRenderFailed, so timings run from the start of show.
     */
    public long startTime;

    public WebContainerView templateView;
    public BaseAdInfo adInfo;
    public ViewGroup container;
    public TemplateAd.TemplateAdInteractionListener adListener;
    public MonitorReporter<BaseAdInfo> eventTracker;
    public AdClickHandler<BaseAdInfo> clickHandler;
    /**
     * The click handler gets the same eventTracker, so click reports and lifecycle events share
     * one reporter and one application context.
     */
    public TemplateAdView() {
        Context context = AppHolder.getContext();
        eventTracker = new MonitorReporter<>(context, BaseSdk.decode(new byte[]{}, 142));
        clickHandler = new AdClickHandler<>(context, eventTracker);
    }
    /**
     * Called only from show after the view is added, where adInfo was already checked for null.
     */
    public final void reportShown() {
        AdLogger.error(BaseSdk.decode(new byte[]{}, 224), BaseSdk.decode(new byte[]{}, 161));
        dispatchEvent(AdEvent.VIEW);
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, BaseSdk.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 91), startTime, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }
    /**
     * Analytics is skipped when adInfo is null, which is the case show reports here, but the
     * listener is told in either case.
     */
    public final void onRenderFailed(MimoAdError error) {
        String reason = StringDecoder2.decode(new byte[]{}, 217) + error.ERROR_CODE + BaseSdk.decode(new byte[]{}, 222) + error.ERROR_MSG;
        AdLogger.error(BaseSdk.decode(new byte[]{}, 46), reason);
        if (adInfo != null) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, BaseSdk.decode(new byte[]{}, 247), BaseSdk.decode(new byte[]{}, 177), startTime, StringDecoder2.decode(new byte[]{}, 225));
        }
        if (adListener != null) {
            adListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }
    /**
     * Does nothing when there is no tracker. The CLICK path reads templateView, so it needs the
     * view that onClose clears.
     */
    public final void dispatchEvent(AdEvent adEvent) {
        if (eventTracker == null) {
            return;
        }
        // Click events also carry the template view's event info
        if (adEvent == AdEvent.CLICK) {
            eventTracker.trackAsync(adEvent, adInfo, templateView.getViewEventInfo());
        } else {
            eventTracker.track(adEvent, adInfo);
        }
    }

    /**
     * Fields are assigned on the calling thread before the main-thread work is posted; the
     * runnable reads the final adInfo parameter rather than the field.
     */
    public void show(final BaseAdInfo adInfo, ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 218), BaseSdk.decode(new byte[]{}, 47));

        startTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        if (adInfo != null) {
            this.adInfo.setLaunchActivity(ActivityTracker.getInstance().getActivity());
        }
        this.adListener = listener;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first means an earlier ad's view is gone even when this render
                    // fails. A null container throws here and ends in the catch below.
                    TemplateAdView.this.container.removeAllViews();
                    templateView = new WebContainerView(AppHolder.getContext());
                    if (adInfo == null) {
                        AdLogger.error(BaseSdk.decode(new byte[]{}, 41), BaseSdk.decode(new byte[]{}, 117));
                        onRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }
                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        AdLogger.error(BaseSdk.decode(new byte[]{}, 169), BaseSdk.decode(new byte[]{}, 237));
                        onRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }
                    // The listener is attached before loadHtml so callbacks from the loaded page
                    // reach this object.
                    templateView.setTemplateUIControllerAdListener(createActionListener());
                    templateView.loadHtml(adInfo.getH5Template());
                    TemplateAdView.this.container.addView(templateView);
                    // Reached only when the template is loaded and added, so a failed render never
                    // counts as shown.
                    reportShown();
                } catch (Exception e) {
                    AdLogger.errorWithThrowable(BaseSdk.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 157), e);
                    if (adListener != null) {
                        adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Leaves templateView, adInfo and adListener set; only receivers and container children are
     * cleared.
     */
    public void release() {
        AdLogger.debug(BaseSdk.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 174));
        if (clickHandler != null) {
            clickHandler.releaseReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    public final ActionListener createActionListener() {
        return new ActionListener()  {
            @Override
            public void onClose() {
                // Removal and the CLOSE event are posted to the main thread, but onAdDismissed
                // below runs at once on the calling thread, so the listener can hear of dismissal
                // before the view is removed.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateView);
                        templateView = null;
                        dispatchEvent(AdEvent.CLOSE);
                    }
                });
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }
            @Override
            public void onClick(String areaTypeValue) {
                // The page's raw string becomes a ClickAreaType; if checkClickArea rejects it,
                // nothing is reported and the listener is not called.
                ClickAreaType areaType = ClickAreaType.typeOf(areaTypeValue);
                if (!clickHandler.checkClickArea(adInfo, areaType)) {
                    return;
                }
                // Order is handler report, then the CLICK event with the view's event info, then
                // the host listener.
                clickHandler.reportClick(adInfo, areaType);
                dispatchEvent(AdEvent.CLICK);
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }
            @Override
            public void onPrivacyClick() {
                // Both links read their URL from adInfo; openWebView ignores an empty URL.
                openWebView(adInfo.getAppPrivacy());
            }
            @Override
            public void onPermissionClick() {
                openWebView(adInfo.getAppPermission());
            }
        };
    }
    /**
     * Returns quietly with an empty URL, no container, or no live activity behind the container;
     * any exception is logged rather than thrown.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url) || container == null) {
                return;
            }
            final Activity activity = ActivityUtil.findActivity(container);
            if (activity == null || ActivityUtil.isActivityGone(activity)) {
                return;
            }
            // The ad info is stored in AdInfoCache under the same id that goes into the intent
            // extras.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is set on the intent started from the container's activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(BaseSdk.decode(new byte[]{}, 185), adInfo.getId());
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 161), url);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 172));
            activity.startActivity(intent);
            AdLogger.info(StringDecoder2.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 165));
        } catch (Exception e) {
            AdLogger.errorWithThrowable(BaseSdk.decode(new byte[]{}, 187), BaseSdk.decode(new byte[]{}, 106), e);
        }
    }
    // Callbacks from the template web view
    public interface ActionListener {
        void onClose();
        /**
         * Receives the raw area string, which onClick converts with ClickAreaType.typeOf.
         */
        void onClick(String areaType);
        void onPrivacyClick();
        void onPermissionClick();
    }
}
