/*
 * Timer task that saves the activity's nickname store through the router manager; submitBackName
 * schedules it once its loading dialog is showing.
 */
package com.xiaomi.mifi.client.ui;

import com.xiaomi.mifi.application.XMRouterApplication;

import java.util.TimerTask;

/**
 * 在后台提交备注名的修改
 */
class ChangeNameTask extends TimerTask {
    final ClientInfoActivity activity;
    
    ChangeNameTask(ClientInfoActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Runs on the Timer's thread, so the result reaches the screen only through
        // NicknameCallback posting to the activity's handler.
        XMRouterApplication.routerManager.saveKeyValueStore(
                activity.nicknameApi, new NicknameCallback(this));
    }
}
