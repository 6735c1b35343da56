/*
 * Runs when the update-settings dialog is cancelled. It looks in the download path for a firmware
 * file newer than the current version. If one is found, it is stored as the new version's download
 * file and the new-version label is shown; if none is found, the activity closes.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.view.View;

import com.xiaomi.mifi.upgrade.Upgradeutils;

class UpdateSettingCancelListener implements DialogInterface.OnCancelListener {

  final UpdateSettingActivity activity;

  UpdateSettingCancelListener(UpdateSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    String downloadfile = Upgradeutils.findNewerRom(
        UpdateSettingActivity.firmwareFileName,activity.versionInfo.romInfo.getCurrentVersion()
        , activity.versionInfo.romInfo.getDownloadPath());
    // An empty name means no newer firmware file was found.
    if(!downloadfile.isEmpty()) {
      activity.versionInfo.romInfo.setHasNewVersion(true);
      activity.versionInfo.romInfo.setDownloadFileName(downloadfile);
      activity.mifiNewVersionView.setText(R.string.have_new_version);
      activity.mifiNewVersionView.setVisibility(View.VISIBLE);
    }
    else {
      activity.finish();
    }
  }
}
