/*
 * LruCache of strings whose capacity counts the bytes of each value rather than entries, so the
 * constructor's limit is a byte budget.
 */
package com.xiaomi.mifi.common.image.cache;

import android.util.LruCache;

final class ByteSizeCache extends LruCache<String, String> {
    ByteSizeCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, String value) {
        return sizeOfValue(key, value);
    }

    protected int sizeOfValue(String key, String value) {
        if (value == null) {
            return 0;
        } else {
            // getBytes uses the default charset; a 40-character ASCII path counts as 40 bytes, and
            // a null value counts as 0.
            byte[] bytes = value.getBytes();
            int value_length = bytes.length;
            return value_length;
        }
    }
}
