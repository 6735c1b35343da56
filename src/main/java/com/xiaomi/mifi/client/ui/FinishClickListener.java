/*
 * Closes the device info screen when its return button, wired in onCreate, is clicked.
 */
package com.xiaomi.mifi.client.ui;

import android.view.View;

/**
 * 处理返回按钮的点击监听
 */
class FinishClickListener implements View.OnClickListener {
    final ClientInfoActivity activity;

    FinishClickListener(ClientInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
