package app.sdk.core.util.log;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Print log text to logcat.
 */
public class Logger2 {

    public static volatile Logger2 instance;

    public static ReentrantLock lock = new ReentrantLock();

    public Printer printer;

    public LogcatPrinter defaultPrinter;

    public Logger2() {
        defaultPrinter = new LogcatPrinter();
    }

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

    public void setEnabled(boolean enabled) {
        if (defaultPrinter != null) {
            defaultPrinter.setEnabled(enabled);
        }
    }
}
