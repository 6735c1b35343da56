/*
 * Result callback for the app update check on the update settings screen. It records whether a new
 * version exists. If one does and the link is non-empty, it prepares the download details; if none
 * does, it records the latest version. Either way it posts 53 after 100 ms, and a failure posts
 * 54.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ApkUpdateInfo;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.upgrade.Upgradeutils;

class UpdateApkCheckCallback implements ResultCallback<ApkUpdateInfo> {
    final UpdateSettingActivity activity;

    UpdateApkCheckCallback(UpdateSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(ApkUpdateInfo result) {
        this.activity.versionInfo.apkInfo.setHasNewVersion(result.needUpdate);
        if (result.needUpdate) {
            if (!result.link.isEmpty()) {
                result.link = Upgradeutils.addProxyPort(result.link);
                String apkExpectFileName = this.activity.hostContext.getPackageName() + ".apk";
                String apkFileName = result.link.substring(result.link.lastIndexOf("/") + 1);
                // An empty name, or one equal to "<package>.apk" ignoring case, becomes
                // "ex_<package>.apk", so the downloaded name always differs from the expected one.
                if (apkFileName == null || apkFileName.isEmpty() || apkFileName.equalsIgnoreCase(apkExpectFileName)) {
                    apkFileName = "ex_" + apkExpectFileName;
                }
                this.activity.versionInfo.apkInfo.setDownloadInfo(result.link, result.description, result.version, result.hash, result.needUpdate, apkExpectFileName, apkFileName);
            }
        } else {
            this.activity.versionInfo.apkInfo.setLatestVersion(result.version);
        }
        this.activity.handler.sendEmptyMessageDelayed(53, 100);
    }

    @Override
    public void onError(RouterError error) {
        this.activity.handler.sendEmptyMessageDelayed(54, 100);
    }
}
