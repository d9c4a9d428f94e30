/*
 * Runs the tracking SDK's jobs as the app's start left them, checking each one through logs,
 * counted HTTP requests and the values it keeps. Events pass through a store thread run by
 * HandlerThreadExecutor, and drainStoreThread queues a latch behind them to know they have run.
 * The network tests start a loopback HttpServer on a free port, point the credential, upload and
 * config URLs at it through system properties, and count what reaches it. tearDown clears those
 * properties, stops the server and turns network access back on.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.onetrack.cloud.RemoteConfigManager;
import com.xiaomi.onetrack.cloud.ReportSwitch;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.database2.EventReceiver;
import com.xiaomi.onetrack.database2.EventStore;
import com.xiaomi.onetrack.database2.HandlerThreadExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * The tracking SDK's jobs as the program's start joins them (MainApplication → OneTrackManager.init). Its table,
 * cipher, digest and file names are hidden texts ("" here), so each job runs to the branch those give.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTrackJobsTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // Turns network access back on, in case a test switched it off.
        OneTrack.setAccessNetworkEnable(RuntimeEnvironment.getApplication(), true);
        System.clearProperty("onetrack.credential.url");
        System.clearProperty("onetrack.upload.url");
        System.clearProperty("onetrack.config.url");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aTrackedEventReachesTheStoreWhichRefusesItForItsHiddenAppId() throws Exception {
        // The tracker was already created by the app's start.
        assertNotNull(OneTrackManager.getInstance().oneTrack);
        OneTrackManager.getInstance().trackEvent("level_start", Collections.singletonMap("level", (Object) 3));
        // The store handles events on its own thread, so the logs are checked only after that
        // thread has drained.
        drainStoreThread();
        // A warning naming the event and an info line with the params as JSON (level 3) show that
        // the store got the event and refused it.
        assertTrue(logged(item -> item.type == Log.WARN && "level_start".equals(item.msg)));
        assertTrue(logged(item -> item.type == Log.INFO && item.msg.contains("\"level\":3")));
    }

    @Test
    public void credentialExchangeStopsAtTheHiddenKeyGeneratorSoNoUploadIsMade() throws Exception {
        AtomicInteger requests = startServer();
        String[] credentials = ConfigManager.getInstance().getCredentials();
        assertEquals("", credentials[0]);
        assertEquals("", credentials[1]);
        assertFalse(ReportSwitch.canUpload());
        // The server counted no request, so the exchange ended before any network call.
        assertEquals(0, requests.get());
    }

    @Test
    public void remoteConfigFetchStopsAtTheHiddenRequestMethodSoRetryIntervalsStayAtTheirDefaults() throws Exception {
        AtomicInteger requests = startServer();
        RemoteConfigManager.forceRefresh();
        assertEquals(0, requests.get());
        // The defaults that remain are 1000, 15000 and 900000 for keys 1 to 3.
        assertEquals(Integer.valueOf(1000), RemoteConfigManager.getSampleRates().get(1));
        assertEquals(Integer.valueOf(15000), RemoteConfigManager.getSampleRates().get(2));
        assertEquals(Integer.valueOf(900000), RemoteConfigManager.getSampleRates().get(3));
    }

    @Test
    public void withoutNetworkAccessAnEventGoesToTheOfflineLogInsteadOfTheStore() throws Exception {
        // Switched off for this test only.
        OneTrack.setAccessNetworkEnable(RuntimeEnvironment.getApplication(), false);
        OneTrackManager.getInstance().trackEvent("offline_event", null);
        // the log line is encrypted with a key whose digest name is hidden, so the write stops there
        assertTrue(waitForLog(item -> item.type == Log.ERROR && item.msg.contains("MessageDigest")));
        // The thread is drained after the error, so any store work the event posted has run before
        // the check that none logged its name.
        drainStoreThread();
        assertFalse(logged(item -> "offline_event".equals(item.msg)));
    }

    @Test
    public void initialisingTheStoreAgainRegistersNoSecondReceiver() {
        // The EventReceiver count before and after a second init must match, which shows init
        // registers only one.
        long before = receivers(EventReceiver.class);
        EventStore.init(RuntimeEnvironment.getApplication());
        assertEquals(before, receivers(EventReceiver.class));
    }

    private AtomicInteger startServer() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 takes a free loopback port. The handler counts each request and answers 200 with
        // no body, since a length of -1 means no body.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("onetrack.credential.url", url);
        System.setProperty("onetrack.upload.url", url);
        System.setProperty("onetrack.config.url", url);
        return requests;
    }

    private static void drainStoreThread() throws InterruptedException {
        // The latch is queued behind everything already posted to the store thread, so its
        // countdown means all of those have run; the test fails after 5 seconds.
        CountDownLatch done = new CountDownLatch(1);
        HandlerThreadExecutor.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static long receivers(Class<? extends BroadcastReceiver> type) {
        // Counts the registered receivers whose instance is of the given type.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> type.isInstance(wrapper.getBroadcastReceiver())).count();
    }

    private static boolean logged(Predicate<ShadowLog.LogItem> test) {
        return ShadowLog.getLogs().stream().anyMatch(test);
    }

    private static boolean waitForLog(Predicate<ShadowLog.LogItem> test) throws InterruptedException {
        // Polls every 20 ms for up to 5 seconds, then checks once more, so a line logged right at
        // the deadline still counts.
        long end = System.currentTimeMillis() + 5000;
        while (!logged(test) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return logged(test);
    }
}
