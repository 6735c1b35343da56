/*
 * After a successful factory reset, sends an app-wide "finish" broadcast, relaunches the app at
 * SplashActivity with fixed flags, and finishes the recovery activity.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.SplashActivity;
import com.xiaomi.mifi.application.AppGlobals;

class RecoveryFinishListener implements DialogInterface.OnClickListener {
    final SettingRecoveryHandler handler;

    RecoveryFinishListener(SettingRecoveryHandler settingRecoveryHandler) {
        this.handler = settingRecoveryHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The broadcast goes out before SplashActivity starts. Any component registered for the
        // "finish" action receives it.
        AppGlobals.getApplication().sendBroadcast(new Intent("finish"));
        Intent intent = new Intent(this.handler.activity, SplashActivity.class);
        intent.setFlags(335544320);
        this.handler.activity.startActivity(intent);
        this.handler.activity.finish();
    }
}
