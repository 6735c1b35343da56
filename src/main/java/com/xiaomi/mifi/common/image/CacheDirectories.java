package com.xiaomi.mifi.common.image;

import android.content.Context;

import java.io.File;

/**
 * Folders of the image caches, under the app's cache directory.
 */
public class CacheDirectories {
    public static File getCacheDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDirectory(Context context, String name) {
        return getCacheDir(context, name);
    }
}
