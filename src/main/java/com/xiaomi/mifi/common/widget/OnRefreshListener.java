package com.xiaomi.mifi.common.widget;

/**
 * Called by CustomPullDownRefreshListView when the header is released past the threshold.
 */
public interface OnRefreshListener {
    void onRefresh();
}
