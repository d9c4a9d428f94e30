/*
 * Renders a full-screen splash ad from a BaseAdInfo into a caller-supplied container and runs it
 * until it is dismissed. renderAd checks its input, then on the main thread inflates the template,
 * fills its tagged views, binds click handlers and starts the countdown, the fade-in and a delayed
 * auto-dismiss; any failure goes to reportLoadFailed. Clicks on ad views report events and end in
 * handleAdClick, while the countdown view closes the ad; the click, countdown and timed paths all
 * end in handleDismiss, which fades out, clears the container and cancels the timer. adInfo,
 * container, listener and templateLayout are public fields shared by these paths, so renderAd must
 * run before the click, show and dismiss methods.
 */
package app.ad.sdk.core.internal.splash.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ad.animation.BounceAnimation;
import ads.analytics.MonitorReporter;
import adsdk.internal.core.runtime.module.click.AdClickHandler;
import app.ad.util.AdInfoCache;
import app.ad.util.ActivityTracker;
import app.ad.util.TimerHelper;
import app.ad.util2.ActivityUtil;
import app.ad.util2.AdLogger;
import app.ad.util2.ResourceUtils2;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.ad.util2.TimeUtils;
import app.ad.util2.ThreadUtils;
import app.ad.util2.ViewUtils;
import app.runtime.analytics.AnalyticsTracker;
import app.task.SafeRunnable;
import text.crypto.strings.core.codec.StringCipher;
import text.crypto.strings.core.codec.StringDecoder;

public class FeeInfo {
    /**
     * Length of both the fade-in and the fade-out: a quarter of TimeUtils.msPerSecond, which is
     * 250 ms when that value is 1000.
     */
    public static final int FADE_DURATION = TimeUtils.msPerSecond / 4;
    /**
     * Delay before the posted dismissRunnable auto-dismisses the ad, five times
     * TimeUtils.msPerSecond.
     */
    public static final int DISMISS_DELAY = TimeUtils.msPerSecond * 5;

    /**
     * Wall-clock time in milliseconds, set in renderAd after the input checks pass; the analytics
     * calls in handleAdShow and reportLoadFailed send it.
     */
    public long loadTime;
    public BaseAdInfo adInfo;
    public ViewGroup container;

    public MonitorReporter<BaseAdInfo> eventTracker;
    public EventRecordRelativeLayout templateLayout;
    public SplashAdTemplateType templateType;
    public AdClickHandler<BaseAdInfo> clickChecker;

    public BounceAnimation exposureTracker;
    public SplashAd.SplashAdListener listener;


    /**
     * Value shown in the countdown view. It starts at 5, and the timer task lowers it after each
     * display.
     */
    public int countDown = 5;

    /**
     * Timer for the per-second countdown. Both fadeOutAndHide and release cancel it.
     */
    public TimerHelper countDownTimer = new TimerHelper();
    /**
     * The same Runnable instance is posted by scheduleDismiss and removed by
     * removeDismissCallback. removeCallbacks matches by identity, so this object must stay in
     * place for a pending dismiss to be cancelled.
     */
    public Runnable dismissRunnable = new SafeRunnable(StringCipher.decode(new byte[]{}, 229),
            StringDecoder.decode(new byte[]{}, 221)) {
        @Override
        public void execute() throws Exception {
            handleDismiss();
        }
    };

    /**
     * Both helpers are built with the application context from AppHolder. clickChecker gets the
     * same eventTracker, so click reporting and event tracking share one reporter.
     */
    public FeeInfo() {
        Context ctx = AppHolder.getContext();

        eventTracker = new MonitorReporter<>(ctx, StringDecoder.decode(new byte[]{}, 17));
        clickChecker = new AdClickHandler<>(ctx, eventTracker);
    }

