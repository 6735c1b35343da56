/*
 * Loads picture and video thumbnails off the main thread and applies them to ImageViews. loadIcon
 * either shows a cached bitmap at once, or records the view in pendingViews and posts message 1.
 * Handling message 1 starts a ThumbnailThread on first use and asks it for a pass. The worker
 * fills iconCache entries and posts message 2 back. processPending then applies the finished
 * thumbnails, drops those views, and schedules another round while views remain. Both maps are
 * concurrent because the worker iterates them while the handler thread updates them.
 */
package com.xiaomi.mifi.file.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class IconLoader implements Handler.Callback {

    //缓存
    ConcurrentHashMap<String, IconCacheEntry> iconCache = new ConcurrentHashMap<>();
    // 一个ImageView对应的图标数据
    ConcurrentHashMap<ImageView, PendingIcon> pendingViews = new ConcurrentHashMap<>();
    Context context;
    Handler handler;
    // 是否已经安排加载
    private boolean scheduled;
    // 是否停止加载
    private boolean paused;
    // 缩略图加载器
    private ThumbnailThread loaderThread;

    public IconLoader(Context context) {
        this.context = context;
        // The handler binds to the constructing thread's looper, so that thread must have one;
        // messages 1 and 2 are handled there.
        this.handler = new Handler(this);
    }

    public void cancelPending(ImageView view) {
        if (pendingViews.containsKey(view)) {
            pendingViews.remove(view);
        }
    }

    /**
     * 为某个ImageView加载缩略图
     * 如果缓存中已有结果，直接显示，否则安排加载
     * 返回是否已经从缓存中处理完毕
     */
    public boolean loadIcon(ImageView view, String path, FileCategoryHelper.FileCategory category) {
        // Despite the name, true means the view needs no further work: either a thumbnail was
        // applied or the file is known to have none.
        boolean needLoader = tryCachedIcon(view, path, category);
        if (needLoader) {
            if (pendingViews.containsKey(view)) {
                pendingViews.remove(view);
            }
        } else {
            // PendingIcon queries the media store in its constructor, so this line runs a content
            // provider query on the calling thread.
            PendingIcon pi = new PendingIcon(context, path, category);
            pendingViews.put(view, pi);
            if (!paused) {
                scheduleLoad();
            }
        }
        return needLoader;
    }

    /**
     * 尝试从缓存中获取缩略图数据
     * 如果之前从未加载该文件的缩略图，创建缓存条目并返回false
     * 如果已加载完成但没有缩略图，返回 true
     * 如果成功从缓存中设置了view的缩略图，则返回true
     * 其他情况标记为待加载并返回false
     */
    private boolean tryCachedIcon(ImageView view, String path, FileCategoryHelper.FileCategory category) {
        IconCacheEntry entry = iconCache.get(path);
        if (entry == null) {
            entry = IconCacheEntry.createFor(category);
            if (entry != null) {
                iconCache.put(path, entry);
            } else {
                return false;
            }
        } else if (entry.state == IconCacheEntry.STATE_LOADED) {
            // A loaded entry without a bitmap returns true, so the view keeps its extension icon
            // and leaves the queue.
            if (entry.isEmpty()) return true;
            else if (entry.applyTo(view)) return true;
        }
        // Reached for new entries, for entries still loading, and for loaded ones whose bitmap was
        // reclaimed; NONE lets the worker pick the entry up on its next pass.
        entry.state = IconCacheEntry.STATE_NONE;
        return false;
    }

    private void scheduleLoad() {
        // The flag folds repeated requests into one queued message until handleMessage clears it.
        if (!scheduled) {
            scheduled = true;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Cleared first so a later loadIcon or processPending can schedule again.
                scheduled = false;
                if (!paused) {
                    // The worker is created on first use and reused for later requests.
                    if (loaderThread == null) {
                        loaderThread = new ThumbnailThread(this);
                        loaderThread.start();
                    }
                    loaderThread.requestLoad();
                }
                break;
            case 2:
                if (!paused) {
                    // Message 2 arrives from the worker after each pass over the pending views.
                    processPending();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    // 处理队列中的数据
    private void processPending() {
        Iterator<ImageView> keys = pendingViews.keySet().iterator();
        while (keys.hasNext()) {
            ImageView view = keys.next();
            PendingIcon pi = pendingViews.get(view);
            // Views whose thumbnail is now applied, or which have none, are removed through the
            // iterator, which a ConcurrentHashMap key set supports.
            if (tryCachedIcon(view, pi.path, pi.category)) {
                keys.remove();
            }
        }
        // Views still waiting, e.g. because their bitmap was reclaimed before it was applied,
        // trigger another load round.
        if (!pendingViews.isEmpty()) {
            scheduleLoad();
        }
    }
}
