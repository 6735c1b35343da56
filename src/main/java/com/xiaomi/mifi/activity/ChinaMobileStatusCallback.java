/*
 * Copies the certification reply into the activity's chargeApi and chooses the next step from its
 * status.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.CertificationStatus;
import com.xiaomi.mifi.api.ResultCallback;

class ChinaMobileStatusCallback implements ResultCallback<CertificationStatus> {
    final ChinaMobileDataQueryActivity activity;

    ChinaMobileStatusCallback(ChinaMobileDataQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(CertificationStatus t) {
        activity.chargeApi.rtnCode = t.rtnCode;
        activity.chargeApi.status = t.status;
        // A non-zero rtnCode leaves the screen unchanged. Status 0 continues through the handler
        // after 10 ms, status 10 calls showCertifying, and 1, -1 and -2 all call
        // showNeedCertification; any other status does nothing.
        if (activity.chargeApi.rtnCode == 0) {
            if (activity.chargeApi.status == 0) {
                activity.handler.sendEmptyMessageDelayed(1012, 10);
            } else if (activity.chargeApi.status == 10) {
                activity.showCertifying();
            } else if (activity.chargeApi.status == 1) {
                activity.showNeedCertification();
            } else if (activity.chargeApi.status == -1) {
                activity.showNeedCertification();
            } else if (activity.chargeApi.status == -2) {
                activity.showNeedCertification();
            }
        }
    }

    @Override
    public void onError(RouterError error) {
        // Errors go through the handler rather than calling the activity directly.
        activity.handler.sendEmptyMessage(1011);
    }
};
