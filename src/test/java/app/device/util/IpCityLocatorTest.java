package app.device.util;

import static org.junit.Assert.assertEquals;

import com.dorvebex.SdkUnityActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * IP to city: the program's start asks the JSON service (here the test's own on 127.0.0.1, set before the app starts)
 * and the game's getCity answers the city the locator keeps.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class IpCityLocatorTest {
    // The reply's keys are hidden ("" here), so the province and the city both sit in an object under "".
    private static final String REPLY = "{\"\":{\"\":\"Zhejiang\"}}";
    private final AtomicInteger answered = new AtomicInteger();
    private volatile String reply;
    private HttpServer server;
    private ActivityController<SdkUnityActivity> game;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ip", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            answered.incrementAndGet();
        });
        server.start();
        System.setProperty(IpCityLocator.URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/ip");
        IpCityLocator.instance = null;
    }

    @After
    public void stopServer() {
        game.pause().stop().destroy();
        System.clearProperty(IpCityLocator.URL_SETTING);
        server.stop(0);
    }

    /** Starts the app and its game activity, and waits until the start's lookup has been answered. */
    private SdkUnityActivity startTheGame() throws Exception {
        game = Robolectric.buildActivity(SdkUnityActivity.class).setup();
        for (int i = 0; i < 100 && answered.get() == 0; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        return game.get();
    }

    @Test
    public void theStartLooksTheCityUpAndTheGameGetsIt() throws Exception {
        reply = REPLY;
        SdkUnityActivity started = startTheGame();
        assertEquals("Zhejiang", IpCityLocator.getInstance().getProvince());
        assertEquals("Zhejiang", started.getCity());
    }

    @Test
    public void withNoAnswerTheGameGetsNoCity() throws Exception {
        reply = "";
        assertEquals("", startTheGame().getCity());
        assertEquals(1, answered.get());
    }
}
