/*
 * Decrypts AES/CBC/PKCS5Padding data with one of two built-in key strings, run through
 * KeyDerivator.deriveInsecureKey, and a zero-filled IV. The String overload takes hex text,
 * decodes it with toByte and uses keyTvAes; the byte overload uses key directly. Both public entry
 * points catch any failure, print it and return null.
 */
package com.belvinor.utils.jarAes;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JarAes {
    private static final String key = "%@$)#dex%#@^&*@(";
    private static final String keyTvAes = "%@$)#tvbus%^&*@(";
    private static final String PADDING = "AES/CBC/PKCS5Padding";
    private static final String AES = "AES";
    private static final String ALGO_DATA = "0123456789ABCDEF";

    /**
     * Null or empty input is returned unchanged; the decrypted bytes become a String in the
     * platform default charset.
     */
    public static String decrypt(String string) {
        try {
            if (TextUtils.isEmpty(string)) return string;
            byte[] result = decryptoAes(keyTvAes, JarAes.toByte(string));
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null array throws at bytes.length inside the try, so it also ends up as a null return.
     */
    public static byte[] decrypt(byte[] bytes) {
        try {
            if (bytes.length == 0) return bytes;
            return decryptoAes(key, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] decryptoAes(String keyStr, byte[] contents)
            throws Exception {
        // 给定一个keyStr，获取一个SecretKey
        byte[] key = KeyDerivator.deriveInsecureKey(keyStr.getBytes());
        SecretKeySpec secretKey = new SecretKeySpec(key, AES);

        // 指定算法，获得Cipher
        Cipher cipher = Cipher.getInstance(PADDING);
        // The IV is a zero-filled array of the cipher's block size, 16 bytes for AES.
        cipher.init(
                Cipher.DECRYPT_MODE,
                secretKey,
                new IvParameterSpec(
                        new byte[cipher.getBlockSize()]));

        // 解密
        return cipher.doFinal(contents);
    }

    /**
     * Each pair of hex digits becomes one byte, and an odd last character is dropped; e.g. "0aFF"
     * gives {0x0A, (byte) 0xFF}, where 255 wraps to -1. A non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(
                    hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    /**
     * Null gives ""; otherwise each byte becomes two uppercase hex digits, so the buffer is sized
     * at twice the length.
     */
    private static String byteToString(byte[] byByteArray) {

        String str = "";

        if (null == byByteArray) {

            return str;

        }

        StringBuffer sb = null;

        sb = new StringBuffer(byByteArray.length * 2);

        for (int n = 0; n < byByteArray.length; n++) {

            byteToChar(sb, byByteArray[n]);

        }

        return sb.toString();

    }

    private static void byteToChar(StringBuffer sb, byte byByte) {

        // The mask drops sign extension, so byte 0xA5 (-91) yields 'A' here and '5' below.
        sb.append(ALGO_DATA.charAt((byByte >> 4) & 0x0F));

        sb.append(ALGO_DATA.charAt((byByte >> 0) & 0x0F));

    }
}
