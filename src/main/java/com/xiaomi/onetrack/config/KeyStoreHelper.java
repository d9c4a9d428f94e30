/*
 * Encrypts and decrypts strings with an asymmetric key pair kept in a java.security.KeyStore. Each
 * call loads the store and asks ensureKeyPair to create a key pair when its alias is absent. It
 * then encrypts with the public key of a stored certificate or decrypts with a stored private key,
 * using default-flag Base64 as the text form of the ciphertext. Pair creation uses
 * KeyPairGeneratorSpec on API 18 to 22 and a reflection-based builder from API 23 on; below API 18
 * nothing is created. EMPTY, built from an empty byte array, is the suffix
 * AesHelper.hashSortedChars appends before sorting.
 */
package com.xiaomi.onetrack.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decoder.impl.BaseSdk;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {
    private static final String cipherAlgorithm;
    public static final String EMPTY;

    private static final String keyProvider;
    private static final String keyStoreType;


    private static final String encodingName ;

    static {

        // emptyString catches its own failures and falls back to a literal, so this step cannot
        // make class loading fail.
        EMPTY = emptyString();
        keyStoreType = StringDecoder2.decode(new byte[]{},
                227);
        cipherAlgorithm = BaseSdk.decode(new byte[]{}, 9);
        keyProvider = StringDecoder2.decode(new byte[]{},
                130);
        encodingName = StringDecoder2.decode(new byte[]{},
                55);
    }




    /**
     * Synchronized on the class, the same lock decrypt uses, so two threads cannot both find the
     * alias missing and each create a pair. The parameter is the plaintext: its bytes in the named
     * charset are encrypted with the certificate's public key and returned as Base64 with default
     * flags, line breaks included. Returns null when no certificate is found, as below API 18
     * where ensureKeyPair creates nothing.
     */
    public static synchronized String encrypt(Context context, String alias) throws Exception {
        Cipher cipher = Cipher.getInstance(BaseSdk.decode(new byte[]{}, 113));
        KeyStore keyStore = KeyStore.getInstance(BaseSdk.decode(new byte[]{}, 18));
        // A null stream initialises the store without reading external data; KeyStore queries
        // throw until load has been called.
        keyStore.load(null);
        // Must follow load so that containsAlias can be answered.
        ensureKeyPair(context, keyStore);


        Certificate certificate = keyStore.getCertificate(StringDecoder2.decode(new byte[]{},
                188));

        if (certificate != null) {
            cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            byte[] encryptedBytes = cipher.doFinal(alias.getBytes(BaseSdk.decode(new byte[]{}, 110)));
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } else {
            return null;
        }
    }



    /**
     * Undoes the text encoding of encrypt: default-flag Base64 decoding, then the private key,
     * then bytes to String in a named charset. Every failure, including a key that cannot be
     * found, surfaces as the thrown exception rather than as null.
     */
    public static synchronized String decrypt(Context context, String s) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 131));

        KeyStore keyStore = KeyStore.getInstance(BaseSdk.decode(new byte[]{}, 152));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);

        // The entry is read with a null password.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(BaseSdk.decode(new byte[]{},
                81), null);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] bytes = cipher.doFinal(Base64.decode(s, Base64.DEFAULT));

        return new String(bytes, BaseSdk.decode(new byte[]{}, 245));
    }


    static private String emptyString() {
        String empty = "";
        try {
             // A zero-length byte array is decoded, so the charset name matters only if it is
             // rejected; then the exception is logged and the literal initial value is kept.
             empty = new String(new byte[]{}, BaseSdk.decode(new byte[]{}, 25));

        } catch (Exception e) {
            Logger.error(BaseSdk.decode(new byte[]{}, 149),
                    e.getMessage());
        }
        return empty;
    }



    private static void ensureKeyPair(Context context, KeyStore keystore) {
        try {
            // Generation happens only when the alias is absent, so an existing pair is reused on
            // later calls.
            if (!keystore.containsAlias(BaseSdk.decode(new byte[]{}, 115))) {
                // API 18 to 22 use createRsaKeyPairApi18 and API 23 and later the reflective
                // builder; older devices get no key pair, which makes encrypt return null.
                if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        createRsaKeyPairApi18(context);
                    } else {
                        createRsaKeyPairReflective();
                    }
                }
            }
        } catch (Throwable th) {
            // Any Throwable, including a LinkageError from reflection, is logged and swallowed;
            // the caller proceeds and then finds no certificate or key.
            Logger.error(BaseSdk.decode(new byte[]{}, 95),
                    BaseSdk.decode(new byte[]{}, 249),
                    th);
        }
    }



    @TargetApi(18)
    private static void createRsaKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar instance = new GregorianCalendar();
        Calendar instance2 = new GregorianCalendar();
        // The certificate is valid from now until one calendar year later.
        instance2.add(Calendar.YEAR, 1);
        // The serial number 1337 is a fixed value written into the generated self-signed
        // certificate.
        KeyPairGeneratorSpec build = (new KeyPairGeneratorSpec.Builder(context)).setAlias(BaseSdk.decode(new byte[]{}, 213)).setSubject(new X500Principal(BaseSdk.decode(new byte[]{}, 151))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(instance.getTime()).setEndDate(instance2.getTime()).build();
        KeyPairGenerator instance3 = KeyPairGenerator.getInstance(BaseSdk.decode(new byte[]{}, 188), BaseSdk.decode(new byte[]{}, 30));
        instance3.initialize(build);
        // The returned pair is discarded; encrypt and decrypt later read the keys back from the
        // KeyStore by alias.
        instance3.generateKeyPair();
    }



    // Builds the key pair spec and generator through reflection on newer API levels.
    private static void createRsaKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Class.forName throws rather than returning null, so a missing class ends in an exception
        // that ensureKeyPair logs.
        Class cls = Class.forName(BaseSdk.decode(new byte[]{}, 235));
        if (cls != null) {
            Constructor constructor = cls.getConstructor(new Class[]{String.class, Integer.TYPE});
            Class<?> cls2 = Class.forName(BaseSdk.decode(new byte[]{}, 99));
            // Two static int fields of the second class are read and OR'd into the constructor's
            // int argument; values 1 and 2 would combine to 3.
            int i = cls2.getDeclaredField(StringDecoder2.decode(new byte[]{}, 75)).getInt(null);
            int i2 = cls2.getDeclaredField(StringDecoder2.decode(new byte[]{},
                    201)).getInt(null);
            Object newInstance = constructor.newInstance(new Object[]{BaseSdk.decode(new byte[]{}, 240), Integer.valueOf(i | i2)});
            // Two String[] setters are applied to the builder instance: the first with two static
            // String fields of the second class, the next with one.
            cls.getMethod(BaseSdk.decode(new byte[]{}, 204), new Class[]{String[].class}).invoke(newInstance, new Object[]{new String[]{(String) cls2.getDeclaredField(BaseSdk.decode(new byte[]{}, 2)).get(null), (String) cls2.getDeclaredField(BaseSdk.decode(new byte[]{}, 86)).get(null)}});
            cls.getMethod(BaseSdk.decode(new byte[]{}, 174), new Class[]{String[].class}).invoke(newInstance, new Object[]{new String[]{(String) cls2.getDeclaredField(BaseSdk.decode(new byte[]{},
                    103)).get(null)}});
            // The no-argument method's result is the parameter spec handed to the generator below.
            Object invoke = cls.getMethod(StringDecoder2.decode(new byte[]{}, 229), new Class[0]).invoke(newInstance, new Object[0]);
            cls = Class.forName(StringDecoder2.decode(new byte[]{},
                    83));
            if (cls != null) {
                // A static factory taking two strings returns the KeyPairGenerator. The
                // initialising method is looked up on the class just loaded and invoked on that
                // generator, so the generator must be an instance of that class.
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) cls.getMethod(StringDecoder2.decode(new byte[]{}, 87), new Class[]{String.class, String.class}).invoke(null, new Object[]{StringDecoder2.decode(new byte[]{}, 90),
                        StringDecoder2.decode(new byte[]{},
                                103)});
                cls.getMethod(BaseSdk.decode(new byte[]{}, 17), new Class[]{AlgorithmParameterSpec.class}).invoke(keyPairGenerator, new Object[]{invoke});
                // As on the API 18 path, the returned pair is not kept; it is read back by alias
                // later.
                keyPairGenerator.generateKeyPair();
            }
        }
    }



}
