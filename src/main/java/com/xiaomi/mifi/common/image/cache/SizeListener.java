/*
 * Receives the pixel width and height of a loaded bitmap.
 */
package com.xiaomi.mifi.common.image.cache;

public interface SizeListener {
    void onSizeChanged(int width, int height);
}
