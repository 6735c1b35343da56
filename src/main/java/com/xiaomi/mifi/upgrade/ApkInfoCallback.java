/*
 * Stores the app update check result in the activity's apkInfo, then posts 53 to its handler, or
 * 54 on error, so the handler closes the progress dialog and reports the outcome. When an update
 * is needed and a link is present, the link gets a proxy port and two download file names are
 * derived from it.
 */
package com.xiaomi.mifi.upgrade;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ApkUpdateInfo;
import com.xiaomi.mifi.api.ResultCallback;

class ApkInfoCallback implements ResultCallback<ApkUpdateInfo>
{
    final ApkVersionUpdateActivity activity;

    ApkInfoCallback(ApkVersionUpdateActivity apkActivity)
    {
        super();

        activity = apkActivity;
    }

    @Override
    public void onSuccess2(ApkUpdateInfo info)
	{
        this.activity.apkInfo.setNeedUpdate(info.needUpdate);

        if (this.activity.apkInfo.isNeedUpdate()) {
            // With an empty link only the needUpdate flag is stored, but 53 is still posted below.
            if (!info.link.isEmpty()) {
                info.link = Upgradeutils.addProxyPort(info.link);

                String packageFileName = this.activity.getPackageName() + ".apk";
                String remoteFileName = info.link.substring(info.link.lastIndexOf("/") + 1);

                // The remote name is the link's last path segment. If that is empty or equals the
                // package file name ignoring case, it becomes "ex_" plus that name, so the two
                // names passed below never match.
                if (remoteFileName == null || remoteFileName.isEmpty() || remoteFileName.equalsIgnoreCase(packageFileName)) {
                    remoteFileName = "ex_" + packageFileName;
                }

                this.activity.apkInfo.setApkFields(info.link, info.hash, info.description, info.version, info.needUpdate, packageFileName, remoteFileName);
            }
        } else {
            this.activity.apkInfo.setApkDescription(info.description);
        }

        this.activity.handler.sendEmptyMessageDelayed(53, 100);
    }

    @Override
    public void onError(RouterError error)
    {
        this.activity.handler.sendEmptyMessageDelayed(54, 100);
    }
}
