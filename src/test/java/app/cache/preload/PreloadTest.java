/*
 * Exercises the preload path against a local HTTP server that answers every path with three bytes.
 * A real download through DownloadManager2 must first fail and leave no pending URL in the manager
 * or its FileDownloader. Next, four threads push 4000 URLs through the manager and a separate
 * FileDownloader at once; every manager report must arrive, and both pending sets must end empty.
 * Last, a PreloadManager sharing the same cache store, with a downloader that writes the file
 * itself, must hand back a path under the cache directory holding those bytes.
 */
package app.cache.preload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The asset preload: DownloadManager2 (PreloadManager) over FileDownloader and the disk cache. */
@RunWith(RobolectricTestRunner.class)
public class PreloadTest {
    /** Tells what the manager reports; its names are inverted: onCacheFailed on success, onCached on failure. */
    static class Reports implements PreloadManager.PreloadListener {
        /**
         * Listener calls come from download threads and the test thread takes them with timed
         * polls, so an unbounded blocking queue is used.
         */
        final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

        @Override
        public void onCached(String url) {
            reports.add("failed " + url);
        }

        @Override
        public void onCacheFailed(String url) {
            reports.add("cached " + url);
        }
    }

    @Test
    public void failedDownloadIsReportedAndAnAssetIsCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, read back through getAddress when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Content length 3 matches the three-byte body written next.
            exchange.sendResponseHeaders(200, 3);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[]{1, 2, 3});
            }
        });
        server.start();
        try {
            // As the start's PlatformInit does (a former test's Application may hold the static instance).
            DownloadManager2.instance = null;
            DownloadManager2.init(app);
            DownloadManager2 manager = DownloadManager2.getInstance();
            Reports reports = new Reports();
            manager.addListener(reports);

            // The HTTP method's name is a hidden string (empty here), so the connection refuses the request.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/image.png";
            manager.preload(url, false);
            // A 10-second poll bounds the wait; a timeout yields null and fails the equality.
            assertEquals("failed " + url, reports.reports.poll(10, TimeUnit.SECONDS));
            // After the failure is reported, neither the manager nor its downloader may still hold
            // the URL as pending.
            assertFalse(manager.pendingUrls.contains(url));
            assertFalse(((FileDownloader) manager.downloader).pendingUrls.contains(url));

            // Many at once: four threads add URLs while the download workers remove theirs.
            FileDownloader downloader = new FileDownloader(app);
            String asset = app.getCacheDir() + "/asset";
            Thread[] callers = new Thread[4];
            for (int t = 0; t < callers.length; t++) {
                // Each thread has its own query prefix, e.g. thread 2 with i = 6 gives "...?2=6",
                // so all 4000 URLs are distinct.
                String prefix = url + "?" + t + "=";
                callers[t] = new Thread(() -> {
                    for (int i = 0; i < 1000; i++) {
                        manager.preload(prefix + i, false);
                        // The same URLs also go straight to the separate downloader, all writing
                        // one asset path, so its pending set is exercised under contention.
                        downloader.download(prefix + i, asset, false, false);
                    }
                });
                callers[t].start();
            }
            for (Thread caller : callers) {
                caller.join();
            }
            // Shutdown lets queued downloads finish but takes no new ones; awaitTermination waits
            // up to 60 s before the pending set is checked.
            downloader.executor.shutdown();
            assertTrue(downloader.executor.awaitTermination(60, TimeUnit.SECONDS));
            assertTrue(downloader.pendingUrls.isEmpty());
            // Four threads × 1000 preloads through the manager give 4000 reports, each awaited up
            // to 10 s.
            for (int i = 0; i < 4000; i++) {
                assertNotNull(reports.reports.poll(10, TimeUnit.SECONDS));
            }
            // Checked only after all 4000 reports have arrived, so no manager download is still
            // running.
            assertTrue(manager.pendingUrls.isEmpty());

            // The cache keeps what a download writes to the path it hands out.
            PreloadManager cache = new PreloadManager(manager.cacheStore, new BaseDownloader() {
                @Override
                public void download(String u, String path, boolean notify, boolean onWifi) {
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        out.write(new byte[]{1, 2, 3});
                    } catch (Exception e) {
                        notifyFailed(u, -1);
                        return;
                    }
                    notifySuccess(u, notify);
                }
            });
            cache.addListener(reports);
            cache.preload(url, false);
            assertEquals("cached " + url, reports.reports.poll(10, TimeUnit.SECONDS));
            // The path the cache hands out must exist with the written bytes and lie under the
            // application's cache directory.
            String path = cache.getCachePath(url, false);
            assertNotNull(path);
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Paths.get(path)));
            assertTrue(path.startsWith(app.getCacheDir().getPath()));
        } finally {
            // Stop with delay 0 closes the server at once, also when an assertion above fails.
            server.stop(0);
        }
    }
}
