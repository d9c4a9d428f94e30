/*
 * URL-safe Base64 uses - and _ in place of + and /, and NO_WRAP keeps the output on one line; a
 * null value throws.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The device key as the servers take it: the id's UTF-8 bytes in URL-safe Base64. */
public final class StringCodec {
    private StringCodec() {
    }

    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
