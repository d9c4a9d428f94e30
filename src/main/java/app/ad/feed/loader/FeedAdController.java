/*
 * Builds and manages a single feed ad: render inflates the ad layout around a video view and wires
 * its events, and show stores the host activity, container and listener and then posts an exposure
 * check to the main thread. Video-view callbacks and the exposure check are forwarded to the
 * FeedAd interaction listener and recorded through the shared MonitorReporter. Lifecycle callbacks
 * tied to the host activity's class call into the video view and release the controller. close and
 * release undo this state; the render and show calls are separate, and only show sets the
 * listener.
 */
package app.ad.feed.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ad.exposure.ExposureChecker;
import ads.analytics.MonitorReporter;
import adsdk.internal.core.runtime.module.click.AdClickHandler;
import app.ad.util.ActivityTracker;
import app.ad.util2.AdLogger;
import app.ad.util2.ResourceUtils2;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.ad.util2.ViewUtils;
import app.runtime.analytics.AnalyticsTracker;
import codec.strings.StringDecoder;
import codec.strings.StringDecoder2;

public class FeedAdController {
   public Activity activity;
   public ViewGroup container;
   public View adView;
   public FeedVideoView videoView;
   /**
    * Event reporter shared with viewTracker, so clicks and other ad events go through the same
    * reporter.
    */
   public MonitorReporter<BaseAdInfo> queue;
   public AdClickHandler<BaseAdInfo> viewTracker;
   public FeedAd.FeedInteractionListener interactionListener;
   public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
   public Handler mainHandler;
   public BaseAdInfo adInfo;
   /**
    * Exposure check posted to mainHandler by show; stays null until show runs, which release
    * checks for.
    */
   public ExposureChecker renderTask;
   public EventRecordFrameLayout eventLayout;

   /**
    * Guards registerLifecycle so one show cycle adds its callbacks only once; unregisterLifecycle
    * clears it.
    */
   public boolean lifecycleRegistered = false;
   /**
    * Starts muted; kept even when no video view exists, so a later inflateViews applies the latest
    * value.
    */
   public boolean muted = true;

   /**
    * The click handler receives the same reporter, and the handler uses the main looper so posted
    * exposure checks run on the UI thread.
    */
   public FeedAdController() {
      Context context = AppHolder.getContext();
      this.queue = new MonitorReporter<BaseAdInfo>(context, StringDecoder2.decode(new byte[]{}, 83));
      this.viewTracker = new AdClickHandler<BaseAdInfo>(context, this.queue);
      this.mainHandler = new Handler(Looper.getMainLooper());
   }

   /**
    * Returns null only for a null ad. If inflation or tracking throws, the listener is told and
    * the current adView field is still returned, which may be null or a view assigned before the
    * exception.
    */
   public View render(BaseAdInfo newsFeed) {
      if (newsFeed == null) {
         AdLogger.error(StringDecoder2.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 207));
         this.notifyRenderFail();
         return null;
      }

