/*
 * Forwards the auto-connect outcome to the wifi settings activity's handler: 5 on connection and 6
 * on timeout, which WifiSettingHandler turns into the success dialog or the reconnect prompt.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.utils.WifiConnectCallback;

class AutoConnectCallback
    implements WifiConnectCallback
{

    final WifiSettingHandler settingHandler;

    AutoConnectCallback(WifiSettingHandler wifisettinghandler)
    {
        settingHandler = wifisettinghandler;
    }

    @Override
    public void onConnected()
    {
        settingHandler.activity.handler.sendEmptyMessage(5);
    }

    @Override
    public void onTimeout()
    {
        settingHandler.activity.handler.sendEmptyMessage(6);
    }
}
