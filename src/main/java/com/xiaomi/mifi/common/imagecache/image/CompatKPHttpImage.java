/*
 * Loads an image for the image cache, trying the disk cache first and, on a miss, downloading into
 * that cache and decoding again. The decoded bitmap is stored in bitmap2 and passed through the
 * inherited filter if one is set. The disk key, size, config, filter and download call all come
 * from HttpImage.
 */
package com.xiaomi.mifi.common.imagecache.image;

import android.app.Activity;
import android.graphics.Bitmap;

import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.CommonUtils;
import com.xiaomi.mifi.common.imagecache.DiskLruCache;
import com.xiaomi.mifi.common.imagecache.ImageCache;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.NetworkUtils;
import com.xiaomi.mifi.file.helper.FileInfo;

public class CompatKPHttpImage extends HttpImage {
    public Activity activity;
    public Object lock = new Object();
    public Bitmap bitmap2;
    public FileInfo fileInfo;

    public CompatKPHttpImage(String url, int width, int height, FileInfo fileInfo, Activity activity) {
        super(url, width, height);
        this.fileInfo = fileInfo;
        this.activity = activity;
    }


    @Override
    public Bitmap loadBitmap(ImageCache cache) {
        Bitmap bitmap = null;
        // An invalid URL returns null before the cache or network is touched.
        if (!CommonUtils.isValidUrl(url)) return null;
        try {
            // The disk key has the session token removed, so a file cached in one session is found
            // in later ones.
            bitmap2 = cache.getBitmapFromDiskCache(getDiskKey(), width, height, config);
            if (bitmap2 == null) {
                Logger.e(" processBitmap - " + url);
                final DiskLruCache cacheDir = cache.getDiskCache();
                if (cacheDir != null) {
                    // A cache miss leads to a download only when a disk cache exists and the
                    // application allows downloading; otherwise the method returns null.
                    if (XMRouterApplication.instance.canDownload()) {
                        NetworkUtils.DownloadResponse downloadResponse;
                        downloadResponse = download(cacheDir, url);
                        // 3: the download changed the cached file, so read it again
                        if (downloadResponse.resultType == 3) {
                            bitmap2 = cache.getBitmapFromDiskCache(getDiskKey(), width, height, config);
                        }
                    }
                }
            }
            if (bitmap2 != null) {
                if (filter != null) {
                    bitmap = filter.apply(bitmap2, AppGlobals.getApplication());
                } else {
                    // If no filter is specified then just use the decoded bitmap as is
                    bitmap = bitmap2;
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding or filtering is logged, and the method returns
            // null because bitmap has not been assigned yet.
            Logger.logException(e);
        }
        return bitmap;
    }
}
