/*
 * Holds the absolute external-storage paths for downloads: the public Downloads folder and a MiFi
 * folder at the storage root.
 */
package com.xiaomi.mifi.upgrade;

import android.os.Environment;

public class UpgradePathConstants {
    public static final String downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

    public static final String miFiDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MiFi";
}
