/*
 * Row click handler that opens ClientInfoActivity for the device captured when the row was bound,
 * passing its MAC under "mac" and the fixed tag "BlackList" under "type".
 */
package com.xiaomi.mifi;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mifi.api.ClientData;
import com.xiaomi.mifi.client.ui.ClientInfoActivity;

class BlackListItemClickListener implements View.OnClickListener {
    final ClientData data;
    final BlackListAdapter adapter;

    BlackListItemClickListener(BlackListAdapter adapter, ClientData clientData) {
        this.adapter = adapter;
        this.data = clientData;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity.context, ClientInfoActivity.class);
        intent.putExtra("mac", this.data.mac);
        intent.putExtra("type", "BlackList");
        this.adapter.activity.startActivity(intent);
    }
}
