/*
 * Records whether the SIM check succeeded and reported the expected card type, then posts the
 * message that lets the handler open the scan page or give up.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.UnicomIoTCardStatus;

class ChargeSimCallback implements ResultCallback<UnicomIoTCardStatus> {
    final JSUnicomIioTChargeActivity activity;
    ChargeSimCallback(JSUnicomIioTChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(UnicomIoTCardStatus result) {
        // Both retStatus and isUnicomIoTCard must be true; if either is false, such as after a
        // failed check, the card counts as not initialized.
        if (result.retStatus && result.isUnicomIoTCard) {
            activity.initialized = true;
        } else {
            activity.initialized = false;
        }
        activity.handler.sendEmptyMessage(1003);
    }

    @Override
    public void onError(RouterError error) {
        activity.handler.sendEmptyMessage(1004);
        activity.initialized = false;
    }
};
