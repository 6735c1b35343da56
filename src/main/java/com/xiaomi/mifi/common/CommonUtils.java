package com.xiaomi.mifi.common;

import android.widget.RemoteViews;

/**
 * Storage and URL checks under the names the notification, image and download code use; the work
 * is done by StorageUtils.
 */
public abstract class CommonUtils {
    /** Set to stop every file download before it connects. */
    public static boolean downloadDisabled = false;
    /** Set to keep the debug log out of files. */
    public static boolean fileLogDisabled = false;
    /** Set to send the debug log to logcat only. */
    public static boolean logcatOnly = false;

    public static void setDataSizeText(long bytes, RemoteViews views, int sizeTextID, int unitTextID, boolean allCaps) {
        StorageUtils.setSizeTextRemote(bytes, views, sizeTextID, unitTextID, allCaps);
    }

    public static boolean isValidUrl(String url) {
        return StorageUtils.isUrl(url);
    }

    public static boolean isSdcardMissing() {
        return StorageUtils.isExternalStorageRemoved();
    }

    public static boolean isSdcardUnavailable() {
        return StorageUtils.isExternalStorageUnmounted();
    }

    public static boolean hasSdcardSpace() {
        return StorageUtils.hasEnoughFreeSpace();
    }

    public static boolean isDownloadDisabled() {
        return downloadDisabled;
    }

    public static boolean isFileLogDisabled() {
        return fileLogDisabled;
    }

    public static boolean shouldLogToLogcatOnly() {
        return logcatOnly;
    }
}
