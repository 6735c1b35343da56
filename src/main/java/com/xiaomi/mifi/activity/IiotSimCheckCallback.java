/*
 * Turns the IoT card check result into UnicomIioTChargeActivity.pageLoaded and notifies its
 * handler: message 1003 on success, 1004 on error.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.UnicomIoTCardStatus;

class IiotSimCheckCallback implements ResultCallback<UnicomIoTCardStatus> {
    final UnicomIioTChargeActivity activity;

    IiotSimCheckCallback(UnicomIioTChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(UnicomIoTCardStatus data) {
        // pageLoaded is true only when the call succeeded and the card is a Unicom IoT card.
        // Message 1003 then decides between loading the page and closing.
        if (data.retStatus && data.isUnicomIoTCard) {
            this.activity.pageLoaded = true;
        } else {
            this.activity.pageLoaded = false;
        }
        this.activity.handler.sendEmptyMessage(1003);
    }

    @Override
    public void onError(RouterError error) {
        // The message is sent before pageLoaded is cleared; the handler's 1004 branch does not
        // read pageLoaded.
        this.activity.handler.sendEmptyMessage(1004);
        this.activity.pageLoaded = false;
    }
}
