/*
 * Reports the result of writing the wifi config: success posts 3 and failure posts 4. Both first
 * remove the pending 3 that WifiParamsThread scheduled as a 20-second fallback, so that fallback
 * does not fire as well.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class WifiParamsCallback
    implements ResultCallback<String>
{

    final WifiParamsThread thread;

    WifiParamsCallback(WifiParamsThread wifiparamsthread)
    {
        thread = wifiparamsthread;
    }

    @Override
    public void onError(RouterError routererror)
    {
        Logger.info("setWifiParametersAll() - timeout");
        thread.activity.handler.removeMessages(3);
        thread.activity.handler.sendEmptyMessage(4);
    }

    @Override
    public void onSuccess2(String s)
    {
        thread.activity.handler.removeMessages(3);
        thread.activity.handler.sendEmptyMessage(3);
    }
}
