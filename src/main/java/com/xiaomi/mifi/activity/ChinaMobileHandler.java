/*
 * Drives the China Mobile screen on the main thread as a message-based state machine fed by the
 * callbacks, which post codes from 1000 to 1013. For the success codes (1000, 1002, 1012, and 1003
 * when initialized) it calls the next activity step. For each failure code it dismisses the
 * loading dialog, shows a toast and finishes the activity.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;

class ChinaMobileHandler extends Handler
{

    final ChinaMobileActivity activity;

    ChinaMobileHandler(ChinaMobileActivity chinamobileactivity)
    {
        super();
        activity = chinamobileactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        // Unknown codes are ignored.
        default:
            return;

        case 1002: 
            activity.fetchCardInfo();
            return;

        case 1000: 
            activity.verifyCertification();
            return;

        case 1003: 
            // 1003 continues to the data-usage query only after the SIM callback has set
            // initialized. Otherwise the screen reports that there is no suitable SIM and closes.
            if (activity.initialized)
            {
                activity.queryDataUsage();
                return;
            }
            if (activity.loadingDialog != null)
            {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
            Toast.makeText(activity.getApplicationContext(), R.string.no_mimobile_sim, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;

        case 1013: 
            if (activity.loadingDialog != null)
            {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
            Toast.makeText(activity.getApplicationContext(), R.string.no_mimobile_sim, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;

        case 1012: 
            activity.loadChargeUrl();
            return;

        case 1004: 
        case 1011: 
            if (activity.loadingDialog != null)
            {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
            Toast.makeText(activity.getApplicationContext(), R.string.sim_info_get_fail, Toast.LENGTH_SHORT).show();
            activity.finish();
            return;

        // 1001 breaks out to the shared failure path below. That path does the same as 1004 and
        // 1011: dismiss the dialog, show the sim_info_get_fail toast and finish.
        case 1001: 
            break;
        }
        if (activity.loadingDialog != null)
        {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        Toast.makeText(activity.getApplicationContext(), R.string.sim_info_get_fail, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
