/*
 * Decodes bitmaps from disk cache snapshots, optionally downsampled toward a requested size. read
 * serializes access on the cache object and turns an IOException into a logged null result.
 * decodeBitmap reads only the bounds first, reopens the snapshot, and then decodes using the
 * sample size from calculateInSampleSize.
 */
package com.xiaomi.mifi.common.image.reader;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;

import com.xiaomi.mifi.common.image.CacheSnapshot;
import com.xiaomi.mifi.common.image.DiskCache;
import com.xiaomi.mifi.common.image.IoUtils;
import com.xiaomi.mifi.common.logging.Logger;

import java.io.IOException;
import java.io.InputStream;

public class BitmapReader {

    public Bitmap read(DiskCache diskCache, String path, int reqWidth, int reqHeight, Config config) {
        Bitmap result = null;
        // Locking the cache instance means two reads on the same cache never decode at the same
        // time.
        synchronized (diskCache) {
            try {
                result = decodeBitmap(diskCache, path, reqWidth, reqHeight, config);
            } catch (IOException e) {
                Logger.error("BitmapReader.read ", e);
            }
        }
        return result;
    }

    public Bitmap decodeBitmap(DiskCache diskCache, String uri, final int reqWidth, final int reqHeight, final Config preferredConfiguration)
            throws IOException {
        InputStream stream = null;
        CacheSnapshot snapshot = null;
        Bitmap result = null;
        try {
            snapshot = diskCache.getSnapshot(uri);
            stream = snapshot != null ? snapshot.getInputStream(0) : null;
            if (stream != null) {
                // A zero width or height means there is no target size, so the image is decoded at
                // full resolution.
                if (reqWidth != 0 && reqHeight != 0) {
                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(stream, null, decodeOptions);
                    // The bounds pass consumes the stream, so the snapshot and stream are closed
                    // and fetched again; if the entry has gone by then, the result stays null.
                    IoUtils.closeQuietly(snapshot);
                    IoUtils.closeQuietly(stream);
                    snapshot = diskCache.getSnapshot(uri);
                    stream = snapshot != null ? snapshot.getInputStream(0) : null;
                    if (stream != null) {
                        decodeOptions.inSampleSize = calculateInSampleSize(decodeOptions, reqWidth, reqHeight);
                        decodeOptions.inJustDecodeBounds = false;
                        decodeOptions.inPreferredConfig = preferredConfiguration;
                        result = BitmapFactory.decodeStream(stream, null, decodeOptions);
                    }
                } else {
                    result = BitmapFactory.decodeStream(stream);
                }
            }
        } finally {
            // Whatever is still open is closed on every path, including after an exception.
            IoUtils.closeQuietly(snapshot);
            IoUtils.closeQuietly(stream);
        }
        return result;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request in either dimension keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            if (width > height) {
                // The starting ratio uses the shorter side. For 4000x3000 with 800x600 requested
                // it is round(3000/600) = 5, and 12,000,000 / 25 = 480,000 is under the cap of
                // 960,000, so 5 is returned.
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
            // keep downscaling until the pixel count fits twice the requested area
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // For 4000x1000 with 100x100 requested, the start is 10 and the cap is 20,000.
            // 4,000,000 / s² first drops below the cap at s = 15, giving about 17,778, while s =
            // 14 still gives about 20,408.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }

        }
        return inSampleSize;
    }
}
