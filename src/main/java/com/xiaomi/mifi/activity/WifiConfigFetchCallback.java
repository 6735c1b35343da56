/*
 * Receives the router's wifi config for the settings screen. On success it stores the config in
 * the activity's wifiSettings before posting 1, which fills the form. On error it posts 2, which
 * closes the screen with a toast.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.WifiConfig;

class WifiConfigFetchCallback
    implements ResultCallback<WifiConfig>
{

    final WifiSettingActivity activity;

    WifiConfigFetchCallback(WifiSettingActivity wifisettingactivity)
    {
        activity = wifisettingactivity;
    }

    @Override
    public void onError(RouterError routererror)
    {
        activity.handler.sendEmptyMessageDelayed(2, 10L);
    }

    @Override
    public void onSuccess2(WifiConfig wificonfig)
    {
        activity.wifiSettings = wificonfig;
        activity.handler.sendEmptyMessageDelayed(1, 10L);
    }
}
