/*
 * Decrypts hex-encoded AES ciphertext back into text. decrypt turns the hex into bytes with
 * hexToBytes, then runs AES/CBC without padding, using the caller's key or the built-in one. Any
 * failure is printed and returned as null.
 */
package com.xiaomi.mifi.common;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesCrypto {
    // Placeholder key bytes
    private static final byte[] DEFAULT_KEY = new byte[16];
    // Placeholder key bytes
    private static final byte[] SECONDARY_KEY = new byte[16];
    private static final byte[] ZERO_IV = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public static String decrypt(String encrypted, String keyStr) {
        String decrypted = null;
        if (encrypted != null) {
            try {
                SecretKeySpec key = null;
                // A non-null keyStr becomes raw key bytes in the default charset, so it must
                // encode to 16, 24 or 32 bytes; any other length makes init throw, which ends in a
                // null result.
                if (keyStr != null) {
                    key = new SecretKeySpec(keyStr.getBytes(), "AES");
                } else {
                    key = new SecretKeySpec(DEFAULT_KEY, "AES");
                }
                // NoPadding needs ciphertext that is a multiple of 16 bytes (32 hex digits);
                // otherwise doFinal throws and null is returned.
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ZERO_IV));
                byte[] result = cipher.doFinal(hexToBytes(encrypted));
                // trim removes leading and trailing characters at or below space, including NUL
                // bytes that fill out the last block.
                decrypted = new String(result).trim();
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        return decrypted;
    }

    public static byte[] hexToBytes(String str) {
        byte[] result = null;
        if (str != null) {
            int length = str.length();
            // Odd lengths give null and an empty string gives an empty array; "0aff" gives {10,
            // -1}, and a non-hex pair throws NumberFormatException to the caller.
            if (length % 2 != 1) {
                result = new byte[length / 2];
                for (int i = 0; i != length / 2; i++) {
                    result[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
                }
            }
        }
        return result;
    }
}
