/*
 * Splits a count of seconds into hours, minutes and seconds and joins them with decoded
 * separators, with no zero padding.
 */
package app.update.ui.worker;

import app.core.strings.BaseSdk;

/**
 * 描述:时间格式工具类
 */
public class TimeFormatter {
    /**
     * @param elapsedSeconds 经过的时间
     * @return 时间格式
     */
    public static String format(int elapsedSeconds) {
        // 时，分，秒
        int hour, minute, second;
        // 一个小时秒数
        int secondsPerHour = 60 * 60;
        // 剩余秒数
        int remainingSeconds = elapsedSeconds % secondsPerHour;
        // 满一小时时
        if (elapsedSeconds >= secondsPerHour) {
            // 小时
            hour = elapsedSeconds / secondsPerHour;
            // For 3725, remainingSeconds is 125 and hour is 1, and this branch then gives minute 2
            // and second 5.
            if (remainingSeconds != 0) {
                // 满1分钟时
                if (remainingSeconds >= 60) {
                    minute = remainingSeconds / 60;
                    second = remainingSeconds % 60;
                    if (second == 0) second = 0;
                } else { // 不足一分钟时,小时跟秒
                    minute = 0;
                    second = remainingSeconds;
                }
            } else { // 恰好整点时
                minute = 0;
                second = 0;
            }
        } else { // 不足一小时时
            hour = 0;
            // Below one hour, 120 gives minute 2 and second 0. Negative input is not rejected, and
            // Java division truncates toward zero, so -90 gives minute -1 and second -30.
            minute = elapsedSeconds / 60;
            second = elapsedSeconds % 60;
            if (second == 0) second = 0;
        }
        // 最终时间数
        return hour + BaseSdk.decode(new byte[]{}, 192) + minute + BaseSdk.decode(new byte[]{}, 12) + second + BaseSdk.decode(new byte[]{}, 210);
    }
}
