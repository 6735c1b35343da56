/*
 * Background thread that asks the router manager to clear the package flow, reporting the outcome
 * through a QueryPlanCallback.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class QueryPlanThread extends Thread {
    final PackageSettingMF855JapanActivity activity;

    QueryPlanThread(PackageSettingMF855JapanActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void run() {
        XMRouterApplication.routerManager.clearPackageFlow(new QueryPlanCallback(this));
    }
}
