/*
 * Computes an uppercase hexadecimal MD5 of three concatenated strings, used both for cached video
 * file names and for request signatures.
 */
package com.valtatia.swosdk;

import android.annotation.SuppressLint;

import java.security.MessageDigest;

class Utils {

    /**
     * 拼接三个字符串后计算MD5，返回大写十六进制字符串
     */
    protected static String EncoderByMd5(String uuid, String space_id, String category) {
        //确认计算方法MD5
        String cleartext = uuid + space_id + category;
        // Stays empty if MD5 is unavailable, so callers then get "" as the file name or sign.
        String md5 = "";
        MessageDigest md5Digest = null;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md5 = bytesToHex(md5Digest.digest(cleartext.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;

    }

    @SuppressLint("DefaultLocale")
    private static String bytesToHex(byte[] bytes) {

        StringBuffer hexStr = new StringBuffer();
        int num;

        for (int i = 0; i < bytes.length; i++) {
            num = bytes[i];
            // Java bytes are signed, so adding 256 maps, for example, -1 to 255, which prints as
            // "ff".
            if (num < 0) {
                num += 256;
            }
            // Pads values below 16 so that 10 becomes "0a" rather than "a", keeping two characters
            // per byte and 32 for an MD5 digest.
            if (num < 16) {
                hexStr.append("0");
            }
            hexStr.append(Integer.toHexString(num));
        }
        // Uppercasing turns, for example, "0a" into "0A".
        return hexStr.toString().toUpperCase();
    }
}
