/*
 * Handles the result of a pull-to-refresh client query. On success it rebuilds the static
 * connectedDevices list with connection times in localized units, reapplies the filter and
 * refreshes the adapter. It then stores the bundle's settings as deviceHolder, ends the refresh
 * animation and sets view mode 1 when the list is empty or 0 otherwise. On error it only shows a
 * toast and ends the refresh.
 */
package com.xiaomi.mifi;

import android.widget.Toast;

import com.xiaomi.mifi.api.ClientData;
import com.xiaomi.mifi.api.DeviceInfoBundle;
import com.xiaomi.mifi.api.ResultCallback;

class ClientListRefreshCallback
  implements ResultCallback<DeviceInfoBundle>
{
  final ClientActivity activity;

  ClientListRefreshCallback(ClientActivity activity)
  {
    this.activity = activity;
  }

  public void onSuccess2(DeviceInfoBundle deviceInfoBundle)
  {
    ClientActivity.connectedDevices.clear();
    // The bundle's code is used as the item count, so items must hold at least that many entries.
    for (int i = 0; i < deviceInfoBundle.code; i++)
    {
      ClientData clientData = new ClientData();
      clientData.name = deviceInfoBundle.items[i].name;
      clientData.mac = deviceInfoBundle.items[i].mac.toUpperCase();
      clientData.ip = deviceInfoBundle.items[i].ip;
      clientData.connectType = deviceInfoBundle.items[i].connectType;
      clientData.currentState = deviceInfoBundle.items[i].state;
      // Keeps the first two comma-separated fields joined by a space, so "2 hours,15 mins" becomes
      // "2 hours 15 mins". Text with no comma throws here.
      clientData.connectTime = (deviceInfoBundle.items[i].connectTime.split(",")[0] + " " + deviceInfoBundle.items[i].connectTime.split(",")[1]);
      // Lowercasing lets the English unit words below match whatever case the router sends.
      clientData.connectTime = clientData.connectTime.toLowerCase();
      // "hours" is checked before "hour" so the plural is replaced whole; replacing "hour" first
      // would leave a stray "s". The same holds for "mins" and "min".
      if (clientData.connectTime.contains("hours")) {
          clientData.connectTime = clientData.connectTime.replace("hours", activity.getString(R.string.hour));
      } else if (clientData.connectTime.contains("hour")) {
          clientData.connectTime = clientData.connectTime.replace("hour", activity.getString(R.string.hour));
      }
      if (clientData.connectTime.contains("mins")) {
          clientData.connectTime = clientData.connectTime.replace("mins", activity.getString(R.string.minute));
      } else if (clientData.connectTime.contains("min")) {
          clientData.connectTime = clientData.connectTime.replace("min", activity.getString(R.string.minute));
      }
      ClientActivity.connectedDevices.add(clientData);
    }
    activity.filterConnected();
    activity.adapter.notifyDataSetChanged();
    ClientActivity.deviceHolder = deviceInfoBundle.settings;
    activity.listView.onRefreshComplete();
    activity.updateViewMode(ClientActivity.connectedDevices.size() == 0 ? 1 : 0);
  }

  public void onError(RouterError error)
  {
    Toast toast = Toast.makeText(activity.context, R.string.get_clients_error, Toast.LENGTH_SHORT);
    toast.show();
    activity.listView.onRefreshComplete();
  }
}
