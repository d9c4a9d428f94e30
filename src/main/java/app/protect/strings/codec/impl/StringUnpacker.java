/*
 * Turns the bytes into UTF-8 text. The index does not affect the result, and malformed bytes
 * become U+FFFD.
 */
package app.protect.strings.codec.impl;

import java.nio.charset.StandardCharsets;

/** Holds hidden strings: gives back the bytes it is handed as text, unchanged. */
public final class StringUnpacker {
    public static String unpack(byte[] bytes, int index) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
