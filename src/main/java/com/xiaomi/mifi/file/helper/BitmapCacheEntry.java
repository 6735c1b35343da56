/*
 * Keeps a thumbnail behind a soft reference, so the garbage collector may reclaim it under memory
 * pressure.
 */
package com.xiaomi.mifi.file.helper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * 缩略图缓存条目
 */
class BitmapCacheEntry extends IconCacheEntry {
    SoftReference <Bitmap> bitmapRef;

    @Override
    public boolean isEmpty() {
        return bitmapRef == null;
    }

    @Override
    public void setData(Object data) {
        if (data != null && data instanceof Bitmap) {
            bitmapRef = new SoftReference<>((Bitmap) data);
        }
    }

    @Override
    public boolean applyTo(ImageView view) {
        // A reclaimed bitmap returns false, and tryCachedIcon then resets the entry so it is
        // fetched again.
        if (bitmapRef.get() == null) {
            return false;
        }
        view.setImageBitmap(bitmapRef.get());
        return true;
    }
}
