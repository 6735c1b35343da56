/*
 * Decides from the phone-number lookup whether the data-query screen can proceed, setting
 * activity.initialized and posting a result message.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.MobilePhoneNumberInfo;
import com.xiaomi.mifi.api.ResultCallback;

class ChinaMobileQueryCallback implements ResultCallback<MobilePhoneNumberInfo> {
    final ChinaMobileDataQueryActivity activity;
    ChinaMobileQueryCallback(ChinaMobileDataQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(MobilePhoneNumberInfo result) {
        // Success needs return code 0 and a non-empty number; any other reply, such as code 0 with
        // a null number, posts 1013 instead of 1003.
        if (result.returnCode == 0 && result.phoneNumber != null && !result.phoneNumber.isEmpty()) {
            activity.initialized = true;
            activity.handler.sendEmptyMessage(1003);
        } else {
            activity.initialized = false;
            activity.handler.sendEmptyMessage(1013);
        }
    }

    @Override
    public void onError(RouterError error) {
        activity.handler.sendEmptyMessage(1004);
        activity.initialized = false;
    }
};
