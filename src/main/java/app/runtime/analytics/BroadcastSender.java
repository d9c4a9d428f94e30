/*
 * Sends an app-wide broadcast announcing a consent or debug change, choosing between two intent
 * actions by the flag. Each call goes through AppHolder.getApplication, so it throws
 * IllegalStateException before AppHolder.init.
 */
package app.runtime.analytics;

import android.content.Intent;

import app.ad.sdk.core.internal.runtime.AppHolder;
import lib.text.codec.strings.decoder.BaseSdk;
import lib.text.codec.strings.decoder.StringDecoder2;

public class BroadcastSender {

    public static void sendConsentBroadcast(boolean enabled) {
        // The intents carry no extras. Receivers learn the new state only from which action
        // arrives.
        if (enabled)
            AppHolder.getApplication().sendBroadcast(new Intent(StringDecoder2.decode(new byte[]{}, 36)));
        else
            AppHolder.getApplication().sendBroadcast(new Intent(BaseSdk.decode(new byte[]{}, 203)));
    }

    public static void sendDebugBroadcast(boolean enabled) {
        if (enabled) {
            AppHolder.getApplication().sendBroadcast(new Intent(BaseSdk.decode(new byte[]{}, 79)));
        } else
            AppHolder.getApplication().sendBroadcast(new Intent(StringDecoder2.decode(new byte[]{}, 207)));
    }
}
