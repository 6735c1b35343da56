/*
 * Maps the certification status reply onto the China Mobile screen. rtnCode and status are first
 * copied into the activity's chargeApi, and the reply is acted on only when rtnCode is 0. Status 0
 * posts 1012 after 10 ms, which loads the charge page, and status 10 shows the certifying state.
 * Statuses 1, -1 and -2 all show the need-certification state. Other statuses, or a non-zero
 * rtnCode, do nothing further, and errors post 1011, which closes the screen.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.CertificationStatus;
import com.xiaomi.mifi.api.ResultCallback;

class ChinaMobileStateCallback
    implements ResultCallback<CertificationStatus>
{

    final ChinaMobileActivity activity;

    ChinaMobileStateCallback(ChinaMobileActivity chinamobileactivity)
    {
        activity = chinamobileactivity;
    }

    @Override
    public void onError(RouterError routererror)
    {
        activity.handler.sendEmptyMessage(1011);
    }

    @Override
    public void onSuccess2(CertificationStatus certificationstatus)
    {
        activity.chargeApi.rtnCode = certificationstatus.rtnCode;
        activity.chargeApi.status = certificationstatus.status;
        if (activity.chargeApi.rtnCode == 0)
        {
            if (activity.chargeApi.status == 0)
            {
                activity.handler.sendEmptyMessageDelayed(1012, 10L);
                return;
            }
            if (activity.chargeApi.status == 10)
            {
                activity.showCertifying();
                return;
            }
            if (activity.chargeApi.status == 1)
            {
                activity.showNeedCertification();
                return;
            }
            if (activity.chargeApi.status == -1)
            {
                activity.showNeedCertification();
                return;
            }
            if (activity.chargeApi.status == -2)
            {
                activity.showNeedCertification();
                return;
            }
        }
    }
}
