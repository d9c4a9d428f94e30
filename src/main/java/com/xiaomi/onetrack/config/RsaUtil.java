/*
 * Offers RSA public-key encryption either with a key string built into the class or with
 * caller-supplied X.509 bytes. Both methods catch every exception inside, log it and return null
 * instead of ciphertext. ConfigManager uses the built-in key to wrap its per-request AES key.
 */
package com.xiaomi.onetrack.config;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import obfuscation.runtime.strings.codec.impl.StringDecoder;
import obfuscation.runtime.strings.codec.impl.StringDecoder2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密工具类
 */
public class RsaUtil {

    public static final String TAG = null;

    private static final String rsa_algorithm = null;
    private static final String rsa_transform = null;
    private static final String rsa_key_format = null;
    private static final String rsa_provider = null;

    /**
     * RSA加密，使用内置的公钥
     */
    public static byte[] encryptWithPublicKey(byte[] source) throws Exception {
        byte[] encryptData = null;
        try {
            // The built-in key string goes through loadPublicKey, which decodes it with
            // SecretSource and parses it as X.509.
            RSAPublicKey publicKey = RsaUtil.loadPublicKey(StringDecoder.decode(new byte[]{}, 126));
            // A named provider is requested, and if it is missing the resulting exception is
            // caught and null returned.
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 142));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            encryptData = cipher.doFinal(source);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder.decode(new byte[]{}, 129)), StringDecoder2.decode(new byte[]{}, 3), e);
        }
        return encryptData;
    }

    /**
     * Expects DER-encoded X.509 public key bytes; a non-RSA key fails the cast and throws
     * ClassCastException.
     */
    private static RSAPublicKey parseX509PublicKey(byte[] x509key) throws Exception {
        KeyFactory fact = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 32));
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(x509key);
        return (RSAPublicKey) fact.generatePublic(keySpec);
    }

    /**
     * 公钥加密
     *
     * @param publicKey X.509格式的公钥字节
     * @param source    需要加密的数据
     * @return 加密后的数据；异常时返回null
     */
    public static byte[] encryptWithKey(byte[] publicKey, byte[] source) {
        byte[] encrypted = null;
        try {
            RSAPublicKey rsaPublicKey = parseX509PublicKey(publicKey);
            // With no provider argument the platform's default provider is chosen.
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 89));
            cipher.init(1, rsaPublicKey);
            encrypted = cipher.doFinal(source);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 42), e);
        }
        return encrypted;
    }

    /**
     * 解析RSA公钥字符串
     */
    private static RSAPublicKey loadPublicKey(String publicKeyStr) throws Exception {
        RSAPublicKey publicKey = null;
        KeyFactory keyFactory;
        // From API level 28 the factory is obtained without naming a provider; older levels name
        // one explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 200));
        } else {
            keyFactory = KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 117));
        }
        // SecretSource decoding must yield the raw X.509 bytes, or generatePublic throws to the
        // caller.
        final byte[] buffer = SecretSource.decode(publicKeyStr);
        KeySpec keySpec = new X509EncodedKeySpec(buffer);
        publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        return publicKey;
    }
}
