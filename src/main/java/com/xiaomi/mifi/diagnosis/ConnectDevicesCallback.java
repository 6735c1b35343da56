/*
 * Handles the client-list step of the query chain and refills the shared static client list. On
 * success it keeps only entries whose connectType is "2" and then posts message 13, which starts
 * the sleep-info query. On error it clears clientInfoOk and posts 4000, which shows a toast and
 * finishes the activity.
 */
package com.xiaomi.mifi.diagnosis;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ClientData;
import com.xiaomi.mifi.api.DeviceInfoBundle;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class ConnectDevicesCallback implements ResultCallback<DeviceInfoBundle> {
    final ResultHandler owner;

    ConnectDevicesCallback(ResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(DeviceInfoBundle result) {
        NetworkDiagnosisActivity.clientInfoOk = true;
        // Clearing first stops a repeated check from adding the same clients twice.
        NetworkDiagnosisActivity.connectedClients.clear();
        for (int i = 0; i < result.itemCount; i++) {
            if ("2".equals(result.details[i].connectType)) {
                ClientData c = new ClientData();
                c.name = result.details[i].name;
                // MACs are stored in upper case, so lookups against this list must compare
                // upper-case strings.
                c.mac = result.details[i].mac.toUpperCase();
                c.ip = result.details[i].ip;
                c.onlineTime = result.details[i].onlineTime;
                c.speed = result.details[i].speed;
                NetworkDiagnosisActivity.connectedClients.add(c);
            }
        }
        Logger.log("RouterApi.ConnectDevicesInfo success" + result);
        // The short delay hands the next step back to ResultHandler instead of calling it inline.
        this.owner.activity.handler.sendEmptyMessageDelayed(13, 10);
    }

    @Override
    public void onError(RouterError t) {
        NetworkDiagnosisActivity.clientInfoOk = false;
        this.owner.activity.handler.sendEmptyMessageDelayed(4000, 10);
        Logger.log("RouterApi.ConnectDevicesInfo fail" + t);
    }
}
