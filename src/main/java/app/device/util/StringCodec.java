package app.device.util;

/**
 * Base64 conversion of text using the default charset; a null decode result becomes an empty
 * string.
 */
public final class StringCodec {
    public static String decodeString(String encoded) {
        byte[] decoded = Base64.decode(encoded);
        return decoded != null ? new String(decoded) : "";
    }

    public static String encodeString(String text) {
        return Base64.encode(text.getBytes());
    }
}
