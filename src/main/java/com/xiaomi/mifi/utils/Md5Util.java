/*
 * Hashes a string with MD5 and returns the digest as lowercase hexadecimal.
 */
package com.xiaomi.mifi.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具
 *
 */
public class Md5Util {

	// 输入字符串，返回md5
	public static String md5(String text) {
		String result = "";
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash of non-ASCII text depends on
			// that charset.
			md.update(text.getBytes());
			StringBuffer buf = new StringBuffer();
			byte[] bits = md.digest();
			for (int i = 0; i < bits.length; i++) {
				// Bytes are signed, so -1 becomes 255 and prints "ff", and 10 gets a leading zero
				// as "0a"; 16 bytes give 32 characters.
				int value = bits[i];
				if (value < 0)
					value += 256;
				if (value < 16)
					buf.append("0");
				buf.append(Integer.toHexString(value));
			}
			result = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Empty when MD5 is unavailable.
		return result;
	}
}
