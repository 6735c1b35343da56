/*
 * Dialog listener that sends the user back to the main router activity with an EXIT extra and then
 * closes the wifi settings screen.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.RouterMainActivity;

class ExitToMainClickListener2
    implements android.content.DialogInterface.OnClickListener
{

    final WifiSettingHandler settingHandler;

    ExitToMainClickListener2(WifiSettingHandler wifisettinghandler)
    {
        settingHandler = wifisettinghandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(settingHandler.activity.getApplicationContext(), RouterMainActivity.class);
        // 0x4000000 is FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing main activity are
        // removed and that activity receives the intent.
        intent.setFlags(0x4000000);
        intent.putExtra("EXIT", true);
        settingHandler.activity.startActivity(intent);
        settingHandler.activity.finish();
    }
}
