/*
 * Worker thread that fetches micro thumbnails from the media store for queued icons. Each message
 * makes one pass over the loader's pending requests. Every cache entry still in state NONE is
 * loaded and marked LOADED. The thread then posts message 2 so the loader's thread applies the
 * results. It reads the owner's maps and context directly, and relies on those maps being
 * concurrent.
 */
package com.xiaomi.mifi.file.helper;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;

import java.util.Iterator;

/***
 * 加载文件缩略图
 */
class ThumbnailThread extends HandlerThread implements Handler.Callback {
    final IconLoader owner;
    // 工作线程中的handler
    private Handler handler;

    public ThumbnailThread(IconLoader owner) {
        super("Thread_FileIconLoader");
        this.owner = owner;
    }

    // 请求该线程开始工作
    public void requestLoad() {
        // getLooper waits for the started thread's looper, so this must follow start(), as
        // IconLoader does.
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
        // 发送空消息，代表开始工作
        handler.sendEmptyMessage(0);
    }

    private Bitmap getImageThumbnail(long id) {
        ContentResolver crThumb = owner.context.getContentResolver();
        // MICRO_KIND asks for the smallest thumbnail; a null result is ignored by setData and
        // leaves the entry empty.
        return MediaStore.Images.Thumbnails.getThumbnail(crThumb, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
    }

    private Bitmap getVideoThumbnail(long id) {
        ContentResolver crThumb = owner.context.getContentResolver();
        return MediaStore.Video.Thumbnails.getThumbnail(crThumb, id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Views sharing a path share one entry, and the state check below keeps it from being
        // fetched twice in a pass.
        Iterator<PendingIcon> keys = owner.pendingViews.values().iterator();

        while (keys.hasNext()) {
            PendingIcon pi = keys.next();
            // 取得缓存条目
            IconCacheEntry entry = owner.iconCache.get(pi.path);
            // Requests whose path has no cache entry are skipped.
            if (entry == null) continue;

            // 未加载处理
            if (entry.state == IconCacheEntry.STATE_NONE) {
                // 标记为开始加载
                entry.state = IconCacheEntry.STATE_LOADING;
                if (pi.category == FileCategoryHelper.FileCategory.Picture
                        || pi.category == FileCategoryHelper.FileCategory.Video) {
                    // A mediaId of 0 means no media-store row was found, so the entry is marked
                    // loaded with no bitmap and the view keeps its extension icon.
                    if (pi.mediaId != 0) {
                        entry.setData(pi.category == FileCategoryHelper.FileCategory.Picture
                                ? getImageThumbnail(pi.mediaId) : getVideoThumbnail(pi.mediaId));
                    }
                }
                // 标记为加载结束
                entry.state = IconCacheEntry.STATE_LOADED;
                // 将缩略图加入缓存
                owner.iconCache.put(pi.path, entry);
            }
        }
        // 通知主线程处理加载结果
        owner.handler.sendEmptyMessage(2);
        // The pass counts as handled even if some entries were skipped.
        return true;
    }
}
