package app.device.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IP to city: the locator asks a JSON service (here the test's own on 127.0.0.1) and keeps province and city. */
@RunWith(RobolectricTestRunner.class)
public class IpCityLocatorTest {
    // The reply's keys are hidden ("" here), so the province sits in an object under "" and the city is read from "".
    private static final String REPLY = "{\"\":{\"\":\"Zhejiang\"}}";
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ip", exchange -> {
            byte[] body = REPLY.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(IpCityLocator.URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/ip");
    }

    @After
    public void stopServer() {
        System.clearProperty(IpCityLocator.URL_SETTING);
        server.stop(0);
    }

    @Test
    public void keepsTheProvinceAndCityOfTheAnswer() throws Exception {
        IpCityLocator locator = new IpCityLocator();
        locator.fetchLocation();
        for (int i = 0; i < 100 && locator.getCity().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("Zhejiang", locator.getProvince());
        assertEquals("{\"\":\"Zhejiang\"}", locator.getCity());
    }
}
