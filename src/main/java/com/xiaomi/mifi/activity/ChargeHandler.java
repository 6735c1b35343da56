/*
 * Drives the charge screen's load sequence from numbered messages posted by the activity's
 * callbacks: a query step, a loading indicator, and then either the scan page or a failure toast
 * followed by finishing. Each branch that ends loading dismisses loadingDialog and clears the
 * field, so a later message never dismisses it twice.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;

class ChargeHandler extends Handler {
    final JSUnicomIioTChargeActivity activity;
    ChargeHandler(JSUnicomIioTChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Posted once the card identifier has been stored, so the operator query runs on this
            // handler's thread.
            case 1000:
                activity.queryOperatorInfo();
                break;
            case 1001:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }
                Toast.makeText(activity.getApplicationContext(),
                        R.string.sim_info_get_fail, Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 1002:
                activity.showLoading();
                break;
            // The initialized flag must already be written by the SIM-status callback before this
            // message is sent; true opens the scan page, and false reports that the card is not of
            // the expected type.
            case 1003:
                if (activity.initialized) {
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                        activity.loadingDialog = null;
                    }
                    activity.loadScanPage();
                } else {
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                        activity.loadingDialog = null;
                    }
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.no_unicom_iiot_sim, Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                break;
            case 1004:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }
                Toast.makeText(activity.getApplicationContext(),
                        R.string.sim_info_get_fail, Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
        }
    }
};
