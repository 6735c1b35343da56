/*
 * Runs the app update flow as a state machine keyed on message codes. 52 starts the check, 53 and
 * 54 report its outcome, 55 starts a download, 61 and 63 make one download attempt, 56 and 57
 * report progress and completion, and 58 to 60 report failures. Most states reach the activity
 * through notifyState. ApkDownloadCallback feeds download events back in as further messages. The
 * attempt count lives in apkInfo's httpTrytimes: 55 resets it and each attempt increments it.
 */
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

                this.activity.notifyState(52, 0);

                this.activity.checkApkUpgrade();

                break;

            case 53:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_CHECK_APK_SUCCESS");

                // The dialog may never have been created or may already be hidden, so it is
                // dismissed only while showing.
                if (this.activity.progressDialog != null
                        && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }

                this.activity.notifyState(53, 0);

                break;

            case 54:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_CHECK_APK_FAIL");

                if (this.activity.progressDialog != null
                        && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }

                this.activity.notifyState(54, 0);

                break;

            case 55:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_START");

                this.activity.notifyState(55, 0);

                // Resetting the count before the first attempt gives each new download the full
                // set of tries.
                this.activity.apkInfo.setHttpTrytimes(0);

                // Posted with no delay. The first attempt then runs under case 63 with the same
                // checks as every retry.
                this.activity.handler.sendEmptyMessage(63);

                break;

            case 56:
                // download progress, arg1 carries the value
                this.activity.notifyState(56, msg.arg1);

                break;

            case 57:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_SUCCESS");

                this.activity.notifyState(57, 0);

                // Installs the finished file from the MiFi directory under its final name.
                this.activity.installLocalPackage2(UpgradePathConstants.miFiDirectory, activity.apkInfo.getApkFileName());

                break;

            case 58:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_FAIL_NOSDCARD");

                this.activity.notifyState(58, 0);

                break;

            case 59:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_FAIL_NOMEMORY");

                this.activity.notifyState(59, 0);

                break;

            case 60:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_FAIL_TIMEOUT");

                this.activity.notifyState(60, 0);

                break;

            case 61:
            // The first attempt from 55, an error (61) and a cancelled download (63) all run this
            // same code, so each failure triggers another try until the cap is reached.
            case 63:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_RETRY("
                        + this.activity.apkInfo.getHttpTrytimes() + ")");

                // Storage is checked before every attempt. A missing or unmounted card posts 58
                // and stops the loop without counting the attempt.
                boolean flagSDCard = StorageUtils.isExternalStorageRemoved()
                        || StorageUtils.isExternalStorageUnmounted();
                if (flagSDCard == true) {
                    this.activity.handler.sendEmptyMessageDelayed(58, 100);
                    Toast.makeText(this.activity, R.string.sdcard_is_absent,
                            Toast.LENGTH_LONG).show();
                    break;
                }

                boolean flagFreeSpace = StorageUtils.hasEnoughFreeSpace() == false;
                // Too little free space likewise posts 59 and ends the loop before the counter
                // moves.
                if (flagFreeSpace == true) {
                    this.activity.handler.sendEmptyMessageDelayed(59, 100);
                    Toast.makeText(this.activity, R.string.sdcard_is_full,
                            Toast.LENGTH_LONG).show();
                    break;
                }

                // give up after more than 10 attempts
                int numTry = this.activity.apkInfo.incrementHttpTrytimes();
                // The comparison is inclusive, so a count of 10 still downloads and only a larger
                // count posts the timeout message 60.
                if (numTry <= 10) {
                    // Each attempt gets a new ApkDownloadCallback, whose events come back here as
                    // 56, 57, 61 or 63.
                    this.activity.updateChecker.download(this.activity.apkInfo.getApkUrl(), UpgradePathConstants.miFiDirectory,
                            this.activity.apkInfo.getApkFileTempName(),
                            this.activity.apkInfo.getApkFileName(), new ApkDownloadCallback(this));
                } else {
                    this.activity.handler.sendEmptyMessageDelayed(60, 100);
                }

                break;

            case 62:
                ApkVersionUpdateActivity.logDebug("(Handler): MESSAGE_DOWNLOAD_APK_EXIST");

                // Installs an already present file straight away, without calling notifyState.
                this.activity.installLocalPackage2(UpgradePathConstants.miFiDirectory, activity.apkInfo.getApkFileName());

                break;

            default:
                break;
        }
    }

}
