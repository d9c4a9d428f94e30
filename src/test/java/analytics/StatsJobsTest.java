/*
 * Follows analytics events from the public entry points to StatsReporter, checking that its
 * lastActive time moves off 0. It also tests LogCacheManager's upload: the body is gzip-compressed
 * JSON posted to the configured address, and rows go to saveRecords only when the upload fails.
 * Getting the Robolectric application runs the app's start, which opens a stats session.
 * stopServer empties configCode, so no later test posts to a stopped server.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ad.sdk.bridge.Reporter;
import analytics.cache.StatsReporter;
import analytics.sdk.events.PluginManager;
import analytics.session.SessionStore;
import app.db.LogCacheManager;
import session.SessionState;

import com.oi.tracker.AnalyticsTracker;
import com.zendanor.epjqgq;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * The stats jobs as the program's start joins them (MainApplication → StatsReporter.init). The cache's database
 * name and SQL are hidden texts ("" here), so the cache itself refuses every row; these tests follow the events
 * up to it, and the upload to a 127.0.0.1 server.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        SessionStore.getInstance().configCode = "";
    }

    @Test
    public void launcherEventReachesTheStatsStore() {
        RuntimeEnvironment.getApplication();
        assertTrue("the start began a stats session", SessionState.getInstance().sessionId > 0);
        // Reset to 0 so that any positive value afterwards can only come from this event.
        StatsReporter.getInstance().lastActive = 0;

        HashMap<String, String> params = new HashMap<>();
        params.put("step", "2");
        Reporter.report("launch_step", params);

        assertTrue(StatsReporter.getInstance().lastActive > 0);
    }

    @Test
    public void gameEventReachesThePluginHubAndTheStatsStore() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        StatsReporter.getInstance().lastActive = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");

        // What the game façade calls: the tracker's plugins (none: their config's name is hidden), then the
        // hub's key behaviours, which go to the stats store.
        AnalyticsTracker.getInstance().event(app, "level_up", params);
        // lastActive is reset to 0 just above, so the tracker's event alone moved it.
        assertTrue(StatsReporter.getInstance().lastActive > 0);

        // What the native bridge calls: the hub's plugins, key behaviours, and its event store with the
        // monitored events' listener.
        final List<String> heard = new ArrayList<>();
        // The listener hears only events registered with registerMonitorEvent, so "other" is never
        // recorded and "level_up" appears once, with its map printed as {level=3}.
        PluginManager.getInstance().setAppointEventListener((event, map) -> heard.add(event + map));
        PluginManager.getInstance().registerMonitorEvent(new ArrayList<>(java.util.Collections.singletonList("level_up")));
        epjqgq.trackEventWithParams("level_up", params);
        epjqgq.trackEventWithParams("other", params);
        assertEquals(java.util.Collections.singletonList("level_up{level=3}"), heard);
        // Tracking a monitored event also stores its trigger time, read back here as positive.
        assertTrue(PluginManager.getInstance().queryEventTriggerNewTime("level_up") > 0);
    }

    @Test
    public void cachedRowsUploadAsGzipJsonAndAreKeptWhenTheUploadFails() throws Exception {
        RuntimeEnvironment.getApplication();
        final List<String> bodies = new ArrayList<>();
        // The status is read on the server's handler thread, so it is held in an AtomicInteger
        // that the test can change between uploads.
        final AtomicInteger answer = new AtomicInteger(200);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/stats", exchange -> {
            // The server un-gzips the request body, so a body that is not gzip would fail here
            // rather than in the assertions.
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(answer.get(), -1);
            exchange.close();
        });
        server.start();
        // The address the fetched remote config hands over.
        SessionStore.getInstance().configCode = "http://127.0.0.1:" + server.getAddress().getPort() + "/stats";
        final List<JSONArray> kept = new ArrayList<>();
        LogCacheManager cache = new LogCacheManager() {
            @Override
            public void saveRecords(JSONArray rows) {
                kept.add(rows);
            }
        };
        JSONArray rows = new JSONArray().put(new JSONObject().put("event", "level_up"));
        // compress turns the JSON text {"rows":[...]} into the request body sent below.
        byte[] body = SessionStore.getInstance().compress(new JSONObject().put("rows", rows).toString());

        // sendRequest returns only after the server has answered, so exactly one body is there
        // when the next line checks.
        cache.sendRequest(body, rows);
        assertEquals(1, bodies.size());
        assertEquals("level_up", new JSONObject(bodies.get(0)).getJSONArray("rows").getJSONObject(0).getString("event"));
        assertTrue("delivered rows are not cached again", kept.isEmpty());

        // A 500 reply sends the rows to saveRecords. An empty address makes the request throw, and
        // those rows are saved too. So two saves follow, while the server saw just one more body.
        answer.set(500);
        cache.sendRequest(body, rows);
        SessionStore.getInstance().configCode = "";
        cache.sendRequest(body, rows); // no address: the request throws
        assertEquals(2, kept.size());
        assertEquals(2, bodies.size());
    }
}
