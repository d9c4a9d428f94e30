/*
 * Wraps a OneTrack analytics client in a lazily created, process-wide singleton. Callers get the
 * shared object from getInstance and call init once with a Context to build and configure the
 * client. They then call trackEvent, which forwards each event to the client and logs its name.
 * trackEvent uses oneTrack, which only init assigns, so init must run first.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import app.sdk.core.util.log.Logger2;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import notifier.sdk.config.debug.DebugConfig;

import stringguard.runtime.text.codec.impl.StringDecoder;
import stringguard.runtime.text.codec.impl.TextDecoder;

import java.util.Map;

public class OneTrackManager {

    public static volatile OneTrackManager instance;

    public OneTrack oneTrack;

    public static OneTrackManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check keeps two racing threads from each creating one. Because the field is
        // volatile, other threads see the finished object.
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }

        return instance;
    }

    public void init(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);

        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(StringDecoder.decode(new byte[]{}, 117))
                .setAutoTrackActivityAction(false)
                .setAppId(StringDecoder.decode(new byte[]{}, 11))
                .build();

        oneTrack = OneTrack.createInstance(context.getApplicationContext(), configuration);
        oneTrack.setCustomPrivacyPolicyAccepted(true);

        OneTrack.setDebugMode(DebugConfig.getInstance().debugMode);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);

        Logger2.i(TextDecoder.decode(new byte[]{}, 7), TextDecoder.decode(new byte[]{}, 63));
    }

    public void trackEvent(String eventName, Map<String, Object> extras) {
        oneTrack.track(eventName, extras);
        String content = TextDecoder.decode(new byte[]{}, 162) + eventName;
        Logger2.i(TextDecoder.decode(new byte[]{}, 82), content);
    }

}
