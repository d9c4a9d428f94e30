/*
 * Every byte is decoded as UTF-8 into a new String; malformed input never throws here.
 */
package app.text.decoder;

import java.nio.charset.StandardCharsets;

/** Holds hidden strings: gives back the bytes it is handed as text, unchanged. */
public final class StringDecoder {
    public static String decode(byte[] bytes, int index) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
