/*
 * Checks whether the router reports a mobile phone number before certification goes further. The
 * reply only decides which message the activity handler receives, and the handler, not this class,
 * carries out the next step. Errors are posted immediately, with no delay.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.MobilePhoneNumberInfo;
import com.xiaomi.mifi.api.ResultCallback;

/**
 * Posts 13 (status check) only when returnCode is 0 and the phone number is non-empty. Any other success posts 18,
 * and errors post 14.
 */
class CertificationStatusCallback
    implements ResultCallback<MobilePhoneNumberInfo>
{

    final CertificationActivity activity;

    CertificationStatusCallback(CertificationActivity certificationactivity)
    {
        activity = certificationactivity;
    }

    @Override
    public void onError(RouterError routererror)
    {
        activity.handler.sendEmptyMessage(14);
    }

    @Override
    public void onSuccess2(MobilePhoneNumberInfo mobilephonenumberinfo)
    {
        if (mobilephonenumberinfo.returnCode == 0)
        {
            // A null number and an empty string are treated the same, so an empty reply never
            // reaches the status check.
            if (mobilephonenumberinfo.phoneNumber != null && !mobilephonenumberinfo.phoneNumber.isEmpty())
            {
                activity.handler.sendEmptyMessage(13);
            } else
            {
                activity.handler.sendEmptyMessage(18);
            }
        } else
        {
            activity.handler.sendEmptyMessage(18);
        }
    }
}
