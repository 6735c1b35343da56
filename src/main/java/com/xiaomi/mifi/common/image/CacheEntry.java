/*
 * Describes one key of a DiskCache: the key, whether a committed value exists, the lengths of its
 * valueCount files as last recorded, and the editor that currently owns it, if any.
 */
package com.xiaomi.mifi.common.image;

import java.io.File;

/**
 * One key of the DiskCache: its value files (key.0, key.1, ...) and their lengths.
 */
final class CacheEntry {
    final DiskCache cache;
    final String key;
    final long[] lengths;
    boolean readable;
    CacheEditor currentEditor;

    CacheEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
    }

    /**
     * Builds the length fields of a CLEAN journal line, each preceded by a space. For example,
     * lengths {10, 20} give " 10 20", which is appended directly after the key.
     */
    String getLengths() {
        StringBuilder result = new StringBuilder();
        for (long length : lengths) {
            result.append(' ').append(length);
        }
        return result.toString();
    }

    File getFile(int index) {
        return new File(cache.getDirectory(), key + "." + index);
    }
}
