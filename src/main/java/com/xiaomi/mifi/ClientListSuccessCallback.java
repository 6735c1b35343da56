/*
 * Handles a client list load that runs behind the activity's loading dialog. On success it closes
 * the dialogs, resets mode to 0 and rebuilds connectedDevices with localized connection times. It
 * then stores deviceHolder, reapplies the filter, refreshes the adapter and picks the empty or
 * list view. On error, a positive mode works as a retry counter that posts message 1002 again; at
 * 0 it gives up with a toast.
 */
package com.xiaomi.mifi;

import android.widget.Toast;

import com.xiaomi.mifi.api.ClientData;
import com.xiaomi.mifi.api.DeviceInfoBundle;
import com.xiaomi.mifi.api.ResultCallback;

class ClientListSuccessCallback
  implements ResultCallback<DeviceInfoBundle>
{
  final ClientActivity activity;

  ClientListSuccessCallback(ClientActivity activity)
  {
    this.activity = activity;
  }

  public void onSuccess2(final DeviceInfoBundle deviceInfoBundle)
  {
    activity.loadingDialog.dismiss();
    // Resetting mode to 0 means a later error goes straight to the toast instead of retrying.
    activity.mode = 0;
    if (activity.addDialog != null)
      activity.addDialog.dismiss();
    
    ClientActivity.connectedDevices.clear();
    for (int i = 0; i < deviceInfoBundle.code; i++)
    {
      ClientData clientData = new ClientData();
      clientData.name = deviceInfoBundle.items[i].name;
      clientData.mac = deviceInfoBundle.items[i].mac.toUpperCase();
      clientData.ip = deviceInfoBundle.items[i].ip;
      clientData.connectType = deviceInfoBundle.items[i].connectType;
      // The time text is not lowercased here, so only lowercase unit words get localized.
      clientData.connectTime = (deviceInfoBundle.items[i].connectTime.split(",")[0] + " " + deviceInfoBundle.items[i].connectTime.split(",")[1]);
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
      clientData.state = deviceInfoBundle.items[i].state;
      ClientActivity.connectedDevices.add(clientData);
    }
    // The settings are stored before filtering and notifying, so the rows drawn next show the
    // newly saved names.
    ClientActivity.deviceHolder = deviceInfoBundle.settings;
    activity.filterConnected();
    activity.adapter.notifyDataSetChanged();
    activity.updateViewMode(ClientActivity.connectedDevices.size() == 0 ? 1 : 0);
  }

  public void onError(RouterError error)
  {
    // For example, mode 3 becomes 2 and a 1002 message is posted 5000 ms later; the toast appears
    // only once mode has reached 0.
    if (activity.mode > 0)
    {
      activity.mode -= 1;
      activity.loadingDialog.dismiss();
      activity.handler.sendEmptyMessageDelayed(1002, 5000L);
      return;
    }
    activity.loadingDialog.dismiss();
    if (activity.addDialog != null)
      activity.addDialog.dismiss();
    Toast toast = Toast.makeText(activity.context, R.string.get_clients_error, Toast.LENGTH_SHORT);
    toast.show();
  }
}
