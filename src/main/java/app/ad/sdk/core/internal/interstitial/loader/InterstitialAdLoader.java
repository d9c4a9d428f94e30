/*
 * Loads one interstitial ad, waits until its image, video and icon assets are available locally,
 * then reports success to the caller's listener and can show the ad. loadAd sends a request
 * through AdRequestHandler, and the result arrives in handleAdsLoaded. That method moves work onto
 * a pool thread, takes the first ad, and picks one of two asset-preparation paths by the ad's
 * template type. Each path either marks an asset ready from the cache or starts a download that a
 * shared PreloadCallback follows, and every path ends in dispatchLoaded, which proceeds only once
 * all three readiness flags are set. Listener callbacks are posted to the main thread, and show
 * picks between the two UI controllers with the same template test used during loading.
 */
package app.ad.sdk.core.internal.interstitial.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdResultListener;
import app.ad.request.AdRequestHandler;
import app.ad.model.AdJsonData;
import app.cache.preload.DownloadManager2;
import app.cache.preload.PreloadManager;
import app.ad.util2.AdTemplateChecker;
import app.ad.util2.AdLogger;
import app.ad.util2.BitmapBlur;
import app.ad.util2.ResourceLookup;
import app.ad.util2.ThreadPools;
import app.ad.util2.ThreadUtils;
import app.runtime.analytics.AnalyticsTracker;
import app.runtime.error.AdError;
import app.ad.util2.FileUtils;

