/*
 * Dialog button handler that broadcasts a "finish" action and starts SplashActivity with
 * FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP (335544320). It then finishes the current
 * activity, so the app flow restarts from the splash screen.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.application.AppGlobals;

class RebootSuccessRestartListener implements DialogInterface.OnClickListener {
    final UiHandler handler;

    RebootSuccessRestartListener(UiHandler uiHandler) {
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
