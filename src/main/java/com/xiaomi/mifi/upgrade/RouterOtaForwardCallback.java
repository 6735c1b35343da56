/*
 * Reduces an OTA system info check to a yes or no for a BooleanListener. A non-empty link reports
 * true, an empty link reports ERROR_DATACENTER_UNKNOWN_ERROR, and errors are logged and passed
 * through.
 */
package com.xiaomi.mifi.upgrade;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.BooleanListener;
import com.xiaomi.mifi.api.RouterApi;

final class RouterOtaForwardCallback implements ResultCallback<RouterApi.OtaSysInfo>
{
    final BooleanListener callback;

    RouterOtaForwardCallback(BooleanListener callback)
    {
        super();

        this.callback = callback;
    }

    @Override
    public void onSuccess2(RouterApi.OtaSysInfo info)
    {
        // An available update is signalled only by a non-empty link, not by any version field.
        if (!info.link.isEmpty()) {
            // The listener may be null; each branch checks it first.
            if (callback != null) {
                callback.onResult(Boolean.valueOf(true));
            }
        } else {
            if (callback != null) {
                callback.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
            }
        }
    }

    @Override
    public void onError(RouterError error)
    {
        RouterVersionUpdateActivity.logDebug("onFailure(2): " + RouterError.getErrorMessage(error));

        if (callback != null) {
            callback.onError(error);
        }
    }
}
