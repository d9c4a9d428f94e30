/*
 * Digest and hex-encoding helpers over java.security.MessageDigest. Text is first turned into
 * bytes with a named charset by getBytesWithCharset. It is then hashed with the algorithm each
 * helper names, through getDigestA, getDigestB, getDefaultDigest or the lookup inside md5Hex. The
 * digest bytes are rendered as hex by toHexChars with a lower- or upper-case digit table. Every
 * call asks for a new MessageDigest, so no digest instance is shared between calls or threads.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decoder.impl.BaseSdk;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    /**
     * Digit tables indexed by a nibble value 0 to 15; toHex picks one by its lowercase flag.
     */
    private static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String charset = BaseSdk.decode(new byte[]{}, 143);

    /**
     * An unknown algorithm name is rethrown as an unchecked RuntimeException holding only the
     * original message, so none of the digest helpers declare checked exceptions.
     */
    public static MessageDigest getMessageDigest(String str) {
        try {
            return MessageDigest.getInstance(str);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestBytes(String info) {
        byte[] bytesWithCharset = getBytesWithCharset(info, StringDecoder2.decode(new byte[]{},
                130));
        // A null from getBytesWithCharset, for null text or an unsupported charset, is passed
        // straight to the digest.
        return digestPrimary(bytesWithCharset);
    }

    public static String hexDigest(String info) {
        // Lowercase hex, two characters per digest byte.
        return toHex(digestBytes(info), true);
    }

    /** The hex digest of the text in the class's charset: 32 or more characters, usable as an AES key. */
    public static String digest(String info, boolean lowercase) {
        // Unlike digestBytes, the charset comes from the class field rather than a name chosen at
        // the call.
        return toHex(digestPrimary(getBytesWithCharset(info, charset)), lowercase);
    }

    public static String hexDigestOfDigest(String info) {
        // Hashes the text a single time with getDefaultDigest, then hex-encodes the result in
        // lowercase.
        return toHex(digestWithDefault(info), true);
    }


    public static String hexDigestUtf8(String info) {
        return toHex(digestUtf8Bytes(info), true);
    }

    public static byte[] digestUtf8Bytes(String info) {
        byte[] bytesWithCharset = getBytesWithCharset(info, BaseSdk.decode(new byte[]{},
                254));
        // Pairs its own charset name with getDigestB; hexDigestUtf8 is the lowercase hex form of
        // this result.
        return digestSecondary(bytesWithCharset);
    }

    public static byte[] digestWithDefault(String info) {
        byte[] bytesWithCharset = getBytesWithCharset(info, StringDecoder2.decode(new byte[]{},
                104));
        return getDefaultDigest().digest(bytesWithCharset);
    }

    public static String sortedHash(String sessionString) {
        // TextUtils.isEmpty treats null and a zero-length string alike, so both give an empty
        // result instead of a hash.
        if (TextUtils.isEmpty(sessionString)) {
            return "";
        }
        // Uses the platform default charset, unlike the helpers above that name one.
        return md5Hex(sessionString.getBytes());
    }

    private static MessageDigest getDigestA() {
        return getMessageDigest(BaseSdk.decode(new byte[]{}, 90));
    }

    private static MessageDigest getDigestB() {
        return getMessageDigest(StringDecoder2.decode(new byte[]{},
                225));
    }

    public static byte[] digestPrimary(byte[] bArr) {
        // A new MessageDigest is fetched per call, so nothing carries over between calls.
        return getDigestA().digest(bArr);
    }

    public static byte[] digestSecondary(byte[] bArr) {
        return getDigestB().digest(bArr);
    }

    private static MessageDigest getDefaultDigest() {
        return getMessageDigest(BaseSdk.decode(new byte[]{}, 187));
    }


    public static String digestHexBytes(byte[] bytes) {
        return toHex(digestPrimary(bytes), true);
    }

    public static String hexDigestBytes(byte[] data) {
        return toHex(digestSecondary(data), true);
    }


    public static String md5Hex(byte[] input) {
        String out = "";
        if (input != null) {
            try {
                MessageDigest md5 = MessageDigest.getInstance(BaseSdk.decode(new byte[]{},
                        222));
                md5.update(input);
                byte[] digest = md5.digest();
                // Signum 1 reads the digest as a non-negative number even when its first byte has
                // the high bit set.
                BigInteger bi = new BigInteger(1, digest);

                out = String.format(StringDecoder2.decode(new byte[]{},
                        194), bi);
            } catch (Exception e) {
                // On failure the exception text is logged and out stays empty; null input also
                // skips straight to an empty result.
                Logger.error(StringDecoder2.decode(new byte[]{},
                        151),
                        StringDecoder2.decode(new byte[]{},
                                105) + e);
            }
        }
        String sortedMd5Hex = out;
        // Forces any hex letters to lowercase, whatever case the format pattern produces.
        return sortedMd5Hex.toLowerCase();
    }

    public static String toHex(byte[] data, boolean lowercase) {
        // For example, bytes 0x0A and 0xF3 give "0af3" in lowercase or "0AF3" otherwise.
        return new String(toHexChars(data, lowercase ? HEX_LOWER : HEX_UPPER));
    }

    private static char[] toHexChars(byte[] data, char[] toDigits) {
        int l = data.length;
        // Two output characters per input byte; a null array throws at data.length.
        char[] out = new char[l << 1];
        int i = 0;
        int j = 0;
        while (i < l) {
            int j2 = j + 1;
            // Masking with 240 (0xF0) before the unsigned shift keeps the index in 0..15 even for
            // negative bytes: 0xF3 gives 15, the digit f, and the low mask 15 below gives 3.
            out[j] = toDigits[(data[i] & 240) >>> 4];
            j = j2 + 1;
            out[j2] = toDigits[data[i] & 15];
            i++;
        }
        return out;
    }

    private static byte[] getBytesWithCharset(String info, String charset) {
        // Returns null both for null text and for an unsupported charset name, so callers cannot
        // tell the two cases apart.
        if (info == null) {
            return null;
        }
        try {
            return info.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }


}
