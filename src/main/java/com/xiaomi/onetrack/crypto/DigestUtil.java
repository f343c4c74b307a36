package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mimo_1011.strings.codec.StringDecoder;

/**
 * Digest工具类，提供多种摘要算法实现
 */
public class DigestUtil {
    /** 日志标签 */
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /** 小写十六进制字符集 */
    private static final char[] HEX_LOWER = {};

    /** 大写十六进制字符集 */
    private static final char[] HEX_UPPER = {};

    /**
     * 获取指定算法的MessageDigest实例
     * @param algorithm 算法名称
     * @return MessageDigest实例
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            // 获取指定算法的摘要实例
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException exc) {
            // 算法不存在时抛出运行时异常
            throw new RuntimeException(exc.getMessage());
        }
    }

    /**
     * 计算字符串的默认摘要字节
     * @param input 输入字符串
     * @return 摘要字节数组
     */
    public static byte[] digestBytes(String input) {
        // 将字符串转换为字节数组并计算摘要
        return digestDefault(getBytes(input, StringDecoder.decode(new byte[]{}, "")));
    }

    /**
     * 计算字符串的默认摘要十六进制字符串（小写）
     * @param input 输入字符串
     * @return 摘要十六进制字符串
     */
    public static String digestHex(String input) {
        // 计算摘要并转换为小写十六进制字符串
        return toHex(digestBytes(input), true);
    }

    /**
     * 计算字符串的二级摘要十六进制字符串（小写）
     * @param input 输入字符串
     * @return 摘要十六进制字符串
     */
    public static String digestHexSecondary(String input) {
        // 计算二级摘要并转换为小写十六进制字符串
        return toHex(digestBytesTertiary(input), true);
    }

    /**
     * 计算字符串的一级摘要十六进制字符串（小写）
     * @param input 输入字符串
     * @return 摘要十六进制字符串
     */
    public static String digestHexTertiary(String input) {
        // 计算一级摘要并转换为小写十六进制字符串
        return toHex(digestBytesSecondary(input), true);
    }

    /**
     * 计算字符串的一级摘要字节数组
     * @param input 输入字符串
     * @return 摘要字节数组
     */
    public static byte[] digestBytesSecondary(String input) {
        // 将字符串转换为字节数组并计算摘要
        return digestBytesSecondaryOf(getBytes(input, StringDecoder.decode(new byte[]{}, "")));
    }

    /**
     * 计算字符串的二级摘要字节数组
     * @param input 输入字符串
     * @return 摘要字节数组
     */
    public static byte[] digestBytesTertiary(String input) {
        // 将字符串转换为字节数组并计算摘要
        return tertiaryDigest().digest(getBytes(input, StringDecoder.decode(new byte[]{}, "")));
    }

