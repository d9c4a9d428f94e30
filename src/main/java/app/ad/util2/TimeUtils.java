package app.ad.util2;

public final class TimeUtils {
    public static int msPerSecond = 1000;
    public static int msPerMinute = msPerSecond * 60;
    public static int msPerHour = msPerMinute * 60;
    public static int msPerDay = msPerHour * 24;

    public static boolean isTimeExceeded(long targetTime, long durationMillis) {
        return Math.abs(System.currentTimeMillis() - targetTime) > durationMillis;
    }
}
