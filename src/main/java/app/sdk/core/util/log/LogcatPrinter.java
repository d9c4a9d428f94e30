/*
 * Printer that writes to Android logcat under a fixed base tag joined with each call's sub-tag.
 * When logcat reports the base tag loggable at the given level, the message is prefixed with the
 * calling class, method and line. Otherwise the text is written as given, or dropped if the
 * printer is also disabled.
 */
package app.sdk.core.util.log;

import android.util.Log;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class LogcatPrinter implements Printer {

    public boolean enabled = true;
    public String tag;

    public LogcatPrinter() {
        tag = StringDecoder2.decode(new byte[]{}, 210);
    }

    @Override
    public void println(int logLevel, String subTag, String msg, Throwable throwable) {
        boolean d = Log.isLoggable(tag, logLevel);

        // Output is skipped only when both switches are off, so a loggable tag still prints after
        // setEnabled(false).
        if (!enabled && !d) {
            return;
        }

        String logMsg;
        if (d) {
            // Prefix the message with the caller's class, method and line.
            StackTraceElement stackTraceElement[] = Thread.currentThread().getStackTrace();

            String className = stackTraceElement[5].getClassName();

            int lastDot = className.lastIndexOf(StringDecoder.decode(new byte[]{}, 69));
            // Keeps the simple class name: for a.b.Foo lastDot is 3 and the result is Foo. With no
            // dot, lastDot is -1 and the whole name stays.
            className = className.substring(Math.min(lastDot + 1, className.length()));

            String methodName = stackTraceElement[5].getMethodName();
            int lineNumber = stackTraceElement[5].getLineNumber();

            logMsg = className + StringDecoder.decode(new byte[]{}, 221) + methodName
                    + StringDecoder2.decode(new byte[]{}, 93) + lineNumber
                    + StringDecoder.decode(new byte[]{}, 45)
                    + msg;
        } else {
            logMsg = msg;
        }
        String firstTag = this.tag + subTag;
        switch (logLevel) {
            case Log.ERROR:
                Log.e(firstTag, logMsg, throwable);
                break;
            case Log.WARN:
                Log.w(firstTag, logMsg, throwable);
                break;
            case Log.INFO:
                Log.i(firstTag, logMsg, throwable);
                break;
            case Log.DEBUG:
                Log.d(firstTag, logMsg, throwable);
                break;
            case Log.VERBOSE:
                Log.v(firstTag, logMsg, throwable);
                break;
            // Levels outside the five handled ones go to info, and the throwable is dropped.
            default:
                Log.i(firstTag, logMsg);
                break;
        }

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
