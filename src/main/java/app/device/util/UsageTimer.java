/*
 * Singleton that records the process start time and a persisted first-seen time, and reports
 * seconds since start or milliseconds since first seen. init must run first, because both fields
 * stay zero until then.
 */
package app.device.util;

import app.codec.ByteStringDecoder;
import app.codec.StringDecoder;
import app.base.Singleton;

public class UsageTimer extends Singleton {

    public long installTime;
    public long startTime;

    public static UsageTimer getCurrent() {
        return (UsageTimer) getInstance(UsageTimer.class);
    }

    public int getElapsedSeconds() {
        long nowTime = System.currentTimeMillis();
        // A clock set back below startTime gives 0 instead of a negative count; the int cast holds
        // about 68 years of seconds.
        return (nowTime > startTime ? (int) ((nowTime - startTime) / 1000) : 0);
    }

    public long getElapsedMillis() {
        long nowTime = System.currentTimeMillis();
        return  (nowTime > installTime ? nowTime - installTime : 0);
    }

    public void init() {
        long now = System.currentTimeMillis();
        this.installTime = PrefsStore.getLong(ByteStringDecoder.decode(new byte[]{}, 244), 0);
        if (0 == installTime) {
            PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 239), now);
            this.installTime = now;
        }
        long lastBoot = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 39), 0);
        boolean isInit = 0 < lastBoot;
        PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 130), now);
        startTime = now;
    }

}
