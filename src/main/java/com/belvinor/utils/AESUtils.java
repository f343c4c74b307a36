package com.belvinor.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the AES texts the server sends (live source, projection source, channel source URLs).
 * How the server encrypts them is not in the code, so this uses a standard scheme: Base64 input,
 * AES/ECB/PKCS5Padding, the key being the UTF-8 bytes of the key string, zero-padded or cut to
 * 16 bytes when it is not 16, 24 or 32 bytes long.
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * @return the plain text, or "" when the input is empty or cannot be decrypted
     */
    public static String decrypt(String content, String key) {
        if (TextUtils.isEmpty(content) || key == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] keyBytes(String key) {
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        if (bytes.length == 16 || bytes.length == 24 || bytes.length == 32) {
            return bytes;
        }
        return Arrays.copyOf(bytes, 16);
    }
}
