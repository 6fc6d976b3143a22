/*
 * Computes the MD5 digest of a string and returns it as lowercase hex.
 */
package com.fenvenix.logconverge.util;

import java.security.MessageDigest;

public class Md5Util {
    /**
     * 用MD5进行签名
     *
     * @param input 待签名字符串
     * @return sign string，失败时为 null
     */
    public static final String md5(final String input) {
        String md5String = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] btInput = input.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            char hexDigits[] = new char[]{'0', '1', '2', '3', '4',
                    '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            // Two hex characters per digest byte, so the 16-byte MD5 digest gives 32 characters.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The mask after the shift keeps only the high nibble despite sign extension, e.g.
                // byte 0xAB gives a then b.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            md5String = new String(str);
        } catch (Exception e) {
        }
        // Any exception, including one from a null input, is swallowed and null is returned.
        return md5String;
    }
}
