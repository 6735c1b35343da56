/*
 * Main-thread state machine for the data-usage correction flow. Worker threads, router callbacks,
 * the broadcast receiver, the timeout timer and the back key all post numbered messages here, and
 * each case advances the activity's numeric status or aborts. The steps run in this order: config
 * save (1), system time (2) and start of correction, SMS sent (3), new-SMS notice (4), wait
 * timeout (6) and SMS list result (5). Message 7 closes the activity. Failures dismiss the loading
 * dialog and show a toast; send and list failures also reset status to 0.
 */
package com.xiaomi.mifi.sms.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.miui.sdk.tc.TcManager;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.logging.Logger;

class DataUsageHandler extends Handler {
    
    final RouterSmsDataUsageActivity owner;
    
    DataUsageHandler(RouterSmsDataUsageActivity context) {
        super();
        owner = context;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.log("SmsDataUsageActivity handleMessage: " + 
                owner.msgName(msg.what) + " (" + msg.arg1 + ") "    
                    + "status = " + owner.statusName(owner.getStatus()));

        // Ignore messages on finish state.
        if (owner.getStatus() == 8) {
            return;
        }
        
        switch(msg.what) {
        case 1:
        {
            // The config save thread has completed.
            if (msg.arg1 == 0) {
                // Config saved, so the next step fetches the router system time. A failed fetch
                // returns here as message 2 with arg1 1.
                owner.requestRouterSysTime();
            } else {
                if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                }
                
                Toast.makeText(owner.context, owner.getString(R.string.datausage_config_save_err), Toast.LENGTH_SHORT).show();
            }
            break;
        }

        case 2:
        {
            if (msg.arg1 == 0) {
                // Only ReturnCode.OK moves status to 3; any other code is shown in parentheses in
                // the toast.
                TcManager.ReturnCode returnCode = owner.tcManager.startCorrection();
                Logger.log("SmsDataUsageActivity " + String.format("startCorrection result=%s", returnCode));
                
                if (returnCode == TcManager.ReturnCode.OK) {
                    owner.setStatus(3);
                } else {
                    if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                        owner.loadingDialog.dismiss();
                    }
                
                    Toast.makeText(owner.context, owner.getString(R.string.datausage_adjust_start_err) + "("
                            + returnCode + ")", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                }
            
                Toast.makeText(owner.context, owner.getString(R.string.datausage_config_save_err), Toast.LENGTH_SHORT).show();
            }
            break;
        }

        case 3:
        {
            // The SMS Send action worked!
            if (msg.arg1 == 0) {
                // If the new-SMS notice arrived while the send was still pending, message 4 has
                // already set status 5, so the reply is handled at once.
                if (owner.getStatus() == 5) {
                    owner.onNewSms();
                } else {
                    // Otherwise wait for the reply. In status 4, either message 4 or the timeout
                    // message 6 ends the wait.
                    owner.startWaitingSms(0);
                }
            }
            // The send action failed. Cancel and notify.
            else {
                owner.setStatus(0);

                if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                }
                
                Toast.makeText(owner.context, owner.getString(R.string.datausage_sendsms_err), Toast.LENGTH_SHORT).show();
            }
            break;
        }

        case 5:
        {
            owner.cancelWaitingTimer();
            
            // We got a callback from getting the list of SMS messages!
            if (msg.arg1 == 0) {
                owner.onSmsListOver();
            } else {
                owner.setStatus(0);

                if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                }
                
                Toast.makeText(owner.context, owner.getString(R.string.datausage_sendsms_err), Toast.LENGTH_SHORT).show();
            }
            break;
        }

        case 4: {
            // In status 4 the timeout is running, so it is cancelled before the reply is handled.
            // In statuses 3 and 6 the notice is only recorded as status 5, which message 3 checks.
            int status = owner.getStatus();
            
            if (status == 4) {
                owner.cancelWaitingTimer();
                
                // We got notified of a new SMS.
                owner.onNewSms();
            } else if (status == 3) {
                owner.setStatus(5);
            } else if (status == 6) {
                owner.setStatus(5);
            }
            break;
        }
        // We timed out waiting for a new SMS.
        case 6: {
            // Acts only while still waiting (status 4): it falls back to fetching the SMS list
            // directly. A failed fetch comes back as message 5.
            if (owner.getStatus() == 4) {
                owner.setStatus(7);
                owner.startSmsListThread();
            }
            break;
        }
        case 7: {
            // Ignored in status 1.
            if (owner.getStatus() != 1) {
                if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                }
                
                owner.setStatus(8);
                owner.finish();
            }
            break;
        }
        }
    }

}
