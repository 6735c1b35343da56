/*
 * Handles a repeat of the firmware update query with the same logic as the first attempt. A
 * non-empty link marks a new version, is rewritten with the proxy port and gives a local file name
 * that is stored with the update details. An empty link marks no new version and keeps the
 * description. Success sends message 1 after 100 ms, and an error sends message 2.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterApi;
import com.xiaomi.mifi.upgrade.Upgradeutils;

class UpdateOtaInfoRetryCallback implements ResultCallback<RouterApi.OtaSysInfo> {

  final UpdateSettingActivity activity;

  UpdateOtaInfoRetryCallback(UpdateSettingActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess2(RouterApi.OtaSysInfo result) {
      if (!result.link.isEmpty()) {
        activity.versionInfo.romInfo.setHasNewVersion(true);
        result.link = Upgradeutils.addProxyPort(result.link);
        // The file name is the part after the last "/": "a/b/rom.bin" gives "rom.bin", no "/"
        // keeps the whole link, and a trailing "/" leaves "".
        String filename = result.link.substring(result.link.lastIndexOf("/") + 1);
        // An empty name, or a clash with firmwareFileName, is replaced by "ex_" plus
        // firmwareFileName, so the two names always differ.
        if (filename == null || filename.isEmpty()
            || filename.equalsIgnoreCase(UpdateSettingActivity.firmwareFileName)) {
          filename = "ex_" + UpdateSettingActivity.firmwareFileName;
        }
        activity.versionInfo.romInfo.setUpdateInfo(result.link, result.hash, result.descrip, result.toVersion,
            true, UpdateSettingActivity.firmwareFileName, filename);
        activity.handler.sendEmptyMessageDelayed(1, 100);
      } else {
        activity.versionInfo.romInfo.setHasNewVersion(false);
        activity.versionInfo.romInfo.setDescription(result.descrip);
        activity.handler.sendEmptyMessageDelayed(1, 100);
      }
  }

  @Override public void onError(RouterError error) {
    UpdateSettingActivity.log("onFailure(1): " + RouterError.getErrorMessage(error));
    activity.handler.sendEmptyMessageDelayed(2, 100);
  }
}
