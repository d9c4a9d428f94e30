/*
 * Walks an events array in a JSON payload and checks each named event in turn. An event is
 * scheduled when its new rate is positive and above the rate ConfigManager holds,
 * CloudControlManager says it should be fetched, and it has no true flag yet. Scheduling posts a
 * what-0 message carrying the event name to CloudControlManager's handler after a random delay,
 * then sets the event's flag. That shared flag map limits each event to one scheduled message
 * across runs.
 */
package com.xiaomi.onetrack.cloud;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import strings.decoder.runtime.core.impl.StringDecoder;
import strings.decoder.runtime.core.impl.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Schedules a delayed fetch for each listed event whose rate exceeds the stored one.
 */
public final class PendingEventProcessor implements Runnable {

    public final JSONObject payload;

    public PendingEventProcessor(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 224));
        JSONArray events = payload.optJSONArray(StringDecoder2.decode(new byte[]{}, 9));
        if (events != null) {
            for (int i = 0; i < events.length(); i++) {
                JSONObject imp = events.optJSONObject(i);
                // A null or non-object entry gives an empty name, and so does a missing name key,
                // because optString defaults to empty. Such entries are skipped below.
                String eventName = imp == null ? "" : imp.optString(StringDecoder2.decode(new byte[]{}, 210));
                Logger.debug(StringDecoder2.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 115) + eventName);

                if (TextUtils.isEmpty(eventName)) {
                    continue;
                }

                // optInt returns 0 for a missing key, which fails the positive-rate test below.
                int newRate = imp == null ? 0 : imp.optInt(StringDecoder2.decode(new byte[]{}, 169));
                int originRate = ConfigManager.getInstance().getExtrasInt(eventName);

                boolean isWithinControlList = CloudControlManager.shouldFetch(eventName);
                // The containsKey check keeps get from being unboxed for an event that has no flag
                // yet.
                boolean countExists = CloudControlManager.getFlags().containsKey(eventName) && CloudControlManager.getFlags().get(eventName);

                Logger.debug(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 56) + originRate + StringDecoder2.decode(new byte[]{}, 94) + newRate + StringDecoder2.decode(new byte[]{}, 134) + isWithinControlList + StringDecoder2.decode(new byte[]{}, 214) + countExists);
                if (
                    newRate > 0
                    && newRate > originRate
                    && isWithinControlList
                    // Max 1 execution only
                    && !countExists
                ) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = eventName;
                    // Random delay in range [0, 30m)
                    long delay = (long) (Math.random() * 1.8E06);
                    // Example: a random value of 0.5 gives 900000 ms, a 15-minute delay.
                    Logger.debug(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 95) + delay + StringDecoder2.decode(new byte[]{}, 39));
                    CloudControlManager.getHandler().sendMessageDelayed(msg, delay);
                    // The flag is set right after posting, so a later run sees countExists as true
                    // and skips this event.
                    CloudControlManager.getFlags().put(eventName, true);

                }
            }
        }

    }

}
