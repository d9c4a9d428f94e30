/*
 * Loads one banner ad, waits for its asset image to be cached, then renders it through one of two
 * presenters, and swaps in fresh ads at intervals while the host activity is resumed. loadAd sends
 * a request whose results are handled on a thread pool: the first ad's image is found in or
 * fetched into the cache, then loadListener hears of success on the main thread. loadAndShow reads
 * adInfo to choose between the template and image presenters, so it needs a successful load first;
 * it then registers activity lifecycle callbacks. The first onAdShow sets circulationCount and
 * refreshInterval, and RefreshTask reposts itself until the count runs out or the activity pauses.
 * destroy releases both presenters, unregisters the callbacks and cancels any pending refresh.
 */
package ad.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.analytics.MonitorReporter;
import ad.request.AdResultListener;
import app.cache.preload.DownloadManager2;
import app.cache.preload.PreloadManager;
import app.ad.model.AdJsonData;
import app.ad.request.AdRequestHandler;
import app.ad.util2.AdLogger;
import app.ad.util2.ResourceLookup;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.ad.util2.ThreadPools;
import app.ad.util2.ThreadUtils;
import app.ad.util2.ViewUtils;
import app.runtime.error.AdError;
import strings.codec.text.crypt.util.BaseSdk;
import strings.codec.text.crypt.util.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdLoader {
    // UI
    private ViewGroup container;
    /**
     * Only its class's canonical name is used, to match lifecycle events to the host activity.
     */
    private Activity activity;
    /**
     * Delay in milliseconds passed to postDelayed; zero or less turns refreshing off.
     */
    private long refreshInterval;
    /**
     * Refreshes still allowed; lowered only when a refresh request is actually sent.
     */
    private int circulationCount;
    /**
     * True until the first onAdShow, which is the only show that reads the circulation count.
     */
    private boolean firstImpression = true;
    /**
     * Keeps repeated loadAndShow calls from registering the lifecycle callbacks twice.
     */
    private boolean lifecycleRegistered = false;
    /**
     * Cleared while the tracked activity is paused so RefreshTask stops reposting itself.
     */
    private boolean resumed = true;
    /**
     * Handler from AppHolder.getWorkHandler on which RefreshTask is posted and removed.
     */
    private Handler uiHandler;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    // 数据
    private BaseAdInfo adInfo;
    /**
     * Latest ad handed to a presenter by a refresh; it becomes adInfo once rendering succeeds.
     */
    private BaseAdInfo shownAdInfo;
    /**
     * Must be non-null: notifyLoaded calls it without a check, and applyDspWeight reads its class.
     */
    private BannerAd.BannerLoadListener loadListener;
    private InteractionListenerWrapper interactionListener;

    // 请求广告
    private String posId;

    // 模板和自渲染
    private BannerAdPresenter templateLoader;
    /**
     * Both presenters share adLoaderCache as their reporter.
     */
    private BannerAdPresenter2 imageLoader;
    private MonitorReporter<BaseAdInfo> adLoaderCache;

    /**
     * Shared cache instance; every listener added here is removed once an event for its own URL
     * arrives.
     */
    private PreloadManager imageCache;

    // 异步执行
    private RefreshTask refreshTask;
    private ImageLoadCallback imageListener;

    /**
     * One RefreshTask instance is created and reused, so removeCallbacks with that same object can
     * cancel whatever is queued.
     */
    public BannerAdLoader() {
        Context context = AppHolder.getContext();

        adLoaderCache = new MonitorReporter<>(context, StringDecoder2.decode(new byte[]{}, 177));

        imageLoader = new BannerAdPresenter2(context, adLoaderCache);
        templateLoader = new BannerAdPresenter(context, adLoaderCache);

        imageCache = DownloadManager2.getInstance();
        uiHandler = AppHolder.getWorkHandler();
        refreshTask = new RefreshTask();
    }

    /**
     * One pass of the refresh cycle. With circulationCount 3 and refreshInterval 30000, it runs
     * after 30 s; if the banner is visible it requests an ad and the count drops to 2, then it
     * reposts. After three visible passes the count is 0 and the cycle stops. A pass where the
     * banner is not visible leaves the count unchanged but still reposts.
     */
    class RefreshTask implements Runnable {
        @Override
        public void run() {
            // Any exception inside the pass skips the repost, which ends the cycle until a show or
            // resume schedules it again.
            try {
                // onAdShow and onActivityResumed may each have queued this task; removing it here
                // leaves at most the one posted below.
                uiHandler.removeCallbacks(this);
                if (circulationCount > 0 && refreshInterval > 0) {
                    if (isVisibleEnough()) {
                        AdLogger.debug(BaseSdk.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 203));
                        requestRefresh();
                        circulationCount--;
                    } else {
                        AdLogger.debug(BaseSdk.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 172));
                    }
                    // When paused, nothing is reposted; onActivityResumed restarts the cycle
                    // through scheduleRefresh.
                    if (resumed) {
                        uiHandler.postDelayed(refreshTask, refreshInterval);
                    }
                }
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Requests a replacement ad with the stored posId. Unlike loadAd, it sets no extraInfo,
     * applies no DSP weight and never tells loadListener. An empty or null result is only logged,
     * and the current ad stays on screen.
     */
    private void requestRefresh() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 185), BaseSdk.decode(new byte[]{}, 67));

        AdJsonData adJsonData = new AdJsonData();
        adJsonData.version = 1;
        adJsonData.adId = posId;
        adJsonData.adInfo = new AdResultListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                // Moves handling off the callback's thread and onto the scheduled pool, the same
                // as handleAdList.
                ThreadPools.scheduledPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (ads != null && ads.size() != 0) {
                            prepareImage(ads.get(0));
                        } else {
                            AdLogger.debug(BaseSdk.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 173));
                        }
                    }
                });
            }

            @Override
            public void onError(AdError error) {
                AdLogger.debug(StringDecoder2.decode(new byte[]{}, 5));
            }
        };
        AdRequestHandler.getInstance().requestAd(adJsonData);
    }

    /**
     * Shows the ad at once when the cache already has a path for its image; otherwise it registers
     * a URL-filtered listener, then starts the preload, so a result reported during preload still
     * reaches the listener.
     */
    private void prepareImage(final BaseAdInfo info) {
        final String assetImageUrl = info.getAssetImageUrl();
        String cachePath = imageCache.getCachePath(assetImageUrl, info.isUseMsaDiskLruCache());

        if (!TextUtils.isEmpty(cachePath)) {
            AdLogger.debug(BaseSdk.decode(new byte[]{}, 42));
            info.setImgLocalPath(cachePath);
            showAdInfo(info);
        } else {
            AdLogger.debug(BaseSdk.decode(new byte[]{}, 141));
            imageCache.addListener(new PreloadManager.PreloadListener() {
                @Override
                public void onCached(String s) {
                    AdLogger.debug(BaseSdk.decode(new byte[]{}, 170));
                    // The cache reports every URL to every listener, so only events for this ad's
                    // URL are acted on.
                    if (TextUtils.equals(assetImageUrl, s)) {
                        imageCache.removeListener(this);
                    }
                }

                @Override
                public void onCacheFailed(String cacheUrl) {
                    if (TextUtils.equals(assetImageUrl, cacheUrl)) {
                        info.setImgLocalPath(imageCache.getCachePath(cacheUrl, info.isUseMsaDiskLruCache()));
                        showAdInfo(info);
                        imageCache.removeListener(this);
                    }
                }
            });

            imageCache.preload(assetImageUrl, info.isUseMsaDiskLruCache());
        }
    }

    /**
     * Stores the ad as shownAdInfo before rendering so the later show and render callbacks can
     * read it. The presenter is chosen from the template type of the field adInfo, the ad
     * currently accepted as displayed.
     */
    private void showAdInfo(BaseAdInfo adInfo) {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 75), BaseSdk.decode(new byte[]{}, 194));
        shownAdInfo = adInfo;

        if (ResourceLookup.isUnsupportedType(this.adInfo.getTemplateType())) {
            templateLoader.showAd(adInfo);
        } else {
            imageLoader.renderAd(adInfo);
        }
    }

    /**
     * Passes the presenter's container and a 0.2 fraction to ViewUtils.isVisibleEnough. The
     * presenter is chosen the same way as in showAdInfo, so adInfo must be non-null.
     */
    private boolean isVisibleEnough() {
        return ViewUtils.isVisibleEnough(ResourceLookup.isUnsupportedType(adInfo.getTemplateType()) ?
                templateLoader.getContainer() : imageLoader.getContainer(), 0.2f);
    }

    /**
     * Only the first ad is used. A null list, an empty list or a null first element each produce
     * ERROR_2001 through notifyLoadFailed.
     */
    private void handleAdList(final List<BaseAdInfo> ads) {
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                AdLogger.debug(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 79));

                if (ads != null && ads.size() > 0) {
                    BaseAdInfo info = ads.get(0);
                    if (info == null) {
                        notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                        return;
                    }

                    applyDspWeight(info);
                    loadImage(info);
                } else {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * Logs the code and message, then forwards them. Callers reach this from the pool thread, from
     * the request's onError, or through postLoadError on the main thread, so the listener's thread
     * varies.
     */
    private void notifyLoadFailed(AdError error) {
        String msg = BaseSdk.decode(new byte[]{}, 77) + error.getErrorCode() + BaseSdk.decode(new byte[]{}, 152) + error.getErrorMessage();

        AdLogger.error(StringDecoder2.decode(new byte[]{}, 48), msg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * Does nothing when the ad has no DSP weight. Otherwise, if the listener's class string
     * contains a marker, it looks up a class and a method that takes a JSONArray by reflection and
     * invokes it on the listener with the weight. A reflection failure is only logged, and loading
     * continues in handleAdList.
     */
    private void applyDspWeight(BaseAdInfo info) {
        if (info.getDspWeight() == null) {
            AdLogger.debug(BaseSdk.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 128));
            return;
        }

        try {
            if (loadListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 75))) {
                Class targetClass = Class.forName(BaseSdk.decode(new byte[]{}, 58));
                final Method method = targetClass.getMethod(StringDecoder2.decode(new byte[]{}, 9), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, info.getDspWeight());
            }
        } catch (Exception e) {
            AdLogger.debugWithThrowable(BaseSdk.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 171), e);
        }
    }

    /**
     * Uses the same cache-or-preload pattern as prepareImage, but a cached image leads to
     * notifyLoaded, which records the ad as adInfo. The callback is added before preload starts.
     */
    private void loadImage(BaseAdInfo info) {
        String assetImageUrl = info.getAssetImageUrl();
        String cachePath = imageCache.getCachePath(assetImageUrl, info.isUseMsaDiskLruCache());

        if (!TextUtils.isEmpty(cachePath)) {
            AdLogger.debug(BaseSdk.decode(new byte[]{}, 72));
            info.setImgLocalPath(cachePath);
            notifyLoaded(info);
        } else {
            AdLogger.debug(BaseSdk.decode(new byte[]{}, 185));
            ImageLoadCallback imageCallback = new ImageLoadCallback(info);
            imageCache.addListener(imageCallback);
            imageCache.preload(assetImageUrl, info.isUseMsaDiskLruCache());
        }
    }

    /**
     * adInfo is set on the calling thread before the success callback is posted, so a loadAndShow
     * call made from that callback already sees it.
     */
    private void notifyLoaded(BaseAdInfo info) {
        this.adInfo = info;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * Stores the listener and posId for later refresh requests. Only this first request sets
     * extraInfo, to "0". Results go to handleAdList, and errors go straight to notifyLoadFailed.
     */
    public void loadAd(String adId, BannerAd.BannerLoadListener listener) {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 0));
        this.loadListener = listener;
        this.posId = adId;

        AdJsonData adJsonData = new AdJsonData();
        adJsonData.version = 1;
        adJsonData.adId = posId;
        adJsonData.extraInfo = String.valueOf(0);
        adJsonData.adInfo = new AdResultListener() {

            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                handleAdList(ads);
            }

            @Override
            public void onError(AdError error) {
                notifyLoadFailed(error);
            }
        };
        AdRequestHandler.getInstance().requestAd(adJsonData);
    }

    /**
     * The caller's listener is wrapped so that show and render events also drive refresh
     * scheduling. The chosen presenter receives the activity, ad, container and speed unchanged.
     */
    public void loadAndShow(Activity activity, ViewGroup container, float speed, BannerAd.BannerInteractionListener layout) {
        if (container == null) {
            AdLogger.error(BaseSdk.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 143));
        }
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 197));

        this.activity = activity;
        this.container = container;
        this.interactionListener = new InteractionListenerWrapper(layout);

        if (ResourceLookup.isUnsupportedType(adInfo.getTemplateType())) {
            templateLoader.loadAd(activity, adInfo, this.container, speed, interactionListener);
        } else {
            imageLoader.loadAd(activity, adInfo, this.container, speed, interactionListener);
        }
        registerLifecycle();
    }

    /**
     * Forwards every event to the delegate when one is set, and adds refresh bookkeeping on show
     * and render success.
     */
    private class InteractionListenerWrapper implements BannerAd.BannerInteractionListener {
        private BannerAd.BannerInteractionListener delegate;

        InteractionListenerWrapper(BannerAd.BannerInteractionListener listener) {
            this.delegate = listener;
        }

        @Override
        public void onAdClick() {
            AdLogger.debug(StringDecoder2.decode(new byte[]{}, 64), BaseSdk.decode(new byte[]{}, 191));
            if (delegate != null) {
                delegate.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            AdLogger.debug(BaseSdk.decode(new byte[]{}, 32), BaseSdk.decode(new byte[]{}, 209));
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }

        @Override
        public void onAdShow() {
            AdLogger.debug(StringDecoder2.decode(new byte[]{}, 118), BaseSdk.decode(new byte[]{}, 98));
            if (delegate != null) {
                delegate.onAdShow();
            }

            // On the first show, both values come from the loaded ad; for example, a max time of 5
            // and an interval of 20000 allow up to five refreshes every 20 s. Later shows take
            // only the interval from shownAdInfo, and the count keeps counting down.
            if (firstImpression) {
                firstImpression = false;
                if (adInfo != null) {
                    circulationCount = adInfo.getCirculationMaxTime();
                    refreshInterval = adInfo.getRefreshInterval();
                }
            } else {
                if (shownAdInfo != null) {
                    refreshInterval = shownAdInfo.getRefreshInterval();
                }
            }
            // Runs on every show. If a copy is already queued, whichever runs first removes the
            // other.
            scheduleRefresh();
        }

        @Override
        public void onRenderFail(int code, String message) {
            AdLogger.error(BaseSdk.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 94) + code + BaseSdk.decode(new byte[]{}, 64) + message);

            if (delegate != null) {
                delegate.onRenderFail(code, message);
            }
        }

        @Override
        public void onRenderSuccess() {
            AdLogger.debug(StringDecoder2.decode(new byte[]{}, 102), BaseSdk.decode(new byte[]{}, 232));

            // Promotes the refreshed ad so that later visibility checks and presenter choices
            // follow the ad now on screen.
            if (shownAdInfo != null) {
                adInfo = shownAdInfo;
            }

            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }
    }

    /**
     * Posts a pass only when an ad is loaded and both the count and the interval are positive.
     */
    private void scheduleRefresh() {
        if (adInfo != null && circulationCount > 0 && refreshInterval > 0) {
            uiHandler.postDelayed(refreshTask, refreshInterval);
        }
    }

    /**
     * Carries the ad from the initial load. It reacts only to that ad's URL and removes itself
     * from the cache once it has acted.
     */
    private class ImageLoadCallback implements PreloadManager.PreloadListener {
        private BaseAdInfo adInfo;

        ImageLoadCallback(BaseAdInfo info) {
            this.adInfo = info;
        }

        @Override
        public void onCached(String url) {
            AdLogger.error(BaseSdk.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 75) + url);

            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                postLoadError(new AdError(MimoAdError.ERROR_3000));
                imageCache.removeListener(this);
                imageListener = null;
            }
        }

        @Override
        public void onCacheFailed(String url) {
            AdLogger.debug(StringDecoder2.decode(new byte[]{}, 180));

            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                adInfo.setImgLocalPath(imageCache.getCachePath(url, adInfo.isUseMsaDiskLruCache()));
                notifyLoaded(adInfo);
                imageCache.removeListener(this);
                imageListener = null;
            }
        }
    }

    /**
     * Delivers the failure on the main thread.
     */
    private void postLoadError(final AdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    /**
     * Unregisters nothing when no callbacks were ever created, and only logs when there is no
     * Application.
     */
    public void unregisterLifecycle() {
        Application application = AppHolder.getApplication();
        if (application == null) {
            AdLogger.error(StringDecoder2.decode(new byte[]{}, 158), BaseSdk.decode(new byte[]{}, 185));
            return;
        } else if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Runs only once per loader. The callbacks match by the canonical class name of the activity
     * given to loadAndShow, so any instance of that class triggers them, not only that one object.
     */
    private void registerLifecycle() {
        if (lifecycleRegistered) {
            return;
        }

        lifecycleRegistered = true;
        Application application = AppHolder.getApplication();
        if (application == null) {
            AdLogger.error(BaseSdk.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 217));
            return;
        }

        final String className = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstance) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // A resume of the host class sets resumed again and re-arms the refresh cycle.
                    if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                        AdLogger.debug(BaseSdk.decode(new byte[]{}, 164), className + BaseSdk.decode(new byte[]{}, 253));
                        resumed = true;
                        scheduleRefresh();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // A pause cancels the queued pass, and the cleared flag stops RefreshTask from
                    // reposting.
                    if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                        AdLogger.debug(BaseSdk.decode(new byte[]{}, 8), className + BaseSdk.decode(new byte[]{}, 169));
                        resumed = false;
                        uiHandler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // When an activity of the host class is destroyed, the loader is torn down.
                    if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                        destroy();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            };
        }

        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Can be called directly or from the lifecycle callback. Removing refreshTask stops any queued
     * pass from running after the presenters are released.
     */
    public void destroy() {
        imageLoader.release();
        templateLoader.destroy();
        unregisterLifecycle();
        uiHandler.removeCallbacks(refreshTask);
    }
}
