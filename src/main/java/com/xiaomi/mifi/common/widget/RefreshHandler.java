/*
 * Runs header steps on the looper of the thread that created the handler; messages with any what
 * value other than 0 are dropped.
 */
package com.xiaomi.mifi.common.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 moves the pull-down header one step.
 */
class RefreshHandler extends Handler {
    final CustomPullDownRefreshListView listView;

    RefreshHandler(CustomPullDownRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            listView.smoothScrollHeader();
        }
    }
}
