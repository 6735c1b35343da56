/*
 * Dispatches message codes on the intelligent-management activity's handler. Codes 0–4 load the
 * router status, fill the switches, or close the screen when loading fails. Each save result pair
 * (7/8, 14/15, 18/19, 20/21, 22/23) either shows a failure toast or dismisses the progress dialog
 * and reloads status through message 0. Codes 24–30 drive reboot and reconnect: 24 starts
 * auto-connect, 28 advances a progress bar, 25 or 26 report the outcome, and 29 or 30 fill the bar
 * to 100 before showing the success or timeout dialog. All cases share the activity's retryCount
 * and dialog fields.
 */
package com.xiaomi.mifi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.logging.Logger;

class UiHandler extends Handler {
    final IntelligentmanagementActivity activity;

    UiHandler(IntelligentmanagementActivity intelligentmanagementActivity) {
        this.activity = intelligentmanagementActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The success cases below post 0 after a 10 ms delay, so the switches are
                // refreshed from a fresh status read after each save.
                this.activity.loadStatus();
                return;
            // Both load-failure codes close the loading dialog and null its field, so it cannot be
            // dismissed twice. They then show a toast and close the screen. StatusCallback sends 4
            // on error.
            case 2:
            case 4:
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                    this.activity.loadingDialog = null;
                }
                Toast.makeText(this.activity.getApplicationContext(), R.string.prompt_router_get_wifi_fail, Toast.LENGTH_SHORT).show();
                this.activity.finish();
                return;
            // Sent by StatusCallback after a successful load. The progress dialog is dismissed and
            // nulled. Switch states come from routerStatus rather than the cached flags, and
            // nothing is set when routerStatus is null.
            case 3:
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                    this.activity.progressDialog = null;
                }
                if (this.activity.routerStatus != null) {
                    this.activity.wifiNonwAutoOffSwitch.setChecked(this.activity.routerStatus.isAutosleepEnabled());
                    this.activity.wifiAutoOffSwitch.setChecked(this.activity.routerStatus.hasWifiSleepTime());
                    this.activity.wifiWpsSwitch.setChecked(this.activity.routerStatus.isWpsBtnEffect());
                    this.activity.wifiMeteredSwitch.setChecked(this.activity.routerStatus.isOption43Enabled());
                    this.activity.usbNetcardSwitch.setChecked(this.activity.routerStatus.isUsbNetcardEnabled());
                    // The USB status label follows the same netcard flag as its switch, so the
                    // label and the switch always agree after a load.
                    if (this.activity.routerStatus.isUsbNetcardEnabled()) {
                        this.activity.usbNetcardStatusView.setText(R.string.usb_netcard_function_on);
                        return;
                    } else {
                        this.activity.usbNetcardStatusView.setText(R.string.usb_netcard_function_off);
                        return;
                    }
                }
                return;
            // The save failures 7, 14, 18, 20 and 22 share this shape: a toast, then a dismissal
            // only if the progress dialog is showing. Unlike case 3, the dialog field is left set.
            case 7:
                Toast.makeText(this.activity, R.string.wifi_save_fail, Toast.LENGTH_SHORT).show();
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    return;
                }
                return;
            case 8:
                // The save successes 8, 15, 19, 21 and 23 share this shape: dismiss the progress
                // dialog if it is showing, then post 0 to reload status.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.handler.sendEmptyMessageDelayed(0, 10);
                return;
            // 14 is the WPS save failure from RouterConnectCallback when isZmEnableWps is false.
            case 14:
                Toast.makeText(this.activity, R.string.wifi_save_fail, Toast.LENGTH_SHORT).show();
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    return;
                }
                return;
            // 15 is the matching WPS save success when isZmEnableWps is false.
            case 15:
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.handler.sendEmptyMessageDelayed(0, 10);
                return;
            // 18 comes from RouterDisconnectCallback when setOption43 fails.
            case 18:
                Toast.makeText(this.activity, R.string.wifi_save_fail, Toast.LENGTH_SHORT).show();
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    return;
                }
                return;
            // 19 comes from RouterDisconnectCallback when setOption43 succeeds.
            case 19:
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.handler.sendEmptyMessageDelayed(0, 10);
                return;
            // 20 comes from RouterScanCallback when setUsbNetMode fails.
            case 20:
                Toast.makeText(this.activity, R.string.wifi_save_fail, Toast.LENGTH_SHORT).show();
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    return;
                }
                return;
            // 21 comes from RouterScanCallback when setUsbNetMode succeeds.
            case 21:
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.handler.sendEmptyMessageDelayed(0, 10);
                return;
            case 22:
                Toast.makeText(this.activity, R.string.wifi_save_fail, Toast.LENGTH_SHORT).show();
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    return;
                }
                return;
            case 23:
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.handler.sendEmptyMessageDelayed(0, 10);
                return;
            // Sent by RouterConnectCallback after a successful WPS save in isZmEnableWps mode. The
            // isActioning check keeps a second auto-connect from starting while one is running.
            case 24:
                if (this.activity.configHelper.isActioning()) {
                    Logger.log("RouterRebootActivity(): mAutoConnectInfo.isActioning()");
                    return;
                } else {
                    // AutoConnectCallback answers with 25 on connect or 26 on timeout.
                    this.activity.configHelper.startAutoConnect(new AutoConnectCallback(this), 60000, 180000, true);
                    return;
                }
            // On connect with the bar below 100, the slow ticker 28 is cancelled and the fast
            // ticker 29 takes over, so the success dialog waits until the bar completes. Example:
            // at retryCount 40, 29 adds one every 200 ms, giving 60 more ticks, about 12 s.
            case 25:
                if (this.activity.retryCount < 100) {
                    this.activity.handler.removeMessages(28);
                    this.activity.handler.sendEmptyMessageDelayed(29, 200);
                    return;
                }
                // This point is reached only if the bar was already at 100. Both dialogs are
                // closed, the host is refreshed, and the success dialog is shown at once.
                if (this.activity.rebootDialog != null && this.activity.rebootDialog.isShowing()) {
                    this.activity.rebootDialog.dismiss();
                }
                if (this.activity.tipDialog != null && this.activity.tipDialog.isShowing()) {
                    this.activity.tipDialog.dismiss();
                }
                Logger.log("RouterRebootActivity-refreshHostManual(2)Start");
                XMRouterApplication.routerManager.refreshHostManual(null);
                Logger.log("RouterRebootActivity-refreshHostManual(2)End");
                // The dialog cannot be cancelled, so the user must press OK, which restarts the
                // app through SplashActivity.
                new DialogBuilder(this.activity).setTitle(R.string.common_hint).setCancelable(false).setMessage(R.string.reboot_router_success).setPositiveButton(R.string.ok_button, new TimeoutQuitRestartListener(this)).create().show();
                return;
            // On timeout with the bar below 100, the fast ticker 30 finishes the bar before the
            // timeout dialog. Otherwise the dialog is shown now.
            case 26:
                if (this.activity.retryCount < 100) {
                    this.activity.handler.removeMessages(28);
                    this.activity.handler.sendEmptyMessageDelayed(30, 200);
                    return;
                }
                if (this.activity.rebootDialog != null && this.activity.rebootDialog.isShowing()) {
                    this.activity.rebootDialog.dismiss();
                }
                // The dialog is kept in tipDialog so the success paths can dismiss it. Its buttons
                // either return to the main screen with EXIT or open Wi-Fi settings.
                this.activity.tipDialog = new DialogBuilder(this.activity).setCancelable(false).setAutoSize(false).setTitle(R.string.common_hint).setMessage(R.string.wifi_auto_connect_timeout).setPositiveButton(R.string.quit_application, new TimeoutExitListener(this)).setNegativeButton(R.string.connect_mifi_manual, new ConnectManualWifiListener(this)).create();
                this.activity.tipDialog.show();
                return;
            // Slow progress ticker while waiting for reconnection. Each tick adds 1 to retryCount
            // and reschedules itself. Below 90 it ticks every 800 ms, and from 90 on every 16800
            // ms, so the bar creeps near the end. Example: from 0, reaching 90 takes about 90 ×
            // 800 ms ≈ 72 s. Only cases 25 and 26 remove it.
            case 28:
                IntelligentmanagementActivity intelligentmanagementActivity = this.activity;
                int i = intelligentmanagementActivity.retryCount + 1;
                intelligentmanagementActivity.retryCount = i;
                // rebootDialog is used without a null check here, so it must exist while 28 is
                // queued.
                intelligentmanagementActivity.rebootDialog.setProgress(i);
                if (this.activity.retryCount >= 90) {
                    this.activity.handler.sendEmptyMessageDelayed(28, 16800);
                    return;
                } else {
                    this.activity.handler.sendEmptyMessageDelayed(28, 800);
                    return;
                }
            // Fast finish after a connection: retryCount rises by 1 every 200 ms until it reaches
            // 100. Then the same close, refresh and success-dialog steps as case 25 run, with
            // RebootSuccessRestartListener on OK.
            case 29:
                this.activity.retryCount = this.activity.retryCount + 1;
                // rebootDialog is dereferenced before the null check below, so it must be non-null
                // when 29 runs.
                this.activity.rebootDialog.setProgress(this.activity.retryCount);
                if (this.activity.retryCount < 100) {
                    this.activity.handler.sendEmptyMessageDelayed(29, 200);
                    return;
                }
                if (this.activity.rebootDialog != null && this.activity.rebootDialog.isShowing()) {
                    this.activity.rebootDialog.dismiss();
                }
                if (this.activity.tipDialog != null && this.activity.tipDialog.isShowing()) {
                    this.activity.tipDialog.dismiss();
                }
                Logger.log("RouterRebootActivity-refreshHostManual(1)Start");
                XMRouterApplication.routerManager.refreshHostManual(null);
                Logger.log("RouterRebootActivity-refreshHostManual(1)End");
                new DialogBuilder(this.activity).setTitle(R.string.common_hint).setCancelable(false).setMessage(R.string.reboot_router_success).setPositiveButton(R.string.ok_button, new RebootSuccessRestartListener(this)).create().show();
                return;
            // Fast finish after a timeout: the same 200 ms stepping to 100. Then the timeout
            // dialog is shown, with TimeoutMainExitListener and TimeoutWifiSettingsListener as its
            // buttons.
            case 30:
                this.activity.retryCount = this.activity.retryCount + 1;
                this.activity.rebootDialog.setProgress(this.activity.retryCount);
                if (this.activity.retryCount < 100) {
                    this.activity.handler.sendEmptyMessageDelayed(30, 200);
                    return;
                }
                if (this.activity.rebootDialog != null && this.activity.rebootDialog.isShowing()) {
                    this.activity.rebootDialog.dismiss();
                }
                this.activity.tipDialog = new DialogBuilder(this.activity).setCancelable(false).setAutoSize(false).setTitle(R.string.common_hint).setMessage(R.string.wifi_auto_connect_timeout).setPositiveButton(R.string.quit_application, new TimeoutMainExitListener(this)).setNegativeButton(R.string.connect_mifi_manual, new TimeoutWifiSettingsListener(this)).create();
                this.activity.tipDialog.show();
                return;
            // Any other code, including 27 from RouterConnectCallback, is ignored.
            default:
                return;
        }
    }
}
