package com.xiaomi.mifi.common.image;

import java.io.Closeable;
import java.io.InputStream;

/**
 * The values of one committed DiskCache entry, open for reading.
 */
public final class CacheSnapshot implements Closeable {
    private final InputStream[] ins;

    CacheSnapshot(InputStream[] ins) {
        this.ins = ins;
    }

    public InputStream getInputStream(int index) {
        return ins[index];
    }

    @Override
    public void close() {
        for (InputStream in : ins) {
            IoUtils.closeQuietly(in);
        }
    }
}
