/*
 * Output sink that Logger2 hands each level, tag, message and throwable to.
 */
package app.sdk.core.util.log;

public interface Printer {
    void println(int logLevel, String tag, String msg, Throwable throwable);
}
