package app.ad.util2;

public final class TimeUtils {
    public static int msPerSecond = 1000;
    public static int msPerMinute = msPerSecond * 60;
    public static int msPerHour = msPerMinute * 60;
    public static int msPerDay = msPerHour * 24;
    /** The base of the HTTP timeouts (HttpConnector waits three times this). */
    public static final int BASE_TIMEOUT = 10 * 1000;

    public static boolean isTimeExceeded(long targetTime, long durationMillis) {
        return Math.abs(System.currentTimeMillis() - targetTime) > durationMillis;
    }
}
