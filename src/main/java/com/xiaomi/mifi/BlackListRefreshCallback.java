/*
 * Result callback for the pull-to-refresh reload of the blacklist. It rebuilds the static
 * blacklistedDevices the same way the initial load does, keeping only status-2 entries with
 * upper-case MACs. It then refilters, redraws, stores the device settings and ends the refresh
 * animation. Unlike the load callback, it touches no dialogs and no retry counter.
 */
package com.xiaomi.mifi;

import android.widget.Toast;

import com.xiaomi.mifi.api.ClientData;
import com.xiaomi.mifi.api.DeviceInfoBundle;
import com.xiaomi.mifi.api.ResultCallback;

class BlackListRefreshCallback implements ResultCallback<DeviceInfoBundle> {
    final BlackListActivity activity;

    BlackListRefreshCallback(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(DeviceInfoBundle device) {
        int i = 0;
        BlackListActivity.blacklistedDevices.clear();
        while (i < device.itemCount) {
            // status 2 marks a blocked device
            if (device.details[i].status == 2) {
                ClientData entry = new ClientData();
                entry.name = device.details[i].name;
                entry.mac = device.details[i].mac.toUpperCase();
                entry.ip = device.details[i].ip;
                entry.onlineTime = device.details[i].onlineTime;
                entry.deviceModel = device.details[i].deviceModel;
                BlackListActivity.blacklistedDevices.add(entry);
            }
            i++;
        }
        this.activity.filterBlacklist();
        this.activity.adapter.notifyDataSetChanged();
        BlackListActivity.selectedDevice = device.settings;
        this.activity.listView.onRefreshComplete();
        this.activity.updateViewMode(BlackListActivity.blacklistedDevices.size() == 0 ? 1 : 0);
    }

    @Override
    public void onError(RouterError error) {
        // On failure the previous blacklist stays in place; the callback only shows a toast and
        // stops the refresh indicator.
        Toast.makeText(this.activity.context, R.string.get_clients_error, Toast.LENGTH_SHORT).show();
        this.activity.listView.onRefreshComplete();
    }
}
