/*
 * Handles the notification toggle by storing the new state under the "isNotifyOn" preference and
 * then broadcasting it with the activity's status-bar action and key. Unlike the other switch
 * listeners here, it does not compare against a cached value, so every checked change writes and
 * broadcasts.
 */
package com.xiaomi.mifi;

import android.content.Intent;
import android.widget.CompoundButton;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

class IntelligentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final IntelligentmanagementActivity activity;

    IntelligentCheckedListener(IntelligentmanagementActivity intelligentmanagementActivity) {
        this.activity = intelligentmanagementActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.log("onCheckedChanged: onCheckedChanged = " + isChecked);
        // commit() writes synchronously, so the preference is already saved when the broadcast
        // goes out.
        XMRouterApplication.getPrefs().edit().putBoolean("isNotifyOn", isChecked).commit();
        Intent intent = new Intent();
        intent.setAction(IntelligentmanagementActivity.statusBarAction);
        intent.putExtra(IntelligentmanagementActivity.barStatusKey, isChecked);
        this.activity.context.sendBroadcast(intent);
    }
}
