package com.xiaomi.mifi.common.image.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xiaomi.mifi.common.image.BitmapLoader;

public interface ImageRequest {
    /**
     * Cache uniqueness is defined by the Key
     */
    String getKey();

    /**
     * Return the placeholder to show while the image is loaded
     */
    Bitmap getPlaceholder();


    /**
     * Called on the background thread to process the image
     */
    Bitmap decode(BitmapLoader loader);

    /**
     * Execute optional operations after loading.
     * Not all items might have an imageview
     * @param imageView optional
     */
    void display(ImageView imageView, Bitmap result);
}
