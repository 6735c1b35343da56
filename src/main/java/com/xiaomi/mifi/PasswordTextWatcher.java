/*
 * Keeps the splash screen's admin password toggle in step with the field, enabling it after an
 * edit that leaves text and disabling it once the field is cleared.
 */
package com.xiaomi.mifi;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the show-password toggle only while the admin password field holds text.
 */
class PasswordTextWatcher implements TextWatcher {

  final SplashActivity activity;

  PasswordTextWatcher(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Raw length decides, with no trimming, so a single space is enough to enable the toggle.
    activity.findViewById(R.id.toggle_admin_password).setEnabled(s.length() > 0);
  }
}
