/*
 * Background thread that sends the activity's apnInfo to the router manager's updateApn, with a
 * HostRefreshCallback bound to this thread receiving the result.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class ApnLoadThread extends Thread {
    final ApnSettingActivity activity;

    ApnLoadThread(ApnSettingActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void run() {
        XMRouterApplication.routerManager.updateApn(activity.apnInfo, new HostRefreshCallback(this));
    }
}
