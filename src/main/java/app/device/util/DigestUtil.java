/*
 * Hashes text into a 32-character lower-case hex MD5 string, and returns "" instead of throwing.
 */
package app.device.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class DigestUtil {
    /** Lower-case hex MD5 of the text's UTF-8 bytes; "" for null. */
    public static String digest(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // An MD5 digest is 16 bytes, so the hex text is exactly 32 characters.
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte is written as its high nibble and then its low nibble. Masking with
                // 0xF undoes sign extension, so the byte -1 (0xFF) becomes "ff".
                // Character.forDigit writes letters in lower case.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
