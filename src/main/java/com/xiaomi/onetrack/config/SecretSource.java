/*
 * Converts between bytes and standard Base64 text without line breaks, and derives keys from the
 * installation id and from a credential.
 */
package com.xiaomi.onetrack.config;

import android.util.Base64;

import com.xiaomi.onetrack.util.IdManager;

/** Text form of the SDK's binary keys and data (Base64), and the keys it encrypts with. */
public class SecretSource {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Bad Base64 makes decode throw IllegalArgumentException, so deriveKey fails the same way
        // for a malformed credential.
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** The local secret of this installation, for the event database and the log files. */
    public static String getSecret() {
        // Taken from IdManager's instance id, so it stays the same for as long as that id does.
        return IdManager.getInstance().getInstanceId();
    }

    /** The upload key: the credential holds the AES key that the key exchange gave, in text form. */
    public static byte[] deriveKey(String credential) {
        return decode(credential);
    }
}
