package com.xiaomi.mifi.common.image;

import android.graphics.Bitmap;

/**
 * Decodes bitmaps from the disk cache, scaled to the size asked for.
 */
public class BitmapLoader {
    private final DiskImageCache diskImageCache;

    BitmapLoader(DiskImageCache diskImageCache) {
        this.diskImageCache = diskImageCache;
    }

    public Bitmap load(String localPath, int reqWidth, int reqHeight, Bitmap.Config config) {
        return diskImageCache == null ? null : diskImageCache.get(localPath, reqWidth, reqHeight, config);
    }

    public DiskCache getDiskCache() {
        return diskImageCache == null ? null : diskImageCache.getJournal();
    }
}
