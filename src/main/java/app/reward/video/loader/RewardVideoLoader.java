/*
 * Loads one reward video ad and shows it. load sends the request through AdRequestHandler,
 * fetchAds takes the first returned ad on a worker thread, and prepareAssets looks up the image,
 * icon, screenshots and video in the shared preload cache, starting downloads for any not yet
 * cached. Four ready flags and the screenshot state maps track which assets are settled;
 * CacheCallback updates them as download events arrive. checkReady reports success once, on the
 * main thread, when all four flags are set, while some download events end the load with
 * ERROR_3000 instead. show launches the ad activity and needs prepareAssets to have set adInfo
 * first.
 */
package app.reward.video.loader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.util.AdInfoCache;
import ad.request.AdResultListener;
import app.ad.request.AdRequestHandler;
import app.cache.preload.DownloadManager2;
import app.cache.preload.PreloadManager;
import app.ad.model.AdJsonData;
import app.ad.util2.AdLogger;
import app.ad.sdk.lib.core.util.TemplateUtils;
import app.ad.util2.ThreadPools;
import app.ad.util2.ThreadUtils;
import app.runtime.error.AdError;
import app.ad.util2.FileUtils;
import app.text.decoder.StringDecoder;
import app.text.decoder.StringDecoder2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * load resets the ready flags and loadNotified on each call, but the screenshot maps are cleared
 * only when prepareAssets reaches the screenshot branch.
 */
public class RewardVideoLoader {
    /**
     * Set by prepareAssets, not by load; show, createIntent, extractVideoFrame and the cache
     * callback all read it, and show returns early while it is null.
     */
    public BaseAdInfo adInfo;
    /**
     * Shared preload cache: getCachePath gives a local path when the URL is already stored, and
     * preload starts a download whose outcome arrives through the registered listener.
     */
    public PreloadManager assetCache = DownloadManager2.getInstance();
    /**
     * Each flag turns true once its asset is settled: found in cache, not needed, or reported
     * through onCacheFailed; checkReady needs all four.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;
    // Whether this load has told its listener of success (asset downloads may finish together)
    public boolean loadNotified = false;
    // Per screenshot URL: whether its download has finished, successfully or not
    public final Map<String, Boolean> screenshotStates = new HashMap<>();
    // Per screenshot URL: whether its download has succeeded
    public final Map<String, Boolean> successStates = new HashMap<>();
    /**
     * Per screenshot URL: the local cache path, filled for already cached screenshots and for
     * those reported through onCacheFailed, then handed to adInfo as a whole.
     */
    public final Map<String, String> localPaths = new HashMap<>();
    /**
     * Created lazily by downloadAsset and set back to null once success or failure is reported, so
     * a later download registers a fresh listener.
     */
    public CacheCallback cacheCallback;
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    /**
     * Template kind derived from the ad in fetchAds; prepareAssets reads it for the icon and
     * screenshot decisions, so it must be set first.
     */
    public RewardTemplateType format;
    /**
     * Rebuilt by createIntent on every show.
     */
    public Intent launchIntent;

