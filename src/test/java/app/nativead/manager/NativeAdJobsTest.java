/*
 * Drives native ads end to end under Robolectric. Each test adds a game request to AdManager,
 * wraps it in a NativeAdData2 with a 40×30 bitmap and a call to action, and attaches it as a
 * provider would. The ad is then shown through AdManager, a BannerView, the native manager's
 * embedded overlay, or a plain container bind. The tests check the added views, the bitmap shown
 * and what each close does. Two more tests cover ImageLoader reading a saved image back from disk
 * and reporting an image it cannot load.
 */
package app.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.manager.ActivityHost;
import app.ads.manager.AdManager;
import app.ads.manager.AdRequest;
import app.ads.nativead.CloseListener;
import app.ads.nativead.view.BannerView;
import app.ads.nativead2.FeeInfo;
import app.ads.nativead2.NativeAdData2;
import app.ads.nativead2.NativeAdViewHelper;
import image.cache.ImageLoader;

/**
 * Native ads handed to the ad manager (AdRequest.setNativeAdData, as a provider does) and shown on an activity the
 * test opens. The hidden parameter names all read as "", so the game's request carries its sizes under "".
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdJobsTest {
    private Activity activity;
    private FrameLayout content;
    /**
     * One shared bitmap: showsImage compares by reference, so a match proves the ad's own image
     * was used.
     */
    private final Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    /**
     * The host gives the ads the test's activity and puts any view passed to onViewAction in the
     * content frame, so the frame's child count tells what is on screen.
     */
    private final ActivityHost host = new ActivityHost() {
        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void onViewAction(View v, String action) {
            content.addView(v);
        }
    };

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so its content frame exists.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No layout is set on this activity, so the content frame starts empty and every child
        // found later came from an ad.
        content = activity.findViewById(android.R.id.content);
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the given time and runs every task due by then,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A game request for a native ad and the ad a provider hands in for it. */
    private NativeAdData2 handIn(int id, String openType) {
        // Each test uses its own id (301, 302, 304, 305) so requests stay apart in the manager's
        // shared singleton.
        AdManager.getInstance().addRequest("{\"id\":\"" + id + "\",\"openType\":\"" + openType
                + "\",\"adState\":\"float\",\"\":\"100\"}");
        // The request is read back because the manager builds it from the JSON.
        AdRequest request = AdManager.getInstance().getRequest(id);
        NativeAdData2 data = new NativeAdData2(RuntimeEnvironment.getApplication(), request);
        data.setImage(image);
        data.setCallToAction("Play");
        // Attaching the data to its request is the step a provider takes when its ad loads; the
        // tests show the ad from here.
        request.setNativeAdData(data);
        return data;
    }

    /**
     * Depth-first search that stops at the first ImageView whose BitmapDrawable holds this very
     * bitmap object.
     */
    private static boolean showsImage(View view, Bitmap bitmap) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() == bitmap;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsImage(((ViewGroup) view).getChildAt(i), bitmap)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aHandedInNativeAdIsShownByTheAdManagerAndClosedByItsCloseButton() {
        NativeAdData2 data = handIn(301, "");
        AdRequest request = data.getSession();
        // showAd must accept the request and go through the host.
        assertTrue(AdManager.getInstance().showAd(request, host));
        // 300 ms of looper time lets any delayed show work run before the frame is checked.
        idleFor(300);
        assertEquals(1, content.getChildCount());
        View view = content.getChildAt(0);
        // The native manager must know the shown view under the request's id.
        assertSame(view, AdManager.getInstance().getNativeAdManager().getBaseNativeViewById(301));
        assertTrue(showsImage(view, image));

        // The close button is the message view's last child: it takes the view down and ends the request.
        ViewGroup root = view.findViewById(R.id.w2b);
        // Clicks the last child of the message view's root, the close button.
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertEquals(0, content.getChildCount());
        assertNull(AdManager.getInstance().getNativeAdManager().getBaseNativeViewById(301));
        // After the close the manager forgets id 301 and the request reaches STATE_DESTROYED.
        assertEquals(AdRequest.STATE_DESTROYED, request.getState());
    }

    @Test
    public void aNativeBannerShowsTheAdImageAndClosesByItsButton() {
        // The dispatcher's banner branch sets its size keys under hidden names that collapse into one (""):
        // the test places the banner as the manager's show() does.
        NativeAdData2 data = handIn(302, "banner");
        // An AtomicReference lets the anonymous listener hand its result back to the test.
        final AtomicReference<View> rendered = new AtomicReference<>();
        data.setRenderListener(new FeeInfo.AdRenderListener() {
            @Override
            public void onRender(NativeAdViewHelper helper, List<View> clickViews, FrameLayout.LayoutParams params) {
                rendered.set(helper.getAdView());
            }
        });
        // The banner is built directly and bound below, as the manager's show() does.
        BannerView banner = new BannerView(RuntimeEnvironment.getApplication(), data);
        final AtomicReference<String> closed = new AtomicReference<>();
        banner.setListener(new CloseListener() {
            @Override
            public void onClose() {
                closed.set("closed");
            }
        });
        // bindAd adds the banner to the content frame through the host.
        banner.bindAd(host);
        assertSame(banner, content.getChildAt(0));
        assertTrue(showsImage(banner.findViewById(R.id.fj6), image));
        // The ad is handed the banner's views to render into.
        assertSame(banner.rootView, rendered.get());
        View close = banner.findViewById(R.id.xty);
        // The close button must be visible before it is clicked.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals("closed", closed.get());
        // The click must both call the close listener and remove the banner from the frame.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void aNativeAdBindsIntoAContainerOfAnyLayoutKind() {
        NativeAdData2 data = handIn(305, "");
        final AtomicReference<FrameLayout.LayoutParams> bound = new AtomicReference<>();
        data.setLayoutListener(new FeeInfo.AdLayoutListener() {
            @Override
            public void onLayout(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams params) {
                bound.set(params);
            }
        });
        // The container is a LinearLayout with LinearLayout.LayoutParams; the layout listener
        // still gets FrameLayout.LayoutParams carrying the 120×80 size.
        data.bindViewGroup(new LinearLayout(activity), new ArrayList<View>(), new LinearLayout.LayoutParams(120, 80));
        assertEquals(120, bound.get().width);
        assertEquals(80, bound.get().height);
    }

    @Test
    public void anEmbeddedOverlayIsShownAndClosedByTheNativeManager() {
        NativeAdData2 data = handIn(304, "overlay");
        NativeAdManager manager = AdManager.getInstance().getNativeAdManager();
        // The native manager itself adds the overlay through the host and reports true.
        assertTrue(manager.openEmbeddedAd(data, host));
        View overlay = content.getChildAt(0);
        assertNotNull(overlay);
        assertTrue(showsImage(overlay.findViewById(R.id.fj6), image));
        // Closing by id must remove the overlay from the frame.
        manager.closeNativeAdById(304);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void aDownloadedImageIsServedAgainFromTheDiskCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect; the bytes decode back to
        // the 40×30 bitmap.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "http://127.0.0.1:1/ad.png";
        ImageLoader loader = ImageLoader.obtain();
        // What the download keeps of the image; the next load of the URL reads it back from the disk.
        loader.saveToDisk(app, url, png.toByteArray());
        final AtomicReference<Bitmap> loaded = new AtomicReference<>();
        loader.loadBitmap(app, url, new ImageLoader.LoadCallback() {
            @Override
            public void onError(String u, String cause) {
            }

            @Override
            public void onLoaded(String u, Bitmap bmp) {
                loaded.set(bmp);
            }
        });
        // Polls up to 50 × 20 ms, idling the main looper each pass in case the callback is posted
        // there.
        for (int i = 0; i < 50 && loaded.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A width of 40 matches the saved image, so the bitmap decoded from disk was delivered.
        assertEquals(40, loaded.get().getWidth());
    }

    @Test
    public void anImageThatCanNotBeLoadedIsReportedAsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader loader = ImageLoader.obtain();
        // A synchronized list, since the error callback may come from a worker thread.
        final List<String> failed = Collections.synchronizedList(new ArrayList<String>());
        loader.loadBitmap(app, "http://127.0.0.1:1/missing.png", new ImageLoader.LoadCallback() {
            @Override
            public void onError(String u, String cause) {
                failed.add(u);
            }

            @Override
            public void onLoaded(String u, Bitmap bmp) {
            }
        });
        // Waits up to 100 × 20 ms (about 2 s), idling the main looper each pass.
        for (int i = 0; i < 100 && failed.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one error, for this URL, is reported.
        assertEquals(Collections.singletonList("http://127.0.0.1:1/missing.png"), failed);
    }
}
