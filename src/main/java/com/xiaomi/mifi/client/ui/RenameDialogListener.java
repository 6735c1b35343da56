/*
 * Handles a pick in the more options list; position 0, the only entry in menuOptions, opens the
 * nickname dialog and other positions do nothing.
 */
package com.xiaomi.mifi.client.ui;

import android.content.DialogInterface;

/**
 * 处理更多选项列表Dialog的点击
 */
class RenameDialogListener implements DialogInterface.OnClickListener {
    final ClientInfoActivity activity;
    
    RenameDialogListener(ClientInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:// 修改备注名字
            activity.showRemarkDialog();
            break;
        default:
            break;
        }
    }
}
