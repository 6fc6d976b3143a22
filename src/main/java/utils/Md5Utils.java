/*
 * Computes MD5 digests as lower-case hex: md5Hex for a string's UTF-8 bytes, and md5File for a
 * file's full contents read through a read-only memory map. The two methods build the hex string
 * differently, but both produce 32 characters, so their results can be compared directly.
 */
package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {



    /**
     * MD5 of the string's UTF-8 bytes as hex.
     *
     * @return 32 hex characters lower case
     */
    public static String md5Hex(String string) {
        final byte[] bytes;
        try {
            // Both checked exceptions are wrapped as unchecked because every Java platform must
            // provide MD5 and UTF-8, so callers need no try block.
            bytes = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        final StringBuilder ret = new StringBuilder(bytes.length << 1);
        for (byte aByte : bytes) {
            // Masking turns signed bytes into 0–255; toHexString drops leading zeros, so a byte of
            // 10 would print "a", and the appended '0' keeps it at "0a", two characters per byte.
            final int b = aByte & 0xFF;
            if (b < 0x10) {
                ret.append('0');
            }
            ret.append(Integer.toHexString(b));
        }
        return ret.toString();
    }

    /**
     * Opening the file can throw FileNotFoundException. Mapping or digest failures return null
     * instead. The hex string is zero-padded to 32 characters, like md5Hex.
     */
    public static String md5File(File file) throws FileNotFoundException {
        FileInputStream fis = new FileInputStream(file);
        String ret = null;
        try {
            // Maps the whole file at the length reported when this line runs and feeds that region
            // to the digest in one update.
            MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 reads the digest as unsigned even when its top bit is set, so no minus sign
            // appears in the hex.
            BigInteger bi = new BigInteger(1, md5.digest());
            ret = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(fis != null) {
                try {
                    // Closing the stream also releases its channel; a failure to close is only
                    // printed and does not change the returned hash.
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
