/*
 * Pull-to-refresh listener for the blacklist list; it keeps no state of its own, so each gesture
 * starts a separate reload on the activity.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.common.widget.OnRefreshListener;

class BlackListRetryListener implements OnRefreshListener {
    final BlackListActivity activity;

    BlackListRetryListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Refresh-gesture hook that delegates to reloadBlacklist.
        this.activity.reloadBlacklist();
    }
}
