/*
 * Listens for broadcasts and, when the intent's action equals either of two decoded action
 * strings, writes one info log line. The log text depends on which action arrived; nothing else is
 * read from the intent.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger;

import guard.runtime.strings.codec.decode.StringDecoder;
import guard.runtime.strings.codec.decode.StringDecoder2;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringDecoder2.decode(new byte[]{}, 68)) || action.equals(
                StringDecoder.decode(new byte[]{}, 39))) {
            // A separate comparison against a third decoded value picks the log text. An action
            // that passed the first test but not this one gets the second text.
            String logText = action.equals(StringDecoder2.decode(new byte[]{}, 61))
                             ? StringDecoder2.decode(new byte[]{}, 148)
                             : StringDecoder.decode(new byte[]{}, 48);
            Logger.info(StringDecoder2.decode(new byte[]{}, 202), logText);
        }
    }
}
