/*
 * Checks that DeviceInfo builds the device JSON and the build JSON under Robolectric without an
 * exception cutting either one short.
 */
package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device and build JSON that an ad request carries. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void deviceJsonRunsThroughEveryFact() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Every key is hidden ("" here), so each fact overwrites the one before: a JSON that ends with the boot time
        // shows that each fact before it was read without failing (a failure stops the JSON where it happened).
        JSONObject device = DeviceInfo.getDeviceInfo(context);
        assertEquals(1, device.length());
        // Boot time is the wall clock minus the time since boot: for example, now at 1,000,000 ms
        // and up for 400,000 ms gives 600,000. The last fact written must be within one second of
        // that.
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        assertTrue(Math.abs(device.getLong("") - bootTime) < 1000);

        // The build facts read the ROM flags too (their static init must not throw when a property is absent).
        JSONObject build = DeviceInfo.getBuildInfo(context);
        assertEquals("", build.getString(""));
    }
}
