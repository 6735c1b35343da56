/*
 * Records whether the router reports a usable phone number for the China Mobile screen. It keeps
 * the activity's initialized flag in step with each reply, and the 1003 handler checks that flag
 * before querying data usage.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.MobilePhoneNumberInfo;
import com.xiaomi.mifi.api.ResultCallback;

/**
 * Sets initialized and posts 1003 (certification check) when a phone number comes back. A missing number posts 1013, and
 * errors post 1004.
 */
class ChinaMobileSimCallback
    implements ResultCallback<MobilePhoneNumberInfo>
{

    final ChinaMobileActivity activity;

    ChinaMobileSimCallback(ChinaMobileActivity chinamobileactivity)
    {
        activity = chinamobileactivity;
    }

    @Override
    public void onError(RouterError routererror)
    {
        activity.handler.sendEmptyMessage(1004);
        activity.initialized = false;
    }

    @Override
    public void onSuccess2(MobilePhoneNumberInfo mobilephonenumberinfo)
    {
        // Success needs returnCode 0 and a non-null, non-empty number. A non-zero returnCode that
        // comes with a number still takes the missing-number path.
        if (mobilephonenumberinfo.returnCode == 0 && mobilephonenumberinfo.phoneNumber != null && !mobilephonenumberinfo.phoneNumber.isEmpty())
        {
            activity.initialized = true;
            activity.handler.sendEmptyMessage(1003);
        } else
        {
            activity.initialized = false;
            activity.handler.sendEmptyMessage(1013);
        }
    }
}
