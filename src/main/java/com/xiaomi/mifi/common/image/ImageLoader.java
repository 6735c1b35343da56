/*
 * Entry point for showing images in views. load serves a memory-cache hit at once. Otherwise it
 * shows the placeholder and tags the view with the request key. It then decodes on the single
 * worker through a BitmapLoader that getBitmapLoader creates on first use, and posts the result to
 * the main looper. The view's tag is the shared state that ties a view to its latest request.
 */
package com.xiaomi.mifi.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.xiaomi.mifi.common.image.cache.ImageRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images for one screen: a request is decoded on a worker thread through the disk cache (the
 * request fetches what is missing) and shown in its ImageView on the main thread. An optional memory
 * cache keeps decoded bitmaps by request key.
 */
public class ImageLoader {
    /**
     * A 20 MiB (20,971,520 bytes) limit, passed to DiskImageCache.open when the BitmapLoader is
     * first created.
     */
    private static final long DISK_CACHE_SIZE = 20L * 1024 * 1024;

    private final Context context;
    private boolean memoryCacheEnabled = true;
    private File cacheDir;
    private BitmapLoader bitmapLoader;
    /**
     * The limit is counted in bitmap bytes through sizeOf. A 500 by 500 ARGB_8888 bitmap takes
     * 1,000,000 bytes, so about four of them fit in 4,194,304.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    // One worker, so a second request for the same image finds it in the disk cache.
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        // Keeps the application context when one exists, so the loader does not hold an Activity
        // for its lifetime.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setMemoryCacheEnabled(boolean enabled) {
        this.memoryCacheEnabled = enabled;
    }

    public void setCacheDir(File dir) {
        this.cacheDir = dir;
    }

    public void setDiskCache(File dir) {
        setCacheDir(dir);
    }

    /**
     * Created once under the lock. setCacheDir or setDiskCache must be called before the first
     * load, because a later directory is never used.
     */
    public synchronized BitmapLoader getBitmapLoader() {
        if (bitmapLoader == null) {
            File dir = cacheDir != null ? cacheDir : CacheDirectories.getCacheDir(context, "common_image_cache");
            bitmapLoader = new BitmapLoader(DiskImageCache.open(context, dir, DISK_CACHE_SIZE));
        }
        return bitmapLoader;
    }

    public void load(final ImageRequest request, final ImageView imageView) {
        Bitmap cached = memoryCacheEnabled ? memoryCache.get(request.getKey()) : null;
        if (cached != null) {
            // The tag is also set on a hit, so a slower pending load for an earlier key sees a
            // different tag and does not overwrite this image.
            imageView.setTag(request.getKey());
            imageView.setImageBitmap(cached);
            request.display(imageView, cached);
            return;
        }
        if (request.getPlaceholder() != null) {
            imageView.setImageBitmap(request.getPlaceholder());
        }
        imageView.setTag(request.getKey());
        executor.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = request.decode(getBitmapLoader());
                if (bitmap != null && memoryCacheEnabled) {
                    memoryCache.put(request.getKey(), bitmap);
                }
                mainHandler.post(new Runnable() {
                    public void run() {
                        // The view may have been reused for another request while decoding. A tag
                        // mismatch discards the result, and a null bitmap leaves the placeholder.
                        if (bitmap != null && request.getKey().equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                            request.display(imageView, bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Interrupts the worker and drops queued loads, then clears the memory cache.
     */
    public void shutdown() {
        executor.shutdownNow();
        memoryCache.evictAll();
    }
}
