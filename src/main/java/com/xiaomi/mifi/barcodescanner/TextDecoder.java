package com.xiaomi.mifi.barcodescanner;

import com.google.zxing.Result;

import java.io.UnsupportedEncodingException;

public class TextDecoder {
    /**
     * Get text-string from decode result.
     *
     * @param result
     *            decode result.
     * @return text-string, null if result is not available.
     */
    public static String decode(Result result) {
        String text = null;
        if (result != null) {
            // get the text
            String rawText = result.getText();
            /**
             * The barcode text is decoded as "ISO-8859-1". Re-decode its bytes as UTF-8, and
             * fall back to GB2312 when the UTF-8 text has invalid characters while the raw text
             * holds no encoded replacement character.
             */
            try {
                // Example: UTF-8 bytes E4 B8 AD arrive as three ISO-8859-1 chars. getBytes
                // recovers E4 B8 AD, and the UTF-8 decode gives one char.
                text = new String(rawText.getBytes("ISO-8859-1"), "UTF-8");
                boolean isUTF8 = isValidUtf8(text);
                boolean containsFFFD = containsReplacementChar(rawText);
                // GB2312 is tried only when the UTF-8 text has U+FFFD or U+FFFF and the raw text
                // lacks an encoded U+FFFD, which would mean the source already held one.
                if (! containsFFFD && ! isUTF8) {
                    text = new String(rawText.getBytes("ISO-8859-1"), "GB2312");
                }
            } catch (UnsupportedEncodingException exception) {
                // If a charset is unavailable, the ISO-8859-1 text is returned as is.
                text = rawText;
            }
        }
        return text;
    }

    /**
     * Check that the string contains neither U+FFFD nor U+FFFF.
     * 
     * @param string test string.
     * @return whether the string is UTF-8.
     */
    public static final boolean isValidUtf8(String string) {
        boolean valid = true;
        char[] chars = string.toCharArray();
        for (int count = 0; count < chars.length; count++) {
            // Valid means every char is below U+FFFD or strictly between U+FFFD and U+FFFF. An
            // empty string counts as valid.
            if (!((chars[count] >= 0 && chars[count] < 0xfffd) || (chars[count] > 0xfffd && chars[count] < 0xFFFF))) {
                valid = false;
                break;
            }
        }
        return valid;
    }

    public static final boolean containsReplacementChar(String str) {
        // U+FFFD's UTF-8 bytes, as they appear after ISO-8859-1 decoding.
        return str.contains("\u00ef\u00bf\u00bd"); // ef bf bd
    }

}
