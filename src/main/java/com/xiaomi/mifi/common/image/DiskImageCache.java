package com.xiaomi.mifi.common.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.xiaomi.mifi.common.image.reader.BitmapReader;
import com.xiaomi.mifi.common.logging.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Disk cache of Bitmap objects.
 */
public class DiskImageCache {

    private final File directory;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private BitmapReader store;
    private DiskCache journal = null;

    private DiskImageCache(File directory, long maxSize)
            throws IOException {
        this.directory = directory;
        journal = DiskCache.open(directory, 1, 1, maxSize);
        store = new BitmapReader();
    }

    public DiskCache getJournal() {
        return journal;
    }

    /**
     * Creates a disk cache of Bitmap objects at the given path with given
     * maximum size.
     * <p/>
     * The maximum cache size is either the <code>maxSize</code> parameter, or
     * a third of the usable space of the given directory, whichever is smaller.
     *
     * @param context
     * @param directory directory to use as the backing of the disk cache
     * @param maxSize maximum disk cache size
     *
     * @return a disk cache backed by the given directory and capped at given
     *         maximum size, or null if it cannot be opened.
     */
    public static DiskImageCache open(Context context, File directory,
                                 long maxSize) {
        // Returns null when the directory cannot be created, is not writable, or DiskCache.open
        // throws.
        long maxUseableSize = 1;
        try {
            // make sure we have a usable directory
            if (!directory.exists() || !directory.isDirectory()) {
                directory.mkdirs();
            }
            // open cache if possible
            if (directory.isDirectory() && directory.canWrite()) {
                // The cap is the smaller of a third of usable space and maxSize. For example, 300
                // MB usable with a 50 MB maxSize gives min(100 MB, 50 MB) = 50 MB. With no usable
                // space the value would be 0, so it is raised to 1 below.
                maxUseableSize = Math.min(IoUtils.getUsableSpace(directory) / 3, maxSize);

                // Make sure size is > 0.
                maxUseableSize = Math.max(maxUseableSize, 1);

                return new DiskImageCache(directory, maxUseableSize);
            }
        } catch (IOException e) {
            Logger.error("DiskImageCache Error in openCache: ", e);
        }

        return null;
    }

    /**
     * Returns a Bitmap object corresponding to the key, scaled.
     *
     * @param key String key string
     * @param reqWidth The width of the bitmap to stream
     * @param reqHeight The height of the bitmap to stream
     *
     * @return a Bitmap object corresponding to the key, scaled.
     */
    public Bitmap get(String key, int reqWidth, int reqHeight, Bitmap.Config bitmapConfig) {
        CacheSnapshot snapshot = null;
        try {
            // Reading, scaling and decoding are delegated to BitmapReader against the journal.
            return store.read(journal, key, reqWidth, reqHeight, bitmapConfig);
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }

    /**
     * Removes all data from the cache.
     */
    public void clear() {
        try {
            // IOException is logged and swallowed, so callers cannot tell whether the clear
            // succeeded.
            journal.delete();
        } catch (IOException e) {
            Logger.error("DiskImageCache Error in clearCache: ", e);
        }
    }

    /**
     * Sets the compression format and quality of Bitmaps.
     */
    public void setCompression(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }
}
