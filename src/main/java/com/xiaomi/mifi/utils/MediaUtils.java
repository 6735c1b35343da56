/*
 * Static helpers: content-query column arrays for images and videos, a directory under the "mifi"
 * folder of the external storage root, and a JPEG data-URI encoder for bitmaps.
 */
package com.xiaomi.mifi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MediaUtils {
    public static String[] IMAGE_PROJECTION;
    public static String[] VIDEO_PROJECTION;

    static {
        String as[] = new String[2];
        as[0] = "_data";
        as[1] = "_id";
        IMAGE_PROJECTION = as;
        String as1[] = new String[2];
        as1[0] = "_data";
        as1[1] = "video_id";
        VIDEO_PROJECTION = as1;
    }

    public MediaUtils() {
    }

    /**
     * Builds external-storage-root/mifi/path; the mkdirs result is not checked, so the returned
     * File may not exist.
     */
    public static File getOrCreateMifiDir(Context context, String path) {
        File file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/mifi").toString());
        file = new File(file, path);
        if(!file.exists()) {
            try {
                file.mkdirs();
            } catch(Exception exception) {
                exception.printStackTrace();
            }
        }
        return file;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into the encoded text; the
        // "data:image/jpeg;base64," prefix turns the quality-100 JPEG into a data URI.
        String imgString = (new StringBuilder()).append("data:image/jpeg;base64,").append(Base64.encodeToString(baos.toByteArray(), 0)).toString();
        return imgString;
    }
}
