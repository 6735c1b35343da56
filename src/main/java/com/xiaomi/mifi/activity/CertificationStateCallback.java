/*
 * Maps the certification status reply onto the certification activity. It first copies rtnCode and
 * status into the activity's apiClient and then acts only when rtnCode is 0. In that case status 0
 * shows the success state and 10 the pending state, while 1 and -2 post 6 and -1 posts 5, each
 * after 10 ms. Any other status, or a non-zero rtnCode, changes nothing beyond the copied fields.
 * Errors post 11.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.CertificationStatus;
import com.xiaomi.mifi.api.ResultCallback;

class CertificationStateCallback
    implements ResultCallback<CertificationStatus>
{

    final CertificationActivity activity;

    CertificationStateCallback(CertificationActivity certificationactivity)
    {
        activity = certificationactivity;
    }

    @Override
    public void onError(RouterError routererror)
    {
        activity.handler.sendEmptyMessage(11);
    }

    @Override
    public void onSuccess2(CertificationStatus certificationstatus)
    {
        activity.apiClient.rtnCode = certificationstatus.rtnCode;
        activity.apiClient.status = certificationstatus.status;
        if (activity.apiClient.rtnCode == 0)
        {
            if (activity.apiClient.status == 0)
            {
                activity.showSuccessState();
                return;
            }
            if (activity.apiClient.status == 10)
            {
                activity.showPendingState();
                return;
            }
            if (activity.apiClient.status == 1)
            {
                activity.handler.sendEmptyMessageDelayed(6, 10L);
                return;
            }
            if (activity.apiClient.status == -1)
            {
                activity.handler.sendEmptyMessageDelayed(5, 10L);
                return;
            }
            if (activity.apiClient.status == -2)
            {
                activity.handler.sendEmptyMessageDelayed(6, 10L);
                return;
            }
        }
    }
}
