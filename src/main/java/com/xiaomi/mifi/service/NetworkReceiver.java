/*
 * Forwards screen and connectivity broadcasts to the service: screen on calls sendCode207 with 0
 * and then sendCode201, screen off calls sendCode207 with a nonzero mask, and a connectivity
 * change posts 213, which MifiSocketHandler reconciles with the connection state. Other actions
 * are ignored.
 */
package com.xiaomi.mifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mifi.common.logging.Logger;

class NetworkReceiver extends BroadcastReceiver
{
    final MifiSocketService service;

    NetworkReceiver(MifiSocketService mifisocketservice)
    {
        super();
        service = mifisocketservice;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Logger.info((new StringBuilder()).append("MifiSocketService   action is   ").append(action).toString());
        if(action.equals("android.intent.action.SCREEN_ON"))
        {
            service.sendCode207(0);
            service.sendCode201();
        } else
        if(action.equals("android.intent.action.SCREEN_OFF"))
            service.sendCode207(262127);
        else
        if(action.equals("android.net.conn.CONNECTIVITY_CHANGE"))
            service.sendMessage(213, 0);
    }
}
