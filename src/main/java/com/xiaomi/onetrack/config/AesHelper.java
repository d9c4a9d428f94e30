/*
 * Symmetric encryption and decryption helpers built on javax.crypto. Each call wraps
 * caller-supplied key bytes in a SecretKeySpec, gets a fresh Cipher and runs one doFinal, so no
 * cipher state is shared between calls. The String entry points turn text and key strings into
 * bytes with the platform default charset. They carry ciphertext as Base64 (URL-safe, unwrapped)
 * or as hex. Failures are logged and returned as null. A static KeyGenerator, set up once when the
 * class loads, supplies random keys, and hashSortedChars hands a character-sorted string to
 * DigestUtils.
 */
package com.xiaomi.onetrack.config;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decoder.impl.BaseSdk;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {
    /**
     * Created once in the static block and shared by every generateKey call; if getInstance throws
     * there, the error is logged and this stays null.
     */
    private static KeyGenerator keyGenerator;
    private static final String charsetName;
    private static final String cipherTransformation;

    private static final String keyAlias;

    static {

        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 173));
            // 128 bits, so each generated key encodes to 16 bytes.
            keyGenerator.init(128);
        } catch (Exception e1) {
            Logger.error(Logger.buildTag(BaseSdk.decode(new byte[]{}, 41)),
                    StringDecoder2.decode(new byte[]{}, 72),
                    e1);
        }
        keyAlias = BaseSdk.decode(new byte[]{}, 96);
        cipherTransformation = StringDecoder2.decode(new byte[]{}, 141);
        charsetName = StringDecoder2.decode(new byte[]{}, 50);
    }

    public static byte[] generateKey() {
        // Each call draws a fresh random key from the shared generator and returns its raw encoded
        // bytes; it depends on the static block having initialised keyGenerator.
        return keyGenerator.generateKey().getEncoded();
    }


    /**
     * Any exception, for example a key length the cipher rejects, is logged and turned into a null
     * result rather than thrown.
     */
    public static byte[] decrypt(byte[] encrypted, byte[] keyBytes) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, BaseSdk.decode(new byte[]{}, 83));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 184));
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            Logger.error(BaseSdk.decode(new byte[]{}, 36),
                    BaseSdk.decode(new byte[]{}, 83),
                    e);

            // The second log line records only the ciphertext and key lengths, not their contents.
            Logger.error(StringDecoder2.decode(new byte[]{}, 198), BaseSdk.decode(new byte[]{}, 207) + encrypted.length +
                    StringDecoder2.decode(new byte[]{}, 188) + keyBytes.length);
            return null;
        }
    }

    /**
     * Reads two hex digits per byte, high digit times 16 plus low digit. For example "0aFF" gives
     * 10 and 15*16+15=255, which the cast stores as -1. Null or empty input returns null. An odd
     * final digit is dropped because the loop runs length/2 times, and a non-hex character throws
     * NumberFormatException, which is not caught here.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1)
            return null;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            bytes[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 1), 16) * 16 + Integer.parseInt(hex.substring(2 * i + 1, 2 * i + 2), 16));
        }
        return bytes;
    }

    public static String decryptBase64ToString(String encrypted, String key) {
        // Flags 10 are Base64.URL_SAFE (8) plus Base64.NO_WRAP (2), matching what encryptToBase64
        // writes.
        byte[] value = decryptWithKeyString(Base64.decode(encrypted, 10), key);

        // Plaintext bytes become text with the platform default charset, mirroring the getBytes()
        // call in encryptToBytes.
        return new String(value);
    }

    private static byte[] encryptToBytes(String source, String keyBytes) {
        // Both the text and the key string become bytes through the default charset, so the key
        // string's encoded length is the key length; a length the cipher rejects makes encrypt log
        // and return null.
        return encrypt(source.getBytes(), keyBytes.getBytes());
    }

    /**
     * A fresh Cipher is used per call, and any exception is logged and returned as null, so
     * callers receive null instead of an exception.
     */
    public static byte[] encrypt(byte[] rawBytes, byte[] keyBytes) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder2.decode(new byte[]{}, 103));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 73));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(rawBytes);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(BaseSdk.decode(new byte[]{}, 242)),
                    BaseSdk.decode(new byte[]{}, 90),
                    e);
            return null;
        }
    }


    private static byte[] decryptWithKeyString(byte[] encrypted, String keyString) {
        try {
            // A null key string becomes a null array, and the SecretKeySpec constructor then
            // throws, which the catch below turns into a logged null result.
            byte[] keyBytes = stringToBytes(keyString);
            SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder2.decode(new byte[]{}, 203));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 108));
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder2.decode(new byte[]{}, 58)),
                    StringDecoder2.decode(new byte[]{}, 134),
                    e);
            return null;
        }
    }


    private static byte[] stringToBytes(String source) {
        return source != null ? source.getBytes() : null;
    }

    /**
     * @param s          data
     * @param hexKeybyte 秘钥
     */
    public static String decryptHexToString(String s, String hexKeybyte) {
        // s is hex-decoded, but hexKeybyte is not: its characters are used as raw default-charset
        // bytes, the same way the encrypt helpers treat their key.
        byte[] value = decryptWithKeyString(hexToBytes(s), hexKeybyte);
        return new String(value);
    }

    /**
     * 加密
     *
     * @param content 数据
     */
    public static String encryptToBase64(String content, String key) {
        // Flags 10 give the URL-safe alphabet with no line breaks, the same flags
        // decryptBase64ToString decodes with.
        return Base64.encodeToString(encryptToBytes(content, key), 10);
    }

    /**
     * 加密转化16进制字符串
     *
     * @param content 数据
     */
    public static String encryptToHex(String content, String key) {
        // Same encryption as encryptToBase64, with the ciphertext rendered by IoUtils.bytesToHex
        // instead.
        return IoUtils.bytesToHex(encryptToBytes(content, key));
    }

    // Sorts the characters of the input joined with the salt, then hashes the result.
    public static String hashSortedChars(String s) {
        // Stays empty if sorting or hashing throws, so a failure yields an empty string rather
        // than an exception.
        String sortedHash = "";
        String str = s + KeyStoreHelper.EMPTY;
        try {
            char[] cArr = (str).toCharArray();
            // For each position i, every i2 up to the second-to-last index is compared, and the
            // pair is swapped when cArr[i] is smaller. After the last pass the array is in
            // ascending char order; for example c, a, b becomes a, b, c. The work grows with the
            // square of the string's length.
            for (int i = 0; i < cArr.length; i++) {
                for (int i2 = 0; i2 < cArr.length - 1; i2++) {
                    if (cArr[i] < cArr[i2]) {
                        char c = cArr[i];
                        cArr[i] = cArr[i2];
                        cArr[i2] = c;
                    }
                }
            }
            // DigestUtils.sortedHash returns an empty string for empty input, otherwise the
            // lowercase md5Hex of the sorted text.
            sortedHash = DigestUtils.sortedHash(new String(cArr));
        } catch (Exception e) {
            // Only a fixed message is logged; the caught exception itself is not passed to the
            // logger.
            Logger.error(
                    StringDecoder2.decode(new byte[]{},
                            159),
                    "" + BaseSdk.decode(new byte[]{}, 102)
            );
        }
        return sortedHash;
    }
}
