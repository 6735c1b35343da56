/*
 * Starts saving the wifi config off the main thread. It first schedules message 3 for 20 seconds
 * later, so the handler moves on to reconnecting even without a reply. It then sends the config to
 * the router manager with WifiParamsCallback.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.api.WifiConfig;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

class WifiParamsThread extends Thread
{

    final WifiSettingActivity activity;
    final WifiConfig config;

    WifiParamsThread(WifiSettingActivity wifisettingactivity, WifiConfig wificonfig)
    {
        super();
        activity = wifisettingactivity;
        config = wificonfig;
    }

    @Override
    public void run()
    {
        activity.handler.sendEmptyMessageDelayed(3, 20000L);
        Logger.info("setWifiParametersAll() - start");
        XMRouterApplication.routerManager.setWifiConfig(config, new WifiParamsCallback(this));
    }
}
