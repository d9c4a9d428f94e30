/*
 * Detects shakes from accelerometer readings. start registers this listener with the sensor
 * service. onSensorChanged estimates movement speed from the change between samples, and strong
 * movement schedules a delayed message on a main-looper handler that calls the OnShakeListener.
 * stop unregisters the listener, clears pending messages and drops the handler, callback and
 * sensor. start rebuilds the handler and sensor, but the callback must be supplied again through
 * setCallback.
 */
package app.ad.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ad.sdk.core.internal.runtime.AppHolder;
import app.strings.StringDecoder;

import java.lang.ref.WeakReference;

public class ShakeDetector implements SensorEventListener {

    /**
     * Message code used both to schedule and to cancel the pending shake notification.
     */
    private static final int MESSAGE_SHAKE = 10011;
    public ShakeHandler handler = new ShakeHandler(this);
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public OnShakeListener callback;
    /**
     * lastTime and lastX, lastY and lastZ hold the previous accepted sample and start at zero. The
     * first reading is compared against time 0, so its huge timeDiff makes its speed tiny and it
     * cannot trigger a shake.
     */
    public long lastTime;
    public float lastX;
    public float lastY;
    public float lastZ;

    public static void notifyShake(ShakeDetector detector) {
        detector.dispatchShake();
    }

    public final void dispatchShake() {
        if (callback != null) {
            callback.onShake();
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (handler != null) {
            handler.removeMessages(MESSAGE_SHAKE);
            handler = null;
        }
        callback = null;
        accelerometer = null;
    }

    public void start() {
        if (handler == null) {
            handler = new ShakeHandler(this);
        }
        if (sensorManager == null) {
            sensorManager = (SensorManager) AppHolder.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, 127));
        }
        if (sensorManager != null && accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // If the sensor service or the accelerometer is unavailable, start registers nothing and
        // no events arrive.
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void setCallback(OnShakeListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
            return;
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastTime;
        // Samples less than 100 ms after the last accepted one are dropped without updating the
        // stored sample. Every accepted sample is therefore at least 100 ms apart.
        if (timeDiff < 100)
            return;
        lastTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float diffX = x - lastX;
        float diffY = y - lastY;
        float diffZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Speed is the magnitude of the change divided by the elapsed milliseconds, times 10000. A
        // change of (3, 4, 0) over 100 ms gives 5 / 100 * 10000 = 500, below the threshold. A
        // change of magnitude 30 over 100 ms gives exactly 3000 and triggers.
        double speed = Math.sqrt(diffX * diffX + diffY * diffY + diffZ * diffZ) / timeDiff * 10000;
        // debounce: report the shake once movement has settled for 300 ms
        if (speed >= 3000d) {
            // Cancelling before resending means a continuing shake yields a single callback, after
            // the last strong reading.
            handler.removeMessages(MESSAGE_SHAKE);
            handler.sendEmptyMessageDelayed(MESSAGE_SHAKE, 300);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * Runs on the main looper and holds the detector weakly, so a queued message does not keep a
     * discarded detector alive. Messages that arrive after the detector has been collected are
     * ignored.
     */
    public static class ShakeHandler extends Handler {

        public final WeakReference<ShakeDetector> ref;

        public ShakeHandler(ShakeDetector detector) {
            super(Looper.getMainLooper());
            ref = new WeakReference<>(detector);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref == null)
                return;
            ShakeDetector detector = ref.get();
            if (detector == null)
                return;
            switch (msg.what) {
                case MESSAGE_SHAKE:
                    notifyShake(detector);
                    break;
            }
        }
    }
}
