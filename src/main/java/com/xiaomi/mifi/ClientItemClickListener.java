/*
 * Opens ClientInfoActivity for one client row. It passes the client's MAC under "mac" and the
 * fixed tag "ClientList" under "type", and builds the intent from the adapter activity's context.
 */
package com.xiaomi.mifi;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mifi.api.ClientData;
import com.xiaomi.mifi.client.ui.ClientInfoActivity;

class ClientItemClickListener
  implements View.OnClickListener
{
  final ClientListAdapter adapter;
  final ClientData clientInfo;

  ClientItemClickListener(ClientListAdapter adapter, ClientData clientData)
  {
    this.adapter = adapter;
    this.clientInfo = clientData;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(adapter.activity.context, ClientInfoActivity.class);
    intent.putExtra("mac", clientInfo.mac);
    intent.putExtra("type", "ClientList");
    adapter.activity.startActivity(intent);
  }
}
