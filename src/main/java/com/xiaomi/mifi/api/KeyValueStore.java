/*
 * Keeps up to 20 key/value pairs in a fixed array and serializes them to and from one string.
 * setValue first checks the value with checkName, then overwrites a matching key or calls
 * addEntry, which drops the oldest pair once the array is full. toString writes each pair as
 * key=HEX==, where HEX encodes the value's UTF-8 bytes. parseContent reverses this: it clears the
 * store and re-adds every parsed pair through addEntry, with the hex decoded back to text.
 */
package com.xiaomi.mifi.api;

import com.xiaomi.mifi.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class KeyValueStore {
    /**
     * Number of live entries. Slots at or beyond count may hold stale pairs, which every loop
     * ignores.
     */
    private int count;
    private KeyValueEntry[] entries = new KeyValueEntry[20];

    /**
     * Validates a candidate value and returns 0 if it is acceptable. It returns -2 for an empty
     * value or one containing any of / \ : * ? " < > |, -4 for more than 10 characters, and -3 if
     * another entry already holds the same value. The checks run in that order, so "abcdefghijk/"
     * returns -2, not -4. A null name throws from indexOf.
     */
    public int checkName(String name) {
        boolean hasInvalidChar = false;
        for (char ch : "/\\:*?\"<>|".toCharArray()) {
            if (name.indexOf(ch) >= 0) {
                hasInvalidChar = true;
            }
        }
        if (name.isEmpty() || hasInvalidChar) {
            return -2;
        }
        if (name.length() > 10) {
            return -4;
        }
        // Compares against stored values, not keys.
        for (int i = 0; i < count; i++) {
            if (name.equals(entries[i].value)) {
                return -3;
            }
        }
        return 0;
    }

    /**
     * Linear search by key that returns the first match or null; a null key throws.
     */
    public KeyValueEntry findEntry(String key) {
        for (int i = 0; i < count; i++) {
            if (key.equals(entries[i].key)) {
                return entries[i];
            }
        }
        return null;
    }

    /**
     * Returns 0 on success; otherwise it returns checkName's nonzero code and changes nothing. The
     * duplicate test also sees this key's own current value, so setting a key to the value it
     * already holds returns -3.
     */
    public int setValue(String key, String value) {
        int i = 0;
        int checkName = checkName(value);
        if (checkName == 0) {
            for (int i2 = 0; i2 < count; i2++) {
                if (key.equals(entries[i2].key)) {
                    entries[i2].value = value;
                    // i is never changed, so an overwrite returns 0.
                    return i;
                }
            }
            checkName = addEntry(key, value);
        }
        return checkName;
    }

    public void clear() {
        count = 0;
    }

    /**
     * Always returns 0 and skips validation, so it can store duplicate keys; findEntry then sees
     * only the first of them.
     */
    public int addEntry(String key, String value) {
        // When full, the oldest entry is dropped
        if (count >= 20) {
            // Shifts slots 1 to 19 down by one and lowers count to 19, so the new pair lands at
            // index 19. With 20 entries, the pair at index 0 is lost.
            for (int i = 0; i < 19; i++) {
                entries[i] = entries[i + 1];
            }
            count = 19;
        }
        entries[count] = new KeyValueEntry();
        entries[count].key = key;
        entries[count].value = value;
        count++;
        return 0;
    }

    /**
     * Compacts the array in place and removes every entry with a matching key, not just the first
     * one. The remaining entries keep their order.
     */
    public void removeEntry(String key) {
        int writeIndex = 0;
        int oldCount = count;
        for (int readIndex = 0; readIndex < oldCount; readIndex++) {
            // The copy happens before the key test. A removed entry is overwritten by the next
            // kept one because writeIndex does not advance. Slots from the new count up to the old
            // count keep stale references.
            entries[writeIndex] = entries[readIndex];
            if (key.equals(entries[readIndex].key)) {
                count--;
            } else {
                writeIndex++;
            }
        }
    }

    /**
     * Turns each two-character hex pair into one byte, then decodes the bytes as UTF-8, falling
     * back to the platform charset. Any failure, such as odd length or a non-hex digit, is
     * swallowed and returns an empty string, discarding the bytes already read.
     */
    private static String decodeHex(String hex) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(hex.length() / 2);
        int i = 0;
        String decoded = "";
        try {
            while (true) {
                int i2 = i;
                if (i2 >= hex.length()) {
                    break;
                }
                byteArrayOutputStream.write(Integer.valueOf(hex.substring(i2, i2 + 2), 16).intValue());
                i = i2 + 2;
            }
            try {
                decoded = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                decoded = new String(byteArrayOutputStream.toByteArray());
            }
        } catch (Exception e2) {

        }
        return decoded;
    }

    /**
     * A null value throws NullPointerException, because only UnsupportedEncodingException is
     * caught.
     */
    private static String encodeValue(String value) {
        try {
            return StringUtils.toHex(value.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Keys are written raw, and each value becomes the hex of its UTF-8 bytes. For example, key a
     * with value "hi" becomes a= followed by the hex of bytes 68 69, then ==.
     */
    public String toString() {
        String result = "";
        // Returns a message rather than an empty string. Passing that message to parseContent
        // yields no entries, because it contains no = sign.
        if (count == 0 || count > 20) {
            return "Empty or Invalid content!";
        }
        for (int i = 0; i < count; i++) {
            // A key that contains '=' splits into more than two parts in parseContent, so that
            // pair is dropped on reload.
            result = result + entries[i].key + "=" + encodeValue(entries[i].value) + "==";
        }
        return result;
    }

    /**
     * Clears the store before parsing, so malformed input leaves it empty or only partly filled.
     */
    public void parseContent(String content) {
        String[] split = content.split("==");
        clear();
        int i = 0;
        while (true) {
            int i2 = i;
            // Stops at the first empty segment. split drops trailing empty strings, so the final
            // == causes no stop, but "a=68====b=69==" ends after a.
            if (i2 < split.length && !split[i2].isEmpty()) {
                // Segments that don't split into exactly two parts, such as "a=", are skipped. A
                // value that fails to decode is still added, with an empty value.
                String[] pair = split[i2].split("=");
                if (pair.length == 2) {
                    addEntry(pair[0], decodeHex(pair[1]));
                }
                i = i2 + 1;
            } else {
                return;
            }
        }
    }
}
