/*
 * Thin wrapper over android.util.Base64 that always uses NO_WRAP and turns decode failures into
 * null.
 */
package app.device.util;

/** Base64 text of bytes and back, without line breaks, through android.util.Base64. */
public final class Base64 {
    /** The decoded bytes, or null when the text is not Base64. */
    public static byte[] decode(String text) {
        try {
            // NO_WRAP means that encoded output has no line breaks.
            return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
