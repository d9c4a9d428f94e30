/*
 * Starts a JDK HttpServer on a free loopback port that echoes each request as method, URI and
 * body. It then checks GET and POST of text and of bytes through HttpClientManager and ApiClient
 * against that echo.
 */
package app.net.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GET and POST through the app's HTTP client to a server of the test's own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                // Reads the whole request body; for a GET it is empty, which is why the GET
                // replies end in a bare space, as in "GET /city ".
                for (int n; (n = body.read(buf)) > 0; ) in.write(buf, 0, n);
            }
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + in.toString("UTF-8"))
                    .getBytes(StandardCharsets.UTF_8);
            // Passing the exact reply size makes the server send a fixed-length body rather than a
            // chunked one.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getsAndPostsThroughOkHttp() {
        HttpResponse get = HttpClientManager.getInstance().getString(base + "/city");
        assertEquals(200, get.getCode());
        assertEquals("GET /city ", get.getBody());

        HttpResponse post = new ApiClient().postText(base + "/log", "hello");
        assertEquals(200, post.getCode());
        assertEquals("POST /log hello", post.getBody());

        // The two bytes come back as the text "ab", and the byte GET of /raw must give exactly the
        // UTF-8 bytes of "GET /raw ".
        HttpResponse bytes = HttpClientManager.getInstance().postBytes(base + "/raw", new byte[]{'a', 'b'});
        assertEquals("POST /raw ab", bytes.getBody());
        assertArrayEquals("GET /raw ".getBytes(StandardCharsets.UTF_8),
                HttpClientManager.getInstance().getBytes(base + "/raw").getData());
    }
}