    /**
     * 计算字符串的摘要字符串
     * @param input 输入字符串
     * @return 摘要字符串，输入为空时返回空字符串
     */
    public static String hashString(String input) {
        // 输入为空时返回空字符串
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            // 计算摘要并转换为摘要字符串
            return toHexDigest(input.getBytes());
        }
    }

    /**
     * 计算字节数组的默认摘要十六进制字符串
     * @param data 输入字节数组
     * @return 摘要十六进制字符串
     */
    public static String digestHexDefault(byte[] data) {
        // 计算摘要并转换为小写十六进制字符串
        return toHex(digestDefault(data), true);
    }

    /**
     * 获取二级摘要算法的MessageDigest实例
     * @return 二级摘要算法的MessageDigest实例
     */
    private static MessageDigest tertiaryDigest() {
        // 获取二级摘要算法实例
        return getDigest(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 计算字节数组的一级摘要十六进制字符串
     * @param data 输入字节数组
     * @return 摘要十六进制字符串
     */
    public static String digestHexOfBytes(byte[] data) {
        // 计算一级摘要并转换为小写十六进制字符串
        return toHex(digestBytesSecondaryOf(data), true);
    }

    /**
     * 计算字节数组的摘要并格式化为字符串
     * @param data 输入字节数组
     * @return 小写的摘要字符串，失败或输入为null时返回空字符串
     */
    public static String toHexDigest(byte[] data) {
        String digest = "";
        if (data != null) {
            try {
                // 获取摘要实例
                MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
                // 更新摘要内容
                instance.update(data);
                // 计算摘要并转换为BigInteger
                BigInteger bigInt = new BigInteger(1, instance.digest());
                // 按格式转换为字符串
                digest = String.format(StringDecoder.decode(new byte[]{}, ""), bigInt);
            } catch (Exception exc) {
                // 捕获异常并记录错误日志
                String errorMsg = StringDecoder.decode(new byte[]{}, "") + exc;
                Logger.error(TAG, errorMsg);
            }
        }
        // 转换为小写
        return digest.toLowerCase();
    }

    /**
     * 获取一级摘要算法的MessageDigest实例
     * @return 一级摘要算法的MessageDigest实例
     */
    private static MessageDigest secondaryDigest() {
        // 获取一级摘要算法实例
        return getDigest(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 计算字节数组的一级摘要字节数组
     * @param data 输入字节数组
     * @return 摘要字节数组
     */
    public static byte[] digestBytesSecondaryOf(byte[] data) {
        // 获取一级摘要实例
        MessageDigest digest = secondaryDigest();
        // 计算并返回摘要字节数组
        return digest.digest(data);
    }

    /**
     * 获取默认摘要算法的MessageDigest实例
     * @return 默认摘要算法的MessageDigest实例
     */
    private static MessageDigest defaultDigest() {
        // 获取默认摘要算法实例
        return getDigest(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 计算字节数组的默认摘要字节数组
     * @param data 输入字节数组
     * @return 摘要字节数组
     */
    public static byte[] digestDefault(byte[] data) {
        // 获取默认摘要实例
        MessageDigest digest = defaultDigest();
        // 计算并返回摘要字节数组
        return digest.digest(data);
    }

    /**
     * 将字节数组转换为十六进制字符串
     * @param data 输入字节数组
     * @param isLowerCase 是否使用小写字符
     * @return 十六进制字符串
     */
    public static String toHex(byte[] data, boolean isLowerCase) {
        // 选择小写或大写十六进制字符集
        char[] charSet = isLowerCase ? HEX_LOWER : HEX_UPPER;
        // 将字节数组转换为十六进制字符数组
        char[] hexChars = encodeHex(data, charSet);
        // 返回十六进制字符串
        return new String(hexChars);
    }

    /**
     * 将字节数组编码为十六进制字符数组
     * @param input 输入字节数组
     * @param charSet 十六进制字符集
     * @return 十六进制字符数组
     */
    private static char[] encodeHex(byte[] input, char[] charSet) {
        // 计算输出字符数组长度
        int outputLength = input.length;
        // 创建输出字符数组
        char[] output = new char[outputLength << 1];
        int index = 0;

        // 遍历输入字节数组
        for(int i = 0; i < outputLength; ++i) {
            // 取字节的高4位并转换为十六进制字符
            int highNibble = (input[i] & 240) >>> 4;
            output[index++] = charSet[highNibble];
            // 取字节的低4位并转换为十六进制字符
            int lowNibble = input[i] & 15;
            output[index++] = charSet[lowNibble];
        }

        return output;
    }

    /**
     * 将字符串转换为字节数组
     * @param str 输入字符串
     * @param charsetName 字符集名称
     * @return 字节数组
     */
    private static byte[] getBytes(String str, String charsetName) {
        // 输入为空时返回null
        if (str == null) {
            return null;
        }

        try {
            // 将字符串转换为字节数组
            return str.getBytes(charsetName);
        } catch (UnsupportedEncodingException ignored) {
            // 忽略异常并返回null
            return null;
        }
    }
}
