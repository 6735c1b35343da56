/*
 * Applies APN load and save outcomes, posted as messages 0 to 3, to ApnSettingActivity on the
 * handler's thread. Each of the four codes first dismisses the loading dialog if it is showing,
 * then refreshes the auto-APN view or shows a toast. Codes 0, 2 and 3 read activity.apnInfo
 * directly, so it must be non-null before any of them is posted. Code 0 records autoSelectEnabled
 * and code 3 reads it back, so a load must come before a save failure can be rolled back
 * correctly.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;

/**
 * Applies APN load and save results to the activity. Codes: 0 = loaded, 1 = load failed,
 * 2 = saved, 3 = save failed.
 */
class ApnSettingHandler extends Handler {
    final ApnSettingActivity activity;

    ApnSettingHandler(ApnSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                // The loaded auto-select value is kept as the rollback point for a failed save
                // (code 3).
                this.activity.autoSelectEnabled = this.activity.apnInfo.autoSelect;
                this.activity.updateAutoApnView(this.activity.apnInfo.autoSelect);
                return;
            case 1:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                Toast.makeText(this.activity.context, R.string.apn_info_load_fail, Toast.LENGTH_SHORT).show();
                // A failed load closes the screen, so no edit can start from settings that were
                // never read.
                this.activity.finish();
                return;
            case 2:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                // apnInfo already holds the saved choice, so the view is refreshed from it without
                // asking the device again.
                this.activity.updateAutoApnView(this.activity.apnInfo.autoSelect);
                Toast.makeText(this.activity.context, R.string.wifi_save_success, Toast.LENGTH_SHORT).show();
                return;
            case 3:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                // Rolls apnInfo back to the auto-select value recorded at load time. selectedIndex
                // is reset to 0, not to its loaded value.
                this.activity.apnInfo.autoSelect = this.activity.autoSelectEnabled;
                this.activity.apnInfo.selectedIndex = 0;
                this.activity.updateAutoApnView(this.activity.apnInfo.autoSelect);
                Toast.makeText(this.activity.context, R.string.wifi_save_fail, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
