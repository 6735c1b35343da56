/*
 * Fills the router update activity's romInfo from an OTA check. It then posts 1 to the handler
 * after 100 ms, or 2 on error, and the handler treats both alike by closing the progress dialog
 * and calling updateViews. A non-empty link marks an update as needed.
 */
package com.xiaomi.mifi.upgrade;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.RouterApi;

class RouterOtaInfoCallback implements ResultCallback<RouterApi.OtaSysInfo>
{
    final RouterVersionUpdateActivity activity;

    RouterOtaInfoCallback(RouterVersionUpdateActivity routerActivity)
    {
        super();

        activity = routerActivity;
    }

    @Override
    public void onSuccess2(RouterApi.OtaSysInfo info)
    {
        if (!info.link.isEmpty()) {
            this.activity.romInfo.setNeedUpdate(true);

            // The proxy port is added before the file name is taken, so the stored link is the one
            // used for downloading.
            info.link = Upgradeutils.addProxyPort(info.link);

            String file_name = info.link.substring(info.link.lastIndexOf("/") + 1);

            // The download name is the link's last path segment. An empty one, or one equal to
            // firmwareFileName ignoring case, becomes "ex_" plus firmwareFileName, so the two
            // names given to setRomFields never match.
            if (file_name == null || file_name.isEmpty() ||
                    file_name.equalsIgnoreCase(RouterVersionUpdateActivity.firmwareFileName)) {
                file_name = "ex_" + RouterVersionUpdateActivity.firmwareFileName;
            }

            this.activity.romInfo.setRomFields(info.link, info.hash, info.descrip, info.toVersion, true, RouterVersionUpdateActivity.firmwareFileName, file_name);

            this.activity.handler.sendEmptyMessageDelayed(1, 100);
        } else {
            // Without a link, only the flag and the description are set.
            this.activity.romInfo.setNeedUpdate(false);
            this.activity.romInfo.setRomDescription(info.descrip);

            this.activity.handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    @Override
    public void onError(RouterError error)
    {
        RouterVersionUpdateActivity.logDebug("onFailure(1): " + RouterError.getErrorMessage(error));

        this.activity.handler.sendEmptyMessageDelayed(2, 100);
    }
}
