/*
 * Encrypts and decrypts strings with a key pair held in a KeyStore under one fixed alias,
 * producing and accepting Base64 text. Both encrypt and decrypt load the store and call
 * ensureKeyPair, which creates the pair only when the alias is missing. Encryption then uses the
 * public key from the alias's certificate and decryption uses the private key under the same
 * alias, so text can only be read back through the store that holds that pair. Key creation uses
 * KeyPairGeneratorSpec on API 18 to 22 and a reflectively built spec from API 23; below API 18 no
 * pair is created.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import mimo_1011.strings.codec.StringDecoder;

public class KeyStoreCipher {
    private static final String PROVIDER = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_TYPE = StringDecoder.decode(new byte[]{}, "");
    private static final String TRANSFORMATION = StringDecoder.decode(new byte[]{}, "");
    private static final String ALIAS = StringDecoder.decode(new byte[]{}, "");
    /**
     * Computed once, when the class initializes, by createEmptyString.
     */
    public static final String EMPTY_STRING = createEmptyString();

    /**
     * Static synchronized, so encrypt and decrypt share the class lock and two threads cannot both
     * find the alias missing and generate competing key pairs.
     */
    public static synchronized String encrypt(Context context, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        KeyStore keyStore = KeyStore.getInstance(PROVIDER);
        // A KeyStore must be loaded before containsAlias, getCertificate or getKey will work; a
        // null argument loads it without an input stream.
        keyStore.load(null);
        // Errors inside ensureKeyPair are only logged, so a failed generation shows up on the
        // following lines as a missing certificate or key.
        ensureKeyPair(context, keyStore);

        Certificate cert = keyStore.getCertificate(ALIAS);
        // getCertificate gives null for an unknown alias, which happens below API 18 or after a
        // failed generation; the caller then gets null instead of an exception.
        if (cert == null) {
            return null;
        }
        PublicKey publicKey = cert.getPublicKey();
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // decrypt rebuilds the string with the same named charset, so the text round-trips
        // unchanged.
        byte[] dataBytes = data.getBytes(StringDecoder.decode(new byte[]{}, ""));
        byte[] result = cipher.doFinal(dataBytes);
        // Base64.DEFAULT breaks long output into lines, and decrypt decodes with the same flag,
        // which accepts those breaks.
        return Base64.encodeToString(result, Base64.DEFAULT);
    }

    public static synchronized String decrypt(Context context, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        KeyStore keyStore = KeyStore.getInstance(PROVIDER);
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        // getKey with a null password reads the private half of the pair whose certificate encrypt
        // uses; a non-private key entry makes the cast throw, and that exception reaches the
        // caller.
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey)keyStore.getKey(ALIAS, null));
        byte[] decodedData = Base64.decode(data, Base64.DEFAULT);
        byte[] plainText = cipher.doFinal(decodedData);
        return new String(plainText, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Builds a String from a zero-length byte array in a named charset; if the charset is
     * rejected, the message is logged with the PROVIDER string as tag and the initial value is
     * kept.
     */
    private static String createEmptyString() {
        String result = "";

        try {
            byte[] bytes = new byte[0];
            String charsetName = StringDecoder.decode(new byte[]{}, "");
            result = new String(bytes, charsetName);
        } catch (Exception exc) {
            String message = exc.getMessage();
            Logger.error(PROVIDER, message);
        }

        return result;
    }

    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            // 别名不存在时按系统版本生成密钥对
            if (!keyStore.containsAlias(ALIAS)) {
                int sdkInt = Build.VERSION.SDK_INT;
                // Below API 18 nothing is generated, so encrypt returns null and decrypt finds no
                // key under the alias.
                if (sdkInt < 18) {
                    return;
                }

                // API 18 to 22 builds the spec with KeyPairGeneratorSpec directly; from API 23 the
                // builder is reached only through reflection.
                if (sdkInt < 23) {
                    generateKeyPairLegacy(context);
                } else {
                    generateKeyPairReflective();
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable also covers reflective failures and LinkageError, so none of them
            // escape to encrypt or decrypt.
            Logger.error(PROVIDER, StringDecoder.decode(new byte[]{}, ""), throwable);
        }
    }

    private static void generateKeyPairLegacy(Context context)
        throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // Field 1 is Calendar.YEAR, so the certificate's validity runs from now to one year later.
        end.add(1, 1);
        // The certificate gets a fixed subject and serial number; only its public key is used
        // later, by encrypt.
        KeyPairGeneratorSpec spec = (new KeyPairGeneratorSpec.Builder(context)).setAlias(ALIAS)
            .setSubject(new X500Principal(StringDecoder.decode(new byte[]{}, "")))
            .setSerialNumber(BigInteger.valueOf(1337L))
            .setStartDate(start.getTime())
            .setEndDate(end.getTime())
            .build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), PROVIDER);
        generator.initialize(spec);
        // The returned pair is discarded; encrypt and decrypt read it back from the store by
        // ALIAS.
        generator.generateKeyPair();
    }

    // 通过反射构建参数规格并生成密钥对
    private static void generateKeyPairReflective()
        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException,
            NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // A missing class makes Class.forName throw, and ensureKeyPair catches and logs that.
        Class builderClass = Class.forName(StringDecoder.decode(new byte[]{}, ""));
        if (builderClass != null) {
            // The builder is created from the alias and one int, made below by OR-ing two static
            // int fields read from a second class.
            Constructor constructor =
                builderClass.getConstructor(new Class[] {String.class, int.class});
            Class<?> constantsClass = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Field firstFlagField = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            int firstFlag = firstFlagField.getInt(null);
            Field secondFlagField = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            int secondFlag = secondFlagField.getInt(null);
            // Combining with bitwise OR makes both flags set in the built spec.
            Object builder = constructor.newInstance(ALIAS, secondFlag | firstFlag);

            // The first String[] setter gets two values, each read from a static field of the
            // constants class.
            Method setter =
                builderClass.getMethod(StringDecoder.decode(new byte[]{}, ""), new Class[] {String[].class});
            String[] values = new String[2];
            Field valueField = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            values[0] = (String)valueField.get(null);
            valueField = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            values[1] = (String)valueField.get(null);
            // The array is wrapped in an Object[] so invoke passes it as the single String[]
            // argument instead of spreading its elements.
            setter.invoke(builder, new Object[] {values});

            // A second String[] setter gets a single value.
            setter = builderClass.getMethod(StringDecoder.decode(new byte[]{}, ""), new Class[] {String[].class});
            values = new String[1];
            valueField = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            values[0] = (String)valueField.get(null);
            setter.invoke(builder, new Object[] {values});

            Class[] noParams = new Class[0];

            Method buildMethod =
                builderClass.getMethod(StringDecoder.decode(new byte[]{}, ""), noParams);

            // The built object is the AlgorithmParameterSpec passed to initialize further down.
            Object spec = buildMethod.invoke(builder);
            Class generatorClass = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            if (generatorClass != null) {
                Method getInstanceMethod =
                    generatorClass.getMethod(StringDecoder.decode(new byte[]{}, ""),
                        new Class[] {String.class, String.class});
                String algorithm = StringDecoder.decode(new byte[]{}, "");
                // invoke with a null receiver calls the static factory, here with the algorithm
                // name and PROVIDER.
                KeyPairGenerator generator =
                    (KeyPairGenerator)getInstanceMethod.invoke(null, new Object[] {algorithm, PROVIDER});

                Method initializeMethod =
                    generatorClass.getMethod(StringDecoder.decode(new byte[]{}, ""),
                        new Class[] {AlgorithmParameterSpec.class});
                Object[] initializeArgs = new Object[] {spec};
                // initialize has to run before generateKeyPair, which creates the pair from this
                // spec.
                initializeMethod.invoke(generator, initializeArgs);
                generator.generateKeyPair();
            }
        }
    }
}
