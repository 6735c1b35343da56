/*
 * Runs when the user accepts the statement dialog. It clears the statementShowing flag and records
 * the app version code and showStatement=1 in preferences. For loginType 1 it restores the saved
 * SSID and shows layout state 3. Otherwise it starts the logo animation, hides the layouts and
 * runs the system-type check 500 ms later through message 2.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.xiaomi.mifi.application.XMRouterApplication;

class SplashStatementAcceptListener implements DialogInterface.OnClickListener {

  final SplashActivity activity;

  SplashStatementAcceptListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.statementShowing = false;
    try {
      SharedPreferences preferences = XMRouterApplication.getPrefs();
      // If reading the package info throws, neither preference is written, and the flow still goes
      // on below.
      int codeNum = activity.getPackageManager()
          .getPackageInfo(activity.getPackageName(), 0).versionCode;
      preferences.edit().putInt("version", codeNum).commit();
      preferences.edit().putInt("showStatement", 1).commit();
    } catch (Exception ex) {
    }
    SharedPreferences pref = XMRouterApplication.getPrefs();
    if (activity.loginType == 1) {
      // The saved SSID defaults to an empty string when no value has been stored.
      activity.routerSsid = pref.getString("mifi_ssid", "");
      activity.showLayoutState(3);
    } else {
      // start the logo animation
      ImageView logoImg = (ImageView) activity.findViewById(R.id.splash_logo_anim);
      Drawable logo = logoImg.getDrawable();
      // The animation starts only when the logo drawable is an AnimationDrawable; any other
      // drawable is left static.
      if (logo instanceof AnimationDrawable) {
        AnimationDrawable anim = (AnimationDrawable) logo;
        anim.start();
      }
      activity.showLayoutState(-1);
      // Message 2 makes the handler call checkRouterSystemType after this 500 ms pause.
      activity.handler.sendEmptyMessageDelayed(2, 500L);
    }
  }
}
