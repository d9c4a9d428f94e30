/*
 * Filters log calls by a shared numeric level and writes them to Android's log. Every entry gets a
 * tag built from a prefix, the caller's tag, an optional process name and sub-tag, and a thread
 * label. Plain messages go through logChunked, which splits them into pieces of at most 3000
 * characters. The variants that take a throwable write one entry holding the message plus a stack
 * trace, with IP-address-shaped text replaced. All settings are mutable static fields shared by
 * every caller.
 */
package app.ad.util2;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import encoded.strings.StringDecoder;
import encoded.strings.StringDecoderAlt;

import java.util.regex.Pattern;

public class AdLogger {
    private static final int MAX_LOG_LENGTH = 3000;
    public static String processName;
    /**
     * Read once when the class loads; buildLogTag compares the current thread's id against it to
     * spot the main thread.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    /**
     * A call logs only when logLevel is at least its priority (0 error up to 4 verbose), so the
     * default 1 lets only error and warn through.
     */
    public static int logLevel = 1;
    public static String logTagPrefix = StringDecoderAlt.decode(new byte[]{}, 178);
    /**
     * Volatile, so a value set on one thread is seen by buildLogTag running on other threads.
     */
    public static volatile String subTag;

    public static void error(String tag, String message) {
        if (logLevel >= 0) {
            logChunked(buildLogTag(tag), message, 0);
        }
    }

    public static void warn(String tag, String message) {
        if (logLevel >= 1) {
            logChunked(buildLogTag(tag), message, 1);
        }
    }

    public static void info(String tag, String message) {
        if (logLevel >= 2) {
            logChunked(buildLogTag(tag), message, 2);
        }
    }

    public static void debug(String tag, String message) {
        if (logLevel >= 3) {
            logChunked(buildLogTag(tag), message, 3);
        }
    }

    public static void debug(String message) {
        debug("", message);
    }

    public static void debug(String tag, String message, String detail) {
        debug(tag, message + detail);
    }

    public static void infoFormat(String message) {
        info("", message);
    }

    public static void error(String tag, String message, Throwable tr) {
        errorWithThrowable(tag, message, tr);
    }

    public static void warn(String tag, String message, Throwable tr) {
        warnWithThrowable(tag, message, tr);
    }

    /**
     * TextUtils.join with an empty delimiter concatenates each item's toString; a null array logs
     * nothing.
     */
    public static void verbose(String tag, Object... items) {
        if (logLevel >= 4 && items != null) {
            logChunked(buildLogTag(tag), TextUtils.join("", items), 4);
        }
    }

    public static void debugObjects(String tag, Object... items) {
        // Null elements are skipped rather than dereferenced, so a mixed array cannot throw here.
        if (logLevel >= 3 && items != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Object item : items) {
                if (item != null) {
                    stringBuilder.append(item.toString());
                }
            }
            debug(tag, stringBuilder.toString());
        }
    }

    /**
     * This and the other throwable variants write through a single Log call, not logChunked, so a
     * long trace is not split.
     */
    public static void errorWithThrowable(String tag, String message, Throwable tr) {
        if (logLevel >= 0) {
            Log.e(buildLogTag(tag), formatThrowable(message, tr));
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable tr) {
        if (logLevel >= 1) {
            Log.w(buildLogTag(tag), formatThrowable(message, tr));
        }
    }

    public static void infoWithThrowable(String tag, String message, Throwable tr) {
        if (logLevel >= 2) {
            Log.i(buildLogTag(tag), formatThrowable(message, tr));
        }
    }

    public static void debugWithThrowable(String tag, String message, Throwable tr) {
        if (logLevel >= 3) {
            Log.d(buildLogTag(tag), formatThrowable(message, tr));
        }
    }

    public static String formatThrowable(String message, Throwable tr) {
        Pattern pattern = Patterns.IP_ADDRESS;
        // Any substring matching Patterns.IP_ADDRESS in the trace is replaced by a decoded string
        // before it is appended.
        String throwableString = pattern.matcher(Log.getStackTraceString(tr)).replaceAll(StringDecoder.decode(new byte[]{}, 105));
        return (message + StringDecoder.decode(new byte[]{}, 16) + throwableString);
    }

    // priority: 0 error, 1 warn, 2 info, 3 debug, 4 verbose
    public static void logChunked(String tag, String message, int priority) {
        // A null or empty message returns at once, so no blank entries are written.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The loop runs len/3000 + 1 times. For len 7000 the passes cover 0-3000, 3000-6000 and
        // 6000-7000. For len 6000 the third pass has currPos and nextPos both at 6000, and the
        // check below skips that empty piece.
        for (int start = 0, step = MAX_LOG_LENGTH, len = message.length(); start <= len / step; start++) {
            int currPos = start * step, nextPos = Math.min(len, (start + 1) * step);
            if (currPos < nextPos) {
                String part = message.substring(currPos, nextPos);
                switch (priority) {
                    case 4:
                        Log.v(tag, part);
                        break;
                    case 3:
                        Log.d(tag, part);
                        break;
                    case 2:
                        Log.i(tag, part);
                        break;
                    case 1:
                        Log.w(tag, part);
                        break;
                    case 0:
                        Log.e(tag, part);
                        break;
                    // Priorities outside 0-4 write nothing.
                    default:
                        break;
                }
            }
        }
    }

    public static void setDebugEnabled(boolean isEnabled) {
        // 1000 is above every threshold, so true enables all levels; false restores the default of
        // 1.
        logLevel = isEnabled ? 1000 : 1;
    }

    public static String buildLogTag(String tag) {
        boolean uiIsMainThread = mainThreadId == Thread.currentThread().getId();
        // The main thread gets a fixed decoded label. Any other thread uses its name, or its
        // numeric id when the name is empty.
        String threadName = uiIsMainThread ? StringDecoderAlt.decode(new byte[]{}, 80) : (TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName());
        StringBuilder metaTagBuilder = new StringBuilder();
        metaTagBuilder.append(logTagPrefix).append(StringDecoder.decode(new byte[]{}, 115));
        metaTagBuilder.append(tag).append(StringDecoderAlt.decode(new byte[]{}, 11));
        // The process-name and sub-tag segments are added only when those fields are non-empty.
        if (!TextUtils.isEmpty(processName)) {
            metaTagBuilder.append(processName).append(StringDecoder.decode(new byte[]{}, 48));
        }
        if (!TextUtils.isEmpty(subTag)) {
            metaTagBuilder.append(StringDecoderAlt.decode(new byte[]{}, 28)).append(subTag).append(StringDecoder.decode(new byte[]{}, 25)).append(StringDecoderAlt.decode(new byte[]{}, 23));
        }
        metaTagBuilder.append(StringDecoderAlt.decode(new byte[]{}, 0)).append(threadName).append(StringDecoderAlt.decode(new byte[]{}, 108));
        return metaTagBuilder.toString();
    }
}
