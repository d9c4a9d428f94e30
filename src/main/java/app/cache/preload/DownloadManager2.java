/*
 * Lazily builds one process-wide PreloadManager that pairs a size-capped disk cache store with a
 * FileDownloader. init must run before getInstance, which returns null until then.
 */
package app.cache.preload;

import android.content.Context;

import app.ad.util2.StorageDirs;
import strings.codec.StringDecoder2;

public class DownloadManager2 extends PreloadManager {
    public static volatile DownloadManager2 instance;

    public DownloadManager2(CacheStore store, BaseDownloader downloader) {
        super(store, downloader);
    }

    public static DownloadManager2 getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                // The second check inside the lock stops two racing init calls from each building
                // a store, and volatile on instance publishes the finished object to other
                // threads.
                if (instance == null) {
                    // The cap is 200 * 1024 * 1024 = 209,715,200 bytes, or 200 MiB.
                    DiskCacheStore store = DiskCacheStore.open(
                            StorageDirs.getInternalSubdir(
                                    context, StringDecoder2.decode(new byte[]{}, 236)),
                            200L * 1024 * 1024);
                    BaseDownloader downloader = new FileDownloader(context);
                    instance = new DownloadManager2(store, downloader);
                }
            }
        }
    }
}
