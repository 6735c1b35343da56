/*
 * Pull-to-refresh listener that passes each refresh gesture to ClientActivity.reloadConnected.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.common.widget.OnRefreshListener;

class ClientRefreshCallback
        implements OnRefreshListener
{
    final ClientActivity activity;

    ClientRefreshCallback(ClientActivity activity)
    {
        this.activity = activity;
    }

    public void onRefresh()
    {
        this.activity.reloadConnected();
    }
}
