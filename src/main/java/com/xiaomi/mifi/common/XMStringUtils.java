/*
 * String helpers: lowercase hex encoding of bytes, a symbol and wide-character check for names,
 * UTF-8 byte conversion, and an uppercase MD5 hex digest built on that conversion.
 */
package com.xiaomi.mifi.common;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XMStringUtils {

	public static String toHexString(byte[] byteStr){
		String hex = "";
		for (int i = 0; i < byteStr.length; i++) {
			// Masking with 0xff turns a negative byte into 0-255. Adding 0x100 forces three hex
			// digits, so substring(1) keeps a zero-padded pair: 0x0A gives 266, then "10a", then
			// "0a".
			hex += Integer.toString((byteStr[i] & 0xff) + 0x100, 16).substring(1);
		}
		return hex;
	}

	/**
	 * A null name counts as valid. Otherwise the name is rejected if containsWideChars is true or
	 * it contains a space or any listed symbol.
	 */
	public static boolean isValidName(String name) {
    	if(name == null) {
    		return true;
    	}
        if (containsWideChars(name)) {
            return false;
        } else if (name.contains("#")) {
        	return false;
        } else if (name.contains(":")) {
        	return false;
        } else if (name.contains(" ")) {
        	return false;
        } else if (name.contains("&")) {
        	return false;
        } else if (name.contains(";")) {
        	return false;
        } else if (name.contains("~")) {
        	return false;
        } else if (name.contains("|")) {
        	return false;
        } else if (name.contains("<")) {
        	return false;
        } else if (name.contains(">")) {
        	return false;
        } else if (name.contains("$")) {
        	return false;
        } else if (name.contains("%")) {
        	return false;
        } else if (name.contains("^")) {
        	return false;
        } else if (name.contains("!")) {
        	return false;
        } else if (name.contains("@")) {
        	return false;
        } else if (name.contains(",")) {
        	return false;
        }
        return true;
    }

    public static byte[] getUtf8Bytes(String string) {
        try {
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Falls back to the platform default charset if UTF-8 is reported as unsupported.
        return string.getBytes();

    }

    public static String md5(String string) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(getUtf8Bytes(string));
            byte[] digest = messageDigest.digest();
            // Signum 1 keeps the number positive. %032X pads with leading zeros to 32 uppercase
            // digits, so a digest that starts with zero bytes still keeps its full length.
            return String.format("%1$032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
    public static boolean containsWideChars(String string) {
        boolean contain = false;
        if(string == null){
            return contain;
        }
        // matches() needs the whole string to fit the pattern, so the result depends only on the
        // first character being in U+0100 to U+FFFF. A string starting with U+4E2D is true, while
        // "a" followed by U+4E2D is false.
        contain = string.matches("[\\u0100-\\uffff]+.*$");
        return contain;
    }
}
