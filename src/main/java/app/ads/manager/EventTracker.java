/*
 * Counts ad-related events and turns certain patterns of them into named reports sent through
 * sendRequest, which forwards each one to both Reporter and AnalyticsBridge. track and recordEvent
 * share the slot history and lock on the slots array. track also keeps a short list of timestamps
 * and running totals, which reportStatus turns into milestone reports. onSignal counts calls
 * within a 60000 window and sends a report once more than 100 arrive. Event names and log text
 * come from StringDecoder calls.
 */
package app.ads.manager;

import android.text.TextUtils;

import app.sdk.core.util.log.Logger2;
import app.base.Singleton;
import ad.sdk.bridge.Reporter;
import app.sdk.bridge.text.codec.StringDecoder;
import app.sdk.bridge.text.codec.StringDecoder2;
import analytics.bridge.AnalyticsBridge;
import com.deviceinfo.DeviceInfoCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventTracker extends Singleton {

    private static final int SLOT_COUNT = 16;

    /**
     * Created eagerly when the class loads, and getInstance returns this same object.
     */
    public static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    // Ring buffer of recent outcomes: 2 is written by track, 1 by recordEvent
    public final int[] slots = new int[SLOT_COUNT];
    /**
     * Next write position. It grows without wrapping and is reduced modulo SLOT_COUNT, and it goes
     * back to 0 only when track resets the history.
     */
    public int slotIndex = 0;
    /**
     * Number of slots currently holding 2. track raises it, and recordEvent lowers it when it
     * overwrites a 2.
     */
    public int sentCount = 0;
    /**
     * Elapsed-time stamps of recent track calls, oldest first, holding at most nine entries.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();
    /**
     * Counts every track call, including calls that isSafe later rejects. errorCount counts only
     * those whose toast equals the decoded error name.
     */
    public int eventCount = 0;
    public int errorCount = 0;

    /**
     * Number of onSignal calls counted since windowStartTime.
     */
    public int windowCount = 0;
    public long windowStartTime = 0;
    private static final int MAX_RATE = 100;
    private static final int RATE_WINDOW_MS = 60000;

    public void reportWithParams(Map<String, String> params) {
        sendRequest(StringDecoder.decode(new byte[]{}, 248), params);
        Logger2.log(StringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 73));
    }

    public void recordEvent(String action) {
        // Empty or filtered actions leave the history untouched.
        if (!isSafe(action)) return;
        int[] arr = slots;
        synchronized (arr) {
            Logger2.logMessage(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{
0x53, 0x53, 0x5A, 0x49, 0x49, 0x56, 0x55, 0x36,
0x53, 0x42, 0x74, 0x7A, 0x48, 0x47, 0x74, 0x4C,
0x61, 0x30, 0x73, 0x6F, 0x52, 0x43, 0x31, 0x4F,
0x4A, 0x57, 0x51, 0x4B, 0x62, 0x6A, 0x31, 0x56,
0x4F, 0x6B, 0x30, 0x4F, 0x59, 0x52, 0x52, 0x36,
0x44, 0x6E, 0x31, 0x64, 0x59, 0x45, 0x41, 0x3D,
0xA
}, 36)
 + slotIndex + StringDecoder.decode(new byte[]{}, 214) + sentCount);
            int idx = slotIndex;
            int prev = idx % SLOT_COUNT;
            // Overwriting a 2 with a 1 must lower sentCount so that it keeps equalling the number
            // of 2s. For example, with slotIndex 17 the write lands in slot 1.
            if (slots[prev] == 2) {
                sentCount--;
            }
            slots[idx % SLOT_COUNT] = 1;
            slotIndex++;
        }
    }

    public void onSignal(String toast) {
        if (!isSafe(toast)) return;
        Logger2.logMessage(StringDecoder2.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 130)
                + windowCount + StringDecoder2.decode(new byte[]{}, 233) + windowStartTime);
        long now = DeviceInfoCollector.getElapsedRealtime();
        long elapsed = now - windowStartTime;
        // A negative elapsed time restarts the window just as an expired one does.
        if (elapsed > RATE_WINDOW_MS || elapsed < 0) {
            windowStartTime = DeviceInfoCollector.getElapsedRealtime();
            windowCount = 0;
        }
        windowCount++;
        // Fires on the 101st call within one window. The window resets first, so the next report
        // needs another 101 calls.
        if (windowCount > MAX_RATE) {
            windowStartTime = DeviceInfoCollector.getElapsedRealtime();
            windowCount = 0;
            reportRateLimit();
        }
    }

    public final void reportRateLimit() {
        send(StringDecoder.decode(new byte[]{}, 46));
        Logger2.log(StringDecoder.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 5));
    }

    public void send(String eventType) {
        sendRequest(eventType, null);
    }

    public void sendRequest(String type, Map<String, String> params) {
        // With params, the Reporter call carries them; otherwise only the name is sent.
        // AnalyticsBridge gets a map either way, and that map is empty when params is null.
        if (params != null) {
            Reporter.report(type, params);
        } else {
            Reporter.reportName(type);
        }

        // Only the analytics step is guarded, so a failure there does not affect the Reporter call
        // already made.
        try {
            Map<String, Object> map = new HashMap<>();
            if (params != null) {
                map.putAll(params);
            }
            AnalyticsBridge.logEvent(type, map);
        } catch (Exception e) {
            // silently fail
        }
    }

    public final void reportStart() {
        send(StringDecoder.decode(new byte[]{}, 154));
        Logger2.log(StringDecoder2.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 102));
    }

    public final boolean isSafe(String value) {
        // Null or empty input is rejected. Otherwise the lowercased value must contain none of
        // three decoded substrings.
        if (TextUtils.isEmpty(value)) return false;
        String lower = value.toLowerCase();
        return !lower.contains(StringDecoder.decode(new byte[]{}, 19))
                && !lower.contains(StringDecoder2.decode(new byte[]{}, 136))
                && !lower.contains(StringDecoder.decode(new byte[]{}, 108));
    }

    public void track(String toast) {
        eventCount++;

        // toast must be non-null, because equals runs before isSafe.
        boolean error = toast.equals(StringDecoder.decode(new byte[]{}, 50));
        if (error) {
            errorCount++;
        }

        // Nine events within a short span clear the history and send a report
        if (timestamps.size() >= 9) {
            // The list never grows past nine, so this is the only case. Example: stamps from 1000
            // to 1150, then a tenth call at 1170, gives 1170 - 1000 = 170, which is <= 180. The
            // list is cleared without the new stamp and a report is sent. A call at 1200 instead
            // drops the oldest stamp and appends the new one.
            if (timestamps.size() == 9) {
                long t1 = timestamps.get(0);
                long currentTime = DeviceInfoCollector.getElapsedRealtime();
                if (currentTime - t1 <= 180) {
                    timestamps.clear();
                    send(StringDecoder.decode(new byte[]{}, 193));
                } else {
                    timestamps.remove(0);
                    timestamps.add(DeviceInfoCollector.getElapsedRealtime());
                }
            }
        } else {
            timestamps.add(DeviceInfoCollector.getElapsedRealtime());
        }

        // Milestone reports run before the isSafe check, so every call counts toward them.
        reportStatus(error);
        if (!isSafe(toast)) return;
        int[] arr = slots;
        synchronized (arr) {
            Logger2.logMessage(StringDecoder.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 168)
                    + slotIndex + StringDecoder.decode(new byte[]{}, 186) + sentCount);
            int idx = slotIndex;
            int nextSlot = idx % SLOT_COUNT;
            // sentCount rises only when a slot changes to 2, so rewriting a 2 keeps the count
            // exact.
            if (slots[nextSlot] != 2) {
                sentCount++;
            }
            slots[idx % SLOT_COUNT] = 2;
            slotIndex++;
            Logger2.logMessage(StringDecoder2.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 177)
                    + slotIndex + StringDecoder2.decode(new byte[]{}, 150) + sentCount);
            // Six 2s among the slots triggers reportStart, for example after six safe track calls
            // in a row with no recordEvent between them. The index, the count and every slot then
            // restart from zero.
            if (sentCount >= 6) {
                reportStart();
                slotIndex = 0;
                sentCount = 0;
                int[] data = new int[SLOT_COUNT];
                // Copying in a fresh zeroed array clears slots in place, and the array stays the
                // same final lock object.
                System.arraycopy(data, 0, slots, 0, data.length);
            }
        }
    }

    public void reportStatus(boolean error) {
        // Each case needs exact equality, so it fires once, on the call that reaches that count.
        // eventCount milestones stop after 50. errorCount milestones are checked only on error
        // calls, and 20 and 30 send the same name.
        switch (eventCount) {
            case 20:
                send(StringDecoder.decode(new byte[]{}, 190));
                break;
            case 30:
                send(StringDecoder.decode(new byte[]{}, 146));
                break;
            case 40:
                send(StringDecoder.decode(new byte[]{}, 1));
                break;
            case 50:
                send(StringDecoder2.decode(new byte[]{}, 123));
                break;
        }
        if (!error) {
            return;
        }
        switch (errorCount) {
            case 10:
                send(StringDecoder.decode(new byte[]{}, 130));
                break;
            case 20:
            case 30:
                send(StringDecoder2.decode(new byte[]{}, 43));
                break;
        }
    }
}
