/*
 * Routes log calls from dispatchLog to one static listener and declares native methods whose
 * bodies lie outside Java. Calling any native method before its library is loaded throws
 * UnsatisfiedLinkError.
 */
package com.telvirix;

import android.util.Log;

import sdk.common.util.text.codec.StringDecoder;
import sdk.common.util.text.codec.StringDecoder2;

public class NativeBridge {
    /**
     * Only one listener is kept: setListener replaces any earlier one, and passing null clears it.
     */
    private static LogListener listener;

    public interface LogListener {
        void onLog(int level, String tag, String message);
    }

    public static void setListener(LogListener logListener) {
        listener = logListener;
    }

    public static void dispatchLog(int level, String tag, String message) {
        // Read into a local once, so a concurrent setListener(null) between the null check and the
        // call cannot cause a NullPointerException.
        LogListener current = listener;
        if (current != null) {
            current.onLog(level, tag, message);
        } else {
            // With no listener the message is dropped; only a fixed error line is written to the
            // Android log.
            Log.e(StringDecoder.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 141));
        }
    }

    public static native void BBkVsIQ(int type, int value);

    public static native void DbRAnVWvXc(String value);

    public static native void EDHRRiPen(String value);

    public static native void NrZqJ(String value);

    public static native void PSgLrZI(String tag, String key, String value);

    public static native void dcWCAoWIiBWijjALEXWJ(int value);

    public static native void mcBS(String tag, String key, String value);

    public static native void yYJNTObPTxtAXtOiTBD(int type, int value);
}
