/*
 * Runs a factory reset of the router and tracks it with a progress dialog, delayed handler
 * messages and a Wi-Fi auto-connect helper. onCreate prepares the helper with the router's current
 * network name, password and BSSID, and wires the confirm button. startRecovery shows a progress
 * dialog the user cannot cancel, queues handler messages 5 and 1, and then sends the reset
 * request. The dialogs, retry counter and helper are package-visible so the handler and callbacks
 * built around this activity can work with them. onDestroy stops the helper and clears every
 * pending message.
 */
package com.xiaomi.mifi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.utils.AutoConnectWifi;

public class SettingRecoveryFactoryActivity extends BaseActivity {

    /**
     * Progress dialog created in startRecovery; the other two dialog fields and retryCount are
     * left for the handler and callbacks to fill in.
     */
    AppDialog progressDialog = null;
    AppDialog rebootDialog = null;
    AppDialog recoveryDialog = null;
    Handler handler;
    int retryCount = 0;
    AutoConnectWifi recoveryHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Japan-model routers get their own layout; the same view ids are looked up from either
        // one.
        if (XMRouterApplication.routerManager.getRouterType() != NetworkModes.JAPAN_MODEL && XMRouterApplication.routerManager.getRouterType() != NetworkModes.JAPAN_MODEL_ALT) {
            setContentView(R.layout.setting_recovery_factory_activity);
        } else {
            setContentView(R.layout.setting_recovery_factory_activity_jp);
        }

        findViewById(R.id.module_a_3_return_btn).setOnClickListener(new SettingRecoveryCloseListener(this));
        ((TextView) findViewById(R.id.module_a_3_return_title)).setText(R.string.setting_facroty_reset_activity_title);

        String ssid = XMRouterApplication.routerManager.getSsid();
        String pwd = XMRouterApplication.routerManager.getPassword();
        String bssid = XMRouterApplication.routerManager.getBssid();

        // The helper is built from, and targeted at, the router's current credentials read before
        // the reset is sent.
        this.recoveryHelper = new AutoConnectWifi(this, ssid, pwd, bssid);
        this.recoveryHelper.setTarget(ssid, pwd, bssid, true);

        findViewById(R.id.recovery_do_recovery).setOnClickListener(new SettingRecoveryConfirmListener(this));

        // Created last, after the click listener is wired; startRecovery depends on it, so it must
        // exist before the confirm button can trigger a reset.
        this.handler = new SettingRecoveryHandler(this);		
    }

    @Override
    protected void onDestroy() {
        this.recoveryHelper.stopAutoConnect();
        // Removing all callbacks and messages keeps the delayed messages 5 and 1 from reaching the
        // handler after the activity is gone.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        Logger.info("SettingRecoveryFactoryActivity: onDestroy()");
    }

    final void startRecovery() {

        // The dialog's only button runs RecoveryExitToRouterListener.
        this.progressDialog = new DialogBuilder(this).setTitle(R.string.reboot_router_recoverying_title).setMessage(R.string.reboot_router_rebooting_message).setShowTitle(true).setIcon(0).setCancelable(false).setAutoSize(false).setPositiveButton(R.string.quit_application, new RecoveryExitToRouterListener(this)).create();
        this.progressDialog.show();

        // Two timers are queued before the request: message 5 after 800 ms and message 1 after
        // 60000 ms, both handled by SettingRecoveryHandler.
        this.handler.sendEmptyMessageDelayed(5, 800);
        this.handler.sendEmptyMessageDelayed(1, 60000);

        Logger.info("SettingRecoveryFactoryActivity() - start");
        // false is the first argument to recoverFactory; RecoveryResultCallback receives the
        // outcome.
        XMRouterApplication.routerManager.recoverFactory(Boolean.valueOf(false), new RecoveryResultCallback(this));
    }
}
