package device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import app.ad.util.ShakeDetector;
import app.ads.util.NetworkUtils;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** The device and build JSON that an ad request carries, and the device readings behind it (shake, network). */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void deviceJsonRunsThroughEveryFact() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Every key is hidden ("" here), so each fact overwrites the one before: a JSON that ends with the boot time
        // shows that each fact before it was read without failing (a failure stops the JSON where it happened).
        JSONObject device = DeviceInfo.getDeviceInfo(context);
        assertEquals(1, device.length());
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        assertTrue(Math.abs(device.getLong("") - bootTime) < 1000);

        // The build facts read the ROM flags too (their static init must not throw when a property is absent).
        JSONObject build = DeviceInfo.getBuildInfo(context);
        assertEquals("", build.getString(""));
    }

    @Test
    public void aRestartedShakeDetectorHearsAShake() {
        ShakeDetector detector = new ShakeDetector();
        detector.stop();
        detector.start();
        final AtomicBoolean shaken = new AtomicBoolean();
        detector.setCallback(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                shaken.set(true);
            }
        });
        detector.lastTime = System.currentTimeMillis() - 100;
        detector.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{100, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shaken.get());
    }

    @Test
    public void everyCellularTypeButUnknownCountsAsOnline() {
        assertEquals(NetState.MN2G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_GSM));
        assertEquals(NetState.MN3G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_TD_SCDMA));
        assertEquals(NetState.MN4G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_NR));
        assertEquals(NetState.NONE, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_UNKNOWN));
    }
}
