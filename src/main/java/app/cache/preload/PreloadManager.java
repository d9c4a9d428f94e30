/*
 * Drives URL preloading: startPreload reserves a cache file through the CacheStore and hands it to
 * the downloader, whose callbacks then finish or drop that reservation and notify every registered
 * PreloadListener. pendingUrls blocks a second start for a URL until its download reports back.
 * getCachePath serves a finished file at once, and otherwise may run a proxy service call plus a
 * fetch-then-evict pair before looking again. The constructor registers the manager's own callback
 * with the downloader, so pending state clears only through that listener.
 */
package app.cache.preload;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import app.ad.util2.AdLogger;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.ad.util2.ThreadUtils;

import strings.runtime.core.codec.decode.StringDecoder;
import strings.runtime.core.codec.decode.StringUnscrambler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class PreloadManager {
    public CacheStore cacheStore;
    public BaseDownloader downloader;
    /**
     * URLs whose download has started and not yet reported back; either callback removes them.
     */
    public List<String> pendingUrls;
    public DownloadListener2 downloadListener = new DownloadListener2() {
        @Override
        public void onComplete(final String url, boolean tempFile) {
            // Temporary downloads also get the background proxy call, which runs on another thread
            // and does not hold up the notification below.
            if (tempFile) {
                cacheInBackground(url);
            }
            // Cleared before notifying, so a listener may start the same URL again right away.
            pendingUrls.remove(url);
            // evict commits the editor that fetch parked; a true result, including when no editor
            // was parked, takes the notifyCacheFailed branch.
            if (cacheStore.evict(url, true)) {
                notifyCacheFailed(url);
            } else {
                notifyCached(url);
            }
        }

        @Override
        public void onDownloadFailed(final String url, int code) {
            pendingUrls.remove(url);
            // Aborting drops the partly written file and lets the key be edited again.
            cacheStore.evict(url, false);
            notifyCached(url);
        }
    };

    public CopyOnWriteArraySet<PreloadListener> listeners;

    public PreloadManager(CacheStore cacheStore, BaseDownloader downloader) {
        this.cacheStore = cacheStore;
        this.downloader = downloader;
        this.pendingUrls = Collections.synchronizedList(new ArrayList<>());
        // Copy-on-write, so the notify loops iterate a snapshot and a listener may remove itself
        // while being notified.
        this.listeners = new CopyOnWriteArraySet<>();
        // Without this registration no callback would clear pendingUrls, and each URL could be
        // started only once.
        downloader.setListener(downloadListener);
    }

    /**
     * Runs on the ThreadUtils.store executor; a nonzero result or any Throwable is only logged and
     * never reaches listeners.
     */
    public final void cacheInBackground(final String url) {
        ThreadUtils.store.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int result = new MsaDiskLruCacheProxyService(AppHolder.getApplication()).a(cacheStore.getPath(url));
                    if (result == 0) {
                        AdLogger.info(StringUnscrambler.decode(new byte[]{}, 132), StringUnscrambler.decode(new byte[]{}, 61));
                    } else {
                        AdLogger.info(StringUnscrambler.decode(new byte[]{}, 64), StringUnscrambler.decode(new byte[]{}, 135) + result);
                    }
                } catch (Throwable e) {
                    AdLogger.info(StringUnscrambler.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 67) + e.getMessage());
                }
            }
        });
    }

    public synchronized void removeListener(PreloadListener listener) {
        listeners.remove(listener);
    }

    public synchronized void addListener(PreloadListener listener) {
        listeners.add(listener);
    }

    /**
     * All four listener methods lock the manager, so adding, removing and notifying never overlap;
     * a listener calling back into them on the same thread re-enters the lock.
     */
    public final synchronized void notifyCacheFailed(String url) {
        AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 115), new Object[]{});
        for (PreloadListener listener : listeners) {
            if (listener != null) {
                listener.onCacheFailed(url);
            }
        }
    }

    public final synchronized void notifyCached(String url) {
        AdLogger.error(StringUnscrambler.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 194) + url);
        for (PreloadListener listener : listeners) {
            if (listener != null) {
                listener.onCached(url);
            }
        }
    }

    /**
     * Returns the finished file path or null; with needDownload false this is a single lookup.
     */
    public String getCachePath(String url, boolean needDownload) {
        if (TextUtils.isEmpty(url)) return null;
        String cachedPath = cacheStore.getCachedPath(url);
        if (cachedPath != null) {
            AdLogger.info(StringUnscrambler.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 43));
            return cachedPath;
        }
        if (needDownload) {
            try {
                // Only a zero result goes on to reserve and commit an entry; any other result or a
                // Throwable is logged and falls through to the second lookup.
                int result = new MsaDiskLruCacheProxyService(AppHolder.getApplication()).b(cacheStore.getPath(url));
                if (result == 0) {
                    AdLogger.info(StringDecoder.decode(new byte[]{}, 211), StringUnscrambler.decode(new byte[]{}, 129));
                    cacheStore.fetch(url);
                    cacheStore.evict(url, true);
                } else {
                    AdLogger.info(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 91) + result);
                }
            } catch (Throwable e) {
                AdLogger.info(StringDecoder.decode(new byte[]{}, 215), StringUnscrambler.decode(new byte[]{}, 145) + e.getMessage());
            }
        }
        // The second lookup picks up an entry committed just above, or gives null if none exists.
        return cacheStore.getCachedPath(url);
    }

    /**
     * Same as startPreload with override fixed to false.
     */
    public void preload(String url, boolean tempCache) {
        startPreload(url, tempCache, false);
    }

    public void startPreload(String url, boolean tempFile, boolean override) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A URL already in flight is ignored until its callback removes it.
        if (pendingUrls.contains(url)) {
            return;
        }
        pendingUrls.add(url);
        AdLogger.debugObjects(StringDecoder.decode(new byte[]{}, 208), new Object[]{});
        // fetch gives null when the cache is unopened, the key is already being edited or
        // reserving fails, and the downloader receives that null as it is.
        downloader.download(url, cacheStore.fetch(url), tempFile, override);
    }

    /** Its names are inverted, and every listener keeps to that: onCacheFailed is told a cached URL, onCached a failed one. */
    public interface PreloadListener {
        void onCached(String url);

        void onCacheFailed(String url);
    }
}
