package app.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.banner2.MiMoSdkInitializer;
import com.ads.adapter.AdAdapter;
import com.api.AdApi;
import com.qq.e.base.IStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.util.ConfigReader;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's ad jobs through AdApi and AdManager, in a host activity that stands for the game activity (it
 * carries the game activity's IStart marker). The hidden key names read as "", so the game's texts below use
 * "" where the code reads a hidden key.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerJobsTest {
    /** The activity the ads show in. */
    public static class HostActivity extends Activity implements IStart {
    }

    private HostActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        loadProviders();
    }

    /** The start reads the provider config under a hidden (empty) name and finds none: loads the ones the shipped config names. */
    public static void loadProviders() {
        for (String entry : ConfigReader.readList(RuntimeEnvironment.getApplication(), "ad_providers.xml")) {
            AdManager.getInstance().loadAdClass(entry.replaceAll("(?s).*<class>(.*)</class>.*", "$1").trim());
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anAddedRequestIsLoadedThroughTheProviderAndEndsWhenItCanNotShow() {
        AdManager manager = AdManager.getInstance();
        manager.addRequest("{\"id\":\"7\",\"adType\":\"splash\"}");
        assertNotNull(manager.getRequest(7));
        idle();
        // The provider (AdAdapter) hands the request to the mediation, which starts its SDK and loads a splash.
        assertTrue(MiMoSdkInitializer.getInstance().isInitialized());
        // The activity's ad layer is made with a window service looked up by a hidden (empty) name, which
        // gives none: the splash has no container, its load fails, and the request ends.
        assertNull(find(host.getWindow().getDecorView(), "Ad"));
        assertNull(manager.getRequest(7));

        manager.addRequest("{\"id\":\"8\",\"adType\":\"splash\"}");
        manager.onCloseAd("{\"\":\"8\"}");
        assertEquals(AdRequest.STATE_REMOVED, manager.getRequest(8).getState());
        // The clean-up after a close drops the closed request, not one still waiting to load.
        manager.addRequest("{\"id\":\"9\",\"adType\":\"splash\"}");
        manager.cleanupRequests();
        assertNull(manager.getRequest(8));
        assertEquals(AdRequest.STATE_PENDING, manager.getRequest(9).getState());
        idle();
    }

    @Test
    public void theGamesOpenCallReachesTheProvider() {
        AdAdapter.isAcBackOpen = false;
        // The token names the provider; both names are hidden (empty).
        assertEquals(1, AdApi.tryOpenAd("{\"\":\"\"}"));
        idle();
        assertTrue("the provider read the open call's source flag", AdAdapter.isAcBackOpen);
        assertEquals("", ad.banner2.AdManager.getInstance().sourceStatus);
        assertEquals(0, AdApi.tryOpenAd("not a request"));
    }

    @Test
    public void theErrorCountIsReportedOnlyWhenAnErrorReachesIt() {
        final List<String> sent = new ArrayList<>();
        EventTracker tracker = new EventTracker() {
            @Override
            public void send(String eventType) {
                sent.add(eventType);
            }
        };
        // The error event's name is hidden (""): "" is an error, other text is not.
        for (int i = 0; i < 10; i++) {
            tracker.track("");
        }
        sent.clear();
        tracker.track("click");
        assertEquals(0, sent.size());
    }
}
