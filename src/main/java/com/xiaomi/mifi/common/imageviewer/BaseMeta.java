/*
 * Carries an image's source url and rotation, which AutoFitImageView reads when laying out an
 * image.
 */
package com.xiaomi.mifi.common.imageviewer;

import android.graphics.drawable.Drawable;

public class BaseMeta {
    public String url;
    public int rotation;

    public Drawable getDrawable() {
        throw null;
    }

    public int getRotation() {
        throw null;
    }

    public boolean isAnimated() {
        throw null;
    }
}
