/*
 * Helpers for the app and device upgrade screens. One group reads and trims version text and finds
 * the modem variant. Another copies firmware .bin files into private storage and checks firmware
 * files by size and MD5. A third builds update-check links, which addProxyPort can redirect to a
 * host set in a system property. RomInfo and ApkInfo hold the state of a device firmware check or
 * flash and of an app update, and several of their methods are alternative names for the same
 * field.
 */
package com.xiaomi.mifi.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xiaomi.mifi.api.RouterApi;

import java.io.File;
import java.io.Serializable;
import java.security.MessageDigest;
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
            // PackageInfo.versionName can be null, which is returned as "".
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
        // Takes the first run of digit groups joined by dots. For example, "v2.10.5 build 7" gives
        // "2.10.5", "beta" has no digits and is returned as "beta", and null gives "".
        Matcher m = Pattern.compile("\\d+(\\.\\d+)*").matcher(version);
        return m.find() ? m.group() : version.trim();
    }

    /**
     * Copies the device firmware files (*.bin) of the shared MiFi folder into the app's private storage,
     * where the upgrade screens also look for them; a file already there with the same size is kept.
     */
    public static void copyRomToData(Context context) {
        // listFiles returns null when the folder is missing or is not a directory, so there is
        // nothing to copy.
        File[] roms = new File(UpgradePathConstants.miFiDirectory).listFiles();
        if (roms == null) {
            return;
        }
        for (File rom : roms) {
            File target = new File(context.getFilesDir(), rom.getName());
            // Only the sizes are compared, so a same-size file with different content is not
            // replaced.
            if (!rom.isFile() || !rom.getName().endsWith(".bin") || (target.exists() && target.length() == rom.length())) {
                continue;
            }
            try (InputStream in = new FileInputStream(rom); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A failed copy removes the target, so no partial .bin is left for the upgrade
                // screens to find.
                target.delete();
            }
        }
    }
    /** The device modem variant, read from its firmware version text. */
    public enum MifiModem {
        MIFI855_MODEM_UNKNOWN, MIFI855_MODEM_LWG, MIFI855_MODEM_LTG
    }

    /** How a firmware flash ended. */
    public enum FlashResultType {
        FLASH_RESULT_TYPE_BACKUP_FAIL_TIMEOUT, FLASH_RESULT_TYPE_BACKUP_FAIL_REALLY,
        FLASH_RESULT_TYPE_BACKUP_DL_FAIL_NOSDCARD, FLASH_RESULT_TYPE_BACKUP_DL_FAIL_NOMEMORY,
        FLASH_RESULT_TYPE_BACKUP_DL_FAIL_TIMEOUT, FLASH_RESULT_TYPE_UPLOAD_FAIL_TIMEOUT,
        FLASH_RESULT_TYPE_UPLOAD_FAIL_UNSAFE, FLASH_RESULT_TYPE_UPLOAD_FAIL_NOBIN,
        FLASH_RESULT_TYPE_FLASH_SUCCESS, FLASH_RESULT_TYPE_FLASH_FAIL_REALLY, FLASH_RESULT_TYPE_FLASH_FAIL_TIMEOUT
    }

    /**
     * Matching is case-insensitive and checks LWG first, so "x_ltg" gives LTG and text holding
     * both marks gives LWG. Null or text with neither mark gives UNKNOWN.
     */
    public static MifiModem getModemType(String version) {
        String v = version == null ? "" : version.toUpperCase();
        if (v.contains("LWG")) {
            return MifiModem.MIFI855_MODEM_LWG;
        }
        if (v.contains("LTG")) {
            return MifiModem.MIFI855_MODEM_LTG;
        }
        return MifiModem.MIFI855_MODEM_UNKNOWN;
    }

    /**
     * Update-check and download links go to the host of the system property mifi.update.host (host:port)
     * when it is set; unset, the link is kept as given.
     */
    public static String addProxyPort(String url) {
        // Read from the Java system properties with System.getProperty.
        String host = System.getProperty("mifi.update.host");
        if (url == null || host == null || host.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]*", "http://" + host);
    }

    public static String buildOtaUrl(int model, String version, String channel, String filterId) {
        // The values are inserted as given, without URL encoding.
        return addProxyPort("https://ota-service.example/ota/rom?model=" + model + "&version=" + version
                + "&channel=" + channel + "&filterId=" + filterId);
    }

    public static String buildRomUrl(int routerType, String version, String channel, String filterId) {
        // The router type is sent as the model parameter.
        return buildOtaUrl(routerType, version, channel, filterId);
    }

    public static String getChannelId(Context context) {
        return com.xiaomi.mifi.common.BuildChannel.getBuildChannel(context);
    }

    public static String getCurrentVersionText(Context context) {
        // For example, a versionName of "3.1.4-debug" gives "3.1.4".
        return formatVersion(getVersionName(context));
    }

    /** The file exists and is not empty, and its MD5 equals md5 when one is given. */
    public static boolean isFileValid(String dir, String name, String md5) {
        File file = new File(dir, name);
        // Directories, missing files and zero-length files are rejected before any hashing.
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        // A null or empty md5 skips the hash check. The comparison ignores case against fileMd5's
        // lowercase hex. A read failure makes fileMd5 return "", which never equals a non-empty
        // md5, so the file counts as invalid.
        return md5 == null || md5.isEmpty() || md5.equalsIgnoreCase(fileMd5(file));
    }

    /** A firmware image that can be flashed: present and not empty. */
    public static boolean isOtaEffective(String dir, String name, String romVersion) {
        // Checks presence and size only, with no checksum.
        return isFileValid(dir, name, null);
    }

    /** The path of a firmware image already on the phone (MiFi folder, then downloads), "" if none. */
    public static String findNewerRom(String fileName, String version, String hint) {
        // The MiFi folder is tried before the downloads folder, so a copy in the MiFi folder wins.
        for (String dir : new String[]{UpgradePathConstants.miFiDirectory, UpgradePathConstants.downloadDirectory}) {
            if (isOtaEffective(dir, fileName, version)) {
                return new File(dir, fileName).getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * Hashes the file in 8192-byte chunks and writes each digest byte as two lowercase hex digits,
     * 32 characters for MD5's 16 bytes. Any exception gives "".
     */
    static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The device firmware check and flash state of the upgrade screens. */
    public static class RomInfo implements Serializable {
        /**
         * These fields start as "", while romUrl and the other unset references start as null
         * until a setter fills them.
         */
        String sysType = "";
        String version = "";
        String channel = "";
        String filterId = "";
        String romUrl;
        String romHash;
        String romDescription = "";
        String romVersion = "";
        boolean needUpdate;
        String romFileName;
        String romTempFileName;
        int retryCount;
        long startTime;
        RouterApi.OtaAction otaAction;
        String backupUrl;
        String backupFileName;
        String backupTempFileName;
        String uploadUrl;
        String uploadDir;
        String uploadFileName;
        FlashResultType flashResultType;

        /**
         * A null sysType or version is stored as "", but channel and filterId are stored as given
         * and may stay null.
         */
        public void setRomFields(String sysType, String version, String channel, String filterId) {
            this.sysType = sysType == null ? "" : sysType;
            this.version = version == null ? "" : version;
            this.channel = channel;
            this.filterId = filterId;
        }

        /**
         * Another name for the four-argument setRomFields.
         */
        public void setInfo(String sysType, String version, String channel, String filterId) {
            setRomFields(sysType, version, channel, filterId);
        }

        /**
         * Fills the result of an update check; the seven-argument setUpdateInfo passes its values
         * through in the same order.
         */
        public void setRomFields(String link, String hash, String description, String toVersion, boolean needUpdate, String fileName, String tempFileName) {
            romUrl = link;
            romHash = hash;
            romDescription = description;
            romVersion = toVersion;
            this.needUpdate = needUpdate;
            romFileName = fileName;
            romTempFileName = tempFileName;
        }

        public void setUpdateInfo(String link, String hash, String description, String toVersion, boolean needUpdate, String fileName, String tempFileName) {
            setRomFields(link, hash, description, toVersion, needUpdate, fileName, tempFileName);
        }

        /**
         * getSysType, getSystemType and getRomType read the same field, as do the version, filter,
         * hash and rom-version pairs, so one setter changes all of them.
         */
        public String getSysType() { return sysType; }
        public String getSystemType() { return sysType; }
        public String getRomType() { return sysType; }
        public String getFullswVersion() { return version; }
        public String getVersion() { return version; }
        public String getCurrentVersion() { return version; }
        public String getChannel() { return channel; }
        public String getFilterID() { return filterId; }
        public String getFilterId() { return filterId; }
        public String getRomUrl() { return romUrl; }
        public String getRomHash() { return romHash; }
        public String getRomChecksum() { return romHash; }
        public String getRomFileName() { return romFileName; }
        public String getRomTempFileName() { return romTempFileName; }
        public String getRomVersion() { return romVersion; }
        public String getRom2Version() { return romVersion; }
        public String getRomDescription() { return romDescription; }
        public void setRomDescription(String description) { romDescription = description; }
        public void setDescription(String description) { romDescription = description; }
        /**
         * Always the shared MiFi folder, whatever romFileName holds.
         */
        public String getDownloadPath() { return UpgradePathConstants.miFiDirectory; }
        public void setDownloadFileName(String fileName) { romFileName = fileName; }
        public boolean isNeedUpdate() { return needUpdate; }
        public boolean hasNewVersion() { return needUpdate; }
        public void setNeedUpdate(boolean needUpdate) { this.needUpdate = needUpdate; }
        public void setHasNewVersion(boolean needUpdate) { this.needUpdate = needUpdate; }
        /**
         * Inverted: setLatest(true) clears needUpdate.
         */
        public void setLatest(boolean latest) { needUpdate = !latest; }
        public void setRetryCount(int count) { retryCount = count; }
        public int getRetryCount() { return retryCount; }
        /**
         * Pre-increments, so from 0 the call returns 1.
         */
        public int increaseRetryCount() { return ++retryCount; }
        /**
         * Wall-clock milliseconds, read back by getStartTime.
         */
        public void resetStartTime() { startTime = System.currentTimeMillis(); }
        public long getStartTime() { return startTime; }
        public void setOtaAction(RouterApi.OtaAction action) { otaAction = action; }
        public RouterApi.OtaAction getOtaAction() { return otaAction; }
        public void setBackupDownload(String url, String fileName, String tempFileName) {
            backupUrl = url;
            backupFileName = fileName;
            backupTempFileName = tempFileName;
        }
        public String getBackupUrl() { return backupUrl; }
        public String getBackupFileName() { return backupFileName; }
        public String getBackupTempFileName() { return backupTempFileName; }
        public void setUploadFile(String url, String dir, String fileName) {
            uploadUrl = url;
            uploadDir = dir;
            uploadFileName = fileName;
        }
        public String getUploadUrl() { return uploadUrl; }
        public String getUploadDir() { return uploadDir; }
        public String getUploadFileName() { return uploadFileName; }
        public void setFlashResultType(FlashResultType type) { flashResultType = type; }
        public FlashResultType getFlashResultType() { return flashResultType; }
    }

    /** The app update check and download state. */
    public static class ApkInfo implements Serializable {
        String apkUrl;
        String apkHash;
        /**
         * The description and version start as "", while the url, hash and file names stay null
         * until set.
         */
        String apkDescription = "";
        String apkVersion = "";
        boolean needUpdate;
        String apkFileName;
        String apkFileTempName;
        int httpTrytimes;

        /**
         * Parameter order is link, hash, description, version.
         */
        public void setApkFields(String link, String hash, String description, String version, boolean needUpdate, String fileName, String tempFileName) {
            apkUrl = link;
            apkHash = hash;
            apkDescription = description;
            apkVersion = version;
            this.needUpdate = needUpdate;
            apkFileName = fileName;
            apkFileTempName = tempFileName;
        }

        /**
         * Takes description and version before hash, unlike setApkFields, and reorders them so
         * each value lands in its own field.
         */
        public void setDownloadInfo(String link, String description, String version, String hash, boolean needUpdate, String fileName, String tempFileName) {
            setApkFields(link, hash, description, version, needUpdate, fileName, tempFileName);
        }

        public String getApkUrl() { return apkUrl; }
        public String getApkHash() { return apkHash; }
        public String getApkDescription() { return apkDescription; }
        public void setApkDescription(String description) { apkDescription = description; }
        public String getApk2Version() { return apkVersion; }
        public void setLatestVersion(String version) { apkVersion = version; }
        public String getApkFileName() { return apkFileName; }
        public String getApkFileTempName() { return apkFileTempName; }
        public boolean isNeedUpdate() { return needUpdate; }
        public boolean isUpdateAvailable() { return needUpdate; }
        public void setNeedUpdate(boolean needUpdate) { this.needUpdate = needUpdate; }
        public void setHasNewVersion(boolean needUpdate) { this.needUpdate = needUpdate; }
        public void setHttpTrytimes(int times) { httpTrytimes = times; }
        public int getHttpTrytimes() { return httpTrytimes; }
        /**
         * Pre-increments and returns the new count.
         */
        public int incrementHttpTrytimes() { return ++httpTrytimes; }
    }
}
