/*
 * Robolectric tests that build DeviceInfoActivity, type into its password dialog or read its form
 * fields, and then check the static ApiClient.verified flag and whether the activity finishes.
 * Stored carrier and network name values are placed in DeviceInfoCollector's static state before
 * the activity is built. After each click or selection the main looper is idled so that posted
 * work runs before the assertions.
 */
package com.ixtevia.ci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.deviceinfo.DeviceInfoCollector;
import com.fcxx.pizza.hlpsd.ug.mig.R;

import core.state.session.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The device-info panel opens behind its password prompt; a wrong or empty password is refused and the panel closes. */
@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {
    @Test
    public void refusesWrongPassword() {
        // Each password gets a new activity and dialog, so the empty-password case does not see
        // state left by the first attempt.
        for (String password : new String[]{"not the password", ""}) {
            refuses(password);
        }
    }

    @Test
    public void theFormShowsTheStoredCarrierAndWifi() {
        // These are set before buildActivity, so the activity already finds them when it is
        // created during setup.
        DeviceInfoCollector.setStoredCarrier("my carrier");
        DeviceInfoCollector.setStoredSsid("my wifi");
        DeviceInfoActivity panel = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        // Idling runs any work posted during setup, which is what the field assertions below
        // depend on.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("my carrier", panel.addressField.getText().toString());
        assertEquals("my wifi", panel.nameField.getText().toString());

        // Selecting index 1 must replace the stored carrier with "carrier 2", so choosing a
        // spinner entry overwrites what was filled in from storage.
        panel.provinceSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("carrier 2", panel.addressField.getText().toString());
    }

    private void refuses(String password) {
        DeviceInfoActivity panel = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        // The prompt is the newest dialog, because setup shows it.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        ((EditText) prompt.findViewById(R.id.wty)).setText(password);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted handlers, so the flag and finishing state are final before they
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ApiClient.verified);
        assertTrue(panel.isFinishing());
    }
}
