/*
 * Requests one feed ad for a position, keeps the first returned ad info, and makes sure its image
 * and video are in the local cache before telling the listener the resources are ready. loadAd
 * resets the per-load flags and sends a request whose result listener either reports failure or
 * passes the ad to onAdLoaded, which reports request success and then runs cacheAssets. Each asset
 * is either found in the cache at once or handed to the preload manager, whose callback later
 * updates that asset's flag. notifyIfBothReady posts the cached notification once per load when
 * both flags are set and unregisters the callback. show, getView and setMuted hand the controller
 * whatever ad info the last successful load stored.
 */
package app.ad.feed.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.ad.request.AdRequestHandler;
import app.ad.model.AdJsonData;
import app.ad.util2.AdLogger;
import app.ad.util2.ThreadUtils;
import app.cache.preload.DownloadManager2;
import app.cache.preload.PreloadManager;
import app.runtime.error.AdError;

import ad.request.AdResultListener;

import codec.text.StringDecoder;
import codec.text.StringDecoder2;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

public class FeedAdLoader {

    /**
     * Ad info from the latest successful load; null until the first one, and read by the preload
     * callback to match cache events by URL.
     */
    private BaseAdInfo adInfo;
    private FeedAdController controller = new FeedAdController();
    /**
     * Per-load readiness of the image and the video; a missing asset counts as ready, so an ad
     * with neither is reported cached without any download.
     */
    private boolean imageReady = false;
    private boolean videoReady = false;
    // Whether this load has told of its cached assets (the image and the video may finish together)
    private boolean resourceNotified = false;
    private PreloadManager preloadManager;
    /**
     * Registered with the preload manager only while a download is pending; reset to null after
     * removal so the next load registers a fresh one.
     */
    private PreloadCallback preloadCallback;
    /**
     * Replaced on each loadAd; every notify helper skips the call when it is null.
     */
    private FeedAd.FeedLoadListener loadListener;


    public FeedAdLoader() {
        preloadManager = DownloadManager2.getInstance();
    }

    public void releaseController() {
        if (controller != null) {
            controller.release();
        }
    }

