package ad.banner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ad.model.AdJsonData;
import app.ad.request.AdRequestHandler;
import app.ads.manager.AdManagerJobsTest;
import app.ads.manager.AdRequest;

/**
 * The mediation loads each placement through its one ad network, the ad SDK: the SDK's own request runs (it ends in
 * its error callback here, its server's names being hidden) and the mediation's fallback creative then answers.
 * The mediation picks a format's controller by hidden slot names, which match none here, so all but the splash (which
 * the game's untagged request takes) start at the controller that name would pick.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationWaterfallTest {
    private final List<String> sdkRequests = new CopyOnWriteArrayList<>();
    private AdManagerJobsTest.HostActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AdManagerJobsTest.HostActivity.class).setup().get();
        // The activity's ad layers are made with a window service looked up by a hidden name (none here): hand in
        // the layer map the ad manager keeps for it.
        app.ads.manager.AdManager.getInstance().store.put("" + host.hashCode(), new HashMap<String, FrameLayout>());
        AdRequestHandler.instance = new AdRequestHandler() {
            @Override
            public void requestAd(AdJsonData data) {
                sdkRequests.add(data.adId);
                super.requestAd(data);
            }
        };
        MiMoSdkInitializer.getInstance().initSdk("", null);
    }

    @After
    public void tearDown() {
        AdRequestHandler.instance = null;
    }

    private void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue("requests " + sdkRequests, condition.getAsBoolean());
    }

    /** The view showing this text under this view, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View placeholder() {
        return find(host.getWindow().getDecorView(), "Ad");
    }

    private static AdRequest request(String id, String placementId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_ID, id);
        params.put(AdRequest.KEY_PLACEMENT_ID, placementId);
        return new AdRequest(params);
    }

    @Test
    public void theGamesSplashAsksTheAdSdkThenTheFallbackShows() {
        AdManagerJobsTest.loadProviders();
        app.ads.manager.AdManager.getInstance().addRequest("{\"id\":\"31\",\"placementId\":\"splash-31\"}");
        await(() -> placeholder() != null);
        assertEquals("[splash-31]", sdkRequests.toString());
        assertEquals(AdRequest.STATE_SHOWING, app.ads.manager.AdManager.getInstance().getRequest(31).getState());
    }

    @Test
    public void aSplashTheGameAsksForBeforeTheSdkIsReadyLoadsOnceItIs() {
        await(() -> MiMoSdkInitializer.getInstance().isInitialized());
        MiMoSdkInitializer.getInstance().initialized = false;
        new AdManager().submitRequest("game", "", "splash-36", "");
        await(() -> !sdkRequests.isEmpty());
    }

    @Test
    public void aBannerAsksTheAdSdkThenTheFallbackShowsInTheBannerLayer() {
        AdRequest banner = request("32", "banner-32");
        AdManager.getInstance().store.loadAd(banner, app.ads.manager.AdManager.getInstance().createHost(banner));
        await(() -> placeholder() != null);
        assertEquals("[banner-32]", sdkRequests.toString());
        assertEquals(AdRequest.STATE_SHOWING, banner.getState());
    }

    @Test
    public void aTemplateAsksTheAdSdkThenTheFallbackShowsThroughTheNativeViews() {
        AdRequest template = request("33", "template-33");
        template.putParam("", "100"); // the game's sizes for the native view, under their hidden names
        AdManager.getInstance().uploader.loadAd(template);
        await(() -> template.getState() == AdRequest.STATE_ACTIVE);
        assertEquals("[template-33]", sdkRequests.toString());
        // The game shows it: the ad manager hands the loaded ad to a native view, which renders the creative.
        app.ads.manager.AdManager manager = app.ads.manager.AdManager.getInstance();
        manager.cleaner.put(33, template);
        assertTrue(manager.showAd(template, manager.createHost(template)));
        await(() -> placeholder() != null);
        assertEquals(AdRequest.STATE_SHOWING, template.getState());
    }

    @Test
    public void fullScreenAdsAskTheAdSdkThenTheFallbackShows() {
        AdRequest reward = request("34", "reward-34");
        AdRequest interstitial = request("35", "interstitial-35");
        AdManager.getInstance().rewardManager.loadAd(reward);
        AdManager.getInstance().interstitialController.loadAd(interstitial);
        await(() -> reward.getState() == AdRequest.STATE_ACTIVE && interstitial.getState() == AdRequest.STATE_ACTIVE);
        assertTrue(sdkRequests.contains("reward-34") && sdkRequests.contains("interstitial-35"));

        AdManager.getInstance().rewardManager.showAd(reward, app.ads.manager.AdManager.getInstance().createHost(reward));
        assertEquals(AdRequest.STATE_SHOWING, reward.getState());
        assertNotNull(placeholder());
    }

    @Test
    public void aShownFeedAdThatTheLoadLimitDropsLeavesTheScreen() {
        FeedAdController feeds = AdManager.getInstance().feedController;
        AdRequest shown = request("40", "feed-40");
        feeds.loadAdForSlot(shown);
        await(() -> shown.getState() == AdRequest.STATE_ACTIVE);
        feeds.onAdBound(shown, app.ads.manager.AdManager.getInstance().createHost(shown));
        FrameLayout container = feeds.containers.get(40);
        await(() -> container.getParent() != null);

        List<AdRequest> later = new ArrayList<>();
        for (int id = 41; id <= 40 + FeedAdController.MAX_LOADED; id++) {
            AdRequest next = request(String.valueOf(id), "feed-" + id);
            later.add(next);
            feeds.loadAdForSlot(next);
        }
        await(() -> later.stream().allMatch(request -> request.getState() == AdRequest.STATE_ACTIVE));
        assertNull(feeds.ads.get(40));
        assertNull(container.getParent());
    }
}