      try {
         this.adInfo = newsFeed;
         // The launch activity comes from the activity tracker when rendering, not from the
         // activity later passed to show.
         this.adInfo.setLaunchActivity(ActivityTracker.getInstance().getActivity());
         this.inflateViews();
         this.trackEvent(AdEvent.VIEW);
      } catch (Exception e) {
         AdLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 7), e);
         this.notifyRenderFail();
      }

      return this.adView;
   }

   /**
    * Without a listener (for example render called before show), the failure is only logged.
    */
   public final void notifyRenderFail() {
      AdLogger.error(StringDecoder2.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 136));
      if (this.interactionListener != null) {
         this.interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
      }
   }

   public final void inflateViews() {
      // The layout and view ids are resolved by resource name at runtime. If the found views are
      // not the expected types, the casts throw, and render catches that.
      this.adView = ViewUtils.inflate(AppHolder.getContext(), ResourceUtils2.getLayoutId(StringDecoder2.decode(new byte[]{}, 244)));
      this.eventLayout = (EventRecordFrameLayout)ViewUtils.findView(this.adView, ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{}, 235)));
      this.videoView = (FeedVideoView)ViewUtils.findView(this.adView, ResourceUtils2.getViewId(StringDecoder2.decode(new byte[]{}, 230)));
      // Mute state is applied before the ad is bound so playback starts with the stored setting.
      this.videoView.setVideoMute(this.muted);
      this.videoView.a(this.adInfo);
      this.videoView.setInteractionListener(new FeedVideoView.f() {
         public void a(View view) {
            // A click counts only when the handler accepts the clicked area. It is then reported,
            // tracked as CLICK, and forwarded to the listener, in that order.
            ClickAreaType areaType = ViewUtils.getClickArea(view);
            if (FeedAdController.this.viewTracker.checkClickArea(FeedAdController.this.adInfo, areaType)) {
               AdLogger.debug(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 195));
               FeedAdController.this.viewTracker.reportClick(FeedAdController.this.adInfo, areaType);
               FeedAdController.this.trackEvent(AdEvent.CLICK);
               if (FeedAdController.this.interactionListener != null) {
                  FeedAdController.this.interactionListener.onAdClick();
               }

            }
         }

         // Routes this video-view callback into the full close sequence.
         public void a() {
            FeedAdController.this.close();
         }

         public void onVideoStart() {
            if (FeedAdController.this.interactionListener != null) {
               FeedAdController.this.interactionListener.onVideoStart();
            }

         }

         public void onVideoPause() {
            if (FeedAdController.this.interactionListener != null) {
               FeedAdController.this.interactionListener.onVideoPause();
            }

         }

         public void onVideoResume() {
            if (FeedAdController.this.interactionListener != null) {
               FeedAdController.this.interactionListener.onVideoResume();
            }

         }
      });
   }

   /**
    * CLICK is recorded asynchronously together with the touch info from eventLayout, so it
    * requires inflateViews to have run. Every other event is tracked synchronously with only the
    * ad info.
    */
   public final void trackEvent(AdEvent event) {
      AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 110), new Object[0]);
      if (AdEvent.CLICK == event) {
         this.queue.trackAsync(event, this.adInfo, this.eventLayout.getViewEventInfo());
      } else {
         this.queue.track(event, this.adInfo);
      }

   }

   /**
    * Called through the exposure checker once the container is judged shown. Analytics uses
    * adInfo's up id, so adInfo must be non-null here.
    */
   public final void reportAdShown() {
      AdLogger.debug(StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 104));
      if (this.interactionListener != null) {
         this.interactionListener.onAdShow();
      }

      AnalyticsTracker.trackAdEvent(this.adInfo.getUpId(), this.adInfo, StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 152), System.currentTimeMillis(), "");
   }

   /**
    * State is stored first because registerLifecycle reads this.activity to capture the host class
    * name; a null activity would fail there.
    */
   public void show(Activity activity, ViewGroup container, BaseAdInfo adInfo, FeedAd.FeedInteractionListener listener) {
      AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 214), adInfo == null ? "" : adInfo.getUpId());
      this.adInfo = adInfo;
      this.activity = activity;
      this.container = container;
      this.interactionListener = listener;
      this.registerLifecycle();
      this.renderTask = new ExposureChecker(this.mainHandler, container, new ExposureChecker.AdShowListener() {
         public void onAdShow() {
            FeedAdController.this.reportAdShown();
         }
      });
      this.mainHandler.removeCallbacks(this.renderTask);
      // The new checker runs on the main looper and calls reportAdShown through its listener.
      this.mainHandler.post(this.renderTask);
   }

   /**
    * Order matters: the listener hears onAdClosed, the container is emptied, CLOSE is tracked (not
    * using eventLayout), and release then cancels checks and unregisters callbacks.
    */
   public final void close() {
      AdLogger.debug(StringDecoder.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 121));
      if (this.interactionListener != null) {
         this.interactionListener.onAdClosed();
      }

      if (this.container != null) {
         this.container.removeAllViews();
      }

      this.trackEvent(AdEvent.CLOSE);
      this.release();
   }

   public void setMuted(boolean muted) {
      if (this.videoView != null) {
         this.videoView.setVideoMute(muted);
      }

      this.muted = muted;
   }

   /**
    * Non-video ads skip registration, while a null adInfo still registers.
    */
   public final void registerLifecycle() {
      if (!this.lifecycleRegistered) {
         if (this.adInfo != null && !this.adInfo.isVideoAd()) {
            return;
         }

         this.lifecycleRegistered = true;
         Application app = AppHolder.getApplication();
         if (app == null) {
            AdLogger.error(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 245));
            return;
         }

         // Only react to lifecycle events of the activity hosting the ad
         final String name = this.activity.getClass().getCanonicalName();
         // unregisterLifecycle nulls the callbacks, so each new registration builds a fresh object
         // that captures the current host class name.
         if (this.lifecycleCallbacks == null) {
            this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
               @Override
               public void onActivityCreated(Activity activity, Bundle bundle) {

               }

               @Override
               public void onActivityStarted(Activity activity) {

               }

               @Override
               public void onActivityResumed(Activity activity) {
                  // Matching is by canonical class name, so any instance of the host activity's
                  // class triggers this, not only the stored activity.
                  if (FeedAdController.this.videoView != null && FeedAdController.this.adInfo.isVideoAd() && TextUtils.equals(name, activity.getClass().getCanonicalName())) {
                     FeedAdController.this.videoView.l();
                  }

               }

               @Override
               public void onActivityPaused(Activity activity) {
                  if (FeedAdController.this.videoView != null && FeedAdController.this.adInfo.isVideoAd() && TextUtils.equals(name, activity.getClass().getCanonicalName())) {
                     FeedAdController.this.videoView.i();
                  }

               }

               @Override
               public void onActivityStopped(Activity activity) {

               }

               @Override
               public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

               }

               @Override
               public void onActivityDestroyed(Activity activity) {
                  // Destroying an activity of the host class releases the controller, which also
                  // unregisters these callbacks.
                  if (TextUtils.equals(name, activity.getClass().getCanonicalName())) {
                     FeedAdController.this.release();
                  }

               }
            };
         }

         app.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
      }
   }

   /**
    * With no application available, nothing is unregistered and the flag is left as it was.
    */
   public void unregisterLifecycle() {
      Application app = AppHolder.getApplication();
      if (app == null) {
         AdLogger.error(StringDecoder2.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 97));
      } else {
         if (this.lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            this.lifecycleCallbacks = null;
         }
         this.lifecycleRegistered = false;

      }
   }

   /**
    * Leaves the container, adView and listener in place; only receivers, the pending exposure
    * check, lifecycle callbacks and the activity reference are dropped.
    */
   public void release() {
      if (this.viewTracker != null) {
         this.viewTracker.releaseReceivers();
      }

      if (this.renderTask != null) {
         this.mainHandler.removeCallbacks(this.renderTask);
      }

      this.unregisterLifecycle();
      this.activity = null;
   }
}
