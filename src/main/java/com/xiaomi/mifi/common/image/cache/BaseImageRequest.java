package com.xiaomi.mifi.common.image.cache;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.util.LruCache;
import android.widget.ImageView;

import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.common.StorageUtils;
import com.xiaomi.mifi.common.image.BitmapLoader;
import com.xiaomi.mifi.common.image.BitmapProcessor;
import com.xiaomi.mifi.common.image.DiskCache;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.NetworkClient;
import com.xiaomi.mifi.common.network.NetworkConfig;
import com.xiaomi.mifi.common.network.NetworkResponse;

public class BaseImageRequest implements ImageRequest {
    private static final LruCache<String, String> pathCache = new ByteSizeCache(1 * 1024 * 1024);
    public static String STOK_MARKER = ";stok=";
    public String the_url = "";
    public Bitmap placeholder;
    public BitmapProcessor transformer = null;
    public int reqWidth;
    public int reqHeight;
    public Config config;
    SizeListener sizeListener;
    NetworkConfig networkConfig = null;

    public BaseImageRequest(String url, int reqWidth, int reqHeight) {
        this(url, reqWidth, reqHeight, null);
    }

    public BaseImageRequest(String url, int reqWidth, int reqHeight, Config config) {
        this.the_url = url;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.config = config;
    }

    /**
     * convert to something in the cache format.
     * Url contains something like ";stok=" emebdded in it, which is stripped first
     * @param fullUrl complete url, possibly with a stok segment
     * @return local cache name for the url
     */
    public static String resolveLocalPath(String fullUrl) {
        if (fullUrl.contains(STOK_MARKER)) {
            int _stokSt = fullUrl.indexOf(STOK_MARKER);
            if (_stokSt > 0) {
                int _stokEnd = fullUrl.indexOf("/", _stokSt);
                if (_stokEnd > 0) {
                    fullUrl = fullUrl.substring(0, _stokSt) + fullUrl.substring(_stokEnd, fullUrl.length());
                } else {
                    fullUrl = fullUrl.substring(0, _stokSt);
                }

            }
        }
        synchronized (pathCache) {
            if (fullUrl == null) {
                throw new RuntimeException("Null url passed in");
            }
            String result = pathCache.get(fullUrl);
            if (result == null) {
                result = DiskCache.toLocalPath(fullUrl);
                pathCache.put(fullUrl, result);
            }
            return result;
        }
    }

    /**
     * Cache uniqueness is the combination of the URL, the transformer and the max size
     *
     * @return the key
     */
    @Override
    public String getKey() {
        StringBuilder key = new StringBuilder();
        key.append(the_url).append("#");
        key.append(transformer == null ? "" : transformer.getCacheKey());
        key.append("width");
        key.append(String.valueOf(reqWidth));
        key.append("height");
        key.append(String.valueOf(reqHeight));

        return key.toString();
    }

    /**
     * Return the placeholder to show while the image is loaded
     */
    @Override
    public Bitmap getPlaceholder() {
        return placeholder;
    }

    /**
     * image caches must be local
     */
    public String getLocalPath() {
        return resolveLocalPath(the_url);
    }

    /**
     * Called on the background thread to process the image
     */
    @Override
    public Bitmap decode(BitmapLoader loader) {
        Bitmap result = null;
        if (StorageUtils.isUrl(the_url)) {
            try {
                Bitmap localResult = null;
                localResult = loader.load(getLocalPath(), reqWidth, reqHeight, config);
                if (localResult == null) {
                    Logger.error(" processBitmap - " + the_url);
                    DiskCache diskCache = loader.getDiskCache();
                    if (diskCache != null) {
                        NetworkResponse fetchResponse = fetchResponse(diskCache, the_url);
                        if (fetchResponse.statusCode == 3) {
                            localResult = loader.load(getLocalPath(), reqWidth, reqHeight, config);
                        }
                    }
                }

                result = localResult != null && transformer != null ?
                         transformer.process(localResult, AppGlobals.getApplication()) :
                         localResult;

            } catch (OutOfMemoryError e) {
                Logger.error(e);
            }
        }
        return result;
    }

    /**
     * Fetches the url into the disk cache
     *
     * @param diskCache cache to store the result in
     * @param url       to access
     * @return status of access
     */
    public NetworkResponse fetchResponse(DiskCache diskCache, String url) {
        NetworkResponse response = NetworkClient.request(url, getLocalPath(), diskCache, networkConfig, null);
        return response;
    }

    /**
     * Execute optional operations after loading. Not all items might have an imageview
     *
     * @param imageView optional
     */
    @Override
    public void display(ImageView imageView, Bitmap result) {
        if (sizeListener != null) {
            sizeListener.onSizeChanged(result.getWidth(), result.getHeight());
        }
    }

    public void setSizeListener(SizeListener sizeListener) {this.sizeListener = sizeListener;}

    /**
     * @param networkConfig config passed to the network request
     */
    public void setNetworkConfig(NetworkConfig networkConfig) {this.networkConfig = networkConfig;}
}
