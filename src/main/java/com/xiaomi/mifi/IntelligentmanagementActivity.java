/*
 * Shows the router's smart-management toggles and saves each change in the background. onCreate
 * binds six switches to their listeners, reads the notification preference for the master switch
 * and posts message 0 to the UiHandler ten milliseconds later. It then builds an AutoConnectWifi
 * helper from the router's current ssid, password and bssid. loadStatus and the save methods share
 * the progressDialog field. Each save method replaces that dialog with a fresh non-cancelable one
 * and starts a worker thread that receives this activity and the new switch value.
 */
package com.xiaomi.mifi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.xiaomi.mifi.api.SmartSetInfo;
import com.xiaomi.mifi.api.WifiConfig;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.controls.SwitchButton;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.utils.AutoConnectWifi;

public class IntelligentmanagementActivity extends BaseActivity {
    public static String statusBarAction = "com.xmRouter.miwifi.setstatusbar";
    public static String barStatusKey = "bar_status";
    Context context;
    SwitchButton wifiAutoOffSwitch;
    SwitchButton wifiNonwAutoOffSwitch;
    SwitchButton wifiWpsSwitch;
    SwitchButton wifiMeteredSwitch;
    SwitchButton usbNetcardSwitch;
    SwitchButton intelligentManagementSwitch;
    TextView usbNetcardStatusView;
    ProgressPercentDialog loadingDialog;
    ProgressPercentDialog progressDialog;
    int mode = 0;
    /**
     * Starts as an empty SmartSetInfo rather than null, so saveWithReboot can call isZmEnableWps
     * on it even before any status has been loaded.
     */
    SmartSetInfo routerStatus = new SmartSetInfo();
    WifiConfig networkConfig = new WifiConfig();
    boolean enabled = true;
    AutoConnectWifi configHelper = null;
    AppDialog rebootDialog = null;
    AppDialog tipDialog = null;
    int retryCount = 0;
    /**
     * Every delayed message in this class goes through this handler, which holds a reference to
     * the activity. That includes code 0 from onCreate and codes 24 and 28 from saveWithReboot.
     */
    Handler handler = new UiHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intelligent_management_activity);
        this.context = this;
        findViewById(R.id.module_a_3_return_btn).setOnClickListener(new IntelligentManagementFinishListener(this));
        ((TextView) findViewById(R.id.module_a_3_return_title)).setText(R.string.intelligentmanagement);
        this.wifiMeteredSwitch = (SwitchButton) findViewById(R.id.wifi_metered_switch);
        this.usbNetcardSwitch = (SwitchButton) findViewById(R.id.usb_netcard_switch);
        this.wifiWpsSwitch = (SwitchButton) findViewById(R.id.wifi_wps_switch);
        this.wifiNonwAutoOffSwitch = (SwitchButton) findViewById(R.id.wifi_nonw_auto_off_switch);
        this.wifiAutoOffSwitch = (SwitchButton) findViewById(R.id.wifi_auto_off_switch);
        this.intelligentManagementSwitch = (SwitchButton) findViewById(R.id.intelligentmanagement);
        this.usbNetcardStatusView = (TextView) findViewById(R.id.usb_netcard_datafun_status);
        // The master switch shows the stored "isNotifyOn" preference and defaults to on when the
        // key has never been written.
        this.intelligentManagementSwitch.setChecked(XMRouterApplication.getPrefs().getBoolean("isNotifyOn", true));
        this.intelligentManagementSwitch.setOnCheckedChangeListener(new IntelligentCheckedListener(this));
        this.wifiAutoOffSwitch.setOnCheckedChangeListener(new AutoOffCheckedListener(this));
        this.wifiNonwAutoOffSwitch.setOnCheckedChangeListener(new NonwAutoOffCheckedListener(this));
        this.wifiWpsSwitch.setOnCheckedChangeListener(new WpsCheckedListener(this));
        this.wifiMeteredSwitch.setOnCheckedChangeListener(new MeteredCheckedListener(this));
        this.usbNetcardSwitch.setOnCheckedChangeListener(new NetcardCheckedListener(this));
        // Message 0 is posted with a 10 ms delay, so the handler sees it only after onCreate has
        // returned and every switch has its listener.
        this.handler.sendEmptyMessageDelayed(0, 10);
        String ssid = XMRouterApplication.routerManager.getSsid();
        String pwd = XMRouterApplication.routerManager.getPassword();
        String bssid = XMRouterApplication.routerManager.getBssid();
        this.configHelper = new AutoConnectWifi(this, ssid, pwd, bssid);
    }

    /**
     * Reuses a dialog that is already showing and creates one only when the field is null. The
     * router request is made on every call, and StatusCallback receives the result.
     */
    final void loadStatus() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressPercentDialog(this.context);
            this.progressDialog.setMessageText(this.context.getString(R.string.wifi_info_loading));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
        XMRouterApplication.routerManager.requestSmartSettings(new StatusCallback(this));
    }

    /**
     * The isOn flag and the status code are both handed to IntelligentSettingThread. Any dialog
     * already held in progressDialog is replaced without being dismissed here.
     */
    final void saveDelayedSwitch(boolean isOn, int status) {
        this.progressDialog = new ProgressPercentDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessageText(getString(R.string.plugin_fangke_save));
        this.progressDialog.show();
        new IntelligentSettingThread(this, isOn, status).start();
    }

    final void saveSwitch(boolean isOn) {
        this.progressDialog = new ProgressPercentDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessageText(getString(R.string.plugin_fangke_save));
        this.progressDialog.show();
        new IntelligentToggleThread(this, isOn).start();
    }

    final void saveWithReboot(boolean isOn) {
        this.progressDialog = new ProgressPercentDialog(this);
        this.progressDialog.setCancelable(false);
        // When WPS is enabled in the last loaded status, saving reboots the router. In that case
        // the reboot dialog is shown instead of the progress text, and messages 28 and 24 are
        // scheduled for 0.8 s and 60 s later.
        if (!this.routerStatus.isZmEnableWps()) {
            this.progressDialog.setMessageText(getString(R.string.plugin_fangke_save));
            this.progressDialog.show();
        } else {
            // the router reboots, so a reboot dialog is shown instead of the save progress
            this.rebootDialog = new DialogBuilder(this).setTitle(R.string.reboot_router_rebooting_title).setMessage(R.string.reboot_router_rebooting_message).setShowTitle(true).setIcon(0).setCancelable(false).setAutoSize(false).create();
            this.rebootDialog.show();
            this.handler.sendEmptyMessageDelayed(28, 800);
            this.handler.sendEmptyMessageDelayed(24, 60000);
        }
        // The save thread starts in both branches, after the matching dialog has been set up.
        new RebootSaveThread(this, isOn).start();
    }

    final void saveAutoOffSwitch(boolean isOn) {
        this.progressDialog = new ProgressPercentDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessageText(getString(R.string.plugin_fangke_save));
        this.progressDialog.show();
        new AutoOffSaveThread(this, isOn).start();
    }

    final void saveNetcardSwitch(boolean isOn) {
        this.progressDialog = new ProgressPercentDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessageText(getString(R.string.plugin_fangke_save));
        this.progressDialog.show();
        new NetcardSaveThread(this, isOn).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears only the pending messages with codes 1 through 8. Messages 0, 24 and 28 posted
        // elsewhere in this class fall outside that range.
        for (int i = 1; i <= 8; i++) {
            this.handler.removeMessages(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("WifiSettingActivity: onDestroy()");
    }
}
