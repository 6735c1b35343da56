/*
 * Ties the show-password checkbox to the admin password field: checked makes the typed text
 * visible, and unchecked hides it again.
 */
package com.xiaomi.mifi;

import android.widget.CompoundButton;

import com.xiaomi.mifi.ui.InputViewUtil;

class SplashCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

  final SplashActivity activity;

  SplashCheckedChangeListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    InputViewUtil.setPasswordVisible(activity.adminPasswordInput, isChecked);
  }
}
