/*
 * Describes an image fetched over HTTP: its URL, target size, decode config and optional filter,
 * plus the keys used to find it in the caches. getDiskKey removes a session token from the URL and
 * memoizes the DiskLruCache.d result in a shared LruCache. getCacheKey adds the filter and size so
 * that each variant gets its own key. loadBitmap returns null here, and subclasses do the loading.
 */
package com.xiaomi.mifi.common.imagecache.image;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.xiaomi.mifi.common.imagecache.BitmapFilter;
import com.xiaomi.mifi.common.imagecache.DiskLruCache;
import com.xiaomi.mifi.common.imagecache.ImageCache;
import com.xiaomi.mifi.common.network.NetworkUtils;

public class HttpImage implements BaseImage {

    public String url = "";
    public int width;
    public int height;
    public Bitmap.Config config;
    public BitmapFilter filter = null;
    public NetworkUtils.OnDownloadDiskCacheProgress progressListener = null;
    public LoadImageSuccessListener successListener;
    public Bitmap bitmap;

    public static String sessionTokenParam = ";stok=";

    /**
     * Shared by all instances. Each entry's size is the byte length of its key string, so entries
     * are evicted least recently used first once the total exceeds 1024*1024 bytes.
     */
    public static final LruCache<String, String> keyCache = new LruCache<String, String>(1024 * 1024) {
        @Override
        public int sizeOf(String key, String value) {
            if (value == null) return 0;
            return value.getBytes().length;
        }
    };

    public HttpImage(String url, int width, int height) {
        this(url, width, height, null);
    }

    public static String getDiskKey(String url) {
        if (url.contains(sessionTokenParam)) {
            int pos = url.indexOf(sessionTokenParam);
            if (pos > 0) {
                int pos2 = url.indexOf("/", pos);
                if (pos2 > 0) {
                    url = url.substring(0, pos) + url.substring(pos2, url.length());
                } else {
                    url = url.substring(0, pos);
                }
            }
        }
        // Holding the lock makes the lookup, computation and insert a single step across threads.
        synchronized (keyCache) {
            // See if it's in the cache
            if (url == null) {
                throw new RuntimeException("Null url passed in");
            } else {
                String key = keyCache.get(url);
                if (key == null) {
                    key = DiskLruCache.d(url);
                    keyCache.put(url, key);
                }
                return key;
            }
        }
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    // Getters

    public String getDiskKey() {
        return getDiskKey(url);
    }

    public HttpImage(String url, int width, int height, Bitmap.Config config) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.config = config;
    }

    @Override
    public Bitmap loadBitmap(ImageCache cache) {
        // Subclasses such as CompatKPHttpImage override this method.
        return null;
    }

    @Override
    public String getCacheKey() {
        // Example: url "u" with no filter at 100 by 80 gives "u#width100height80". Unlike the disk
        // key, this key keeps the session token.
        return url + "#" + (filter == null ? "" : filter.getId()) + "width" + String.valueOf(width) + "height" + String.valueOf(height);
    }

    public NetworkUtils.DownloadResponse download(DiskLruCache cache, String processData) {
        // The file is fetched from processData but stored under the disk key of this image's own
        // url.
        return NetworkUtils.downloadToCache(processData, getDiskKey(), cache, progressListener, null);
    }

    @Override
    public void display(ImageView imageView, Bitmap bitmap) {
        // Only the bitmap's dimensions are reported; the ImageView is left untouched.
        if (successListener != null) {
            successListener.onSuccess(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void setSuccessListener(LoadImageSuccessListener listener) {
        successListener = listener;
    }

    public void setProgressListener(NetworkUtils.OnDownloadDiskCacheProgress listener) {
        progressListener = listener;
    }

    public interface LoadImageSuccessListener {
        void onSuccess(int width, int height);
    }
}
