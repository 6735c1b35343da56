package com.xiaomi.mifi.common.image;

import android.content.Context;

import java.io.File;

/**
 * Holds the image caches of one screen: an optional memory cache and a disk cache folder.
 */
public class ImageLoader {
    private final Context context;
    private boolean memoryCacheEnabled = true;
    private File cacheDir;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
    }

    public void setCacheDir(File dir) {
        this.cacheDir = dir;
    }

    public void setDiskCache(File dir) {
        setCacheDir(dir);
    }

    public void shutdown() {
    }
}
