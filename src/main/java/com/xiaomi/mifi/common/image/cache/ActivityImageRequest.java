/*
 * Image request that first decodes from the local disk cache. On a miss it downloads into that
 * cache, but only while the router is reported online, and then decodes again. The bitmap before
 * any transform is kept in lastDecoded.
 */
package com.xiaomi.mifi.common.image.cache;

import android.app.Activity;
import android.graphics.Bitmap;

import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.image.BitmapLoader;
import com.xiaomi.mifi.common.image.DiskCache;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.NetworkResponse;
import com.xiaomi.mifi.common.StorageUtils;
import com.xiaomi.mifi.file.helper.FileInfo;

public class ActivityImageRequest extends BaseImageRequest {
    FileInfo fileHelper;
    Activity activity;
    Bitmap lastDecoded;
    Object lock = new Object();

    public ActivityImageRequest(String url, int reqWidth, int reqHeight, FileInfo fileHelper, Activity activity) {
        super(url, reqWidth, reqHeight);
        this.fileHelper = fileHelper;
        this.activity = activity;
    }

    @Override
    public Bitmap decode(BitmapLoader loader) {
        Bitmap result = null;
        if (StorageUtils.isUrl(the_url)) {
            try {
                // The cache name comes from the url with its stok segment stripped, so urls that
                // differ only in that token share one cached file.
                lastDecoded = loader.load(getLocalPath(), reqWidth, reqHeight, config);
                if (lastDecoded == null) {
                    Logger.error(" processBitmap - " + the_url);
                    DiskCache diskCache = loader.getDiskCache();
                    if (diskCache != null) {
                        // When the router is offline no request is made, and the result stays
                        // null.
                        if (XMRouterApplication.routerState.isRouterOnline()) {
                            NetworkResponse response = fetchResponse(diskCache, the_url);
                            // The cache is read a second time only for status code 3; any other
                            // status leaves the result null.
                            if (response.statusCode == 3) {
                                lastDecoded = loader.load(getLocalPath(), reqWidth, reqHeight, config);
                            }
                        }
                    }
                }

                // When a transformer is set, it runs on the decoded bitmap; a null bitmap is
                // returned unchanged.
                result = lastDecoded != null && transformer != null ?
                         transformer.process(lastDecoded, AppGlobals.getApplication()) :
                         lastDecoded;

            } catch (java.lang.OutOfMemoryError error) {
                // An out-of-memory error during decoding is logged, and the method returns null.
                Logger.error(error);
            }
        }
        return result;
    }
}
