/*
 * Result callback for the blacklist screen's load request. On success it closes any open dialogs,
 * clears mode, and rebuilds the static blacklistedDevices from entries whose status is 2. It then
 * stores the device settings, refilters and redraws the list, and picks view mode 1 for an empty
 * list or 0 otherwise. On failure it keeps retrying through a delayed handler message while mode
 * is above zero.
 */
package com.xiaomi.mifi;

import android.widget.Toast;

import com.xiaomi.mifi.api.ClientData;
import com.xiaomi.mifi.api.DeviceInfoBundle;
import com.xiaomi.mifi.api.ResultCallback;

class BlackListLoadCallback implements ResultCallback<DeviceInfoBundle> {
    final BlackListActivity activity;

    BlackListLoadCallback(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(DeviceInfoBundle device) {
        int i = 0;
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        // onError reads mode as the number of retries left, so a success resets it.
        this.activity.mode = 0;
        BlackListActivity.blacklistedDevices.clear();
        while (i < device.itemCount) {
            // status 2 marks a blocked device
            if (device.details[i].status == 2) {
                ClientData entry = new ClientData();
                entry.name = device.details[i].name;
                // MACs are stored in upper case however the router reports them.
                entry.mac = device.details[i].mac.toUpperCase();
                entry.ip = device.details[i].ip;
                entry.onlineTime = device.details[i].onlineTime;
                entry.deviceModel = device.details[i].deviceModel;
                BlackListActivity.blacklistedDevices.add(entry);
            }
            i++;
        }
        BlackListActivity.selectedDevice = device.settings;
        this.activity.filterBlacklist();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.updateViewMode(BlackListActivity.blacklistedDevices.size() == 0 ? 1 : 0);
    }

    @Override
    public void onError(RouterError error) {
        // Each failure with mode above zero decrements it and posts 1002 after 5000 ms instead of
        // reporting; only a failure at mode 0 reaches the toast.
        if (this.activity.mode > 0) {
            this.activity.mode--;
            this.activity.loadingDialog.dismiss();
            this.activity.handler.sendEmptyMessageDelayed(1002, 5000);
            return;
        }
        this.activity.loadingDialog.dismiss();
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        Toast.makeText(this.activity.context, R.string.get_clients_error, Toast.LENGTH_SHORT).show();
    }
}
