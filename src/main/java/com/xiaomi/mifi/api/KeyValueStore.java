package com.xiaomi.mifi.api;

import com.xiaomi.mifi.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Keeps at most 20 key/value pairs in insertion order. toString writes them out and parseContent
 * reads them back.
 */
public class KeyValueStore {
    private int count;
    private KeyValueEntry[] entries = new KeyValueEntry[20];

    /**
     * Returns 0 if acceptable, -2 if empty or containing any of / \ : * ? " < > |, -4 if longer
     * than 10 characters, and -3 if an existing entry already holds this value. The -2 check runs
     * first.
     */
    public int checkName(String str) {
        boolean hasInvalidChar = false;
        for (char ch : "/\\:*?\"<>|".toCharArray()) {
            if (str.indexOf(ch) >= 0) {
                hasInvalidChar = true;
            }
        }
        if (str.isEmpty() || hasInvalidChar) {
            return -2;
        }
        if (str.length() > 10) {
            return -4;
        }
        for (int i = 0; i < count; i++) {
            if (str.equals(entries[i].value)) {
                return -3;
            }
        }
        return 0;
    }

    public KeyValueEntry findEntry(String str) {
        for (int i = 0; i < count; i++) {
            if (str.equals(entries[i].key)) {
                return entries[i];
            }
        }
        return null;
    }

    /**
     * Only the value is validated, not the key. An existing key is updated in place; otherwise a
     * new pair is appended. Setting a key to the value it already holds returns -3, because
     * checkName sees that value as taken.
     */
    public int setValue(String str, String str2) {
        int i = 0;
        int checkName = checkName(str2);
        if (checkName == 0) {
            for (int i2 = 0; i2 < count; i2++) {
                if (str.equals(entries[i2].key)) {
                    entries[i2].value = str2;
                    return i;
                }
            }
            checkName = addEntry(str, str2);
        }
        return checkName;
    }

    /**
     * Only resets the count; old references stay in the array until overwritten.
     */
    public void clear() {
        count = 0;
    }

    /**
     * Always returns 0.
     */
    public int addEntry(String str, String str2) {
        // When full, the oldest entry is dropped
        if (count >= 20) {
            // Example: with 20 entries, entries 1..19 move to 0..18 and the new pair lands at
            // index 19.
            for (int i = 0; i < 19; i++) {
                entries[i] = entries[i + 1];
            }
            count = 19;
        }
        entries[count] = new KeyValueEntry();
        entries[count].key = str;
        entries[count].value = str2;
        count++;
        return 0;
    }

    /**
     * Compacts in place and removes every entry with this key, not just the first. The remaining
     * entries keep their order.
     */
    public void removeEntry(String str) {
        int i = 0;
        int oldCount = count;
        for (int i2 = 0; i2 < oldCount; i2++) {
            entries[i] = entries[i2];
            if (str.equals(entries[i2].key)) {
                count--;
            } else {
                i++;
            }
        }
    }

    /**
     * Reads two hex digits per byte and decodes the bytes as UTF-8, e.g. "4869" gives "Hi". Any
     * parse error, including an odd length, yields "".
     */
    private static String decodeHex(String str) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length() / 2);
        int i = 0;
        String str2 = "";
        try {
            while (true) {
                int i2 = i;
                if (i2 >= str.length()) {
                    break;
                }
                byteArrayOutputStream.write(Integer.valueOf(str.substring(i2, i2 + 2), 16).intValue());
                i = i2 + 2;
            }
            try {
                str2 = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                str2 = new String(byteArrayOutputStream.toByteArray());
            }
        } catch (Exception e2) {

        }
        return str2;
    }

    /**
     * Values are hex-encoded, so an "=" inside a value cannot break the "==" separators. Keys are
     * written as they are.
     */
    private static String encodeValue(String str) {
        try {
            return StringUtils.toHex(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes key=HEXVALUE== for each entry, e.g. key "a" with value "Hi" gives "a=4869==". When
     * there are no entries, returns a fixed message rather than "".
     */
    public String toString() {
        String str = "";
        if (count == 0 || count > 20) {
            return "Empty or Invalid content!";
        }
        for (int i = 0; i < count; i++) {
            str = str + entries[i].key + "=" + encodeValue(entries[i].value) + "==";
        }
        return str;
    }

    /**
     * Replaces all current entries. Parsing stops at the first empty segment. Segments that do not
     * split into exactly two parts on "=" are skipped. More than 20 pairs keeps the last 20
     * through addEntry.
     */
    public void parseContent(String str) {
        String[] split = str.split("==");
        clear();
        int i = 0;
        while (true) {
            int i2 = i;
            if (i2 < split.length && !split[i2].isEmpty()) {
                String[] split2 = split[i2].split("=");
                if (split2.length == 2) {
                    addEntry(split2[0], decodeHex(split2[1]));
                }
                i = i2 + 1;
            } else {
                return;
            }
        }
    }
}
