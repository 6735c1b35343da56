/*
 * Handles the toolbox entry on the admin-login layout. When the default language matches Japanese,
 * it opens UpdateSettingActivity if a network is available and otherwise shows a no-network hint.
 * For any other language, it shows the toolbox icon and label on this layout, then opens
 * ToolboxActivity.
 */
package com.xiaomi.mifi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mifi.common.network.NetworkChecker;

import java.util.Locale;

class SplashToolboxAdminClickListener implements View.OnClickListener {

  final SplashActivity activity;

  SplashToolboxAdminClickListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String lauguage = Locale.getDefault().getLanguage();
    // Both constants' string forms are compared without regard to case, and a match on either one
    // selects the Japanese branch.
    if (lauguage.equalsIgnoreCase(Locale.JAPAN.toString()) ||
        lauguage.equalsIgnoreCase(Locale.JAPANESE.toString())) {
      //jp version not support toolbox from splash screen
      if (!NetworkChecker.isNetworkAvailable(activity.context)) {
        Toast.makeText(activity.context, R.string.error_no_network, Toast.LENGTH_SHORT).show();
      } else {
        activity.startActivity(new Intent(activity, UpdateSettingActivity.class));
      }
    } else {
      ImageView toolboxIcon =
          (ImageView) activity.findViewById(R.id.check_new_version_admin_icon);
      // The views are updated only when they exist in the current layout; otherwise the activity
      // still starts.
      if (toolboxIcon != null) {
        toolboxIcon.setImageResource(R.drawable.tool_icon);
      }
      TextView toolboxText = (TextView) activity.findViewById(R.id.check_new_version_admin);
      if (toolboxText != null) {
        toolboxText.setText(R.string.toolbox);
      }
      activity.startActivity(new Intent(activity, ToolboxActivity.class));
    }

  }
}
