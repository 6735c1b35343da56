package com.xiaomi.mifi.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Version helpers of the app and device upgrade screens.
 */
public class Upgradeutils {

    /** The app's version name from its package, "" if it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The dotted number part of a version, e.g. "1.2.3" of "1.2.3-beta"; other text is kept as given. */
    public static String formatVersion(String version) {
        if (version == null) {
            return "";
        }
        Matcher m = Pattern.compile("\\d+(\\.\\d+)*").matcher(version);
        return m.find() ? m.group() : version.trim();
    }

    /**
     * Copies the device firmware files (*.bin) of the shared MiFi folder into the app's private storage,
     * where the upgrade screens also look for them; a file already there with the same size is kept.
     */
    public static void copyRomToData(Context context) {
        File[] roms = new File(UpgradePathConstants.miFiDirectory).listFiles();
        if (roms == null) {
            return;
        }
        for (File rom : roms) {
            File target = new File(context.getFilesDir(), rom.getName());
            if (!rom.isFile() || !rom.getName().endsWith(".bin") || (target.exists() && target.length() == rom.length())) {
                continue;
            }
            try (InputStream in = new FileInputStream(rom); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                target.delete();
            }
        }
    }
}
