package com.xiaomi.mifi;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.mifi.ui.InputViewUtil;

class SplashPasswordClickListener implements View.OnClickListener {

  final SplashActivity activity;

  SplashPasswordClickListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    InputViewUtil.hideSoftInput(activity, activity.adminPasswordInput);
    String adminPwd = activity.adminPasswordInput.getText().toString();
    if (TextUtils.isEmpty(adminPwd)) {
      Toast.makeText(activity, R.string.passport_binding_no_empty_tip, Toast.LENGTH_SHORT).show();
    } else if (!adminPwd.matches("[\\u0000-\\u007F]*$")) {
      Toast.makeText(activity, R.string.prompt_router_pwd_invalid, Toast.LENGTH_SHORT).show();
    } else {
      activity.loginWithPassword(adminPwd);
    }
  }
}
