/*
 * Turns message codes into router queries, each with a callback that posts the next code. The
 * chain runs 11 card info, then 12 clients (and 15 PIN when needed), then 13 sleep, 14 WAN and 16
 * Wi-Fi. Any failing callback posts 4000. Each callback receives this handler so it can reach the
 * activity.
 */
package com.xiaomi.mifi.diagnosis;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;

class ResultHandler extends Handler {
    final NetworkDiagnosisActivity activity;

    ResultHandler(NetworkDiagnosisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message Msg) {
        switch (Msg.what) {
            case 11:
                XMRouterApplication.routerManager.queryCardInfo(new HomeInfoCallback(this));
                return;
            case 12:
                XMRouterApplication.routerManager.getClientList(new ConnectDevicesCallback(this));
                return;
            case 13:
                XMRouterApplication.routerManager.requestSleepAutoInfo(new SleepAutoCallback(this));
                return;
            case 14:
                XMRouterApplication.routerManager.getWanInfo(new WanNetworkCallback(this));
                return;
            case 15:
                XMRouterApplication.routerManager.getPinLockStatus(new SimPinPukCallback(this));
                return;
            case 16:
                XMRouterApplication.routerManager.fetchWifiConfig(new WifiInfoCallback(this));
                return;
            // Shared failure path for every step: a short toast, then the activity closes.
            case 4000:
                Toast.makeText(this.activity.getApplicationContext(), R.string.prompt_router_get_wifi_fail, Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            // Unknown codes are ignored.
            default:
                return;
        }
    }
}
