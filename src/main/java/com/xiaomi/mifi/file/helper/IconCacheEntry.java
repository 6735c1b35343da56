/*
 * A cache slot for one path, with a load state that the main thread and the worker thread both
 * read and write. NONE means waiting, LOADING means the worker is fetching, and LOADED means the
 * fetch finished, even when no bitmap came back.
 */
package com.xiaomi.mifi.file.helper;

import android.widget.ImageView;

/**
 * 图标缓存条目
 */
abstract class IconCacheEntry {
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public int state = STATE_NONE;

    // 图片和视频返回 BitmapCacheEntry，其他类型返回 null
    public static IconCacheEntry createFor(FileCategoryHelper.FileCategory cat) {
        // Other categories get null, so tryCachedIcon caches nothing for them.
        if (cat == FileCategoryHelper.FileCategory.Picture
                || cat == FileCategoryHelper.FileCategory.Video)
            return new BitmapCacheEntry();
        return null;
    }

    public abstract void setData(Object dat);

    public abstract boolean isEmpty();

    public abstract boolean applyTo(ImageView view);
}
