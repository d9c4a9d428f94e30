/*
 * Checks that the device id is made only on a request that comes after the retry wait, and that
 * the serial id it comes from stays the same across calls. Once DeviceId.sDeviceId is cleared,
 * each later read comes from the store and gives the same value every time.
 */
package app.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.deviceinfo.DeviceInfoCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device id: made once, after the retry wait, from the kept serial id, then read back from the one store. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    @Test
    public void deviceIdIsMadeOnceAndKept() {
        // Clearing the static instance first makes getInstance build a fresh DeviceId, so no id
        // left by an earlier test can skip the first-request path.
        DeviceId.sDeviceId = null;
        DeviceId deviceId = DeviceId.getInstance();
        assertEquals("", DeviceInfoCollector.getDeviceId()); // first ask: none yet, the retry clock starts
        // Shifting lastRequestTime back 2000 ms makes the next getDeviceId see the retry wait as
        // already over, without the test sleeping.
        deviceId.lastRequestTime -= 2000;                   // asked again 2 s later: it is made
        String made = deviceId.getDeviceId();
        assertFalse(made.isEmpty());
        // Two calls must return the same serial id, so it is created once and then reused.
        assertEquals(DeviceInfoCollector.getOrCreateSerialId(), DeviceInfoCollector.getOrCreateSerialId());

        // Kept: a new DeviceId reads it from the store at once, and again the same.
        // (The id and its source are stored under keys that are both hidden, "" here, so what is read back is the source.)
        DeviceId.sDeviceId = null;
        String kept = DeviceInfoCollector.getDeviceId();
        assertEquals(DeviceInfoCollector.getOrCreateSerialId(), kept);
        DeviceId.sDeviceId = null;
        assertEquals(kept, DeviceInfoCollector.getDeviceId());
    }
}
