/*
 * Hashes a value with SHA-1 over its UTF-8 bytes and hex-encodes the digest through MD5.toHex.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** One-way form of a device id for reports (SHA-1 hex); an empty id stays empty. */
public final class SocketTouch {
    private SocketTouch() {
    }

    public static String encrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return MD5.toHex(MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
