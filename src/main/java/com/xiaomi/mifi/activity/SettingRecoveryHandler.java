/*
 * Drives the factory-reset screen once the reset request returns. Message 1 starts auto-reconnect,
 * and message 5 advances the progress bar while the app waits. The connect result, 2 for connected
 * or 3 for timeout, either switches to a fast tick (6 or 7) or, if retryCount already reached 100,
 * shows the final dialog at once. retryCount on the activity is the shared progress counter: each
 * tick sets progress to retryCount + 1, then increments it. A success ends in a dialog that
 * restarts the app; a timeout ends in one offering to quit or open Wi-Fi settings.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.logging.Logger;

class SettingRecoveryHandler extends Handler {
    final SettingRecoveryFactoryActivity activity;

    SettingRecoveryHandler(SettingRecoveryFactoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A second message 1 is ignored while a connect attempt is running, so only one
                // attempt runs at a time.
                if (this.activity.recoveryHelper.isActioning()) {
                    Logger.info("SettingRecoveryFactoryActivity(): mAutoConnectInfo.isActioning()");
                    return;
                }
                this.activity.recoveryHelper.startAutoConnect(new RecoveryConnectCallback(this), 60000, 180000, true);
                // Resets the stored admin password preference to a fixed value. commit() writes it
                // synchronously.
                XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", "miwifi").commit();
                return;
            case 2:
                // Below 100 the bar is not full yet. The slow ticker (5) is cancelled and the fast
                // ticker (6) takes over until 100 is reached.
                if (this.activity.retryCount < 100) {
                    this.activity.handler.removeMessages(5);
                    this.activity.handler.sendEmptyMessageDelayed(6, 200);
                    return;
                }
                // The bar is already full, so the success result is shown straight away.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                if (this.activity.recoveryDialog != null && this.activity.recoveryDialog.isShowing()) {
                    this.activity.recoveryDialog.dismiss();
                }
                Logger.info("SettingRecoveryFactoryActivity-refreshHostManual(2)Start");
                XMRouterApplication.routerManager.refreshHostManual(null);
                Logger.info("SettingRecoveryFactoryActivity-refreshHostManual(2)End");
                // Cannot be cancelled, so the user must press OK, which runs
                // RecoveryFinishListener.
                new DialogBuilder(this.activity).setTitle(R.string.common_hint).setCancelable(false).setMessage(R.string.reset_factory_succ_waiting).setPositiveButton(R.string.ok_button, new RecoveryFinishListener(this)).create().show();
                return;
            case 3:
                // Same fast-forward as case 2, but through message 7, which ends in the timeout
                // dialog.
                if (this.activity.retryCount < 100) {
                    this.activity.handler.removeMessages(5);
                    this.activity.handler.sendEmptyMessageDelayed(7, 200);
                    return;
                }
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                // Kept in recoveryDialog so that cases 2 and 6 can dismiss it if a success arrives
                // later.
                this.activity.recoveryDialog = new DialogBuilder(this.activity).setCancelable(false).setAutoSize(false).setTitle(R.string.common_hint).setMessage(R.string.operation_finished_needed_recooonect_router).setPositiveButton(R.string.quit_application, new ExitListener(this)).setNegativeButton(R.string.connect_mifi_manual, new WifiSettingsListener(this)).create();
                this.activity.recoveryDialog.show();
                return;
            case 5:
                // progressDialog must be non-null here because it is not checked. For example,
                // with retryCount 0 the bar shows 1 and retryCount becomes 1.
                this.activity.progressDialog.setProgress(this.activity.retryCount + 1);
                this.activity.retryCount = this.activity.retryCount + 1;
                // The first 90 ticks come every 800 ms (90 × 0.8 s = 72 s). After that one tick
                // comes every 16.8 s, so the last 10 steps to 100 take 168 s.
                if (this.activity.retryCount >= 90) {
                    this.activity.handler.sendEmptyMessageDelayed(5, 16800);
                    return;
                } else {
                    this.activity.handler.sendEmptyMessageDelayed(5, 800);
                    return;
                }
            case 6:
                this.activity.progressDialog.setProgress(this.activity.retryCount + 1);
                this.activity.retryCount = this.activity.retryCount + 1;
                // Fast ticks every 200 ms. From retryCount 60, the 40 ticks needed to reach 100
                // take 8 s.
                if (this.activity.retryCount < 100) {
                    this.activity.handler.sendEmptyMessageDelayed(6, 200);
                    return;
                }
                // Once the bar is full, this is the same success ending as case 2.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                if (this.activity.recoveryDialog != null && this.activity.recoveryDialog.isShowing()) {
                    this.activity.recoveryDialog.dismiss();
                }
                Logger.info("SettingRecoveryFactoryActivity-refreshHostManual(1)Start");
                XMRouterApplication.routerManager.refreshHostManual(null);
                Logger.info("SettingRecoveryFactoryActivity-refreshHostManual(1)End");
                // Ends with RecoveryRestartListener, which restarts the app the same way
                // RecoveryFinishListener does.
                new DialogBuilder(this.activity).setTitle(R.string.common_hint).setCancelable(false).setMessage(R.string.reset_factory_succ_waiting).setPositiveButton(R.string.ok_button, new RecoveryRestartListener(this)).create().show();
                return;
            case 7:
                this.activity.progressDialog.setProgress(this.activity.retryCount + 1);
                this.activity.retryCount = this.activity.retryCount + 1;
                // Fast timeout ticks every 200 ms until retryCount reaches 100.
                if (this.activity.retryCount < 100) {
                    this.activity.handler.sendEmptyMessageDelayed(7, 200);
                    return;
                }
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                // The timeout dialog is stored so a later success can dismiss it. Its buttons quit
                // to RouterMainActivity or open system Wi-Fi settings.
                this.activity.recoveryDialog = new DialogBuilder(this.activity).setCancelable(false).setAutoSize(false).setTitle(R.string.common_hint).setMessage(R.string.wifi_auto_connect_timeout).setPositiveButton(R.string.quit_application, new TimeoutExitListener(this)).setNegativeButton(R.string.connect_mifi_manual, new TimeoutWifiSettingsListener(this)).create();
                this.activity.recoveryDialog.show();
                return;
            default:
                return;
        }
    }
}
