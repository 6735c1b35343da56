/*
 * Applies the result of a nickname save on the thread that created the handler. A message with
 * what 1 carries arg1 0 for success, which reloads the nickname from the activity's current store
 * into backName and the label, or another value for failure, which shows a toast. The loading
 * dialog is dismissed in both cases.
 */
package com.xiaomi.mifi.client.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.KeyValueEntry;

/**
 * 处理信息改变时处理界面
 * 目前只在备注名修改后使用
 */
class ClientInfoHandler extends Handler {
    final ClientInfoActivity activity;
    
    ClientInfoHandler(ClientInfoActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            if (message.arg1 == 0) {
                // success
                activity.loadingDialog.dismiss();
                // Reads from nicknameApi after NicknameCallback may have swapped in the store
                // returned by the router.
                KeyValueEntry entry = activity.nicknameApi
                        .findEntry(activity.macAddress);
                activity.backName = (entry == null) ? null : entry.value;
                activity.nicknameText.setText(
                        (activity.backName != null && !activity.backName.isEmpty())
                                ? activity.backName
                                : activity.getString(R.string.no_backname));

            } else {
                // error
                activity.loadingDialog.dismiss();
                Toast.makeText(activity.context,
                        R.string.change_back_name_fail, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
