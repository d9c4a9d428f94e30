/*
 * Holds string constants that a static initializer builds once, when the class loads. Each one
 * passes a byte array and a key through xorDecode and turns the result into a String with the
 * default charset. CONFIG_ADDRESS reuses STRING_0's value instead of decoding again.
 */
package app.device.util;

public class StringConstants {
    public final static String STRING_0;
    public final static String STRING_38;
    public final static String STRING_159;
    public final static String STRING_112;
    public final static String STRING_46;
    public final static String STRING_143;
    public final static String STRING_84;
    public final static String APP_KEY_KEY;
    public final static String PLATFORM_CODE_KEY;
    public final static String SIGNATURE_KEY;
    public final static String CONFIG_ADDRESS;

    static {
        STRING_0 = new String(xorDecode(new byte[]{}, 0));
        STRING_38 = new String(xorDecode(new byte[]{}, 38));
        STRING_159 = new String(xorDecode(new byte[]{}, 159));
        APP_KEY_KEY = new String(xorDecode(new byte[]{}, 132));
        STRING_112 = new String(xorDecode(new byte[]{}, 112));
        PLATFORM_CODE_KEY = new String(xorDecode(new byte[]{}, 112));
        STRING_46 = new String(xorDecode(new byte[]{}, 46));
        STRING_143 = new String(xorDecode(new byte[]{}, 143));
        STRING_84 = new String(xorDecode(new byte[]{}, 84));
        SIGNATURE_KEY = new String(xorDecode(new byte[]{}, 90));
        // SessionStore's built-in config address: hidden like the values above.
        CONFIG_ADDRESS = STRING_0;
    }

    // Undoes a chained xor in place; the first byte is xored with the key
    public static byte[] xorDecode(byte[] bytes, Integer originKey) {
        if (bytes.length == 0) return bytes; // a hidden value: nothing to undo
        // Runs from the end toward the start, so each byte is xored with its predecessor's
        // still-encoded value; e.g. encoded {5,7} with key 1 gives {4,2}: 7^5=2, then 5^1=4.
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] = (byte) (bytes[i] ^ bytes[i - 1]);
        }
        // Only the low eight bits of the key matter, since the result is cast back to byte.
        bytes[0] = (byte) (bytes[0] ^ originKey);
        return bytes;
    }
}
