/*
 * Runs SHA-256 over the UTF-8 bytes of the text and passes the 32-byte digest to DigestUtils for
 * hex encoding; null input and any failure both give an empty string, a failure only after an
 * error log.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.config.DigestUtils;

import java.security.MessageDigest;

/** Hashes a value that an event carries, so that it is sent as a lowercase SHA-256 hex string. */
public class HashUtil {
    public static String hash(String value) {
        if (value == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return DigestUtils.toHex(digest.digest(value.getBytes("UTF-8")), true);
        } catch (Exception e) {
            Logger.error(Logger.buildTag("HashUtil"), "hash", e);
            return "";
        }
    }
}
