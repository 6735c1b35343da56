/*
 * Turns a string into its MD5 digest as 32 lowercase hex characters, two per byte, and returns
 * null when the runtime lacks MD5.
 */
package com.xiaomi.mifi.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static String toHex(byte value) {
        // Masking with 0x7F and adding 128 for negative bytes gives the unsigned value. Example:
        // byte -1 becomes 127 + 128 = 255, printed as ff, and 5 is padded to 05.
        int j = value & 0x7F;
        if (value < 0) {
            j += 128;
        }

        String result = (j < 16 ? "0" : "") + Integer.toHexString(j).toLowerCase();

        return result;

    }

    public static String md5(String text) {
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }


        StringBuffer buffer = new StringBuffer();
        // Uses the platform default charset, so hashes of non-ASCII text depend on it.
        byte[] textBytes = text.getBytes();
        digest.update(textBytes, 0, textBytes.length);
        byte[] md5Bytes = digest.digest();

        for (int i = 0; i < md5Bytes.length; i++) {
            buffer.append(toHex(md5Bytes[i]));
        }

        return buffer.toString();
    }

}