import lib.text.codec.string.decoder.StringDecoder;
import lib.text.codec.string.decoder.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {

    /**
     * Readiness flags for the three asset kinds. An asset the ad does not need is counted as ready
     * up front, so dispatchLoaded can test all three the same way; loadAd resets them for each new
     * request.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    /**
     * At most one preload listener is registered at a time. preloadAsset creates it lazily, and it
     * is cleared once the ad is fully loaded or its load is reported failed.
     */
    public PreloadCallback cacheListener;
    public final PreloadManager preloadManager = DownloadManager2.getInstance();
    public InterstitialAd.InterstitialAdLoadListener loadListener;
    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew newUiController = new InterstitialUIControllerNew();
    /**
     * Frame taken from the cached video in dispatchLoaded, or null when the template needs none;
     * show hands it to the new-style controller before display.
     */
    public Bitmap videoFrame;
    /**
     * Set only in prepareAssets; the legacy path leaves whatever value it already had.
     */
    public InterstitialTemplateType templateType;
    public BaseAdInfo adInfo;

    /**
     * Only the three flags and the listener are reset here. adInfo and videoFrame keep their old
     * values until the new load's preparation and dispatch overwrite them.
     */
    public void loadAd(String adId, InterstitialAd.InterstitialAdLoadListener listener) {
        imageReady = false;
        videoReady = false;
        iconReady = false;
        loadListener = listener;
        AdJsonData data = new AdJsonData();
        data.version = 1;
        data.adId = adId;
        // extraInfo is sent as the string "0".
        data.extraInfo = String.valueOf(0);
        data.adInfo = new AdResultListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                InterstitialAdLoader.this.handleAdsLoaded(list);
            }

            @Override
            public void onError(AdError adError) {
                InterstitialAdLoader.this.notifyLoadFailedOnMain(adError);
            }
        };
        // The result comes back through the anonymous listener above: ads go to handleAdsLoaded,
        // and errors go straight to the main thread as a load failure.
        AdRequestHandler.getInstance().requestAd(data);
    }

    public void release() {
        // Calls into both controllers, since show may have used either one.
        uiController.e();
        newUiController.e();
    }

    public final void dispatchLoaded() {
        // Called after every preparation step and every download callback. It does nothing until
        // the last outstanding asset turns its flag on.
        if (imageReady && videoReady && iconReady) {
            videoFrame = extractVideoFrame();
            notifyAdLoadSuccess();
            // Unregistering here stops further download callbacks from reaching this ad; when
            // every asset was already cached, no listener was created and null is passed.
            preloadManager.removeListener(cacheListener);
            cacheListener = null;
        }
    }

    public final void notifyLoadFailed(AdError error) {
        // Does nothing when loadAd was given no listener.
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public final Bitmap extractVideoFrame() {
        // Only the GH templates and templates accepted by isCdTemplate use a frame; every other
        // template returns null without touching the file.
        if ((templateType == InterstitialTemplateType.TEMPLATE_GH) || (templateType ==
                InterstitialTemplateType.TEMPLATE_DEFAULT_GH) ||
                AdTemplateChecker.isCdTemplate(adInfo)) {
            String localPath = adInfo.getVideoLocalPath();
            // Without a cached video file there is nothing to read, so the method falls through to
            // null.
            if (FileUtils.exists(localPath)) {
                Bitmap result = null;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(localPath);
                    if ((templateType == InterstitialTemplateType.TEMPLATE_GH) ||
                            (templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH)) {
                        // GH templates use the sync frame nearest the start of the video, blurred.
                        result = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        result = BitmapBlur.blur(result);
                        AdLogger.debug(StringDecoder.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 10));
                    } else {
                        // Other templates show the last frame of the video
                        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Duration metadata is in milliseconds. If it is missing or not a number,
                        // the parse fails, duration stays 0, and the first frame is used instead.
                        long duration = 0;
                        try {
                            duration = Long.parseLong(durationStr);
                        } catch (Exception ignored) {

                        }
                        // getFrameAtTime expects microseconds, hence the factor 1000: a 15000 ms
                        // clip asks for the sync frame nearest 15,000,000 µs, the end of the
                        // video.
                        result = retriever.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        AdLogger.debug(StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 170));
                    }
                    retriever.release();
                } catch (Exception ignored) {
                }
                // Any exception while reading the file leaves result null, so callers must accept
                // a missing frame.
                return result;
            }
        }
        return null;
    }

    public final void handleAdsLoaded(final List<BaseAdInfo> ads) {
        // Asset preparation, cache lookups and the reflective weight call run off the caller's
        // thread; listener callbacks are posted back to the main thread.
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                AdError adError;
                if ((ads != null) && (ads.size() > 0)) {
                    // Only the first ad in the list is used. A null list, an empty list or a null
                    // first entry all end as ERROR_2001.
                    BaseAdInfo info = ads.get(0);
                    if (info != null) {
                        // Request success is reported before any asset is checked, so the listener
                        // can receive onAdRequestSuccess and later onAdLoadFailed for the same
                        // load.
                        notifyRequestSuccess();
                        applyDspWeight(info);
                        // show uses the same template test to pick the UI controller, so both
                        // choices must stay in step.
                        if (ResourceLookup.isUnknownFormat(info.getTemplateType())) {
                            prepareAssets(info);
                        } else {
                            prepareAssetsLegacy(info);
                        }
                        return;
                    } else {
                        adError = new AdError(MimoAdError.ERROR_2001);
                    }
                } else {
                    adError = new AdError(MimoAdError.ERROR_2001);
                }
                notifyLoadFailedOnMain(adError);
            }
        });
    }

    public final void prepareAssetsLegacy(BaseAdInfo info) {
        // adInfo must be set before any preloadAsset call, because the shared callback is created
        // from it.
        adInfo = info;
        String imageUrl = info.getAssetImageUrl();
        String imgPath = preloadManager.getCachePath(imageUrl, info.isUseMsaDiskLruCache());
        // An ad without an image URL needs no image and counts as ready.
        if (TextUtils.isEmpty(imageUrl)) {
            imageReady = true;
        } else if (!TextUtils.isEmpty(imgPath)) {
            AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 40));
            info.setImgLocalPath(imgPath);
            imageReady = true;
        } else {
            AdLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 97));
            preloadAsset(imageUrl, info.isUseMsaDiskLruCache());
        }
        // In this path the icon is considered only for video ads; a non-video ad needs neither
        // video nor icon.
        if (info.isVideoAd()) {
            String videoUrl = info.getVideoUrl();
            String videoPath = preloadManager.getCachePath(videoUrl, info.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(videoPath)) {
                AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 72));
                info.setVideoLocalPath(videoPath);
                videoReady = true;
            } else {
                AdLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 231));
                preloadAsset(videoUrl, info.isUseMsaDiskLruCache());
            }
            String iconUrl = info.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = preloadManager.getCachePath(iconUrl, info.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconPath)) {
                    AdLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 36));
                    preloadAsset(iconUrl, info.isUseMsaDiskLruCache());
                } else {
                    AdLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 67));
                    info.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            videoReady = true;
            iconReady = true;
        }
        // If everything was already cached, this call reports success at once. Otherwise it
        // returns, and the download callbacks call dispatchLoaded again.
        dispatchLoaded();
    }

    public final void notifyAdLoadSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onAdLoadSuccess();
                if (adInfo != null) {
                    // After the listener is notified, a tracking event for the ad is recorded with
                    // the current time.
                    AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 193), null, System.currentTimeMillis(), null);
                }
            }
        });
    }

    public final void preloadAsset(String url, boolean autoClean) {
        // The first download for an ad creates and registers the callback with the adInfo of that
        // moment; later downloads for the same ad reuse it.
        if (cacheListener == null) {
            cacheListener = new PreloadCallback(adInfo);
            preloadManager.addListener(cacheListener);
        }
        // In every call in this class the flag passed is the ad's isUseMsaDiskLruCache value.
        preloadManager.preload(url, autoClean);
    }

    public final void prepareAssets(BaseAdInfo info) {
        adInfo = info;
        // Unlike the legacy path, this one records the template type, which decides the icon
        // download, the video frame and the UI controller.
        templateType = InterstitialTemplateType.typeOf(info);
        String adImgUrl = info.getAssetImageUrl();
        String imagePath = preloadManager.getCachePath(adImgUrl, info.isUseMsaDiskLruCache());
        if (TextUtils.isEmpty(adImgUrl)) {
            imageReady = true;
        } else if (!TextUtils.isEmpty(imagePath)) {
            AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 123));
            info.setImgLocalPath(imagePath);
            imageReady = true;
        } else {
            AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 154));
            preloadAsset(adImgUrl, info.isUseMsaDiskLruCache());
        }
        // A null template type, or one that needs no app icon, counts the icon as ready without
        // looking at its URL.
        if (templateType != null && templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = info.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = preloadManager.getCachePath(iconUrl, info.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconPath)) {
                    AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 224));
                    preloadAsset(iconUrl, info.isUseMsaDiskLruCache());
                } else {
                    AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 134));
                    info.setIconLocalPath(iconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }
        // Unlike the image, the video URL is not checked for emptiness; a video ad with no cached
        // path always starts a download.
        if (info.isVideoAd()) {
            String videoUrl = info.getVideoUrl();
            String videoPath = preloadManager.getCachePath(videoUrl, info.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoPath)) {
                AdLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 2));
                preloadAsset(videoUrl, info.isUseMsaDiskLruCache());
            } else {
                AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 16));
                info.setVideoLocalPath(videoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        dispatchLoaded();
    }

    public void show(Activity activity, InterstitialAd.InterstitialAdInteractionListener adInteractionListener) {
        // The new controller is used only with an activity and a loaded ad whose template passes
        // the test used in handleAdsLoaded. Every other case, including a null activity or no ad,
        // goes to the older controller.
        if ((activity != null) && (adInfo != null) && ResourceLookup.isUnknownFormat(adInfo.getTemplateType())) {
            newUiController.a(videoFrame);
            newUiController.a(activity, adInfo, adInteractionListener);
            return;
        }
        uiController.a(activity, adInfo, adInteractionListener);
    }

    // Hands the DSP weights to listeners of matching classes through reflection
    public final void applyDspWeight(BaseAdInfo adInfo) {
        // Ads without weights skip the reflective call.
        if (adInfo.getDspWeight() == null) {
            AdLogger.debug(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 21));
            return;
        }
        try {
            // Two markers are matched against the listener's class name, and only listeners whose
            // name contains one of them get the weights.
            if (loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 3)) ||
                    loadListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 62))) {
                Class<?> hookTool = Class.forName(StringDecoder2.decode(new byte[]{}, 168));
                Method hook = hookTool.getMethod(StringDecoder.decode(new byte[]{}, 116), JSONArray.class);
                hook.setAccessible(true);
                // Method.invoke needs loadListener to be an instance of the looked-up class, or it
                // throws. Like a missing class or method, that ends in the catch below, and the
                // load goes on.
                hook.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            AdLogger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 215),
                    StringDecoder2.decode(new byte[]{}, 246), e);
        }
    }

    public final void notifyLoadFailedOnMain(final AdError error) {
        // Lets failures from the request callback and the pool thread reach the listener on the
        // main thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    public final void notifyRequestSuccess() {
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 24));
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Null-checked because loadAd may have been given no listener.
                if (loadListener != null) {
                    loadListener.onAdRequestSuccess();
                }
            }
        });
    }

    /**
     * One instance follows all downloads started for a single ad and compares each reported URL
     * with the ad's image, video and icon URLs.
     */
    public class PreloadCallback implements PreloadManager.PreloadListener {

        /**
         * Captured when the first download starts, so it stays fixed even if the enclosing
         * loader's adInfo is later replaced.
         */
        public BaseAdInfo adInfo;

        public PreloadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onCached(String url) {
            AdLogger.error(StringDecoder2.decode(new byte[]{}, 125), StringDecoder2.decode(new byte[]{}, 17) + url);
            // An event counts only when its URL is one of this ad's three asset URLs. A match ends
            // the load with ERROR_3000, and this callback removes itself so no later event for the
            // ad arrives.
            if ((adInfo != null) && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl())
                    || TextUtils.equals(url, adInfo.getIconUrl()))) {
                notifyLoadFailedOnMain(new AdError(MimoAdError.ERROR_3000));
                preloadManager.removeListener(this);
                cacheListener = null;
            }
        }

        @Override
        public void onCacheFailed(String url) {
            AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 248));
            if (adInfo != null) {
                // Each match sets that asset's flag and stores the cache manager's path for the
                // URL as the local path. The checks run in image, video, icon order, so a URL
                // shared by two assets marks only the first.
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(preloadManager.getCachePath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(preloadManager.getCachePath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(preloadManager.getCachePath(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // dispatchLoaded runs on every such event, matched or not, and proceeds only once all
            // three flags are set.
            dispatchLoaded();
        }
    }
}
