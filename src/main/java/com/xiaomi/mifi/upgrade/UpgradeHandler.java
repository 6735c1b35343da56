/*
 * Drives a router firmware upgrade as a chain of message codes. The ROM is downloaded; the router
 * optionally makes a backup, which is then downloaded; the ROM is uploaded to the router; the
 * flash is polled; and a reboot wait is animated. Most stages first reset the retry count and
 * start time in activity.romInfo, then post a retry code that checks a limit and calls upgradeFlow
 * or routerManager with a listener from this package. Those listeners post the next code to
 * activity.stateHandler, so the flow advances only when a callback fires or a delayed message
 * arrives.
 */
package com.xiaomi.mifi.upgrade;

import com.xiaomi.mifi.common.dialog.AppDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.LocalRouterApi;
import com.xiaomi.mifi.api.RouterApi;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.StorageUtils;

import java.io.File;

class UpgradeHandler extends Handler {
    /**
     * The activity holds all state shared across codes: romInfo keeps the retry count, start time,
     * OTA action and file names, and pendingCounter and rebootDialog track the reboot wait.
     */
    final RomUpgradeActivity activity;

    UpgradeHandler(RomUpgradeActivity activity) {
        // Handler() without a Looper binds to the looper of the constructing thread, so it must be
        // built on a thread that has one.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A ROM already on storage that passes the checksum skips the download, and code 4
            // treats it as existing. Otherwise the retry count is zeroed before code 14 makes the
            // first attempt.
            case 3:
                if (Upgradeutils.isFileValid(UpgradePathConstants.miFiDirectory, this.activity.romInfo.getRomFileName(), this.activity.romInfo.getRomChecksum())) {
                    this.activity.stateHandler.sendEmptyMessageDelayed(4, 100L);
                } else {
                    this.activity.log("(Handler): MESSAGE_DOWNLOAD_OTA_START");
                    this.activity.updateState2(3, 0);
                    this.activity.romInfo.setRetryCount(0);
                    this.activity.stateHandler.sendEmptyMessage(14);
                }
                break;
            // DownloadListener2 posts 13 on error and 14 on cancel, and case 3 posts 14 for the
            // first try.
            case 13:
            case 14:
                this.activity.log("(Handler): MESSAGE_DOWNLOAD_OTA_RETRY(" + this.activity.romInfo.getRetryCount() + ")");
                // A removed or unmounted card drops out of these ifs to the no-card failure below.
                // Only the path that has a card skips it, through the inner break.
                if (!StorageUtils.isExternalStorageRemoved()) {
                    if (!StorageUtils.isExternalStorageUnmounted()) {
                        if (StorageUtils.isFreeSpaceOver50M()) {
                            // Attempts are bounded by the value increaseRetryCount returns: up to
                            // 10 downloads run, then code 12 reports a timeout. This stage uses no
                            // time window.
                            if (this.activity.romInfo.increaseRetryCount() <= 10) {
                                this.activity.upgradeFlow.download(this.activity.romInfo.getRomUrl(), UpgradePathConstants.miFiDirectory, this.activity.romInfo.getRomTempFileName(), this.activity.romInfo.getRomFileName(), new DownloadListener2(this));
                            } else {
                                this.activity.stateHandler.sendEmptyMessageDelayed(12, 100L);
                            }
                        } else {
                            this.activity.stateHandler.sendEmptyMessageDelayed(11, 100L);
                            Toast.makeText(this.activity, R.string.sdcard_is_full, Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                }
                this.activity.stateHandler.sendEmptyMessageDelayed(10, 100L);
                Toast.makeText(this.activity, R.string.sdcard_is_absent, Toast.LENGTH_LONG).show();
                break;
            case 4:
            // Code 4 means the ROM was already valid and 6 that the download finished. A backup is
            // made only for a FULL ROM when routerManager grants setting permission. Otherwise
            // state 9 is shown and this handler starts no backup, upload or flash.
            case 6:
                this.activity.log("(Handler): MESSAGE_DOWNLOAD_OTA_SUCCESS or MESSAGE_DOWNLOAD_OTA_EXIST");
                if (this.activity.romInfo.getRomType().equals("FULL") && XMRouterApplication.routerManager.hasSettingPermission()) {
                    // RouterReadyCallback sets backupPrepared, so a later pass skips prepareBackup
                    // and goes to code 15 after 100 ms.
                    if (XMRouterApplication.routerManager.backupPrepared) {
                        this.activity.stateHandler.sendEmptyMessageDelayed(15, 100L);
                    } else {
                        XMRouterApplication.routerManager.prepareBackup(new RouterReadyCallback(this));
                    }
                } else {
                    this.activity.updateState2(9, 0);
                }
                break;
            case 5:
                this.activity.updateState2(5, msg.arg1);
                break;
            case 10:
                this.activity.log("(Handler): MESSAGE_DOWNLOAD_OTA_FAIL_NOSDCARD");
                this.activity.updateState2(10, 0);
                break;
            case 11:
                this.activity.log("(Handler): MESSAGE_DOWNLOAD_OTA_FAIL_NOMEMORY");
                this.activity.updateState2(11, 0);
                break;
            case 12:
                this.activity.log("(Handler): MESSAGE_DOWNLOAD_OTA_FAIL_TIMEOUT");
                this.activity.updateState2(12, 0);
                break;
            case 15:
                this.activity.log("(Handler): MESSAGE_BACKUP_ROUTER_START");
                // When isOtaEffective rejects the stored ROM for romInfo's version, code 37 is
                // posted instead of a backup.
                if (Upgradeutils.isOtaEffective(UpgradePathConstants.miFiDirectory, RomUpgradeActivity.romFileName, this.activity.romInfo.getRomVersion())) {
                    this.activity.updateState2(15, 0);
                    this.activity.romInfo.setOtaAction(RouterApi.OtaAction.E_BACKUP);
                    // Code 50 re-posts itself every 2 s while the start request is pending.
                    // BackupStartCallback removes it on either outcome.
                    this.activity.stateHandler.sendEmptyMessageDelayed(50, 1000L);
                    // Zeroing the count and restarting the clock gives code 16 one fresh 180000 ms
                    // window across all its retries.
                    this.activity.romInfo.setRetryCount(0);
                    this.activity.romInfo.resetStartTime();
                    this.activity.stateHandler.sendEmptyMessage(16);
                } else {
                    this.activity.stateHandler.sendEmptyMessageDelayed(37, 100L);
                }
                break;
            case 16:
                this.activity.log("(Handler): MESSAGE_BACKUP_ROUTER_RETRY(" + this.activity.romInfo.getRetryCount() + ")");
                // After the third attempt the hint switches to the connect hint. The time window,
                // not the count, ends these retries: BackupStartCallback's error path re-posts 16
                // every 3 s, so failures near 3 s, 6 s and so on continue until a try begins after
                // 180 s and posts timeout code 20.
                if (this.activity.romInfo.increaseRetryCount() > 2) {
                    this.activity.hint2Text.setText(R.string.upgrade_connect_hint2);
                    this.activity.hint2Text.setTextColor(-65536);
                }
                if (System.currentTimeMillis() - this.activity.romInfo.getStartTime() <= 180000L) {
                    XMRouterApplication.routerManager.startBackup(new BackupStartCallback(this));
                } else {
                    this.activity.stateHandler.sendEmptyMessageDelayed(20, 100L);
                }
                break;
            case 17:
                // BackupPercentCallback posts 17 on every in-progress report, so each report
                // resets the count and the window. Only consecutive errors, which post 18
                // directly, use them up.
                this.activity.romInfo.setRetryCount(0);
                this.activity.romInfo.resetStartTime();
                this.activity.stateHandler.sendEmptyMessage(18);
                break;
            case 18:
                this.activity.log("(Handler): MESSAGE_BACKUP_ROUTER_PERCENT_RETRY(" + this.activity.romInfo.getRetryCount() + ")");
                // The hint is set on every poll, so it returns to the flashing hint once a 17 has
                // reset the count.
                if (this.activity.romInfo.increaseRetryCount() > 2) {
                    this.activity.hint2Text.setText(R.string.upgrade_connect_hint2);
                    this.activity.hint2Text.setTextColor(-65536);
                } else {
                    this.activity.hint2Text.setText(R.string.upgrade_flashing_hint2);
                    this.activity.hint2Text.setTextColor(-6710887);
                }
                if (System.currentTimeMillis() - this.activity.romInfo.getStartTime() <= 180000L) {
                    // The action stored in case 15 is E_BACKUP, so this polls backup progress.
                    XMRouterApplication.routerManager.getOtaStatus(this.activity.romInfo.getOtaAction(), new BackupPercentCallback(this));
                } else {
                    this.activity.stateHandler.sendEmptyMessageDelayed(20, 100L);
                }
                break;
            case 19:
                this.activity.log("(Handler): MESSAGE_BACKUP_ROUTER_SUCCESS");
                // Dropping any other queued 19 keeps a second success from restarting the backup
                // download.
                this.activity.stateHandler.removeMessages(19);
                this.activity.stateHandler.sendEmptyMessage(22);
                break;
            case 20:
                this.activity.log("(Handler): MESSAGE_BACKUP_ROUTER_FAIL_TIMEOUT");
                this.activity.updateState2(20, 0);
                break;
            case 21:
                this.activity.log("(Handler): MESSAGE_BACKUP_ROUTER_FAIL_REALLY");
                this.activity.updateState2(21, 0);
                break;
            case 22: {
                this.activity.log("(Handler): MESSAGE_DOWNLOAD_BACKUP_START");
                this.activity.updateState2(22, 0);
                // The BSSID without colons names the backup file. For example, AA:BB:CC:DD:EE:FF
                // gives romFilePrefix + AABBCCDDEEFF + .bin. An empty BSSID is used as it is.
                String mac = XMRouterApplication.routerManager.getBssid();
                if (!mac.isEmpty()) {
                    mac = mac.replaceAll(":", "");
                }
                String romFileExName = "ex_" + RomUpgradeActivity.romFilePrefix + mac + ".bin";
                File backupRomFileEx = new File(UpgradePathConstants.miFiDirectory, romFileExName);
                // A leftover ex_ file is deleted before the new download is registered.
                if (backupRomFileEx.exists() && backupRomFileEx.isFile()) {
                    backupRomFileEx.delete();
                }
                // The URL is relative; case 28/29 resolves it with LocalRouterApi.hostUrlFor
                // before each attempt.
                this.activity.romInfo.setBackupDownload("/xml_action.cgi?Action=BackupFw", RomUpgradeActivity.romFilePrefix + mac + ".bin", romFileExName);
                // Nothing resets these between download retries, so all attempts share one 180000
                // ms window.
                this.activity.romInfo.setRetryCount(0);
                this.activity.romInfo.resetStartTime();
                this.activity.stateHandler.sendEmptyMessage(29);
                break;
            }
            case 23:
                this.activity.updateState2(23, msg.arg1);
                break;
            case 24:
                this.activity.log("(Handler): MESSAGE_DOWNLOAD_BACKUP_SUCCESS");
                // A finished backup download leads to the upload stage, code 30, after 100 ms.
                this.activity.stateHandler.sendEmptyMessageDelayed(30, 100L);
                break;
            case 25:
                this.activity.log("(Handler): MESSAGE_DOWNLOAD_BACKUP_FAIL_NOSDCARD");
                this.activity.updateState2(25, 0);
                break;
            case 26:
                this.activity.log("(Handler): MESSAGE_DOWNLOAD_BACKUP_FAIL_NOMEMORY");
                this.activity.updateState2(26, 0);
                break;
            case 27:
                this.activity.log("(Handler): MESSAGE_DOWNLOAD_BACKUP_FAIL_TIMEOUT");
                this.activity.updateState2(27, 0);
                break;
            case 28:
            // The storage checks mirror case 13/14 but end in codes 25 and 26. The limit here is
            // the time window rather than a count.
            case 29:
                this.activity.log("(Handler): MESSAGE_DOWNLOAD_BACKUP_RETRY(" + this.activity.romInfo.getRetryCount() + ")");
                if (!StorageUtils.isExternalStorageRemoved()) {
                    if (!StorageUtils.isExternalStorageUnmounted()) {
                        if (StorageUtils.isFreeSpaceOver50M()) {
                            if (this.activity.romInfo.increaseRetryCount() > 2) {
                                this.activity.hint2Text.setText(R.string.upgrade_connect_hint2);
                                this.activity.hint2Text.setTextColor(-65536);
                            } else {
                                this.activity.hint2Text.setText(R.string.upgrade_flashing_hint2);
                                this.activity.hint2Text.setTextColor(-6710887);
                            }
                            if (System.currentTimeMillis() - this.activity.romInfo.getStartTime() <= 180000L) {
                                this.activity.upgradeFlow.download(LocalRouterApi.hostUrlFor(this.activity.romInfo.getBackupUrl()), UpgradePathConstants.miFiDirectory, this.activity.romInfo.getBackupTempFileName(), this.activity.romInfo.getBackupFileName(), new BackupDownloadListener(this));
                            } else {
                                this.activity.stateHandler.sendEmptyMessageDelayed(27, 100L);
                            }
                        } else {
                            this.activity.stateHandler.sendEmptyMessageDelayed(26, 100L);
                            Toast.makeText(this.activity, R.string.sdcard_is_full, Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                }
                this.activity.stateHandler.sendEmptyMessageDelayed(25, 100L);
                Toast.makeText(this.activity, R.string.sdcard_is_absent, Toast.LENGTH_LONG).show();
                break;
            case 30: {
                this.activity.log("(Handler): MESSAGE_UPLOAD_ROUTER_START");
                this.activity.updateState2(30, 0);
                String mac = XMRouterApplication.routerManager.getBssid();
                if (!mac.isEmpty()) {
                    mac = mac.replaceAll(":", "");
                }
                String romFileDir = UpgradePathConstants.miFiDirectory;
                String dirEx = this.activity.getFilesDir().getPath();
                String romFile = RomUpgradeActivity.romFileName;
                // The backup name is rebuilt from the BSSID the same way as in case 22.
                String romFileEx = RomUpgradeActivity.romFilePrefix + mac + ".bin";
                // good checks the ROM in the external upgrade directory and good2 checks the same
                // name in the app's internal files directory, both with a null checksum.
                boolean good = Upgradeutils.isFileValid(romFileDir, romFile, null);
                Upgradeutils.isFileValid(romFileDir, romFileEx, null);
                boolean good2 = Upgradeutils.isFileValid(dirEx, romFile, null);
                this.activity.romInfo.setRetryCount(0);
                this.activity.romInfo.resetStartTime();
                // A FULL ROM must be in the external directory; if it is absent, the user sees the
                // missing path and the activity finishes. A MINI ROM is looked for in the external
                // directory first, then in the internal files directory. If neither has it, code
                // 70 reports this.
                if (this.activity.romInfo.getRomType().equals("FULL")) {
                    if (good) {
                        if (Upgradeutils.isOtaEffective(romFileDir, romFile, this.activity.romInfo.getRomVersion())) {
                            // E_UPGRADE replaces E_BACKUP, so the status polls in case 40 ask
                            // about the flash.
                            this.activity.romInfo.setOtaAction(RouterApi.OtaAction.E_UPGRADE);
                            this.activity.romInfo.setUploadFile("/xml_action.cgi?Action=Upload&file=upgrade&command=", romFileDir, romFile);
                            this.activity.stateHandler.sendEmptyMessage(31);
                        } else {
                            this.activity.stateHandler.sendEmptyMessageDelayed(37, 100L);
                        }
                    } else {
                        String text = romFileDir + "/" + romFile + this.activity.getString(R.string.upgrade_file_not_exist);
                        Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
                        this.activity.finish();
                    }
                } else if (this.activity.romInfo.getRomType().equals("MINI")) {
                    if (good) {
                        if (Upgradeutils.isOtaEffective(romFileDir, romFile, this.activity.romInfo.getRomVersion())) {
                            this.activity.romInfo.setOtaAction(RouterApi.OtaAction.E_UPGRADE);
                            this.activity.romInfo.setUploadFile("/xml_action.cgi?Action=Upload&file=upgrade&command=", romFileDir, romFile);
                            this.activity.stateHandler.sendEmptyMessage(31);
                            this.activity.log("MINI system - *************upgrade**********");
                            // Returning here leaves the switch just as break would.
                            return;
                        }
                        this.activity.stateHandler.sendEmptyMessageDelayed(37, 100L);
                    } else if (good2) {
                        if (Upgradeutils.isOtaEffective(dirEx, romFile, this.activity.romInfo.getRomVersion())) {
                            this.activity.romInfo.setOtaAction(RouterApi.OtaAction.E_UPGRADE);
                            this.activity.romInfo.setUploadFile("/xml_action.cgi?Action=Upload&file=upgrade&command=", dirEx, romFile);
                            this.activity.stateHandler.sendEmptyMessage(31);
                            this.activity.log("MINI system - *************upgrade ex**********");
                        } else {
                            this.activity.stateHandler.sendEmptyMessageDelayed(37, 100L);
                        }
                    } else {
                        this.activity.stateHandler.sendEmptyMessageDelayed(70, 100L);
                    }
                }
                break;
            }
            case 31:
                // UploadListener2 re-posts 31 every 3 s after an error. The window started in case
                // 30 bounds all attempts, and running past it posts 35.
                this.activity.log("(Handler): MESSAGE_UPLOAD_ROUTER_RETRY(" + this.activity.romInfo.getRetryCount() + ")");
                if (this.activity.romInfo.increaseRetryCount() > 2) {
                    this.activity.hint2Text.setText(R.string.upgrade_connect_hint2);
                    this.activity.hint2Text.setTextColor(-65536);
                } else {
                    this.activity.hint2Text.setText(R.string.upgrade_flashing_hint2);
                    this.activity.hint2Text.setTextColor(-6710887);
                }
                if (System.currentTimeMillis() - this.activity.romInfo.getStartTime() <= 180000L) {
                    this.activity.upgradeFlow.upload(LocalRouterApi.hostUrlFor(this.activity.romInfo.getUploadUrl()), this.activity.romInfo.getUploadDir(), this.activity.romInfo.getUploadFileName(), new UploadListener2(this));
                } else {
                    this.activity.stateHandler.sendEmptyMessageDelayed(35, 100L);
                }
                break;
            case 33:
                this.activity.updateState2(33, msg.arg1);
                break;
            case 34:
                this.activity.log("(Handler): MESSAGE_UPLOAD_ROUTER_SUCCESS");
                // The flash stage starts 2000 ms after the upload succeeds. Code 38 shows it, and
                // code 39 resets the counters one second later.
                this.activity.stateHandler.sendEmptyMessageDelayed(38, 2000L);
                break;
            case 35:
                this.activity.log("(Handler): MESSAGE_UPLOAD_ROUTER_FAIL_TIMEOUT");
                this.activity.updateState2(35, 0);
                break;
            case 37:
                this.activity.updateState2(37, 0);
                break;
            case 38:
                this.activity.log("(Handler): MESSAGE_FLASH_ROUTER_START");
                this.activity.updateState2(38, 0);
                this.activity.stateHandler.sendEmptyMessageDelayed(39, 1000L);
                break;
            case 39:
                this.activity.romInfo.setRetryCount(0);
                this.activity.romInfo.resetStartTime();
                this.activity.stateHandler.sendEmptyMessage(40);
                break;
            case 40:
                this.activity.log("(Handler): MESSAGE_FLASH_ROUTER_PERCENT_RETRY(" + this.activity.romInfo.getRetryCount() + ")");
                if (this.activity.romInfo.increaseRetryCount() > 2) {
                    this.activity.hint2Text.setText(R.string.upgrade_connect_hint2);
                    this.activity.hint2Text.setTextColor(-65536);
                } else {
                    this.activity.hint2Text.setText(R.string.upgrade_flashing_hint2);
                    this.activity.hint2Text.setTextColor(-6710887);
                }
                // The flash window is 50000 ms, shorter than the 180000 ms of earlier stages, and
                // it ends in code 43.
                if (System.currentTimeMillis() - this.activity.romInfo.getStartTime() <= 50000L) {
                    XMRouterApplication.routerManager.getOtaStatus(this.activity.romInfo.getOtaAction(), new FlashProgressListener(this));
                } else {
                    this.activity.stateHandler.sendEmptyMessageDelayed(43, 100L);
                }
                break;
            case 41:
                this.activity.log("(Handler): MESSAGE_FLASH_ROUTER_SUCCESS");
                // Success, real failure and timeout each show their state at 100 and then call
                // waitRouterBoot2 with 60000.
                this.activity.updateState2(41, 100);
                this.activity.waitRouterBoot2(60000);
                break;
            case 42:
                this.activity.log("(Handler): MESSAGE_FLASH_ROUTER_FAIL_REALLY");
                this.activity.updateState2(42, 100);
                this.activity.waitRouterBoot2(60000);
                break;
            case 43:
                this.activity.log("(Handler): MESSAGE_FLASH_ROUTER_FAIL_TIMEOUT");
                this.activity.updateState2(43, 100);
                this.activity.waitRouterBoot2(60000);
                break;
            case 44:
                this.activity.log("(Handler): MESSAGE_ROUTER_REBOOT");
                this.activity.sendStateDelayed(msg.arg1);
                break;
            case 45:
                AppDialog rebootDialog = this.activity.rebootDialog;
                RomUpgradeActivity romUpgradeActivity = this.activity;
                // Each tick advances the reboot dialog one step and re-posts 45 unconditionally.
                // Cases 48 and 49 remove it.
                int i = romUpgradeActivity.pendingCounter + 1;
                romUpgradeActivity.pendingCounter = i;
                rebootDialog.setProgress(i);
                // Below step 90 each tick waits pollIntervalMillis. For example, with
                // bootWaitMillis 60000 and pollIntervalMillis 1000, each later step waits (60000 +
                // 300000 - 90000) / 10 = 27000 ms.
                if (this.activity.pendingCounter >= 90) {
                    // After 90 steps, spread the remaining boot wait over the last ten
                    this.activity.stateHandler.sendEmptyMessageDelayed(45, (this.activity.bootWaitMillis + 300000 - this.activity.pollIntervalMillis * 90) / 10);
                } else {
                    this.activity.stateHandler.sendEmptyMessageDelayed(45, this.activity.pollIntervalMillis);
                }
                break;
            case 46:
                // This fills the dialog quickly, one step per 200 ms up to 100, then closes it and
                // shows state 48. From 40, the 60 remaining steps take about 12 s.
                rebootDialog = this.activity.rebootDialog;
                romUpgradeActivity = this.activity;
                i = romUpgradeActivity.pendingCounter + 1;
                romUpgradeActivity.pendingCounter = i;
                rebootDialog.setProgress(i);
                if (this.activity.pendingCounter < 100) {
                    this.activity.stateHandler.sendEmptyMessageDelayed(46, 200L);
                    return;
                }
                if (!(this.activity.rebootDialog == null || !this.activity.rebootDialog.isShowing())) {
                    this.activity.rebootDialog.dismiss();
                }
                this.activity.updateState2(48, 1000);
                break;
            case 47:
                // Same fast fill as 46, ending in the timeout state 49.
                rebootDialog = this.activity.rebootDialog;
                romUpgradeActivity = this.activity;
                i = romUpgradeActivity.pendingCounter + 1;
                romUpgradeActivity.pendingCounter = i;
                rebootDialog.setProgress(i);
                if (this.activity.pendingCounter < 100) {
                    this.activity.stateHandler.sendEmptyMessageDelayed(47, 200L);
                    return;
                }
                if (!(this.activity.rebootDialog == null || !this.activity.rebootDialog.isShowing())) {
                    this.activity.rebootDialog.dismiss();
                }
                this.activity.updateState2(49, 1000);
                break;
            case 48:
                this.activity.log("(Handler): MESSAGE_WIFI_AUTO_CONNECTED");
                // Below 100, the slow 45 ticks are cancelled and 46 fills the rest, ending in
                // updateState2(48, 1000). At 100 or more, the dialog closes at once and state 48
                // is shown with 100.
                if (this.activity.pendingCounter < 100) {
                    this.activity.stateHandler.removeMessages(45);
                    this.activity.stateHandler.sendEmptyMessageDelayed(46, 200L);
                    return;
                }
                if (!(this.activity.rebootDialog == null || !this.activity.rebootDialog.isShowing())) {
                    this.activity.rebootDialog.dismiss();
                }
                this.activity.updateState2(48, 100);
                break;
            case 49:
                this.activity.log("(Handler): MESSAGE_WIFI_AUTO_CONNECT_TIMEOUT");
                // Mirrors 48 for the timeout outcome, handing off to 47.
                if (this.activity.pendingCounter < 100) {
                    this.activity.stateHandler.removeMessages(45);
                    this.activity.stateHandler.sendEmptyMessageDelayed(47, 200L);
                    return;
                }
                if (!(this.activity.rebootDialog == null || !this.activity.rebootDialog.isShowing())) {
                    this.activity.rebootDialog.dismiss();
                }
                this.activity.updateState2(49, 100);
                break;
            case 50:
                this.activity.updateState2(50, 0);
                // State 50 refreshes every 2 s until removeMessages(50) cancels it.
                this.activity.stateHandler.sendEmptyMessageDelayed(50, 2000L);
                break;
            case 70:
                this.activity.log("(Handler): MESSAGE_MINI_REPAIR_NO_BIN_NOTIFY");
                this.activity.updateState2(70, 0);
                break;
            default:
                break;
        }
    }
}
