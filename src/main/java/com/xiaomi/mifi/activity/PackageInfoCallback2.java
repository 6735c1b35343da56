/*
 * Stores a successful package-flow reply on the activity and posts code 0 after 100 ms, or posts
 * code 1 on error. PackageSettingHandler2 displays the data for 0 and closes the screen for 1.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.PackageFlowInfo;
import com.xiaomi.mifi.api.ResultCallback;

class PackageInfoCallback2 implements ResultCallback<PackageFlowInfo> {
    final PackageSettingMF855JapanActivity activity;

    PackageInfoCallback2(PackageSettingMF855JapanActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess2(PackageFlowInfo packageflowinfo) {
        // This is assigned before posting so that the handler's code-0 branch reads this reply
        // instead of an earlier value.
        activity.packageInfo = packageflowinfo;
        activity.uiHandler.sendEmptyMessageDelayed(0, 100L);
    }

    @Override
    public void onError(RouterError routererror) {
        activity.uiHandler.sendEmptyMessageDelayed(1, 100L);
    }
}
