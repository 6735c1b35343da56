/*
 * Reduces an app update check to a yes or no for a BooleanListener. A needed update reports true,
 * no update reports ERROR_DATACENTER_UNKNOWN_ERROR, and errors pass through unchanged.
 */
package com.xiaomi.mifi.upgrade;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ApkUpdateInfo;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.BooleanListener;

final class ApkInfoForwardCallback implements ResultCallback<ApkUpdateInfo>
{
    final BooleanListener callback;

    ApkInfoForwardCallback(BooleanListener callback)
    {
        super();

        this.callback = callback;
    }

    @Override
    public void onSuccess2(ApkUpdateInfo info)
    {
        if (info.needUpdate) {
            // The listener may be null; every branch checks it, so a null listener makes each
            // outcome a no-op.
            if (callback != null) {
                callback.onResult(Boolean.valueOf(true));
            }
        } else {
            if (callback != null) {
                // There is no false result: "no update" arrives through onError.
                callback.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
            }
        }
    }

    @Override
    public void onError(RouterError error)
    {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