    /**
     * Logs the error code and message, then forwards both to the load listener if one is set; it
     * runs on whichever thread calls it, and postFailed wraps it for the main thread.
     */
    public final void notifyFailed(AdError exception) {
        String description = StringDecoder2.decode(new byte[]{}, 194) + exception.getErrorCode()
                + StringDecoder2.decode(new byte[]{}, 215) + exception.getErrorMessage();
        AdLogger.error(StringDecoder.decode(new byte[]{}, 26), description);
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(exception.getErrorCode(), exception.getErrorMessage());
        }
    }

    /**
     * Does its work on the worker pool; only the first ad of the list is used and any others are
     * ignored.
     */
    public final void fetchAds(final List<BaseAdInfo> adInfos) {
        ThreadPools.workerPool.submit(new Runnable() {
            @Override
            public void run() {
                // A null or empty list, or a null first entry, ends in ERROR_2001, reported
                // directly on this worker thread.
                if (adInfos != null && adInfos.size() > 0) {
                    BaseAdInfo info = (BaseAdInfo) adInfos.get(0);
                    if (info == null) {
                        RewardVideoLoader.this.notifyFailed(new AdError(MimoAdError.ERROR_2001));
                        return;
                    }
                    // Request success is reported before any asset is prepared, so the listener
                    // hears of it even if asset loading later fails.
                    if (RewardVideoLoader.this.loadListener != null) {
                        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 118),
                                StringDecoder2.decode(new byte[]{}, 133));
                        RewardVideoLoader.this.loadListener.onAdRequestSuccess();
                    }
                    // format is set before prepareAssets, which reads it; the ad is also stored in
                    // AdInfoCache under its id.
                    RewardVideoLoader.this.format = RewardTemplateType.typeOf(info);
                    AdInfoCache.put(info.getId(), info);
                    RewardVideoLoader.this.applyDspWeight(info);
                    RewardVideoLoader.this.prepareAssets(info);
                    return;
                }
                RewardVideoLoader.this.notifyFailed(new AdError(MimoAdError.ERROR_2001));
            }
        });
    }

    /**
     * True when no screenshot is tracked or at least one entry in successStates is true; a null
     * entry counts as not succeeded. For example, {a:false, b:true} gives true and {a:false,
     * b:false} gives false.
     */
    public final boolean anyDownloaded() {
        if (this.successStates.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : this.successStates.entrySet()) {
            Boolean ready = (Boolean) entry.getValue();
            if (ready != null && ready.booleanValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized and guarded by loadNotified, so success is reported once even if prepareAssets
     * and a download callback reach here close together.
     */
    public final synchronized void checkReady() {
        if (!this.loadNotified && this.imageReady && this.videoReady && this.iconReady && this.screenshotsReady) {
            this.loadNotified = true;
            // A frame of the local video is stored for the ad before success is posted; the
            // listener is unregistered and cleared so no further download events reach this load.
            RewardAdStore.getInstance().putVideoFrame(this.adInfo.getId(), extractVideoFrame());
            this.assetCache.removeListener(this.cacheCallback);
            this.cacheCallback = null;
            postLoadSuccess();
        }
    }

    /**
     * Moves the success callback to the main thread, since checkReady can run on the worker pool
     * or inside a cache callback.
     */
    public final void postLoadSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RewardVideoLoader.this.notifyLoadSuccess();
            }
        });
    }

    /**
     * Needs adInfo set by prepareAssets and a non-null activity; otherwise it logs which one is
     * missing and returns.
     */
    public void show(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            if (this.adInfo == null || activity == null) {
                AdLogger.error(StringDecoder.decode(new byte[]{}, 34),
                        StringDecoder.decode(new byte[]{}, 143) + (this.adInfo == null)
                                + StringDecoder2.decode(new byte[]{}, 182) + (activity == null));
                return;
            }
            AdLogger.debug(StringDecoder.decode(new byte[]{}, 100),
                    StringDecoder.decode(new byte[]{}, 162));
            // The ad is stored again in AdInfoCache after the activity is attached to it, and
            // createIntent then puts the ad id into the intent.
            this.adInfo.setLaunchActivity(activity);
            AdInfoCache.put(this.adInfo.getId(), this.adInfo);
            createIntent(activity);
            // The interaction listener is stored per ad id and replaced only when it differs from
            // the one already stored.
            if (RewardAdStore.getInstance().getInteractionListener(this.adInfo.getId()) != listener) {
                RewardAdStore.getInstance().putInteractionListener(this.adInfo.getId(), listener);
            }
            activity.startActivity(this.launchIntent);
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 253),
                    StringDecoder.decode(new byte[]{}, 153), e);
        }
    }

    // Hands the DSP weights to the load listener through reflection when the listener is of the expected kind
    public final void applyDspWeight(BaseAdInfo adInfo) {
        // Without DSP weights nothing is passed on.
        if (adInfo.getDspWeight() == null) {
            AdLogger.debug(StringDecoder2.decode(new byte[]{}, 97),
                    StringDecoder2.decode(new byte[]{}, 108));
            return;
        }
        try {
            // The listener's class name is checked for a marker string; a method taking one
            // JSONArray is then looked up by name on a class loaded by name and invoked on the
            // listener. A null listener throws here and lands in the catch, which only logs.
            if (this.loadListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 5))) {
                Class<?> cacheClass = Class.forName(StringDecoder.decode(new byte[]{}, 22));
                Method method = cacheClass.getMethod(StringDecoder2.decode(new byte[]{}, 120), new Class[]{JSONArray.class});
                method.setAccessible(true);
                method.invoke(this.loadListener, new Object[]{adInfo.getDspWeight()});
            }
        } catch (Exception e) {
            AdLogger.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 216),
                    StringDecoder.decode(new byte[]{}, 215), e);
        }
    }

    /**
     * True when no screenshot is tracked or no entry is false; entries start false in
     * prepareAssets and turn true on either callback, so true means every pending screenshot has
     * settled, whatever its outcome.
     */
    public final boolean allDownloaded() {
        if (this.screenshotStates.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : this.screenshotStates.entrySet()) {
            Boolean ready = (Boolean) entry.getValue();
            if (ready != null && !ready.booleanValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops the store entries for the ad's id; does nothing before prepareAssets has set adInfo.
     */
    public void destroy() {
        if (this.adInfo != null) {
            RewardAdStore.getInstance().remove(this.adInfo.getId());
        }
    }

    /**
     * Chooses the newer activity for new template types and the older one otherwise; the ad id is
     * the only extra.
     */
    public final void createIntent(Activity activity) {
        if (TemplateUtils.isNewTemplate(this.adInfo.getTemplateType())) {
            this.launchIntent = new Intent(activity, RewardVideoAdActivityNew.class);
        } else {
            this.launchIntent = new Intent(activity, RewardVideoAdActivity.class);
        }
        this.launchIntent.putExtra(StringDecoder2.decode(new byte[]{}, 2), this.adInfo.getId());
    }

    public final void notifyLoadSuccess() {
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 6),
                StringDecoder.decode(new byte[]{}, 186));
        if (this.loadListener != null) {
            this.loadListener.onAdLoadSuccess();
        }
    }

    /**
     * Returns null when no local video file exists or when any retriever step throws.
     */
    public final Bitmap extractVideoFrame() {
        if (!FileUtils.exists(this.adInfo.getVideoLocalPath())) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this.adInfo.getVideoLocalPath());
            // If the duration metadata is missing or not a number, duration stays 0 and the frame
            // at time 0 is requested; the value is scaled by 1000 because getFrameAtTime reads its
            // time in microseconds.
            long duration = 0;
            try {
                duration = Long.parseLong(retriever.extractMetadata(9));
            } catch (Exception e) {
            }
            bitmap = retriever.getFrameAtTime(1000 * duration, 2);
            AdLogger.debug(StringDecoder.decode(new byte[]{}, 193),
                    StringDecoder2.decode(new byte[]{}, 0));
            retriever.release();
        } catch (Exception e2) {
        }
        return bitmap;
    }

    /**
     * One CacheCallback serves every download of the load; it is added only when none is
     * registered.
     */
    public final void downloadAsset(String url, boolean useMsaDiskLruCache) {
        if (this.cacheCallback == null) {
            this.cacheCallback = new CacheCallback();
            this.assetCache.addListener(this.cacheCallback);
        }
        this.assetCache.preload(url, useMsaDiskLruCache);
    }

    /**
     * Results come back through the anonymous listener, to fetchAds on success or to notifyFailed
     * on error.
     */
    public void load(String adId, RewardVideoAd.RewardVideoLoadListener listener) {
        this.loadListener = listener;
        this.imageReady = false;
        this.videoReady = false;
        this.iconReady = false;
        this.screenshotsReady = false;
        this.loadNotified = false;
        AdJsonData param = new AdJsonData();
        param.version = 1;
        param.adId = adId;
        param.extraInfo = String.valueOf(0);
        param.adInfo = new AdResultListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                RewardVideoLoader.this.fetchAds(adInfos);
            }

            @Override
            public void onError(AdError adError) {
                RewardVideoLoader.this.notifyFailed(adError);
            }
        };
        AdRequestHandler.getInstance().requestAd(param);
    }

    public final void prepareAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        String imgUrl = adInfo.getAssetImageUrl();
        // An empty image URL means no image is needed, so the flag is set at once; a cached path
        // is recorded on adInfo, otherwise a download starts and the flag waits for a callback.
        if (!TextUtils.isEmpty(imgUrl)) {
            String imgPath = this.assetCache.getCachePath(imgUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(imgPath)) {
                AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 123), new Object[0]);
                downloadAsset(imgUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                AdLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 11), new Object[0]);
                adInfo.setImgLocalPath(imgPath);
                this.imageReady = true;
            }
        } else {
            this.imageReady = true;
        }
        // The icon is fetched for old templates, or for new ones whose format asks for it; in
        // every other case it counts as ready.
        if (!TemplateUtils.isNewTemplate(this.adInfo.getTemplateType()) || this.format.isNeedDownloadAppIconResource()) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = this.assetCache.getCachePath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconPath)) {
                    AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 127), new Object[0]);
                    downloadAsset(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 190), new Object[0]);
                    adInfo.setIconLocalPath(iconPath);
                    this.iconReady = true;
                }
            } else {
                this.iconReady = true;
            }
        } else {
            this.iconReady = true;
        }
        if (TemplateUtils.isNewTemplate(this.adInfo.getTemplateType())) {
            // Screenshots are tracked only for the two TEMPLATE_6 formats of new templates. For
            // three URLs with one cached, the cached one goes into localPaths and the other two
            // get false entries in both maps, so allDownloaded is false and screenshotsReady waits
            // for callbacks; if all are cached, the maps stay empty and the flag is set here.
            if (this.format != RewardTemplateType.TEMPLATE_6 && this.format != RewardTemplateType.TEMPLATE_6_HORIZONTAL) {
                this.screenshotsReady = true;
            } else {
                // Cleared so entries from an earlier load on this instance do not count.
                this.successStates.clear();
                this.screenshotStates.clear();
                this.localPaths.clear();
                for (String screenshotUrl : adInfo.getAppScreenshotUrls()) {
                    // Empty URLs are skipped and never tracked.
                    if (!TextUtils.isEmpty(screenshotUrl)) {
                        String screenshotPath = this.assetCache.getCachePath(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                        if (TextUtils.isEmpty(screenshotPath)) {
                            this.successStates.put(screenshotUrl, Boolean.valueOf(false));
                            this.screenshotStates.put(screenshotUrl, Boolean.valueOf(false));
                            AdLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 93), new Object[0]);
                            downloadAsset(screenshotUrl, adInfo.isUseMsaDiskLruCache());
                        } else {
                            AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 202), new Object[0]);
                            this.localPaths.put(screenshotUrl, screenshotPath);
                        }
                    }
                }
                if (allDownloaded()) {
                    adInfo.setAppScreenshotsLocalPath(this.localPaths);
                    this.screenshotsReady = true;
                }
            }
        } else {
            this.screenshotsReady = true;
        }
        // The video URL is not checked for emptiness; a non-video ad counts as ready at once.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoPath = this.assetCache.getCachePath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoPath)) {
                AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 58), new Object[0]);
                downloadAsset(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 35), new Object[0]);
                this.adInfo.setVideoLocalPath(videoPath);
                this.videoReady = true;
            }
        } else {
            this.videoReady = true;
        }
        // Covers the case where every asset was found in cache and no callback will arrive.
        checkReady();
    }

    /**
     * Same as notifyFailed, but delivered on the main thread.
     */
    public final void postFailed(final AdError adError) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RewardVideoLoader.this.notifyFailed(adError);
            }
        });
    }

    /**
     * Matches each download event by URL against the current ad's image, icon and video first,
     * then against tracked screenshots; a URL matching none of them changes no flag.
     */
    public class CacheCallback implements PreloadManager.PreloadListener {
        public CacheCallback() {
        }

        /**
         * An event for the image, icon or video clears its flag and reports ERROR_3000, ending the
         * load by unregistering this listener. For a screenshot it marks the entry settled without
         * success and leaves localPaths unchanged.
         */
        @Override
        public void onCached(String url) {
            AdLogger.error(StringDecoder2.decode(new byte[]{}, 75),
                    StringDecoder.decode(new byte[]{}, 11) + url);
            if (RewardVideoLoader.this.adInfo != null) {
                if (TextUtils.equals(url, RewardVideoLoader.this.adInfo.getAssetImageUrl())) {
                    RewardVideoLoader.this.imageReady = false;
                } else if (TextUtils.equals(url, RewardVideoLoader.this.adInfo.getIconUrl())) {
                    RewardVideoLoader.this.iconReady = false;
                } else if (TextUtils.equals(url, RewardVideoLoader.this.adInfo.getVideoUrl())) {
                    RewardVideoLoader.this.videoReady = false;
                } else if (RewardVideoLoader.this.screenshotStates.containsKey(url)) {
                    RewardVideoLoader.this.screenshotStates.put(url, Boolean.valueOf(true));
                    RewardVideoLoader.this.successStates.put(url, Boolean.valueOf(false));
                    // Once every screenshot has settled, the flag depends on whether any
                    // succeeded. With two screenshots both arriving here, anyDownloaded is false,
                    // screenshotsReady stays false and the check below reports failure; if one
                    // came through onCacheFailed earlier, the flag becomes true and checkReady
                    // runs.
                    if (RewardVideoLoader.this.allDownloaded()) {
                        RewardVideoLoader.this.screenshotsReady = RewardVideoLoader.this.anyDownloaded();
                    }
                    if (RewardVideoLoader.this.screenshotsReady) {
                        RewardVideoLoader.this.adInfo.setAppScreenshotsLocalPath(RewardVideoLoader.this.localPaths);
                    }
                }
            }
            if (RewardVideoLoader.this.adInfo != null) {
                // Failure is posted for an image, video or icon event, or when all screenshots
                // have settled without the flag being set.
                if (TextUtils.equals(url, RewardVideoLoader.this.adInfo.getAssetImageUrl()) || TextUtils.equals(url, RewardVideoLoader.this.adInfo.getVideoUrl()) || TextUtils.equals(url, RewardVideoLoader.this.adInfo.getIconUrl()) || (RewardVideoLoader.this.allDownloaded() && !RewardVideoLoader.this.screenshotsReady)) {
                    RewardVideoLoader.this.postFailed(new AdError(MimoAdError.ERROR_3000));
                    RewardVideoLoader.this.assetCache.removeListener(this);
                    RewardVideoLoader.this.cacheCallback = null;
                } else if (RewardVideoLoader.this.screenshotsReady) {
                    RewardVideoLoader.this.checkReady();
                }
            }
        }

        /**
         * Here the matching asset is marked ready and the path getCachePath now returns is
         * recorded on adInfo; a screenshot also counts as succeeded and gets its path in
         * localPaths.
         */
        @Override
        public void onCacheFailed(String url) {
            AdLogger.debugObjects(StringDecoder2.decode(new byte[]{}, 46), new Object[0]);
            if (RewardVideoLoader.this.adInfo != null) {
                if (TextUtils.equals(url, RewardVideoLoader.this.adInfo.getAssetImageUrl())) {
                    RewardVideoLoader.this.imageReady = true;
                    RewardVideoLoader.this.adInfo.setImgLocalPath(RewardVideoLoader.this.assetCache.getCachePath(url, RewardVideoLoader.this.adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, RewardVideoLoader.this.adInfo.getIconUrl())) {
                    RewardVideoLoader.this.iconReady = true;
                    RewardVideoLoader.this.adInfo.setIconLocalPath(RewardVideoLoader.this.assetCache.getCachePath(url, RewardVideoLoader.this.adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, RewardVideoLoader.this.adInfo.getVideoUrl())) {
                    RewardVideoLoader.this.videoReady = true;
                    RewardVideoLoader.this.adInfo.setVideoLocalPath(RewardVideoLoader.this.assetCache.getCachePath(url, RewardVideoLoader.this.adInfo.isUseMsaDiskLruCache()));
                } else if (RewardVideoLoader.this.screenshotStates.containsKey(url)) {
                    RewardVideoLoader.this.screenshotStates.put(url, Boolean.valueOf(true));
                    RewardVideoLoader.this.successStates.put(url, Boolean.valueOf(true));
                    RewardVideoLoader.this.localPaths.put(url, RewardVideoLoader.this.assetCache.getCachePath(url, RewardVideoLoader.this.adInfo.isUseMsaDiskLruCache()));
                    // screenshotsReady becomes true only after all tracked screenshots have
                    // settled.
                    if (RewardVideoLoader.this.allDownloaded()) {
                        RewardVideoLoader.this.screenshotsReady = true;
                        RewardVideoLoader.this.adInfo.setAppScreenshotsLocalPath(RewardVideoLoader.this.localPaths);
                    }
                }
            }
            // Runs for every event, including URLs of no known asset, and does nothing until all
            // four flags are set.
            RewardVideoLoader.this.checkReady();
        }
    }
}
