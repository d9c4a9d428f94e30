/*
 * Singleton logger that hands every call to an optional custom Printer and to a LogcatPrinter it
 * creates itself. The static shorthand methods differ only in their fixed level, and each routes
 * through print and getInstance, so callers never hold the instance. write logs at info with an
 * empty sub-tag. The custom printer gets each message whole, while the logcat printer gets long
 * ones in pieces.
 */
package app.sdk.core.util.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Print log text to logcat.
 */
public class Logger2 {

    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance published by
     * another thread.
     */
    public static volatile Logger2 instance;

    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Optional extra output. It stays null unless a caller assigns it, and it receives even empty
     * or null messages.
     */
    public Printer printer;

    public LogcatPrinter defaultPrinter;

    public Logger2() {
        defaultPrinter = new LogcatPrinter();
    }

    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from each building one.
     */
    public static Logger2 getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger2();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * Logging or printing log message.
     *
     * @param level     Level of the log.
     * @param messsage  Log message.
     * @param throwable Throwable used for print stack trace of exception.
     */
    public void log(int level, String subTag, String messsage, Throwable throwable) {
        if (printer != null) {
            printer.println(level, subTag, messsage, throwable);
        }

        if (defaultPrinter != null) {
            // Null or empty messages never reach the logcat printer.
            if (!TextUtils.isEmpty(messsage)) {
                // Split long messages into chunks of 3000 characters; the last chunk takes the rest.
                int msgCount = messsage.length() / 3000;
                if (msgCount >= 1) {
                    for (int i = 0; i < msgCount; i++) {
                        String msg;
                        if (i == msgCount - 1) {
                            msg = messsage.substring(i * 3000);
                        } else {
                            msg = messsage.substring(i * 3000, (i + 1) * 3000);
                        }
                        defaultPrinter.println(level, subTag, msg, throwable);
                    }
                } else {
                    defaultPrinter.println(level, subTag, messsage, throwable);
                }
            }
        }
    }

    /**
     * Only the logcat printer is affected; a custom printer keeps receiving every call.
     */
    public void setEnabled(boolean enabled) {
        if (defaultPrinter != null) {
            defaultPrinter.setEnabled(enabled);
        }
    }

    // Static forms that callers across the app use: (tag, message) at a fixed level.
    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void logMessage(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void cleaner(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void storeValue(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void logWarn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void logWarning(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        print(Log.ERROR, tag, msg, throwable);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        print(Log.ERROR, tag, msg, throwable);
    }

    public static void logError(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void logException(String tag, String msg, Throwable throwable) {
        print(Log.ERROR, tag, msg, throwable);
    }

    /**
     * Unlike the static helpers, this calls log directly, so there is one fewer frame between the
     * caller and the printer.
     */
    public void write(String msg) {
        log(Log.INFO, "", msg, null);
    }

    // One frame between the static forms and log(), so LogcatPrinter's caller lookup (frame 5) names the caller.
    private static void print(int level, String tag, String msg, Throwable throwable) {
        getInstance().log(level, tag, msg, throwable);
    }
}
