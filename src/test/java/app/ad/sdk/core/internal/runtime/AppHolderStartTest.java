/*
 * Checks under Robolectric that starting the ad runtime with the test Application sets up its
 * start-up modules. The test clears the static context and calls AppHolder.init as onCreate does.
 * It then drains the main looper and checks the held application, the download manager singleton,
 * activity tracking and the broadcast receivers the modules register. Receiver registration is
 * polled, since it can land after init returns.
 */
package app.ad.sdk.core.internal.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import ad.cache.PackageChangeReceiver;
import com.fcxx.pizza.hlpsd.ug.mig.MainApplication;
import app.ad.util.ActivityTracker;
import app.cache.preload.DownloadManager2;
import app.startup.modules.DebugModeInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The ad runtime's start (MainApplication.onCreate → AppHolder.init) runs the start-up modules. */
@RunWith(RobolectricTestRunner.class)
public class AppHolderStartTest {
    @Test
    public void startRunsTheModules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Robolectric application is the app's MainApplication, whose own start has already
        // filled the static context once.
        assertTrue(AppHolder.appContext instanceof MainApplication);
        // The context home is static: a former test's Application may hold it. Start again as onCreate does.
        AppHolder.appContext = null;
        AppHolder.init(app);
        // Idling runs the tasks init posted to the main looper, so the checks below see the
        // modules' work done.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(app, AppHolder.getApplication());
        assertNotNull(DownloadManager2.getInstance());
        // An activity created after the start must be the one the tracker reports as current.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertSame(activity, ActivityTracker.getInstance().getActivity());

        boolean registered = false;
        ShadowApplication.Wrapper debug = null;
        // Polls up to 100 passes, 50 ms apart (about 5 s), until both receivers are seen,
        // rescanning the whole receiver list each pass.
        for (int i = 0; i < 100 && !(registered && debug != null); i++) {
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                registered |= w.getBroadcastReceiver() instanceof PackageChangeReceiver;
                // Keeps the last matching wrapper so its flags can be read below; if none matches,
                // debug stays null and reading its flags throws NullPointerException.
                debug = w.getBroadcastReceiver() instanceof DebugModeInit.DebugToggleReceiver ? w : debug;
            }
            Thread.sleep(50);
        }
        assertTrue("the package receiver is registered", registered);
        // the debug switch hears only the app's own broadcast (AppHolder.setDebugEnabled)
        assertEquals(Context.RECEIVER_NOT_EXPORTED, debug.flags);
    }
}
