/*
 * Leaves the splash screen for a chosen activity. It copies any given extras, adds the current
 * loginType under "LoginType", reports RESULT_OK, finishes the splash and plays the splash-out
 * animation.
 */
package com.xiaomi.mifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

class SplashLaunchActivityRunnable implements Runnable {

  final SplashActivity activity;
  final Class targetActivity;
  final Bundle extras;

  SplashLaunchActivityRunnable(SplashActivity activity, Class targetActivity, Bundle extras) {
    this.activity = activity;
    this.targetActivity = targetActivity;
    this.extras = extras;
  }

  @Override public void run() {
    Intent intent = new Intent(activity, targetActivity);
    if (extras != null) {
      intent.putExtras(extras);
    }
    // loginType is read when run() executes, not when the runnable is built.
    intent.putExtra("LoginType", activity.loginType);
    activity.startActivity(intent);
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
    // The transition override is applied after startActivity and finish so that it affects this
    // switch.
    activity.overridePendingTransition(R.anim.main_activity_in, R.anim.splash_activity_out);
  }
}
