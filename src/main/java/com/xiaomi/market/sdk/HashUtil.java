/*
 * Computes lowercase hex MD5 digests of strings and of file contents; both return null on empty,
 * missing or unreadable input and share bytesToHex for formatting.
 */
package com.xiaomi.market.sdk;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
	private final static String[] HEX_DIGITS = 
			new String[]{"0", "1", "2", "3", "4", "5", "6", 
				"7", "8", "9", "a", "b", "c", "d", "e", "f"};
	
	final static String md5String(String text) {
		String result = null;
		MessageDigest messageDigest = null;
		
		// Null or empty text skips hashing and returns null.
		if (!TextUtils.isEmpty(text)) {
			try {
				messageDigest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				return result;
			}
			// getBytes uses the platform default charset, so the digest depends on it.
			messageDigest.update(text.getBytes());
			result = bytesToHex(messageDigest.digest());
		}
		return result;
	}
	
	final static String md5File(File apkFile) {
		String result = null;
		InputStream is = null;
		byte[] bytes = new byte[1024];
		int length = -1;
		MessageDigest messageDigest = null;
		
		try {
			is = new FileInputStream(apkFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return result;
		}
		
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			// Reads in 1024-byte chunks and feeds only the bytes actually read into the digest.
			while ((length = is.read(bytes)) > 0) {
				messageDigest.update(bytes, 0, length);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		result = bytesToHex(messageDigest.digest());
		return result;
	}
	
	private static String bytesToHex(byte[] bytes) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			buffer.append(byteToHex(bytes[i]));
		}
		return buffer.toString();
	}
	
	private static String byteToHex(byte b) {
		// Java bytes are signed; adding 256 to negatives maps them into 0..255, e.g. -1 becomes
		// 255, giving high 15 and low 15, so "ff".
		int n = b;
		if (n < 0) {
			n = 256 + n;
		}
		int high = n / 16;
		int low = n % 16;
		return new StringBuilder(String.valueOf(HEX_DIGITS[high])).append(HEX_DIGITS[low]).toString();
	}

}