    private void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    private void notifyRequestSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    private void notifyLoadFailed(AdError adError) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMessage());
        }
    }

    /**
     * 主动加载广告数据
     */
    public void loadAd(String positionId, FeedAd.FeedLoadListener loadListener) {
        AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 64));
        this.loadListener = loadListener;
        // Reset before the request so a loader reused for a second load carries no readiness or
        // notified state from the previous ad.
        imageReady = false;
        videoReady = false;
        resourceNotified = false;
        AdJsonData adJsonData = new AdJsonData();
        adJsonData.version = 1;
        adJsonData.adId = positionId;
        adJsonData.extraInfo = String.valueOf(0);
        adJsonData.adInfo = new AdResultListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfoList) {
                // Only index 0 is used, so a list of three ads keeps just the first; a null or
                // empty list, or a null first entry, is reported as ERROR_2001.
                if (null != adInfoList && adInfoList.size() > 0) {
                    BaseAdInfo baseAdInfo = adInfoList.get(0);
                    if (baseAdInfo == null) {
                        // 无内容，请求失败
                        notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                        return;
                    }
                    String logTag = StringDecoder2.decode(new byte[]{}, 134);
                    String logMsg = StringDecoder.decode(new byte[]{}, 76);
                    AdLogger.debug(logTag, logMsg);
                    onAdLoaded(baseAdInfo);
                } else {
                    // 无内容，请求失败
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onError(AdError error) {
                // Request errors are forwarded to the listener unchanged, on the thread that
                // delivered them.
                String logMsg = StringDecoder.decode(new byte[]{}, 131) + error.getErrorCode();
                String logTag = StringDecoder2.decode(new byte[]{}, 116);
                AdLogger.error(logTag, logMsg);
                //广告请求失败，上报
                notifyLoadFailed(error);
            }
        };
        //请求数据
        AdRequestHandler.getInstance().requestAd(adJsonData);
    }

    /**
     * 拿到服务器返回的广告数据之后进行缓存判断
     */
    private void onAdLoaded(BaseAdInfo adInfo) {
        // Stored before caching starts so PreloadCallback can compare later cache events with this
        // ad's image and video URLs.
        this.adInfo = adInfo;
        // 通知下层广告拉取成功
        notifyRequestSuccess();
        // Request success is always reported before any caching, so the listener sees
        // onAdRequestSuccess first and onAdResourceCached later, possibly after downloads finish.
        cacheAssets(adInfo);
    }

    /**
     * 缓存图片与视频
     */
    private void cacheAssets(BaseAdInfo adInfo) {
        // 先检查图片缓存
        String imageUrl = adInfo.getAssetImageUrl();
        // No image URL means there is no image to wait for, so the image counts as ready.
        if (!TextUtils.isEmpty(imageUrl)) {
            boolean useMsaDiskLruCache = adInfo.isUseMsaDiskLruCache();
            // A non-empty path means the asset is already on disk: the path is copied into the ad
            // info and the flag set without waiting.
            String cacheImagePath = preloadManager.getCachePath(imageUrl, useMsaDiskLruCache);
            if (TextUtils.isEmpty(cacheImagePath)) {
                // 图片素材未缓存，进行缓存
                AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 99));
                // The flag stays false here; only the preload callback can change it afterwards.
                startPreload(imageUrl, useMsaDiskLruCache);
            } else {
                // 图片已缓存，更新素材对应的缓存地址
                AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 190));
                adInfo.setImgLocalPath(cacheImagePath);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }
        // 若有视频素材，再检查视频缓存
        if (adInfo.isVideoAd()) {
            // Only video ads check a video URL; for any other ad videoReady is set directly.
            String videoUrl = adInfo.getVideoUrl();
            boolean useMsaDiskLruCache = adInfo.isUseMsaDiskLruCache();
            String cacheVideoPath = preloadManager.getCachePath(videoUrl, useMsaDiskLruCache);
            if (TextUtils.isEmpty(cacheVideoPath)) {
                // 视频素材未缓存，进行缓存
                AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 89));
                startPreload(videoUrl, useMsaDiskLruCache);
            } else {
                // 视频已缓存，更新素材对应的缓存地址
                AdLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 55));
                adInfo.setVideoLocalPath(cacheVideoPath);
                videoReady = true;
            }
        } else {
            // The readiness check that follows covers loads where nothing had to be downloaded;
            // otherwise the callback repeats it after each cache event.
            videoReady = true;
        }
        // 检查素材缓存状态是否就绪，就绪后通知资源已缓存
        notifyIfBothReady();
    }

    /**
     * 开始缓存
     */
    private void startPreload(String url, boolean useMsaDiskLruCache) {
        // One callback per load serves both the image and the video download, and is created
        // lazily so a load with nothing to download registers no listener.
        if (preloadCallback == null) {
            preloadCallback = new PreloadCallback();
            preloadManager.addListener(preloadCallback);
        }
        preloadManager.preload(url, useMsaDiskLruCache);
    }

    /**
     * 图片和视频都准备就绪后通知资源已缓存
     */
    private synchronized void notifyIfBothReady() {
        // resourceNotified keeps this to one notification per load even if both cache events
        // arrive; synchronized so two callers cannot both pass the check before the flag is set.
        if (!resourceNotified && imageReady && videoReady) {
            resourceNotified = true;
            // Posted through ThreadUtils so the listener runs on the main thread whichever thread
            // reached this point.
            notifyResourceCachedOnMain();
            // 通知完成以后，对应自己的cache监听需要从PreloadManager中移除
            preloadManager.removeListener(preloadCallback);
            preloadCallback = null;
        }
    }

    /**
     * 打开广告
     */
    public void show(Activity activity, ViewGroup adContainer, FeedAd.FeedInteractionListener listener) {
        // Passes the stored ad info, which is null if no load has succeeded yet.
        controller.show(activity, adContainer, adInfo, listener);
    }

    /**
     * @return 获取包含广告的容器布局view
     */
    public View getView() {
        // Returns null only when the controller is null; otherwise the controller renders the
        // stored ad info.
        return controller != null ? controller.render(adInfo) : null;
    }

    /**
     * 设置音量开关
     */
    public void setMuted(boolean isMuted) {
        controller.setMuted(isMuted);
    }

    /**
     * 缓存监听类
     */
    private class PreloadCallback implements PreloadManager.PreloadListener {
        @Override
        public void onCached(String url) {
            String logMsg = StringDecoder.decode(new byte[]{}, 70) + url;
            String logTag = StringDecoder2.decode(new byte[]{}, 146);
            AdLogger.error(logTag, logMsg);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl())) {
                    postFailure(new AdError(MimoAdError.ERROR_3000));
                    // 通知完成以后，对应自己的cache监听需要从PreloadManager中移除
                    preloadManager.removeListener(this);
                    preloadCallback = null;
                }
            }
        }

        @Override
        public void onCacheFailed(String url) {
            AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 114));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(preloadManager.getCachePath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(preloadManager.getCachePath(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Called for every event, matched or not; the flag checks inside keep the notification
            // to a single one.
            notifyIfBothReady();
        }
    }

    /**
     * Failures raised from cache callbacks go through the main thread, unlike request errors,
     * which call notifyLoadFailed directly.
     */
    private void postFailure(AdError adError) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(adError);
            }
        });
    }

    /**
     * Wraps the cached notification in a Runnable for the main thread, used only by
     * notifyIfBothReady.
     */
    private void notifyResourceCachedOnMain() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

}
