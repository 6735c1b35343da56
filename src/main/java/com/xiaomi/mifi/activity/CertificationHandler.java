/*
 * Routes certification-flow messages to CertificationActivity. Step codes start the next stage:
 * loading the certify or resubmit page, checking status, requesting the result or starting
 * certification. Failure codes dismiss the loading dialog, set it to null, then show the error
 * state or a toast and finish. Codes 9 and 13 both run checkCertifyStatus, and codes 12 and 15
 * both run requestCertifyResult. Unknown codes are ignored.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.logging.Logger;

class CertificationHandler extends Handler {
    final CertificationActivity activity;

    CertificationHandler(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 3:
                this.activity.finish();
                return;
            case 4:
                // message.obj must be a String holding the URL that the image picker will use. Any
                // other type throws ClassCastException at this cast.
                this.activity.url = (String) message.obj;
                Logger.debug("WebViewActivity.SELECT_IMAGE_FILE --- " + this.activity.url);
                this.activity.showPickerDialog();
                return;
            case 5:
                this.activity.loadCertifyPage();
                return;
            case 6:
                this.activity.loadResubmitPage();
                return;
            case 9:
                this.activity.checkCertifyStatus();
                return;
            case 11:
                // Setting loadingDialog to null after dismissing it lets the null checks in later
                // failure branches skip it, so the dialog is not dismissed twice.
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                    this.activity.loadingDialog = null;
                }
                this.activity.showErrorState();
                return;
            case 12:
                this.activity.requestCertifyResult();
                return;
            case 13:
                this.activity.checkCertifyStatus();
                return;
            // Codes 14 and 16 share one exit: a toast saying the SIM info could not be read, then
            // the screen closes.
            case 14:
            case 16:
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                    this.activity.loadingDialog = null;
                }
                Toast.makeText(this.activity.getApplicationContext(), R.string.sim_info_get_fail, Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            case 15:
                this.activity.requestCertifyResult();
                return;
            case 17:
                this.activity.startCertify();
                return;
            // Same teardown as codes 14 and 16, but the toast says no suitable SIM is present.
            case 18:
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                    this.activity.loadingDialog = null;
                }
                Toast.makeText(this.activity.getApplicationContext(), R.string.no_mimobile_sim, Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
