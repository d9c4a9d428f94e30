/*
 * Writes Android log lines under a composed tag, gated by the static logLevel threshold: error
 * output needs it to be at least 0, and debug output needs at least 3. Each entry point builds the
 * tag through buildLogMessage, which joins tagPrefix, the caller's tag and a thread label.
 * logError and logDebug pass the text to logChunked, which splits it into pieces of at most
 * MAX_LOG_LENGTH characters and picks the Log method. The throwable variant instead masks IP
 * addresses in the stack trace and writes a single Log.e call.
 */
package app.launch;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.util.regex.Pattern;

import app.strings.BaseSdk;
import app.strings.StringDecoder2;

public class LogHelper {

    /**
     * Upper bound on characters per Log call; longer messages are split rather than sent whole.
     */
    private static final int MAX_LOG_LENGTH = 3000;

    /**
     * The default of 1 lets error output through but suppresses logDebug and logDebugObjects.
     */
    public static int logLevel = 1;

    /**
     * Read once at class load; buildLogMessage compares the current thread's id with it to choose
     * the thread label.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    public static String tagPrefix = BaseSdk.decode(new byte[]{}, 170);

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= 0) {
            String logMessage = buildLogMessage(tag);
            String stackTrace = Log.getStackTraceString(throwable);

            // Mask IP addresses in the stack trace
            Pattern ipPattern = Patterns.IP_ADDRESS;
            // Every IP-address match is replaced with a fixed string before the trace is written.
            stackTrace = ipPattern.matcher(stackTrace).replaceAll(StringDecoder2.decode(new byte[]{}, 220));

            Log.e(logMessage, message + BaseSdk.decode(new byte[]{}, 230) + stackTrace);
        }
    }

    public static void logError(String tag, String message) {
        if (logLevel >= 0) {
            String logMessage = buildLogMessage(tag);
            logChunked(logMessage, message, 0);
        }
    }


    /**
     * Concatenates the toString of each non-null argument with no separator, skipping nulls; the
     * string is built only when debug output is enabled.
     */
    public static void logDebugObjects(String tag, Object... messageObj) {
        if (logLevel >= 3) {
            StringBuilder builder = new StringBuilder();
            for (Object obj : messageObj) {
                if (obj != null) {
                    builder.append(obj.toString());
                }
            }
            logDebug(tag, builder.toString());
        }
    }

    // Splits the message into chunks of MAX_LOG_LENGTH; level 0..4 maps to e, w, i, d, v
    public static void logChunked(String logMessage, String message, int logLevel) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Length 7000 gives 3 chunks: [0,3000), [3000,6000), [6000,7000); length 6000 also gives
        // 3, but the last has start equal to end and is skipped below.
        int numChunks = (message.length() / MAX_LOG_LENGTH) + 1;

        for (int i = 0; i < numChunks; i++) {
            int startIndex = i * MAX_LOG_LENGTH;
            int endIndex = Math.min(message.length(), (i + 1) * MAX_LOG_LENGTH);

            if (startIndex < endIndex) {
                String chunk = message.substring(startIndex, endIndex);

                // This is the parameter, which shadows the static field; a value outside 0..4
                // writes nothing.
                switch (logLevel) {
                    case 0:
                        Log.e(logMessage, chunk);
                        break;
                    case 1:
                        Log.w(logMessage, chunk);
                        break;
                    case 2:
                        Log.i(logMessage, chunk);
                        break;
                    case 3:
                        Log.d(logMessage, chunk);
                        break;
                    case 4:
                        Log.v(logMessage, chunk);
                        break;
                }
            }
        }
    }

    public static String buildLogMessage(String tag) {
        // Off the main thread the label is the thread name, or its numeric id when the name is
        // empty.
        boolean onMainThread = mainThreadId == Thread.currentThread().getId();
        String threadInfo = onMainThread
                ? BaseSdk.decode(new byte[]{}, 255)
                : TextUtils.isEmpty(Thread.currentThread().getName())
                ? String.valueOf(Thread.currentThread().getId())
                : Thread.currentThread().getName();

        StringBuilder logMessage = new StringBuilder();
        logMessage.append(tagPrefix).append(BaseSdk.decode(new byte[]{}, 101)).append(tag).append(BaseSdk.decode(new byte[]{}, 207));

        String prefixSdCmd = null;
        if (!TextUtils.isEmpty(prefixSdCmd)) {
            logMessage.append(prefixSdCmd).append(BaseSdk.decode(new byte[]{}, 170));
        }

        String prefixLogs = null;
        if (!TextUtils.isEmpty(prefixLogs)) {
            logMessage.append(StringDecoder2.decode(new byte[]{}, 19)).append(prefixLogs).append(StringDecoder2.decode(new byte[]{}, 97)).append(BaseSdk.decode(new byte[]{}, 109));
        }

        logMessage.append(StringDecoder2.decode(new byte[]{}, 90)).append(threadInfo).append(StringDecoder2.decode(new byte[]{}, 106));
        return logMessage.toString();
    }


    public static void logDebug(String tag, String message) {
        if (logLevel >= 3) {
            String logMessage = buildLogMessage(tag);
            logChunked(logMessage, message, 3);
        }
    }

}
