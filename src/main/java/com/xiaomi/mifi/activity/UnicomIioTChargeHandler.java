/*
 * Steps UnicomIioTChargeActivity through setup: 1000 logs in, 1002 queries operator info, and 1003
 * acts on pageLoaded to load the page or close. Codes 1001 and 1004 are failures that close the
 * screen with a SIM-read toast. Each branch that ends the loading phase dismisses loadingDialog
 * and sets it to null first.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;

class UnicomIioTChargeHandler extends Handler {
    final UnicomIioTChargeActivity activity;

    UnicomIioTChargeHandler(UnicomIioTChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1000:
                this.activity.loginZmi();
                return;
            case 1001:
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                    this.activity.loadingDialog = null;
                }
                Toast.makeText(this.activity.getApplicationContext(), R.string.sim_info_get_fail, Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            case 1002:
                this.activity.queryOperatorInfo();
                return;
            case 1003:
                // pageLoaded was set by the IoT card check. true means the check succeeded and the
                // card is a Unicom IoT card.
                if (this.activity.pageLoaded) {
                    if (this.activity.loadingDialog != null) {
                        this.activity.loadingDialog.dismiss();
                        this.activity.loadingDialog = null;
                    }
                    this.activity.loadZmiPage();
                    return;
                }
                // Reached when the check failed or the card is not an IoT card: show the no-card
                // toast and close.
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                    this.activity.loadingDialog = null;
                }
                Toast.makeText(this.activity.getApplicationContext(), R.string.no_unicom_iiot_sim, Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            // Same exit as 1001; it is posted when the card check itself returns an error.
            case 1004:
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                    this.activity.loadingDialog = null;
                }
                Toast.makeText(this.activity.getApplicationContext(), R.string.sim_info_get_fail, Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
