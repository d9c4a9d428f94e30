// Stand-in for the anti-addiction play-time heartbeat's switch.
package com.xiaomi.gamecenter.sdk.anti.core.reporter;

public final class HeartBeatTimeReporter {
    public static volatile boolean reportEnabled = true;

    private HeartBeatTimeReporter() {
    }
}
