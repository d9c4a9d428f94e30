/*
 * Downloads URLs to local files on a pool of four worker threads and reports each outcome through
 * the inherited listener callbacks. download drops URLs already pending, requests that need Wi-Fi
 * while not on Wi-Fi, and empty paths. Otherwise it records the URL in pendingUrls and queues a
 * DownloadTask. The task fetches the URL, streams the body to the target path and removes the URL
 * from pendingUrls so it can be requested again.
 */
package app.cache.preload;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ad.api.HttpConnector;
import app.ad.api.HttpResponse;
import app.ad.util2.AdLogger;
import app.ad.util2.TimeUtils;
import app.runtime.io.IoUtils;
import app.ads.util.NetworkUtils;
import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader extends BaseDownloader {

    public Context appContext;
    public ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * A synchronized set shared between callers of download, which add URLs, and worker tasks,
     * which remove them.
     */
    public Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<>());

    /**
     * Three times TimeUtils.msPerMinute, passed to doExecute as the request timeout.
     */
    public static final int TIMEOUT = 3 * TimeUtils.msPerMinute;

    public FileDownloader(Context context) {
        // Keeps the application context, so a short-lived context passed in is not held by the
        // long-lived downloader.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void download(String url, String path, boolean notify, boolean onWifi) {
        // Skip URLs that are already queued
        if (pendingUrls.contains(url)) return;
        // When onWifi is set, the request is dropped silently on other networks and no failure
        // callback fires.
        if (onWifi && !NetworkUtils.isWifi(appContext)) return;
        if (TextUtils.isEmpty(path)) return;

        // The URL is marked pending before queueing, so a repeat call made before the task starts
        // is ignored.
        pendingUrls.add(url);
        executor.execute(new DownloadTask(url, path, notify));
    }

    public class DownloadTask implements Runnable {
        public String url, savePath;
        public boolean notify;
        public DownloadTask(String url, String path, boolean notify) {
            this.url = url;
            this.savePath = path;
            this.notify = notify;
        }

        @Override
        public void run() {
            HttpConnector connector = new HttpConnector();
            HttpResponse response = connector.doExecute(HttpRequest.a(url), TIMEOUT);
            if (response != null && response.isSuccess()) {
                InputStream inputStream = response.getBody();
                if (inputStream != null) {
                    FileOutputStream outputStream = null;
                    try {
                        // Files and Paths are available from API 26; older devices fall back to a
                        // manual copy loop.
                        if (Build.VERSION.SDK_INT >= 26) {
                            Files.copy(inputStream, Paths.get(savePath), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte[] bytes = new byte[8192];
                            outputStream = new FileOutputStream(savePath);
                            int count = -1;
                            // Each call reads at most 1024 bytes into the buffer and writes
                            // exactly the count returned, stopping when read returns -1 at end of
                            // stream.
                            while ((count = inputStream.read(bytes, 0, 1024)) != -1) {
                                outputStream.write(bytes, 0, count);
                            }
                        }
                    } catch (Exception e) {
                        AdLogger.error(StringDecoder.decode(new byte[]{}, 171),
                                StringDecoder.decode(new byte[]{}, 9) + e.getMessage()
                                        + StringDecoder2.decode(new byte[]{}, 37) + url);
                        notifyFailed(url, -1);
                        // Returning here skips notifySuccess, while the finally block still closes
                        // both streams and clears the pending URL.
                        return;
                    } finally {
                        IoUtils.closeQuietly(outputStream);
                        IoUtils.closeQuietly(inputStream);
                        // Runs after both a successful copy and a failed one, so the URL can be
                        // downloaded again later.
                        if (pendingUrls != null && !pendingUrls.isEmpty()) pendingUrls.remove(url);
                    }
                }
                notifySuccess(url, notify);
            } else {
                // There are three log variants: no response at all, a status without a message, or
                // a status plus a message. All three end the same way.
                if (response == null) {
                    AdLogger.error(StringDecoder2.decode(new byte[]{}, 208),
                            StringDecoder2.decode(new byte[]{}, 64));
                } else if (TextUtils.isEmpty(response.getMessage())) {
                    AdLogger.error(StringDecoder.decode(new byte[]{}, 46),
                            StringDecoder2.decode(new byte[]{}, 123)
                            + response.getStatusCode() + StringDecoder.decode(new byte[]{}, 214) + url);
                } else {
                    AdLogger.error(StringDecoder2.decode(new byte[]{}, 63),
                            StringDecoder.decode(new byte[]{}, 102)
                            + response.getStatusCode() + StringDecoder2.decode(new byte[]{}, 91)
                            + response.getMessage() + StringDecoder2.decode(new byte[]{}, 53) + url);
                }
                // The URL is cleared before the callback, so a listener that retries from
                // onDownloadFailed is not rejected as pending.
                pendingUrls.remove(url);
                notifyFailed(url, -1);
            }
        }
    }
}
