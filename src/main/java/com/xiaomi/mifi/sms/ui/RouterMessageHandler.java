/*
 * Runs each step of a correction run as a message using RouterSmsDataUsage's constants. Each case
 * reads msg.what, takes msg.arg1 as RESULT_OK or RESULT_ERROR, checks the adjuster's current
 * status, then calls the next step method or finishAdjust(false). Worker-thread callbacks and the
 * wait timer post these messages, so the status changes they trigger are all made here, on this
 * handler's thread. The usual order is config over, router time, SMS sent, SMS in or wait timeout,
 * then list over, which may loop back to waiting.
 */
package com.xiaomi.mifi.sms.ui;

import static com.xiaomi.mifi.sms.ui.RouterSmsDataUsage.*;

import android.os.Handler;
import android.os.Message;

import com.miui.sdk.tc.TcManager.ReturnCode;
import com.xiaomi.mifi.common.logging.Logger;

class RouterMessageHandler extends Handler {

    final RouterSmsDataUsage adjuster;

    RouterMessageHandler(RouterSmsDataUsage pair) {
        this.adjuster = pair;
    }


    @Override
    public void handleMessage(Message msg) {

        String handleMsg = "RouterSmsDataUsageBG handleMessage: " + adjuster.getMessageName(msg.what)
                + " (" + msg.arg1 + ") status = " + adjuster.getStatusName(adjuster.getStatus());
        Logger.log(handleMsg);

        // After a cancel, every message but the start of a new run (auto-login or start) is dropped.
        if (adjuster.getStatus() == STATUS_USER_CANCELED && msg.what != MSG_WHAT_AUTO_LOGIN_RETRY
                && msg.what != MSG_WHAT_START_ADJUST)
            return;

        switch (msg.what) {

            // A failed config ends the run as a failure; success moves on to reading the baseline
            // time from the router's SMS list.
            case MSG_WHAT_MANAGER_SET_CONFIG_OVER: {
                if (msg.arg1 == RESULT_OK) {
                    adjuster.requestSysTime();
                } else {
                    adjuster.finishAdjust(false);
                }
                return;
            }

            // Status becomes SENDING only when startCorrection returns OK, so an SMS arriving from
            // here on is flagged COMING by the SMS_COME_IN case; any error ends the run.
            case MSG_WHAT_GET_ROUTER_SYS_TIME: {
                ReturnCode res;
                if (msg.arg1 == RESULT_OK) {
                    res = adjuster.tcManager.startCorrection();
                    String corrMsg = "RouterSmsDataUsageBG "
                            + String.format("startCorrection result=%s", res);
                    Logger.log(corrMsg);
                    if (res == ReturnCode.OK) {
                        adjuster.setStatus(STATUS_SMS_SENDING);
                    } else {
                        adjuster.finishAdjust(false);
                    }
                } else {
                    adjuster.finishAdjust(false);
                }
                return;
            }

            // If a reply was already flagged during sending (status COMING), the list is read at
            // once; otherwise waiting starts at step 0, the 15000 ms first delay.
            case MSG_WHAT_SMS_SENT_OUT: {
                if (msg.arg1 == RESULT_OK) {
                    if (adjuster.getStatus() == STATUS_SMS_COMING) {
                        adjuster.onNewSmsNotify();
                    } else {
                        adjuster.startWaitingSms(0);
                    }
                } else {
                    adjuster.finishAdjust(false);
                }
                return;
            }

            // An arrival while WAITING stops the timer and reads the list. While SENDING or
            // READING it is only flagged as COMING, which SMS_SENT_OUT or onSmsListOver later
            // turns into a new read. Other statuses ignore it.
            case MSG_WHAT_SMS_COME_IN: {
                int currentStatus = adjuster.getStatus();
                if (currentStatus == STATUS_SMS_WAITING) {
                    adjuster.cancelWaitingTimer();
                    adjuster.onNewSmsNotify();
                } else if (currentStatus == STATUS_SMS_SENDING) {
                    adjuster.setStatus(STATUS_SMS_COMING);
                } else if (currentStatus == STATUS_SMS_READING) {
                    adjuster.setStatus(STATUS_SMS_COMING);
                }
                return;
            }
            case MSG_WHAT_SMS_LIST_OVER:
                adjuster.cancelWaitingTimer();

                if (msg.arg1 == RESULT_OK) {
                    adjuster.onSmsListOver();
                } else {
                    adjuster.finishAdjust(false);
                }
                return;
            // The status check drops a timeout that fires after a reply has already moved the run
            // out of WAITING.
            case MSG_WHAT_SMS_WAITING_TIMEOUT:
                if (adjuster.getStatus() == STATUS_SMS_WAITING) {
                    adjuster.setStatus(STATUS_SMS_WAIT_TIMEOUT);
                    adjuster.startSmsListThread();
                }
                return;
            case MSG_WHAT_USER_CANCEL:
                // A cancel during SETCONFIG is ignored. A cancel saves no record.
                if (adjuster.getStatus() != STATUS_SMS_SETCONFIG) {
                    adjuster.cancelWaitingTimer();
                    adjuster.adjusting = false;
                    adjuster.setStatus(STATUS_USER_CANCELED);
                }
                return;
            case MSG_WHAT_AUTO_LOGIN_RETRY:
                adjuster.tryAutoLogin();
                return;
            case MSG_WHAT_START_ADJUST:
                adjuster.startAdjust();
                return;

            default:
        }
    }
}
