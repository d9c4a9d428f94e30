/*
 * Loads one splash ad into a caller-supplied container and reports the outcome to a
 * SplashAd.SplashAdListener. loadAd stores the container and listener, clears the container on the
 * main thread and sends a request through AdRequestHandler. The request's callback hands the ad
 * list to onAdListLoaded, which keeps the first ad and passes it to loadImage. loadImage shows the
 * ad at once if its image is already in the cache; otherwise an ImageCallback waits for a preload
 * of that image. showAd and notifyLoadFailed both read the container and listener fields, so
 * loadAd must run before either can do anything useful.
 */
package ad.splash.view;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdResultListener;
import app.ad.sdk.core.internal.splash.view.FeeInfo;
import app.ad.request.AdRequestHandler;
import app.ad.model.AdJsonData;
import app.cache.preload.DownloadManager2;
import app.cache.preload.PreloadManager;
import app.ad.util2.AdLogger;
import app.ad.util2.ThreadUtils;
import app.runtime.error.AdError;
import strings.StringDecoder;
import strings.StringDecoder2;

import java.util.List;

public class SplashAdLoader {

    /**
     * Draws the chosen ad into the container; release() forwards to this object.
     */
    public FeeInfo renderer;
    public SplashAd.SplashAdListener adListener;
    public ViewGroup container;
    public ImageCallback imageCallback;
    /**
     * Set once in the constructor; loadImage looks up cached files here, and ImageCallback
     * registers on it and later unregisters itself.
     */
    public PreloadManager imageCache;

    public SplashAdLoader() {
        this.renderer = new FeeInfo();
        this.imageCache = DownloadManager2.getInstance();
    }

