/*
 * Encrypts bytes with an RSA public key, either supplied by the caller as X.509-encoded bytes or
 * taken from the built-in Base64 string PUBLIC_KEY. Each call parses the key through a KeyFactory,
 * initializes a new Cipher in encrypt mode and returns doFinal's output. Any exception along the
 * way is logged and turned into a null result.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import mimo_1011.strings.codec.StringDecoder;

/**
 * RSA加密工具类
 */
public class RsaCipher {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Base64 text of an X.509-encoded public key, decoded and parsed by publicKeyFromBase64.
     */
    public static final String PUBLIC_KEY = StringDecoder.decode(new byte[]{}, "");
    private static final String TRANSFORMATION = StringDecoder.decode(new byte[]{}, "");
    private static final String PROVIDER = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_ALGORITHM = StringDecoder.decode(new byte[]{}, "");

    /**
     * 使用指定公钥进行RSA加密
     * @param publicKey 公钥字节数组
     * @param key 待加密的数据
     * @return 加密后的字节数组，失败时返回null
     */
    public static byte[] encryptWithKey(byte[] publicKey, byte[] key) {
        // Stays null if any step throws, so null is the only failure signal callers get.
        byte[] encrypted = null;
        try {
            // 解析并生成RSA公钥
            RSAPublicKey rsaPublicKey = parsePublicKey(publicKey);
            // 创建默认Cipher实例
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 初始化Cipher为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            // 执行加密操作
            encrypted = cipher.doFinal(key);
        } catch (Exception exc) {
            // A key that parses to a non-RSA type fails the cast in parsePublicKey with
            // ClassCastException, which is also caught here.
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""), exc);
        }
        return encrypted;
    }

    /**
     * 解析公钥字节数组
     * @param publicKey 公钥字节数组
     * @return RSA公钥
     * @throws Exception 解析异常
     */
    private static RSAPublicKey parsePublicKey(byte[] publicKey) throws Exception {
        // 创建X509编码密钥规范
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        // 获取密钥工厂实例
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        // 生成并返回RSA公钥
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /**
     * 使用Base64编码的内置公钥进行RSA加密
     * @param key 待加密的数据
     * @return 加密后的字节数组，失败时返回null
     * @throws Exception 声明的异常，内部异常均被捕获并记录
     */
    public static byte[] encryptWithPublicKey(byte[] key) throws Exception {
        // Null unless the whole parse, init and doFinal sequence succeeds.
        byte[] encrypted = null;
        try {
            // 解析Base64公钥并生成RSA公钥
            RSAPublicKey rsaPublicKey = publicKeyFromBase64(PUBLIC_KEY);
            // 创建Cipher实例
            Cipher cipher = Cipher.getInstance(TRANSFORMATION, PROVIDER);
            // 初始化Cipher为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            // 执行加密操作
            encrypted = cipher.doFinal(key);
        } catch (Exception exc) {
            // Unlike encryptWithKey, this Cipher is requested from the named PROVIDER, so a
            // provider absent on the device causes NoSuchProviderException, which is logged here
            // and yields null.
            Logger.error(Logger.formatTag(TAG), StringDecoder.decode(new byte[]{}, ""), exc);
        }
        return encrypted;
    }

    /**
     * 将Base64编码的公钥转换为RSAPublicKey实例
     * @param base64Key Base64编码的公钥
     * @throws Exception 不支持密钥算法异常和非法参数异常
     */
    private static RSAPublicKey publicKeyFromBase64(String base64Key) throws Exception {
        // 创建KeyFactory实例
        KeyFactory keyFactory;
        // Below API 28 both the KeyFactory and the Cipher are requested from PROVIDER; from API 28
        // only the Cipher in encryptWithPublicKey still names it.
        if (Build.VERSION.SDK_INT >= 28) {
            // Android 9及以上版本直接获取KeyFactory
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        } else {
            // 低版本需指定提供者
            keyFactory = KeyFactory.getInstance(KEY_ALGORITHM, PROVIDER);
        }
        // 将Base64编码的公钥解码为字节数组并生成公钥
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(Base64Util.decode(base64Key)));
    }
}
