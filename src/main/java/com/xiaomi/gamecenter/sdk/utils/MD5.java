/*
 * Hashes a byte array with MD5 and renders the digest as lowercase hex, two characters per byte,
 * giving 32 characters.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.security.MessageDigest;

/** MD5 hex of bytes (a text's MD5 is app.device.util.DigestUtil.digest). */
public final class MD5 {
    private MD5() {
    }

    public static String hashBytes(byte[] bytes) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble goes first: byte 0xA5 gives 'a' then '5'. Masking with 15 stops
            // negative bytes from sign-extending into a bad digit.
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }
}