    /**
     * The container and listener are stored before the request is sent because the callbacks,
     * showAd and notifyLoadFailed read these fields. Clearing the container is posted to the main
     * thread, so it may run after the request has started.
     */
    public void loadAd(ViewGroup container, String adId, final SplashAd.SplashAdListener listener) {
        AdLogger.debugObjects(StringDecoder.decode(new byte[0], 51), new Object[0]);
        this.container = container;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdLoader.this.container.removeAllViews();
            }
        });
        this.adListener = listener;
        // The request carries version 1, extraInfo "0" and the anonymous listener below as its
        // adInfo; results come back only through onAdsLoaded or onError.
        AdJsonData adData = new AdJsonData();
        adData.version = 1;
        adData.adId = adId;
        adData.extraInfo = String.valueOf(0);
        adData.adInfo = new AdResultListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfoList) {
                AdLogger.debug(StringDecoder.decode(new byte[0], 161), StringDecoder.decode(new byte[0], 170));
                SplashAdLoader.this.onAdListLoaded(adInfoList);
            }

            @Override
            public void onError(AdError adError) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(StringDecoder.decode(new byte[0], 24));
                stringBuilder.append(adError.getErrorCode());
                AdLogger.error(StringDecoder2.decode(new byte[0], 218), stringBuilder.toString());
                SplashAdLoader.this.notifyLoadFailed(adError);
            }
        };
        AdRequestHandler.getInstance().requestAd(adData);
    }

    public void release() {
        AdLogger.debug(StringDecoder.decode(new byte[0], 205), StringDecoder2.decode(new byte[0], 212));
        FeeInfo splashAdController = this.renderer;
        if (splashAdController != null) {
            splashAdController.release();
        }
    }

    public final void onAdError(AdError error) {
        notifyLoadFailed(error);
    }

    /**
     * Only index 0 is used: a list of three ads sends the first to loadImage and ignores the other
     * two. A null list, an empty list or a null first entry all end in ERROR_2001.
     */
    public final void onAdListLoaded(List<BaseAdInfo> adInfoList) {
        AdError error;
        if (adInfoList != null && adInfoList.size() > 0) {
            BaseAdInfo adInfo = adInfoList.get(0);
            if (adInfo != null) {
                loadImage(adInfo);
                return;
            }
            error = new AdError(MimoAdError.ERROR_2001);
        } else {
            error = new AdError(MimoAdError.ERROR_2001);
        }
        notifyLoadFailed(error);
    }

    /**
     * A non-empty cached path shows the ad synchronously inside this call. Otherwise a new
     * callback is registered before the preload starts. The same isUseMsaDiskLruCache flag goes to
     * the lookup and to the preload.
     */
    public final void loadImage(BaseAdInfo adInfo) {
        String url = adInfo.getAssetImageUrl();
        String imagePath = this.imageCache.getCachePath(url, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imagePath)) {
            AdLogger.debugObjects(StringDecoder.decode(new byte[0], 82), new Object[0]);
            adInfo.setImgLocalPath(imagePath);
            showAd(adInfo);
            return;
        }
        AdLogger.debugObjects(StringDecoder2.decode(new byte[0], 121), new Object[0]);
        ImageCallback imageCallback2 = new ImageCallback(adInfo);
        this.imageCache.addListener(imageCallback2);
        this.imageCache.preload(url, adInfo.isUseMsaDiskLruCache());
    }

    /* Waits for the splash image download, then shows the ad or reports the failure. */
    public class ImageCallback implements PreloadManager.PreloadListener {
        /**
         * The ad whose asset image URL each event is compared against; events for other URLs are
         * ignored.
         */
        public BaseAdInfo adInfo;

        public ImageCallback(BaseAdInfo adInfo2) {
            this.adInfo = adInfo2;
        }

        @Override
        public void onCached(String url) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecoder.decode(new byte[0], 162));
            stringBuilder.append(url);
            AdLogger.error(StringDecoder2.decode(new byte[0], 244), stringBuilder.toString());
            BaseAdInfo baseAdInfo = this.adInfo;
            // The URL check makes the callback act only on events for this ad's image. After a
            // match it removes itself from imageCache and clears the outer imageCallback field, so
            // it reacts at most once.
            if (baseAdInfo != null && TextUtils.equals(url, baseAdInfo.getAssetImageUrl())) {
                SplashAdLoader.this.onAdError(new AdError(MimoAdError.ERROR_3000));
                SplashAdLoader.this.imageCache.removeListener(this);
                SplashAdLoader.this.imageCallback = null;
            }
        }

        @Override
        public void onCacheFailed(String url) {
            AdLogger.debugObjects(StringDecoder.decode(new byte[0], 70), new Object[0]);
            BaseAdInfo baseAdInfo = this.adInfo;
            // This branch matches URLs the same way as onCached and also unregisters itself after
            // a match.
            if (baseAdInfo != null && TextUtils.equals(url, baseAdInfo.getAssetImageUrl())) {
                this.adInfo.setImgLocalPath(SplashAdLoader.this.imageCache.getCachePath(url, this.adInfo.isUseMsaDiskLruCache()));
                SplashAdLoader.this.showAd(this.adInfo);
                SplashAdLoader.this.imageCache.removeListener(this);
                SplashAdLoader.this.imageCallback = null;
            }
        }
    }

    /**
     * The listener hears onAdLoaded before renderAd starts. With no listener set, the ad is still
     * rendered and the null listener is passed on.
     */
    public final void showAd(BaseAdInfo adInfo) {
        SplashAd.SplashAdListener splashAdListener = this.adListener;
        if (splashAdListener != null) {
            splashAdListener.onAdLoaded();
        }
        this.renderer.renderAd(adInfo, this.container, this.adListener);
    }

    /**
     * The error code and message are logged first and then forwarded unchanged; with no listener
     * set, the failure is only logged.
     */
    public final void notifyLoadFailed(AdError error) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder2.decode(new byte[0], 103));
        stringBuilder.append(error.getErrorCode());
        stringBuilder.append(StringDecoder.decode(new byte[0], 154));
        stringBuilder.append(error.getErrorMessage());
        AdLogger.error(StringDecoder.decode(new byte[0], 196), stringBuilder.toString());
        SplashAd.SplashAdListener splashAdListener = this.adListener;
        if (splashAdListener != null) {
            splashAdListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }
}
