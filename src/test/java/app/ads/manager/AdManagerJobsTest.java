package app.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.api.AdApi;
import com.qq.e.base.IStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.util.ConfigReader;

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
        // The start reads the provider config under a hidden (empty) name and finds none: load the ones the
        // shipped config names.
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
    public void anAddedRequestLoadsThroughTheProviderShowsInTheActivityAndCloses() {
        AdManager manager = AdManager.getInstance();
        manager.addRequest("{\"id\":\"7\",\"adType\":\"splash\"}");
        idle();

        View root = host.getWindow().getDecorView();
        assertNotNull("the provider's ad shows in the activity's ad layer", find(root, "Ad"));
        assertNotNull(manager.getRequest(7));

        ((Button) find(root, "Close")).performClick();
        idle();
        assertNull("a closed ad leaves the activity", find(root, "Ad"));
        assertNull("and AdManager forgets its request", manager.getRequest(7));
    }

    @Test
    public void theBannerShowsHidesAndResets() {
        AdManager manager = AdManager.getInstance();
        manager.showBanner();
        idle();
        FrameLayout banner = manager.findLayout("");
        assertEquals(View.VISIBLE, banner.getVisibility());

        PromoManager.getInstance().hideAds();
        idle();
        assertNotEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, manager.getProcessor());

        manager.resetBanner();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, manager.getProcessor());
    }

    @Test
    public void theGamesOpenCallReachesTheProvider() {
        assertEquals(1, AdApi.tryOpenAd("{\"\":\"ready\"}"));
        idle();
        assertEquals("ready", ad.banner2.AdManager.getInstance().sourceStatus);
        assertEquals(0, AdApi.tryOpenAd("not a request"));
    }
}
