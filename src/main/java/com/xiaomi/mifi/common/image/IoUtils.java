/*
 * Small file helpers: usable space of a path, and a close that ignores null and swallows any
 * exception.
 */
package com.xiaomi.mifi.common.image;

import java.io.Closeable;
import java.io.File;

public final class IoUtils {
    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }
}
