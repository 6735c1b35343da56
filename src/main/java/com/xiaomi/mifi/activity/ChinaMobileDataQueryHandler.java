/*
 * Dispatches the numbered steps of the activity's data-query flow. Codes 1000, 1002 and 1012 call
 * the activity's next step, and 1003 queries usage only when the activity is initialized. Codes
 * 1001, 1004, 1011 and 1013, and 1003 on an uninitialized activity, close the loading dialog, show
 * a short toast and finish the activity.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;

class ChinaMobileDataQueryHandler extends Handler {

    final ChinaMobileDataQueryActivity activity;

    ChinaMobileDataQueryHandler(ChinaMobileDataQueryActivity activity) {
        // The no-argument Handler constructor binds to the looper of the thread that builds this
        // object, so every activity step below runs on that thread.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.verifyCertification();
                return;
            case 1001:
                // Nulling the field after dismissing keeps a later failure message from dismissing
                // the same dialog a second time.
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }
                Toast.makeText(activity.getApplicationContext(), R.string.sim_info_get_fail, 0x0).show();
                activity.finish();
                return;
            case 1002:
                activity.fetchCardInfo();
                return;
            case 1003:
                // An uninitialized activity takes the same exit as code 1013 instead of querying.
                if (activity.initialized) {
                    activity.queryDataUsage();
                    return;
                } else {
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                        activity.loadingDialog = null;
                    }
                    Toast.makeText(activity.getApplicationContext(), R.string.no_mimobile_sim, 0x0).show();
                    activity.finish();
                    return;
                }
            case 1013:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }
                Toast.makeText(activity.getApplicationContext(), R.string.no_mimobile_sim, 0x0).show();
                activity.finish();
                return;
            case 1004:
            case 1011:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                    activity.loadingDialog = null;
                }
                Toast.makeText(activity.getApplicationContext(), R.string.sim_info_get_fail, 0x0).show();
                activity.finish();
                return;
            case 1012:
                activity.loadQueryUrl();
                return;
        }
    }

}
