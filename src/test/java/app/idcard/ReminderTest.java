/*
 * Launches the reminder through the AdLauncher service found in Services, then drives its dialogs
 * on the Robolectric main looper. The close button hides the first dialog, one second of looper
 * time brings up a second dialog, and 120 more seconds close that one.
 */
package app.idcard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdk.runtime.component.registry.Services;
import sdk.runtime.component.registry.api.services.AdLauncher;

/**
 * The reminder service, looked up in the registries the start hands over: its dialog closes on its button, and a
 * second later the retry tip shows, closing itself after its 120 s.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    @Test
    public void launchCloseAndRetryTip() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch is expected to show its dialog at once, so getLatestDialog right after it
        // returns that dialog.
        Services.get(AdLauncher.class).launch(activity);
        Dialog main = ShadowDialog.getLatestDialog();
        assertTrue(main.isShowing());

        ViewGroup content = main.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertFalse(main.isShowing());
        // idleFor moves the paused main looper's clock forward and runs the delayed tip, with no
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotSame(main, tip);
        assertTrue(tip.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertFalse(tip.isShowing());
    }
}
