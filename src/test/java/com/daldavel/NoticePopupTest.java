/*
 * Starts SplashActivity with a message extra, checks that the message text view shows that
 * message, and checks that clicking the close view makes the activity finish.
 */
package com.daldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fcxx.pizza.hlpsd.ug.mig.R;

import app.lib.common.text.codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The top notice popup shows the message it is given and closes on its close button. */
@RunWith(RobolectricTestRunner.class)
public class NoticePopupTest {
    @Test
    public void showsMessageAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(StringDecoder.decode(new byte[0], 46), "Server maintenance at 3:00");
        // setup() runs create, start and resume, so the layout is inflated and the message bound
        // before the views are looked up.
        SplashActivity popup = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        assertEquals("Server maintenance at 3:00", ((TextView) popup.findViewById(R.id.message_text)).getText().toString());
        // The activity is not finishing before the click, so the later finishing state can only
        // come from the close click.
        assertFalse(popup.isFinishing());
        popup.findViewById(R.id.close).performClick();
        assertTrue(popup.isFinishing());
    }
}
