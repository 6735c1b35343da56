/*
 * Handles a check result for the explorer activity, doing nothing while the activity is finishing.
 * Success shows state 5 and opens the root listing. A no-device-mounted error shows state 3, and a
 * sync-account-not-exist error starts SharingCheckThread, whose result later returns through the
 * activity handler. A server-cannot-connect error toasts and shows state 1, and any other error
 * shows state 1.
 */
package com.xiaomi.mifi.file.ui;

import android.widget.Toast;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

class RootCheckCallback implements ResultCallback<Void> {
    final RouterExplorerActivity activity;

    RootCheckCallback(RouterExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess2(Void v) {
        if (!activity.isFinishing()) {
            activity.showState(5);
            activity.explorerView.setRootPath(null);
        }
    }

    @Override
    public void onError(RouterError error) {
        if (!activity.isFinishing()) {
            if (error == RouterError.ERROR_DATACENTER_NO_DEVICE_MOUNTED) {
                activity.showState(3);
            } else if (error == RouterError.ERROR_DATACENTER_KUAIPAN_SYNC_ACCOUNT_NOT_EXIST) {
                new SharingCheckThread(this).start();
            } else if (error == RouterError.ERROR_DATACENTER_KUAIPAN_SERVER_CANNOT_CONNECT) {
                Toast.makeText(activity,"请先从电脑中移除U盘，然后再重试", Toast.LENGTH_LONG).show();
                activity.showState(1);

            } else {
                activity.showState(1);
            }
        }
    }

}
