/*
 * Message handler of the update settings screen that chains the router firmware check into the app
 * check. Message 0 starts the firmware check. Its success (1), or the mini-system message 51,
 * shows a label when a newer firmware exists and posts 52 after 100 ms, which starts the app
 * check. The app check ends in 53, which shows the app label, or in 54. Firmware failure 2 and app
 * failure 54 share one branch: it closes the upgrade dialog, tries a local firmware file and
 * otherwise shows a toast. That branch never posts 52.
 */
package com.xiaomi.mifi;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.mifi.common.network.NetworkChecker;
import com.xiaomi.mifi.upgrade.Upgradeutils;

class UpdateSettingHandler extends Handler {
    final UpdateSettingActivity activity;

    UpdateSettingHandler(UpdateSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                UpdateSettingActivity.log("(Handler): MESSAGE_CHECK_OTA_START");
                this.activity.checkRouterVersion2();
                return;
            case 1:
                UpdateSettingActivity.log("(Handler): MESSAGE_CHECK_OTA_SUCCESS");
                // The label is only ever shown here, never hidden, so a label set earlier stays
                // visible.
                if (this.activity.versionInfo.romInfo.hasNewVersion()) {
                    this.activity.mifiNewVersionView.setText(R.string.have_new_version);
                    this.activity.mifiNewVersionView.setVisibility(View.VISIBLE);
                }
                // The app check runs once the firmware result has been handled, whether or not a
                // new firmware was found.
                this.activity.handler.sendEmptyMessageDelayed(52, 100);
                return;
            case 2:
            case 54:
                UpdateSettingActivity.log(new StringBuilder().append("(Handler): ").append(msg.what == 2 ? "MESSAGE_CHECK_OTA_FAIL" : "MESSAGE_CHECK_APK_FAIL").toString());
                // Both failure kinds close the upgrade dialog if it is showing; otherwise they
                // only write a log line.
                if (this.activity.upgradeDialog == null || !this.activity.upgradeDialog.isShowing()) {
                    UpdateSettingActivity.log("mProgressDialog == null || !mProgressDialog.isShowing()");
                } else {
                    UpdateSettingActivity.log("mProgressDialog.dismiss();");
                    this.activity.upgradeDialog.dismiss();
                }
                // A failed online check falls back to the local firmware file under the download
                // path. A non-empty result is taken as the newer rom's file.
                String downloadFile = Upgradeutils.findNewerRom(UpdateSettingActivity.firmwareFileName, this.activity.versionInfo.romInfo.getCurrentVersion(), this.activity.versionInfo.romInfo.getDownloadPath());
                if (!downloadFile.isEmpty()) {
                    // A newer local file counts as a new firmware and ends the branch without a
                    // toast.
                    this.activity.versionInfo.romInfo.setHasNewVersion(true);
                    this.activity.versionInfo.romInfo.setDownloadFileName(downloadFile);
                    this.activity.mifiNewVersionView.setText(R.string.have_new_version);
                    this.activity.mifiNewVersionView.setVisibility(View.VISIBLE);
                    return;
                }
                UpdateSettingActivity.log("没有更新 - start");
                // With no local file, the toast depends on connectivity: a check error when the
                // phone is online, a no-network message when it is not.
                if (NetworkChecker.isNetworkConnected(this.activity.hostContext)) {
                    UpdateSettingActivity.log("检查更新失败");
                    Toast.makeText(this.activity.hostContext, R.string.check_upgrading_error, Toast.LENGTH_SHORT).show();
                } else {
                    UpdateSettingActivity.log("手机没有连接网络");
                    Toast.makeText(this.activity.hostContext, R.string.error_no_network, Toast.LENGTH_SHORT).show();
                }
                UpdateSettingActivity.log("没有更新 - end");
                return;
            case 51:
                UpdateSettingActivity.log("(Handler): MESSAGE_MINI_SYSTEM_UPGRADE");
                if (this.activity.versionInfo.romInfo.hasNewVersion()) {
                    // This path shows the rom_upgrade_now2 text instead of have_new_version but
                    // otherwise matches message 1, including the follow-up 52.
                    this.activity.mifiNewVersionView.setText(R.string.rom_upgrade_now2);
                    this.activity.mifiNewVersionView.setVisibility(View.VISIBLE);
                }
                this.activity.handler.sendEmptyMessageDelayed(52, 100);
                return;
            case 52:
                UpdateSettingActivity.log("(Handler): MESSAGE_CHECK_APK_START");
                this.activity.checkAppUpgrade2();
                return;
            case 53:
                UpdateSettingActivity.log("(Handler): MESSAGE_CHECK_APK_SUCCESS");
                if (this.activity.upgradeDialog != null && this.activity.upgradeDialog.isShowing()) {
                    this.activity.upgradeDialog.dismiss();
                }
                // The app label appears only when an update is available and is never hidden here.
                if (this.activity.versionInfo.apkInfo.isUpdateAvailable()) {
                    this.activity.appNewVersionView.setText(R.string.have_new_version);
                    this.activity.appNewVersionView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
