/*
 * Runs the same restart steps as RecoveryFinishListener: an app-wide "finish" broadcast, a
 * relaunch of SplashActivity with fixed flags, then finishing the recovery activity.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.SplashActivity;
import com.xiaomi.mifi.application.AppGlobals;

class RecoveryRestartListener implements DialogInterface.OnClickListener {
    final SettingRecoveryHandler handler;

    RecoveryRestartListener(SettingRecoveryHandler settingRecoveryHandler) {
        this.handler = settingRecoveryHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The broadcast is sent first, so components listening for "finish" are signalled before
        // the splash launch.
        AppGlobals.getApplication().sendBroadcast(new Intent("finish"));
        Intent intent = new Intent(this.handler.activity, SplashActivity.class);
        intent.setFlags(335544320);
        this.handler.activity.startActivity(intent);
        this.handler.activity.finish();
    }
}
