/*
 * Drives the PIN manager screen from the codes posted by the PIN callbacks: 0 from
 * PinStatusCallback, 1 from PinInfoCallback, 2 and 4 from PinCommandCallback, 3 from
 * PinChangeCallback and 5 from PinUnlockCallback. Apart from 0, each branch first checks arg1 for
 * a failed request. It then reads the reply the callback stored in activity.pinStatus, where mtu
 * 10 and 7 lead to the password or PUK pages and any other nonzero value to the no-SIM toast. Each
 * outcome either shows a page through showPage or closes the screen with finish. Every branch
 * except the success path of 0 dismisses loadingDialog when it is showing.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

class PinManagerHandler
        extends Handler {
    final PinManagerActivity activity;

    PinManagerHandler(PinManagerActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void handleMessage(Message message) {
        // Each message is logged with the name from getMessageName and its arg1 before dispatch.
        Logger.info((new StringBuilder()).append("PinManagerActivity handleMessage: ").append(activity.getMessageName(message.what)).append(" (").append(message.arg1).append(") ").toString());
        switch (message.what) {
            case 0: // '\0'
                // A failed status query or a nonzero SIM state in arg2 ends the screen with the
                // no-SIM toast. Only a reply with both values 0 goes on to loadPinLockStatus.
                if (message.arg1 != 0 || message.arg2 != 0) {
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                        activity.loadingDialog.dismiss();
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_info_nosim), Toast.LENGTH_LONG).show();
                    activity.finish();
                } else {
                    activity.loadPinLockStatus();
                }
                break;

            case 2: // '\002'
            {
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                if (message.arg1 != 0) {
                    // After an error, pinStatus still holds the last successful reply, because
                    // error callbacks never assign it: a lock still on means disabling failed.
                    int failMessage = activity.pinStatus.connected ? R.string.pin_lock_disable_fail : R.string.pin_lock_enable_fail;
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(failMessage), Toast.LENGTH_LONG).show();
                    break;
                }
                // mtu 10 reopens page 2 with the invalid-password toast, 7 opens the PUK page, and
                // only 0 counts as a completed toggle.
                if (activity.pinStatus.mtu == 10) {
                    activity.showPage(2);
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_cmd_resp_invalid_password), Toast.LENGTH_LONG).show();
                    break;
                }
                if (activity.pinStatus.mtu == 7) {
                    activity.showPage(4);
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_cmd_resp_puk_request), Toast.LENGTH_LONG).show();
                    break;
                }
                // Unlike the other branches, an unrecognized nonzero result here shows a toast but
                // keeps the screen open.
                if (activity.pinStatus.mtu != 0) {
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_info_nosim), Toast.LENGTH_LONG).show();
                    break;
                }
                activity.showPage(0);
                // connected in the new reply tells which way the toggle went: true selects the
                // enable-success text and false the disable-success text.
                int successMessage = activity.pinStatus.connected ? R.string.pin_lock_enable_success : R.string.pin_lock_disable_success;
                Toast.makeText(activity.hostContext, activity.hostContext.getString(successMessage), Toast.LENGTH_LONG).show();
                break;
            }

            case 1: // '\001'
            case 4: // '\004'
                // Code 4 is a successful type-5 command from PinCommandCallback. It sets the
                // application's name-string flag and is then handled exactly like a status load.
                if (4 == message.what) {
                    XMRouterApplication.setNameStringFlag(true);
                }
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                if (message.arg1 != 0) {
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_info_load_fail), Toast.LENGTH_LONG).show();
                    activity.finish();
                    break;
                }
                if (activity.pinStatus.mtu == 10) {
                    activity.showPage(3);
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_cmd_resp_invalid_password), Toast.LENGTH_LONG).show();
                    break;
                }
                if (activity.pinStatus.mtu == 7) {
                    // Here a PUK demand opens page 4 without a toast.
                    activity.showPage(4);
                    break;
                }
                if (activity.pinStatus.mtu != 0) {
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_info_nosim), Toast.LENGTH_LONG).show();
                    activity.finish();
                    break;
                }
                // With mtu 0, the host string picks the page, compared without regard to case:
                // READY goes to page 0, PIN_LOCK to page 3 and PUK_LOCK to page 4. Any other value
                // ends with the load-failure toast.
                if (activity.pinStatus.host.equalsIgnoreCase("READY")) {
                    activity.showPage(0);
                    break;
                }
                if (activity.pinStatus.host.equalsIgnoreCase("PIN_LOCK")) {
                    activity.showPage(3);
                    break;
                }
                if (activity.pinStatus.host.equalsIgnoreCase("PUK_LOCK")) {
                    activity.showPage(4);
                    break;
                }
                Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_info_load_fail), Toast.LENGTH_LONG).show();
                activity.finish();
                break;

            case 3: // '\003'
            {
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                if (message.arg1 != 0) {
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_changed_fail), Toast.LENGTH_LONG).show();
                    activity.finish();
                    break;
                }
                if (activity.pinStatus.mtu == 10) {
                    activity.showPage(1);
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_cmd_resp_invalid_password), Toast.LENGTH_LONG).show();
                    break;
                }
                if (activity.pinStatus.mtu == 7) {
                    activity.showPage(4);
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_cmd_resp_puk_request), Toast.LENGTH_LONG).show();
                    break;
                }
                if (activity.pinStatus.mtu != 0) {
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_info_nosim), Toast.LENGTH_LONG).show();
                    activity.finish();
                    break;
                }
                // A successful PIN change closes the screen after its toast.
                Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_changed_success), Toast.LENGTH_LONG).show();
                activity.finish();
                break;
            }

            case 5: // '\005'
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                // The toast text starts as no-SIM and is replaced by change-failed on error or
                // changed-success for mtu 0. Example: arg1 0 with mtu 3 keeps the no-SIM text, and
                // the screen finishes.
                int pUKresponse = R.string.pin_info_nosim;
                if (message.arg1 != 0) {
                    pUKresponse = R.string.pin_changed_fail;
                } else if (activity.pinStatus.mtu == 10 || activity.pinStatus.mtu == 7) {
                    activity.showPage(4);
                    Toast.makeText(activity.hostContext, activity.hostContext.getString(R.string.pin_cmd_resp_puk_request), Toast.LENGTH_LONG).show();
                    break;
                } else if (activity.pinStatus.mtu == 0) {
                    pUKresponse = R.string.pin_changed_success;
                }
                Toast.makeText(activity.hostContext, activity.hostContext.getString(pUKresponse), Toast.LENGTH_LONG).show();
                activity.finish();
                break;

            default:
                break;
        }
    }
}
