package com.caldetec.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * <p>
 * 字符串解码工具类，提供Base64解码和XOR异或解密功能
 * </p>
 */
public final class StringDecoder {

    /**
     * 解码Base64加密的字符串（以"UTF-8"作为异或密钥）
     * 处理流程：Base64解码 → XOR异或解密 → 转换为字符串
     * 
     * @param encoded Base64加密的字符串
     * @return 解密后的明文字符串
     */
    public static String decode(String encoded) {
        new StringDecoder();
        return decodeWithCharset(encoded, "UTF-8");
    }

    /**
     * 用指定密钥解码Base64加密的字符串
     * 
     * @param encoded Base64加密的字符串
     * @param charset 用作异或密钥的字符串
     * @return 解密后的明文字符串
     */
    private static String decodeWithCharset(String encoded, String charset) {
        try {
            // 异或解密后按UTF-8转换为字符串
            return new String(xorBytes(Base64.decode(encoded, Base64.NO_WRAP), charset), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        // UTF-8不可用时，使用默认字符集转换
        return new String(xorBytes(Base64.decode(encoded, Base64.NO_WRAP), charset));
    }

    /**
     * 使用 异或算法 对字节数组进行解密
     * 
     * @param data 待解密的字节数组（原地修改）
     * @param key  用于解密的密钥字符串
     * @return 解密后的字节数组
     */
    private static byte[] xorBytes(byte[] data, String key) {
        int dataLen = data.length;
        int keyLen = key.length();

        for (int i = 0, n = 0; i < dataLen; i++) {
            // 当密钥遍历完毕时，从头开始循环使用
            if (n >= keyLen) {
                n = 0;
            }

            // 将当前密钥字符的值，与数据字节进行异或运算
            data[i] ^= key.charAt(n);
            n++;
        }
        return data;
    }
}
