/*
 * Closes the update-settings activity whenever the dialog it is attached to is cancelled.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;

class UpdateSettingDismissListener implements DialogInterface.OnCancelListener {

  final UpdateSettingActivity activity;

  UpdateSettingDismissListener(UpdateSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.finish();
  }
}
