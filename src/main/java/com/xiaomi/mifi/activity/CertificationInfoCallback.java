/*
 * Receives the router state for the certification screen. On success it stores the state's token
 * in the activity's iccid and posts 15 after 10 ms; on error it posts 16 after 10 ms. A null state
 * posts nothing, so the activity then gets no message at all.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterState;

class CertificationInfoCallback
    implements ResultCallback<RouterState>
{

    final CertificationActivity activity;

    CertificationInfoCallback(CertificationActivity certificationactivity)
    {
        activity = certificationactivity;
    }

    @Override
    public void onError(RouterError routererror)
    {
        activity.handler.sendEmptyMessageDelayed(16, 10L);
    }

    @Override
    public void onSuccess2(RouterState routerstate)
    {
        if (routerstate != null)
        {
            activity.iccid = routerstate.token;
            activity.handler.sendEmptyMessageDelayed(15, 10L);
        }
    }
}
