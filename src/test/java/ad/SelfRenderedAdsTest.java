/*
 * Drives the ad SDK's banner, splash and H5 template entries end to end under Robolectric, with
 * the ad request, the image download and the monitor endpoints all answered locally. setUp starts
 * a loopback HTTP server that records each monitor call as "METHOD /path" and gives the tests an
 * attached container in a set-up activity. handIn swaps the static AdRequestHandler and
 * DownloadManager2 instances, so every load is answered with one parsed ad and a three-byte image.
 * Each test then loads and shows, waiting through waitFor, which pumps the main looper while
 * listeners append to events. The assertions check the exact order of events, the container's
 * children and the monitor calls polled from the queue.
 */
package ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import ad.exposure.ExposureChecker;
import ad.splash.view.SplashAdLoader;
import ad.template.view.AdWebBridge;
import app.ad.sdk.core.internal.splash.view.FeeInfo;
import app.ad.model.AdJsonData;
import app.ad.request.AdRequestHandler;
import app.cache.preload.BaseDownloader;
import app.cache.preload.DownloadManager2;
import app.template.web.WebContainerView;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad SDK's banner, splash and H5 template entries over the project's loaders, renderers and monitor tracking. */
@RunWith(RobolectricTestRunner.class)
public class SelfRenderedAdsTest {
    /**
     * Bound to a port the system picks, so url() has to read the port back from the running
     * server.
     */
    private HttpServer server;
    /**
     * Filled on the server's handler thread and polled by the test thread with a timeout, so an
     * assertion can wait for a monitor GET that the SDK sends asynchronously.
     */
    private final BlockingQueue<String> monitorCalls = new LinkedBlockingQueue<>();
    /**
     * A copy-on-write list, so callbacks on other threads and the waiting test thread can share it
     * without locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for any free port, and a backlog of 0 leaves the queue length at
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/" answers every path, so each monitor URL is logged whatever its path.
        server.createContext("/", exchange -> {
            monitorCalls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            // Status 204 with length -1 sends headers with no body, and close() then ends the
            // exchange.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // setup() takes the activity through create, start and resume, and the container becomes
        // its content view, so views the SDK adds to it are attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The handler is a static, so clearing it keeps one test's handed-in ad from answering
        // another test's requests.
        AdRequestHandler.instance = null;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The ad request answers with this ad (the device's network state and the server's address are hidden), and its image downloads. */
    private void handIn(String json) {
        // Parsed with the SDK's own Gson, so the JSON keys must match BaseAdInfo's field names.
        final BaseAdInfo ad = GsonHolder.getGson().fromJson(json, BaseAdInfo.class);
        // requestAd answers any AdJsonData synchronously on the caller's thread with a one-element
        // list holding the same ad.
        AdRequestHandler.instance = new AdRequestHandler() {
            @Override
            public void requestAd(AdJsonData data) {
                data.adInfo.onAdsLoaded(Collections.singletonList(ad));
            }
        };
        // Keeps the current cache store but swaps in a downloader that writes three bytes to the
        // target path, so image URLs are never fetched and only the monitor URLs reach the server.
        DownloadManager2.instance = new DownloadManager2(DownloadManager2.getInstance().cacheStore, new BaseDownloader() {
            @Override
            public void download(String u, String path, boolean notify, boolean onWifi) {
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(new byte[]{1, 2, 3});
                } catch (Exception e) {
                    // A failed write is reported as -1, and the return keeps success from being
                    // reported as well.
                    notifyFailed(u, -1);
                    return;
                }
                // Success is reported only after try-with-resources has closed the file, so the
                // cache sees the whole file.
                notifySuccess(u, notify);
            }
        });
    }

    /**
     * Polls for up to 10 seconds. Each round runs what is queued on the main looper, then sleeps
     * 20 ms so background threads can post more.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The check comes before the idle, so a timeout fails with the events seen so far in
            // its message.
            assertTrue("timed out: " + events, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private BannerAd.BannerLoadListener bannerLoad() {
        return new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("load failed " + errorCode);
            }
        };
    }

    @Test
    public void handedInBannerLoadsItsImageAndItsHiddenLayoutFailsTheRender() throws Exception {
        handIn("{\"id\":1,\"imgUrls\":[\"" + url("/banner.png") + "\"],\"viewMonitorUrls\":[\"" + url("/view") + "\"]}");
        BannerAd banner = new BannerAd();
        banner.loadAd("banner-1", bannerLoad());
        // "loaded" is events.get(0), so the next listener event lands at index 1.
        waitFor(() -> events.contains("loaded"));
        banner.showAd(activity, container, 1f, new BannerAd.BannerInteractionListener() {
            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onRenderSuccess() {
                events.add("rendered");
            }

            @Override
            public void onRenderFail(int code, String msg) {
                events.add("render failed " + code);
            }
        });
        // The banner templates are looked up by hidden names, so none is found: the render fails cleanly.
        waitFor(() -> events.size() > 1);
        // The first event after "loaded" must be the render failure with ERROR_3000's code, not a
        // show.
        assertEquals("render failed " + MimoAdError.ERROR_3000.ERROR_CODE, events.get(1));
        // A failed render leaves nothing in the container.
        assertEquals(0, container.getChildCount());
        banner.destroy();
    }

    private SplashAd.SplashAdListener splashListener() {
        return new SplashAd.SplashAdListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("load failed " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdRenderFailed() {
                events.add("render failed");
            }
        };
    }

    @Test
    public void splashRendersCountsDownAndDismisses() throws Exception {
        handIn("{\"id\":2,\"imgUrls\":[\"" + url("/splash.png") + "\"],\"viewMonitorUrls\":[\"" + url("/view") + "\"]}");
        SplashAd splash = new SplashAd();
        // One call both loads and shows, so the test waits for "show" directly.
        splash.loadAndShow(container, "splash-1", splashListener());
        waitFor(() -> events.contains("show"));
        // The splash view is the container's only child once shown.
        assertEquals(1, container.getChildCount());
        // The view monitor fires on show, so its GET is the first call the server records.
        assertEquals("GET /view", monitorCalls.poll(10, TimeUnit.SECONDS));

        // SplashAd's loader field is private. Reflection reaches its renderer so the countdown can
        // be watched.
        java.lang.reflect.Field field = SplashAd.class.getDeclaredField("loader");
        field.setAccessible(true);
        final FeeInfo renderer = ((SplashAdLoader) field.get(splash)).renderer;
        // Waits until the countdown has ticked below 5, so the timer is running before the clock
        // is advanced.
        waitFor(() -> renderer.countDown < 5);

        // Moving the looper clock on 5 seconds runs the remaining ticks, and the countdown's end
        // dismisses the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The exact list also proves there was no click and no failure along the way.
        assertEquals(Arrays.asList("loaded", "show", "dismissed"), events);
        splash.destroy();
        // destroy() leaves the countdown timer's timer null.
        assertEquals(null, renderer.countDownTimer.timer);
    }

    @Test
    public void splashWithoutItsImageReportsTheLoadFailure() {
        // A bare BaseAdInfo has no image URL. The assertion follows at once, so the failure is
        // reported within renderAd itself.
        new FeeInfo().renderAd(new BaseAdInfo(), container, splashListener());
        assertEquals(Collections.singletonList("load failed " + MimoAdError.ERROR_3000.ERROR_CODE), events);
    }

    @Test
    public void templateShowsAndItsJsBridgeClicksAndCloses() throws Exception {
        // The template's HTML is inline, so nothing is downloaded. Only the view and click
        // monitors and the privacy page's URL point at the server.
        handIn("{\"id\":3,\"appPrivacy\":\"" + url("/privacy") + "\",\"h5Template\":\"<html><body>ad</body></html>\",\"viewMonitorUrls\":[\"" + url("/view")
                + "\"],\"clickMonitorUrls\":[\"" + url("/click") + "\"]}");
        TemplateAd template = new TemplateAd();
        template.load("template-1", new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("load failed " + errorCode);
            }
        });
        waitFor(() -> events.contains("loaded"));
        template.show(container, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onAdRenderFailed(int errorCode, String errorMsg) {
                events.add("render failed");
            }
        });
        waitFor(() -> events.contains("show"));
        assertEquals("GET /view", monitorCalls.poll(10, TimeUnit.SECONDS));
        // The template's view is the container's first child.
        WebContainerView web = (WebContainerView) container.getChildAt(0);
        // The bridge's JavaScript name is hidden ("" here).
        AdWebBridge bridge = (AdWebBridge) shadowOf(web.webView).getJavascriptInterface("");

        // A bridge click sends the click monitor's GET.
        bridge.onClick("button");
        assertEquals("GET /click", monitorCalls.poll(10, TimeUnit.SECONDS));
        // The privacy link opens WebViewActivity, read from the activity's queue of started
        // activities.
        bridge.clickAppPrivacy();
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        bridge.onClose();
        // onClose removes the view asynchronously, so the test waits for the container to empty.
        waitFor(() -> container.getChildCount() == 0);
        assertEquals(Arrays.asList("loaded", "show", "click", "dismissed"), events);
        // Once detached, the container's WebView was destroyed; a later load makes a new one.
        web.loadHtml("<html></html>");
        assertNotNull(web.webView);
    }

    @Test
    public void aTemplateShownBeforeItLoadedReportsNoAdToRender() {
        // No load came first, so show() has no ad to render.
        new TemplateAd().show(container, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdRenderFailed(int errorCode, String errorMsg) {
                events.add("render failed " + errorCode);
            }
        });
        // One idle is enough: the failure is posted to the main looper, not to a background
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        // ERROR_3008 is the code for showing with no loaded ad.
        assertEquals(Collections.singletonList("render failed " + MimoAdError.ERROR_3008.ERROR_CODE), events);
    }

    @Test
    public void exposureIsNotCountedForAViewThatCannotBeSeen() {
        // The "exposed" callback is never expected here. Only isViewVisible is called, and it must
        // say no in both cases.
        ExposureChecker checker = new ExposureChecker(new Handler(Looper.getMainLooper()), container, () -> events.add("exposed"));
        View detached = new View(activity);
        // A view never added to a window fails the check at a 0.5 visible ratio.
        assertFalse(checker.isViewVisible(detached, 0.5f));
        container.setVisibility(View.GONE);
        // The container is attached but GONE, which fails the check as well.
        assertFalse(checker.isViewVisible(container, 0.5f));
    }
}
