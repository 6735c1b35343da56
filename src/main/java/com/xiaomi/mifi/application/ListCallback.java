/*
 * Sets the application's simType from a phone-number query: 1 only for returnCode 0 with a
 * non-empty number, otherwise 0, including on error. Unlike the card-status callbacks, it posts no
 * follow-up message.
 */
package com.xiaomi.mifi.application;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.MobilePhoneNumberInfo;
import com.xiaomi.mifi.api.ResultCallback;

class ListCallback implements ResultCallback<MobilePhoneNumberInfo> {
    final XMRouterApplication app;
    ListCallback(XMRouterApplication app) {
        this.app = app;
    }

    @Override
    public void onSuccess2(MobilePhoneNumberInfo result) {
        if (result.returnCode == 0) {
            if ((result.phoneNumber != null) && (!result.phoneNumber.isEmpty())) {
                app.simType = 1;
            } else {
                app.simType = 0;
            }
        } else {
            app.simType = 0;
        }
    }

    @Override
    public void onError(RouterError error) {
        app.simType = 0;
    }
}
