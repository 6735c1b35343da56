/*
 * Dialog listener run after a successful wifi save. It broadcasts the finish action to the
 * application, then starts the splash screen and closes this activity, so the app starts over from
 * the splash screen.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.SplashActivity;
import com.xiaomi.mifi.application.AppGlobals;

class RestartSplashClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final WifiSettingHandler settingHandler;

    RestartSplashClickListener(WifiSettingHandler wifisettinghandler)
    {
        settingHandler = wifisettinghandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        AppGlobals.getApplication().sendBroadcast(new Intent("finish"));
        Intent intent = new Intent(settingHandler.activity, SplashActivity.class);
        // 0x14000000 is FLAG_ACTIVITY_NEW_TASK combined with FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(0x14000000);
        settingHandler.activity.startActivity(intent);
        settingHandler.activity.finish();
    }
}
