package com.xiaomi.mifi.common.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Transformation object that can perform transformations on {@link Bitmap}s.
 */
public interface BitmapProcessor {

    /**
     * Returns a transformed bitmap
     *
     * @param bitmap to transform
     *
     * @return transformed bitmap
     */
    public Bitmap process(Bitmap bitmap, Context context);

    /**
     * @return the cache key of this processor.
     */
    public String getCacheKey();
}
