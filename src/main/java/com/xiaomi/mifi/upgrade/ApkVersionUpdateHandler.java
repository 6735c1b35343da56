package com.xiaomi.mifi.upgrade;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.StorageUtils;

class ApkVersionUpdateHandler extends Handler
{
    final ApkVersionUpdateActivity activity;

    ApkVersionUpdateHandler(ApkVersionUpdateActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 52:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_CHECK_APK_START");

                ApkVersionUpdateActivity.notifyState(this.activity, 52, 0);

                this.activity.checkApkUpgrade();

                break;

            case 53:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_CHECK_APK_SUCCESS");

                if (this.activity.progressDialog != null
                        && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }

                ApkVersionUpdateActivity.notifyState(this.activity, 53, 0);

                break;

            case 54:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_CHECK_APK_FAIL");

                if (this.activity.progressDialog != null
                        && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }

                ApkVersionUpdateActivity.notifyState(this.activity, 54, 0);

                break;

            case 55:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_START");

                ApkVersionUpdateActivity.notifyState(this.activity, 55, 0);

                this.activity.apkInfo.setHttpTrytimes(0);

                this.activity.handler.sendEmptyMessage(63);

                break;

            case 56:
                // download progress, arg1 carries the value
                ApkVersionUpdateActivity.notifyState(this.activity, 56, msg.arg1);

                break;

            case 57:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_SUCCESS");

                ApkVersionUpdateActivity.notifyState(this.activity, 57, 0);

                ApkVersionUpdateActivity.installPackage(this.activity, UpgradePathConstants.miFiDirectory, activity.apkInfo.getApkFileName());

                break;

            case 58:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_FAIL_NOSDCARD");

                ApkVersionUpdateActivity.notifyState(this.activity, 58, 0);

                break;

            case 59:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_FAIL_NOMEMORY");

                ApkVersionUpdateActivity.notifyState(this.activity, 59, 0);

                break;

            case 60:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_FAIL_TIMEOUT");

                ApkVersionUpdateActivity.notifyState(this.activity, 60, 0);

                break;

            case 63:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_RETRY("
                        + this.activity.apkInfo.getHttpTrytimes() + ")");

                boolean flagSDCard = StorageUtils.isExternalStorageRemoved()
                        || StorageUtils.isExternalStorageUnmounted();
                if (flagSDCard == true) {
                    this.activity.handler.sendEmptyMessageDelayed(58, 100);
                    Toast.makeText(this.activity, R.string.sdcard_is_absent,
                            Toast.LENGTH_LONG).show();
                    break;
                }

                boolean flagFreeSpace = StorageUtils.hasEnoughFreeSpace() == false;
                if (flagFreeSpace == true) {
                    this.activity.handler.sendEmptyMessageDelayed(59, 100);
                    Toast.makeText(this.activity, R.string.sdcard_is_full,
                            Toast.LENGTH_LONG).show();
                    break;
                }

                // give up after more than 10 attempts
                int numTry = this.activity.apkInfo.incrementHttpTrytimes();
                if (numTry <= 10) {
                    this.activity.updateChecker.downloadFile(this.activity.apkInfo.getApkUrl(), UpgradePathConstants.miFiDirectory,
                            this.activity.apkInfo.getApkFileTempName(),
                            this.activity.apkInfo.getApkFileName(), new ApkDownloadCallback(this));
                } else {
                    this.activity.handler.sendEmptyMessageDelayed(60, 100);
                }

                break;

            case 62:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_EXIST");

                ApkVersionUpdateActivity.installPackage(this.activity, UpgradePathConstants.miFiDirectory, activity.apkInfo.getApkFileName());

                break;

            default:
                break;
        }
    }

}
