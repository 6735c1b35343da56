package com.xiaomi.mifi.common.imagecache.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xiaomi.mifi.common.imagecache.DiskLruCache;
import com.xiaomi.mifi.common.imagecache.ImageCacheUtils;
import com.xiaomi.mifi.common.logging.Logger;

import java.io.IOException;
import java.io.InputStream;

public class BitmapReader {

    /**
     * Reads run under the cache's monitor, so both get() calls in decode() see the same entry. An
     * IOException is logged and yields null.
     */
    public Bitmap read(DiskLruCache cachePair, String key, int reqWidthForSample, int reqHeightForSample, Bitmap.Config preferredConfig) {
        /* 调用获取缓存快照文件 */
        synchronized (cachePair) {
            try {
                return decode(cachePair, key, reqWidthForSample, reqHeightForSample, preferredConfig);
            } catch (IOException e) {
                Logger.e("BitmapReader.read ", e);
            }
            return null;
        }
    }

    /* 对图像进行尺寸压缩 */
    public Bitmap decode(DiskLruCache cachePair, String key, int reqWidth, int reqHeight, Bitmap.Config inPreferredConfig)
            throws IOException {
        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;
        try {
            snapshot = cachePair.get(key); /* 根据key获取缓存 */
            if (snapshot != null) {
                in = snapshot.getInputStream(0); /* 0是代表获取第一个缓存文件 */
            }
            if (in != null) {
                // A zero in either requested dimension skips sampling and decodes at full size.
                // This also keeps calculateInSampleSize from dividing by zero.
                if (reqWidth != 0 && reqHeight != 0) {
                    // First decode with inJustDecodeBounds=true to check dimensions
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(in, null, options);

                    /* 关闭输入流,以便重新定位需要解析的长宽 */
                    ImageCacheUtils.closeQuietly(snapshot);
                    // The bounds pass consumes the stream, so the entry must be opened a second
                    // time for the real decode.
                    ImageCacheUtils.closeQuietly(in);

                    /* 再次重新打开输入流 */
                    snapshot = cachePair.get(key);
                    if (snapshot != null) {
                        in = snapshot.getInputStream(0); /* 采用新的输入流 */
                    } else {
                        in = null;
                    }
                    // If the entry is gone on the second get(), this falls through to the null
                    // return.
                    if (in != null) {

                        // Calculate inSampleSize
                        /* 根据设定的长宽计算图片的采样率inSampleSize,这里得到的值而options的值,所以需要重新设置insampleSize值 */
                        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                        // Decode bitmap with inSampleSize set
                        /* 设置为false,表示不需要仅仅解码头文件,这样就会加载到内存中 */
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = inPreferredConfig;
                        return BitmapFactory.decodeStream(in, null, options);
                    }
                } else {
                    return BitmapFactory.decodeStream(in);
                }
            }
        } finally {
            // This closes whichever snapshot and stream are current. The first pair was already
            // closed before the variables were reassigned.
            ImageCacheUtils.closeQuietly(snapshot);
            ImageCacheUtils.closeQuietly(in);
        }
        return null;
    }

    /**
     * Uses the short side for portrait or landscape, then grows the factor until pixels are at
     * most twice the request. For 4000x3000 with a request of 800x600: round(3000/600)=5, and
     * 12,000,000/25=480,000 fits under the cap of 960,000. For 8000x1000: round(1000/600)=2, and
     * 2,000,000 is over the cap, so the result is 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than the request stay at 1 and are never upscaled.
        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float)height / (float)reqHeight);    // 横屏 根据高度计算采样率
            } else {
                inSampleSize = Math.round((float)width / (float)reqWidth);      // 竖屏 根据宽度计算采样率
            }
            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory of the device.
            final float totalPixels = width * height;

            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
}
