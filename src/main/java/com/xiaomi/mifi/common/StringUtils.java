/*
 * Text helpers. toHex and md5 render bytes as hex, and md5 hashes the string's UTF-8 bytes from
 * toUtf8Bytes. isSafeString rejects null-free strings that start with characters above U+00FF (via
 * hasNonLatinChars) or contain any of 15 punctuation characters or a space.
 */
package com.xiaomi.mifi.common;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    public static String toHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; ++i) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so each
            // byte becomes exactly two lowercase digits: 0x0a gives "10a", then "0a".
            result += Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    public static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(toUtf8Bytes(string));
            // BigInteger(1, …) makes the digest positive, and %032X pads it to 32 uppercase
            // digits, keeping leading zero bytes; toHex, by contrast, uses lowercase.
            return String.format("%1$032X", new BigInteger(1, md.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] toUtf8Bytes(String string) {
        try {
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this default-charset fallback is not
            // expected to run.
            return string.getBytes();
        }
    }
    public static boolean hasNonLatinChars(String string){
    	  // matches() must cover the whole string, but only the leading run is tested: "中a" is
    	  // true, while "a中" and "été" are false, since é is U+00E9.
    	  return string != null && string.matches("[\\u0100-\\uffff]+.*$");

    }
    /**
     * Null and empty strings both pass and return true.
     */
    public static boolean isSafeString(String string) {
        if (string != null) {
	    	if (hasNonLatinChars(string)) {
	        	return false;
	        }
            
            // Each check below rejects the string outright, so it takes only one of these
            // characters to return false.
            if (string.contains("#")) {
                return false;
            }
            if (string.contains(":")) {
                return false;
            }
            if (string.contains(" ")) {
                return false;
            }
            if (string.contains("&")) {
                return false;
            }
            if (string.contains(";")) {
                return false;
            }
            if (string.contains("~")) {
                return false;
            }
            if (string.contains("|")) {
                return false;
            }
            if (string.contains("<")) {
                return false;
            }
            if (string.contains(">")) {
                return false;
            }
            if (string.contains("$")) {
                return false;
            }
            if (string.contains("%")) {
                return false;
            }
            if (string.contains("^")) {
                return false;
            }
            if (string.contains("!")) {
                return false;
            }
            if (string.contains("@")) {
                return false;
            }
            if (string.contains(",")) {
                return false;
            }
        }
        return true;
    }
    
}
