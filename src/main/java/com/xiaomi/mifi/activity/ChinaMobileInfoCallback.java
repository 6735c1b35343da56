/*
 * Receives the router state for the China Mobile screen. On success it stores the state's token in
 * the activity's iccid and posts 1000, which the handler turns into verifyCertification. On error
 * it posts 1001, which closes the screen with a failure toast. A null state posts nothing.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterState;

class ChinaMobileInfoCallback
    implements ResultCallback<RouterState>
{

    final ChinaMobileActivity activity;

    ChinaMobileInfoCallback(ChinaMobileActivity chinamobileactivity)
    {
        activity = chinamobileactivity;
    }

    @Override
    public void onError(RouterError routererror)
    {
        activity.handler.sendEmptyMessageDelayed(1001, 10L);
    }

    @Override
    public void onSuccess2(RouterState routerstate)
    {
        if (routerstate != null)
        {
            activity.iccid = routerstate.token;
            activity.handler.sendEmptyMessageDelayed(1000, 10L);
        }
    }
}
