/*
 * OK button of the reboot-success dialog from UiHandler case 25. It broadcasts "finish", starts
 * SplashActivity in a new task with the stack above it cleared, and finishes the activity.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.application.AppGlobals;

class TimeoutQuitRestartListener implements DialogInterface.OnClickListener {
    final UiHandler handler;

    TimeoutQuitRestartListener(UiHandler uiHandler) {
        this.handler = uiHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppGlobals.getApplication().sendBroadcast(new Intent("finish"));
        Intent intent = new Intent(this.handler.activity, SplashActivity.class);
        intent.setFlags(335544320);
        this.handler.activity.startActivity(intent);
        this.handler.activity.finish();
    }
}
