/*
 * Backs the cache with a DiskLruCache holding one file per entry, keyed by a digest of the URL.
 * fetch opens an editor and parks it in pendingEditors under the raw URL, evict later commits or
 * aborts that parked editor and flushes, and getCachedPath reads an already finished entry. The
 * order fetch then evict matters: without fetch there is nothing for evict to finish, and a second
 * fetch for a URL yields null while the first editor is still parked.
 */
package app.cache.preload;

import com.bumptech.glide.disklrucache.DiskLruCache;

import app.ad.util2.AdLogger;
import app.device.util.DigestUtil;

import strings.runtime.core.codec.decode.StringDecoder;
import strings.runtime.core.codec.decode.StringUnscrambler;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCacheStore implements CacheStore {
    /**
     * Stays null when the store is built with new instead of open, which is why each method checks
     * it before use.
     */
    public DiskLruCache diskCache;
    /**
     * Editors opened by fetch and not yet finished, keyed by the raw URL, not by the digest.
     */
    public ConcurrentHashMap<String, DiskLruCache.Editor> pendingEditors = new ConcurrentHashMap<>();

    public static DiskCacheStore open(String cacheLocation, long maxSize) {
        try {
            DiskCacheStore store = new DiskCacheStore();
            // App version 1 and one value per entry, so every entry's file is index 0.
            store.diskCache = DiskLruCache.open(new File(cacheLocation), 1, 1, maxSize);
            return store;
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringUnscrambler.decode(new byte[]{}, 137), StringUnscrambler.decode(new byte[]{}, 106), e);
        }
        return null;
    }

    public final String toKey(String url) {
        return DigestUtil.digest(url);
    }

    @Override
    public String getPath(String url) {
        return toKey(url) + StringDecoder.decode(new byte[]{}, 94);
    }

    @Override
    public boolean evict(String url, boolean commited) {
        // The editor leaves the map before it is finished, so a commit that throws still frees the
        // URL for a new fetch.
        DiskLruCache.Editor pending = pendingEditors.get(url);
        pendingEditors.remove(url);
        if (pending != null) {
            try {
                if (commited) {
                    pending.commit();
                } else {
                    pending.abort();
                }
                if (diskCache == null) return false;
                diskCache.flush();
            } catch (Exception e) {
                AdLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 189), e);
                return false;
            }
        }
        // A URL with no parked editor also counts as success.
        return true;
    }

    @Override
    public String fetch(String url) {
        try {
            if (diskCache == null) return null;
            DiskLruCache.Editor editor = diskCache.edit(toKey(url));
            // putIfAbsent keeps only the first editor per URL; a later caller gets null instead of
            // a path.
            if (editor != null && pendingEditors.putIfAbsent(url, editor) == null) {
                return editor.getFile(0).getAbsolutePath();
            }
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringUnscrambler.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 161), e);
        }
        return null;
    }

    @Override
    public String getCachedPath(String url) {
        String path = null;
        try {
            if (diskCache == null) return null;
            // Only committed entries are returned; one still being written gives null here.
            DiskLruCache.Value snapShot = diskCache.get(toKey(url));
            if (snapShot != null) {
                path = snapShot.getFile(0).getAbsolutePath();
                diskCache.flush();
            }
        } catch (Exception e) {
            AdLogger.errorWithThrowable(StringUnscrambler.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 198), e);
        }
        return path;
    }
}
