/*
 * Cancel button handler for the nickname dialog: it closes the dialog and leaves the store and
 * backName unchanged.
 */
package com.xiaomi.mifi.client.ui;

import android.content.DialogInterface;

import com.xiaomi.mifi.common.dialog.AppDialog;

/**
 * 处理修改备注Dialog的取消按钮点击
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ClientInfoActivity activity;

    ConfirmClickListener(ClientInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((AppDialog) dialog).dismissDialog(true);
    }
}
