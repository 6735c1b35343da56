package com.xiaomi.mifi.common.imagecache.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xiaomi.mifi.common.imagecache.ImageCache;

/**
 * Something that can be loaded into a cache. Implementations here return null from loadBitmap when
 * no bitmap can be produced, so callers must handle null.
 */
public interface BaseImage {

    /**
     * Loads and processes the bitmap, using the given cache.
     *
     * @param cache ImageCache
     * @return Bitmap processed bitmap to cache
     */
    public Bitmap loadBitmap(ImageCache cache);

    /**
     * Called when a bitmap has been loaded for the given ImageView.
     *
     * @param imageView ImageView to bind bitmap
     * @param bitmap    bitmap to bind to imageView
     */
    public void display(final ImageView imageView, final Bitmap bitmap);

    /**
     * Get the cache key for the cache.
     *
     * @return String cache key
     */
    public String getCacheKey();

    public Bitmap getBitmap();


}
