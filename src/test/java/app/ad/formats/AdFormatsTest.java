/*
 * Tests the ad SDK's reward video, interstitial, native and feed entries, with ads handed in
 * through AdRequestHandler and assets served by a loopback server. Before each test, the server
 * answers every path with four bytes (404 for paths starting "/missing") and logs "served <path>".
 * AppHolder and DownloadManager2 are set up again on this Application, and the cache's downloader
 * is replaced by a plain URL fetch wired to the cache's own listener. handIn answers requests on a
 * new thread, so tests wait through await, which pumps the main looper. Listener, server and
 * request events share one list, so assertions check that entries are present and how often.
 */
package app.ad.formats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.sun.net.httpserver.HttpServer;

import ad.request.AdResultListener;
import app.ad.model.AdJsonData;
import app.ad.request.AdRequestHandler;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.cache.preload.BaseDownloader;
import app.cache.preload.DownloadManager2;
import app.reward.video.loader.RewardAdStore;
import app.runtime.error.AdError;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The ad SDK's entries (RewardVideoAd, InterstitialAd, FeedAd, NativeAd) on ads the test hands in. */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    private HttpServer server;
    /**
     * Written by listener callbacks, the server's thread and request threads alike, so it is a
     * copy-on-write list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void serveAssetsAndHandInAds() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            events.add("served " + exchange.getRequestURI().getPath());
            // "/missing.mp4" gets 404 and every other path 200. The length 4 matches the bytes
            // written below.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, 4);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[]{0, 0, 0, 24});
            }
        });
        server.start();
        // The start's PlatformInit makes the asset cache; a former test's Application may hold it.
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.appContext = null;
        AppHolder.init(app);
        // Cleared so that init() builds a fresh cache on this Application rather than returning an
        // earlier one.
        DownloadManager2.instance = null;
        DownloadManager2.init(app);
        // The asset download's HTTP method is a hidden name (""), so this GET fetches in its place.
        DownloadManager2 cache = DownloadManager2.getInstance();
        cache.downloader = new BaseDownloader() {
            @Override
            public void download(String url, String path, boolean notify, boolean onWifi) {
                // On a 404 the stream fails to open and throws, so a missing file goes to
                // notifyFailed.
                try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(path)) {
                    in.transferTo(out);
                } catch (Exception e) {
                    notifyFailed(url, -1);
                    return;
                }
                notifySuccess(url, notify);
            }
        };
        // Without the cache's listener, the replacement downloader's success and failure reports
        // would reach nothing and loads would never finish.
        cache.downloader.setListener(cache.downloadListener);
    }

    @After
    public void stop() {
        server.stop(0);
        // Cleared so a later test's requests don't get this test's ad.
        AdRequestHandler.instance = null;
    }

    /** The ad server's address is hidden: the request hands back this ad (Gson, keys = field names). */
    private void handIn(String json) {
        final BaseAdInfo ad = new Gson().fromJson(json.replace("HOST", "http://127.0.0.1:" + server.getAddress().getPort()), BaseAdInfo.class);
        AdRequestHandler.instance = new AdRequestHandler() {
            @Override
            public void requestAd(final AdJsonData data) {
                // Logged as "request <adId>", next to the listener events.
                events.add("request " + data.adId);
                // The answer comes on a new thread, so loading is asynchronous as with a real
                // request.
                new Thread(() -> data.adInfo.onAdsLoaded(Collections.singletonList(ad))).start();
            }
        };
    }

    /**
     * Up to 500 rounds, each moving the main looper's clock on 100 ms and sleeping 20 ms. A final
     * idle runs anything posted after the event arrived.
     */
    private void await(String event) {
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(event + " in " + events, events.contains(event));
    }

    @Test
    public void rewardVideoLoadsItsVideoAndOpensItsScreen() {
        handIn("{\"id\":11,\"videoUrl\":\"HOST/reward.mp4\",\"imgUrls\":[\"HOST/reward.png\"]}");
        RewardVideoAd ad = new RewardVideoAd();
        ad.loadAd("reward-slot", new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                events.add("requested");
            }

            @Override
            public void onAdLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }
        });
        await("loaded");
        // The reward load fetches its video from the server.
        assertTrue(events.contains("served /reward.mp4"));
        // The load succeeds exactly once, even with both the video and the image to cache.
        assertEquals(1, Collections.frequency(events, "loaded"));

        // Created only, not started, which is enough for startActivity to be recorded.
        Activity game = Robolectric.buildActivity(Activity.class).create().get();
        RewardVideoAd.RewardVideoInteractionListener listener = new RewardVideoAd.RewardVideoInteractionListener() {
        };
        // The video plays in its own activity, and the listener is kept by ad id, 11, for that
        // screen.
        ad.showAd(game, listener);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(listener, RewardAdStore.getInstance().getInteractionListener(11));
    }

    @Test
    public void interstitialLoadsItsAssetsAndShows() {
        handIn("{\"id\":12,\"templateType\":\"TEMPLATE_GH\",\"videoUrl\":\"HOST/inter.mp4\",\"iconUrl\":\"HOST/icon.png\"}");
        InterstitialAd.InterstitialAdLoadListener loads = new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                events.add("requested on main " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onAdLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }
        };
        InterstitialAd ad = new InterstitialAd();
        ad.loadAd("interstitial-slot", loads);
        // No image (the wait for it ends at once), the video and the icon the template needs.
        await("loaded");
        // The ad arrives on a background thread, yet onAdRequestSuccess runs on the main thread.
        assertTrue(events.contains("requested on main true"));
        // Both the video and the template's icon were fetched.
        assertTrue(events.contains("served /inter.mp4") && events.contains("served /icon.png"));

        Activity game = Robolectric.buildActivity(Activity.class).create().get();
        ad.show(game, new InterstitialAd.InterstitialAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("shown");
            }

            @Override
            public void onAdClick() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });
        // Checked without waiting, so the show is reported within show() itself.
        assertTrue(events.contains("shown"));
        ad.destroy();

        // A video that fails to download fails the load.
        handIn("{\"id\":15,\"templateType\":\"TEMPLATE_GH\",\"videoUrl\":\"HOST/missing.mp4\"}");
        // The same listener is reused. The 404 on the video fails this load with code 3000.
        new InterstitialAd().loadAd("interstitial-slot", loads);
        await("failed 3000");
    }

    /** A visible 200×200 container in a started activity, for the exposure checks. */
    private FrameLayout container() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create();
        FrameLayout container = new FrameLayout(activity.get());
        // Sized 200×200 so that the bound view has area for the exposure check.
        activity.get().setContentView(container, new FrameLayout.LayoutParams(200, 200));
        // Moved through start, resume and visible, so the views are laid out in a shown window.
        activity.start().resume().visible();
        // Robolectric's window session does not report the app visible; Android's would.
        ReflectionHelpers.callInstanceMethod(container.getRootView().getParent(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs the work queued by the visibility change before the container is used.
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    @Test
    public void nativeAdBindsAViewAndReportsAClick() {
        handIn("{\"id\":13,\"title\":\"Pizza\",\"viewMonitorUrls\":[\"HOST/view\"]}");
        NativeAd ad = new NativeAd();
        ad.load("native-slot", new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdData data) {
                events.add("loaded " + data.getTitle());
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }
        });
        // The listener logs the ad's title, so this proves data.getTitle() came from the handed-in
        // JSON.
        await("loaded Pizza");

        FrameLayout container = container();
        View adView = new View(container.getContext());
        container.addView(adView, new FrameLayout.LayoutParams(200, 200));
        ad.registerAdView(adView, new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("shown");
            }

            @Override
            public void onAdClick() {
                events.add("clicked");
            }
        });
        // Exposure is reported once the view is seen in the visible container.
        await("shown");
        // The exposure then requests the view monitor URL from the server.
        await("served /view");
        // performClick calls the SDK's click listener synchronously, so "clicked" is there at
        // once.
        adView.performClick();
        assertTrue(events.contains("clicked"));
        ad.destroy();
    }

    @Test
    public void feedAdFailsFromTheStartAndShowsAHandedInAd() {
        FeedAd.FeedLoadListener loads = new FeedAd.FeedLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                events.add("requested");
            }

            @Override
            public void onAdResourceCached() {
                events.add("cached");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("failed");
            }
        };
        // The start's own request: the ad server's address is hidden, so it ends in the error callback.
        AdRequestHandler.instance = null;
        // No handler is set, so the load goes through the SDK's own request and fails.
        new FeedAd().load("feed-slot", loads);
        await("failed");

        handIn("{\"id\":14,\"imgUrls\":[\"HOST/feed.png\"],\"videoUrl\":\"HOST/feed.mp4\"}");
        FeedAd ad = new FeedAd();
        ad.load("feed-slot", loads);
        await("cached");
        // Both the image and the video were fetched before the cached callback.
        assertTrue(events.contains("served /feed.png") && events.contains("served /feed.mp4"));
        // Caching is reported exactly once, though there are two assets.
        assertEquals(1, Collections.frequency(events, "cached"));
        // The template layout's name is hidden (""): it is not found, so no view is made.
        assertNull(ad.getView());

        FrameLayout container = container();
        FeedAd.FeedInteractionListener shows = new FeedAd.FeedInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("shown");
            }

            @Override
            public void onAdClick() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                events.add("render failed");
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }
        };
        // The feed ad shows into the container of a visible activity.
        ad.showAd((Activity) container.getContext(), container, shows);
        await("shown");
        ad.destroy();
        // Shown again after its release, the video ad follows its activity's pauses again.
        List<?> followers = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        // The count after destroy() is the baseline.
        int released = followers.size();
        ad.showAd((Activity) container.getContext(), container, shows);
        // Showing again registers exactly one more callback.
        assertEquals(released + 1, followers.size());
        ad.destroy();
    }
}