    /**
     * A new listener is built for each ad view. Every listener reads adInfo when it fires, so it
     * always uses the ad from the latest renderAd.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAreaType area = ViewUtils.getClickArea(v);
                // A click counts only if clickChecker accepts the tagged area for this ad. A
                // rejected click does nothing: no event, no listener call and no dismiss.
                if (!clickChecker.checkClickArea(adInfo, area)) {
                    return;
                }

                AdLogger.debug(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 251));
                // The click event is recorded before clickChecker reports the click and before
                // handleAdClick dismisses the ad and clears templateLayout's views.
                reportEvent(AdEvent.CLICK);
                clickChecker.reportClick(adInfo, area);
                handleAdClick();
            }
        };
    }

    /**
     * renderAd calls this with the same container held in the field, so the visible view is also
     * the animated one. The auto-dismiss is scheduled first, so the DISMISS_DELAY countdown starts
     * when the ad becomes visible.
     */
    public final void startFadeIn(View container) {
        AdLogger.debug(StringCipher.decode(new byte[]{}, 143), StringCipher.decode(new byte[]{}, 155));

        scheduleDismiss();
        this.container.setVisibility(View.VISIBLE);

        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(FADE_DURATION);
        container.startAnimation(animation);
    }

    public final void reportLoadFailed(MimoAdError error) {
        // Builds the log message from the error's code and message; the same pair is passed to the
        // listener below.
        String message = StringDecoder.decode(new byte[]{}, 200) + error.ERROR_CODE + StringCipher.decode(new byte[]{}, 86) + error.ERROR_MSG;
        AdLogger.error(StringDecoder.decode(new byte[]{}, 6), message);
        // no ad info is set yet when the first render fails
        if (adInfo != null) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringCipher.decode(new byte[]{}, 109),
                    StringDecoder.decode(new byte[]{}, 25), loadTime, StringCipher.decode(new byte[]{}, 115));
        }

        // renderAd sets listener before any check, so load failures found during rendering still
        // reach it.
        if (listener != null) {
            listener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    public final void removeDismissCallback() {
        Handler handler = AppHolder.getMainHandler();
        handler.removeCallbacks(dismissRunnable);
    }

    /**
     * Fades out and hides the ad first, then tells the listener. The timed, countdown-click and
     * ad-click paths all reach this point.
     */
    public final void handleDismiss() {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 225));

        fadeOutAndHide();

        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    /**
     * Any failure here, including a missing url, container or live activity, returns quietly or is
     * logged. The caller is never told whether the web page opened.
     */
    public final void launchWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (this.container == null) {
                return;
            }

            // The web page is started from the activity that hosts the container. If that activity
            // cannot be found or is already gone, nothing opens.
            Activity activity = ActivityUtil.findActivity(container);
            if (activity == null || ActivityUtil.isActivityGone(activity)) {
                return;
            }

            // Puts adInfo in AdInfoCache under its id, the same id passed as an intent extra.
            AdInfoCache.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK is set on the intent even though it starts from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringCipher.decode(new byte[]{}, 131), adInfo.getId());
            intent.putExtra(StringCipher.decode(new byte[]{}, 247), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 69), StringCipher.decode(new byte[]{}, 217));
            activity.startActivity(intent);
            AdLogger.info(StringCipher.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 173));
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 147), e);
        }
    }

    /**
     * Unregisters the click checker's receivers, empties the container, drops a pending
     * auto-dismiss and stops the countdown. The null checks let it run even when renderAd never
     * got past its input checks.
     */
    public void release() {
        if (clickChecker != null) {
            clickChecker.releaseReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
        removeDismissCallback();
        countDownTimer.cancel();
    }

    public final void fadeOutAndHide() {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 40), StringCipher.decode(new byte[]{}, 153));

        // Removes the pending auto-dismiss first, so an early close through a click does not run
        // handleDismiss a second time when DISMISS_DELAY expires.
        removeDismissCallback();

        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(FADE_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup waits for the end of the animation, so the views stay on screen while
                // they fade.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                countDownTimer.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(animation);
    }

    /**
     * The views found by the template lookup may be absent in some layouts. A null view is
     * skipped, so missing elements are allowed.
     */
    public final void bindClickListener(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Sends the show analytics with loadTime and an empty final argument, then notifies the
     * listener. It assumes adInfo is already set, so it is called only after a successful render.
     */
    public final void handleAdShow() {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 72), StringCipher.decode(new byte[]{}, 199));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringCipher.decode(new byte[]{}, 191),
                StringDecoder.decode(new byte[]{}, 69), loadTime, "");

        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Plays the bounce animation on the action button. A running animation is cancelled first, and
     * the single BounceAnimation instance is reused across renders.
     */
    public final void startExposureTracking(View button) {
        if (button == null) {
            return;
        }

        if (exposureTracker != null && exposureTracker.isRunning()) {
            exposureTracker.cancel();
        }

        if (exposureTracker == null) {
            exposureTracker = new BounceAnimation(false);
        }
        exposureTracker.start(button);
        exposureTracker.applyAndStart();
    }

    public final void scheduleDismiss() {
        Handler handler = AppHolder.getMainHandler();
        handler.postDelayed(dismissRunnable, DISMISS_DELAY);
    }

    /**
     * Click events go through trackAsync along with the template layout's recorded view event
     * info, which needs templateLayout to be inflated. That holds because clicks only come from
     * views inside it. Every other event, such as VIEW and CLOSE, goes through track with adInfo
     * alone.
     */
    public final void reportEvent(AdEvent event) {
        AdLogger.debugObjects(StringCipher.decode(new byte[]{}, 185), new Object[]{StringCipher.decode(new byte[]{}, 128),
                event.name(), StringCipher.decode(new byte[]{}, 194), event.value()});

        if (event == AdEvent.CLICK) {
            eventTracker.trackAsync(event, adInfo, templateLayout.getViewEventInfo());
        } else {
            eventTracker.track(event, adInfo);
        }
    }

    public void renderAd(BaseAdInfo adInfo, ViewGroup container, SplashAd.SplashAdListener listener) {
        AdLogger.debug(StringCipher.decode(new byte[]{}, 82), StringCipher.decode(new byte[]{}, 249));
        this.listener = listener;
        // A missing ad or container fails with ERROR_3001. The log line records which of the two
        // was null.
        if (adInfo == null || container == null) {
            AdLogger.error(StringCipher.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 108) + (adInfo == null)
                    + StringDecoder.decode(new byte[]{}, 207) + (container == null));
            reportLoadFailed(MimoAdError.ERROR_3001);
            return;
        }

        final String materialPath = adInfo.getImgLocalPath();

        // The ad image must already be stored on the device; an empty local path fails with
        // ERROR_3000 before any state is stored.
        if (TextUtils.isEmpty(materialPath)) {
            reportLoadFailed(MimoAdError.ERROR_3000);
            return;
        }

        loadTime = System.currentTimeMillis();

        // The template type, and so the layout inflated below, is chosen from the activity that
        // hosts the container.
        templateType = SplashAdTemplateType.typeOf(ActivityUtil.findActivity(container));
        this.container = container;
        this.adInfo = adInfo;
        this.adInfo.setLaunchActivity(ActivityTracker.getInstance().getActivity());

        // Inflation, view binding and animation all run on the main thread. Any exception inside
        // reports ERROR_3001 and also calls onAdRenderFailed.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    templateLayout = (EventRecordRelativeLayout) ViewUtils.inflate(FeeInfo.this.container.getContext(), templateType.getLayoutId());
                    FeeInfo.this.container.addView(templateLayout);

                    // Each element is found by its resource id and tagged with its click area
                    // type. That tag is what ViewUtils.getClickArea returns later to the click
                    // listener.
                    ImageView imageView = ViewUtils.findViewWithClickArea(templateLayout, ResourceUtils2.getViewId(StringCipher.decode(new byte[]{85, 60, 81, 62, 97, 18, 98, 14, 111, 28, 116, 43, 73, 40, 75, 32, 71, 53, 90, 47, 65, 37}, 56)), ClickAreaType.TYPE_PICTURE);
                    TextView mark = ViewUtils.findViewWithClickArea(templateLayout, ResourceUtils2.getViewId(StringCipher.decode(new byte[]{}, 130)), ClickAreaType.TYPE_ADMARK);
                    TextView title = ViewUtils.findViewWithClickArea(templateLayout, ResourceUtils2.getViewId(StringCipher.decode(new byte[]{}, 101)), ClickAreaType.TYPE_BRAND);
                    TextView desc = ViewUtils.findViewWithClickArea(templateLayout, ResourceUtils2.getViewId(StringDecoder.decode(new byte[]{}, 61)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup otherArea = ViewUtils.findViewWithClickArea(templateLayout, ResourceUtils2.getViewId(StringCipher.decode(new byte[]{}, 241)), ClickAreaType.TYPE_OTHER);
                    TextView button = ViewUtils.findViewWithClickArea(templateLayout, ResourceUtils2.getViewId(StringCipher.decode(new byte[]{}, 190)), ClickAreaType.TYPE_BUTTON);
                    // Unlike the other elements, the five-elements view gets no click area tag and
                    // no ad click listener. Its own item clicks open a web page instead.
                    MimoTemplateFiveElementsView fiveElementsView = ViewUtils.findView(templateLayout, ResourceUtils2.getViewId(StringDecoder.decode(new byte[]{}, 30)));// not add click area
                    final SplashSkipCountDownView countDownView = ViewUtils.findViewWithClickArea(templateLayout, ResourceUtils2.getViewId(StringDecoder.decode(new byte[]{}, 178)), ClickAreaType.TYPE_COUNTDOWN);

                    if (imageView != null) {
                        Glide.with(FeeInfo.this.container.getContext()).load(materialPath).into(imageView);
                    }
                    if (mark != null) {
                        mark.setText(FeeInfo.this.adInfo.getAdMarkSpannable());
                    }
                    if (title != null) {
                        title.setText(FeeInfo.this.adInfo.getTemplateAppName());
                    }
                    if (desc != null) {
                        desc.setText(FeeInfo.this.adInfo.getSummary());
                    }
                    if (button != null) {
                        button.setText(FeeInfo.this.adInfo.getButtonName());
                        startExposureTracking(button);
                    }
                    if (countDownView != null) {
                        // Shows the initial value (5) before the first timer run.
                        countDownView.setCountDown(String.valueOf(countDown));
                    }
                    if (fiveElementsView != null) {
                        fiveElementsView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 30)));
                        fiveElementsView.a(null,
                                FeeInfo.this.adInfo.getAppDeveloper(),
                                FeeInfo.this.adInfo.getAppVersion(),
                                FeeInfo.this.adInfo.getAppPrivacy(),
                                FeeInfo.this.adInfo.getAppPermission(), true, true);
                        // The five-elements row is shown only when the ad asks for app elements.
                        fiveElementsView.setVisibility(FeeInfo.this.adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both item callbacks open their link in WebViewActivity through
                        // launchWebView. Empty links are ignored there.
                        fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View view, String link) {
                                launchWebView(link);
                            }

                            @Override
                            public void b(View view, String link) {
                                launchWebView(link);
                            }
                        });
                    }

                    bindClickListener(imageView, createClickListener());
                    bindClickListener(mark, createClickListener());
                    bindClickListener(title, createClickListener());
                    bindClickListener(desc, createClickListener());
                    bindClickListener(otherArea, createClickListener());
                    bindClickListener(button, createClickListener());
                    // The countdown view works as the skip control: it records CLOSE and dismisses
                    // the ad, and never reports a click.
                    bindClickListener(countDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportEvent(AdEvent.CLOSE);
                            handleDismiss();
                        }
                    });
                    // Each timer run shows countDown, then lowers it. Starting from 5, the runs
                    // show 5, 4, 3, 2, 1, 0. After that the value drops to -1, is reset to 0 at
                    // the top of the next run, and 0 keeps showing until the dismiss stops the
                    // timer.
                    countDownTimer.schedule(1000, 1000, new Runnable() {
                        @Override
                        public void run() {
                            if (countDown <= 0) {
                                countDown = 0;
                            }
                            if (countDownView != null) {
                                countDownView.setCountDown(String.valueOf(countDown));
                            }
                            countDown--;
                        }
                    });
                    // Fade-in also schedules the auto-dismiss. The VIEW event and the show
                    // callback follow only after all elements are bound.
                    startFadeIn(FeeInfo.this.container);
                    reportEvent(AdEvent.VIEW);
                    handleAdShow();
                } catch (Exception e) {
                    AdLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 29), StringCipher.decode(new byte[]{}, 90), e);
                    // By this point adInfo is set, so reportLoadFailed also sends the failure
                    // analytics before notifying the listener.
                    reportLoadFailed(MimoAdError.ERROR_3001);
                    if (FeeInfo.this.listener != null) {
                        FeeInfo.this.listener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * The listener hears about the click before the dismiss, and handleDismiss then fires
     * onAdDismissed, so a click always ends the splash.
     */
    public final void handleAdClick() {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 113), StringCipher.decode(new byte[]{}, 231));
        if (listener != null) {
            listener.onAdClick();
        }
        handleDismiss();
    }
}
