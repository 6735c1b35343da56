/*
 * Shows the device's live state and sends taps on its summary lines to the sub-screens. onCreate
 * finds the views, registers a broadcast receiver and publishes this instance to the application.
 * It then fills the lines from the application's cached state and queues the first handler
 * messages. Later data arrives through the public update methods and the static
 * invokeUpdateRouterStatus wrapper. The static mifiDisconnected flag picks the background colour
 * and the status text, and can start a Wi-Fi auto-reconnect. updateStorage formats the storage
 * card figures kept in statusData.
 */
package com.xiaomi.mifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mifi.activity.MainMenuActivity;
import com.xiaomi.mifi.api.FlowStatistics;
import com.xiaomi.mifi.api.LocalRouterApi;
import com.xiaomi.mifi.api.PackageFlowInfo;
import com.xiaomi.mifi.api.RouterState;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.BatteryInfo;
import com.xiaomi.mifi.common.FlowPackageInfo;
import com.xiaomi.mifi.common.NetworkInfo2;
import com.xiaomi.mifi.common.StorageUtils;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.file.ui.RouterExplorerActivity;
import com.xiaomi.mifi.sms.ui.RouterSmsExplorerActivity;
import com.xiaomi.mifi.utils.AutoConnectWifi;

/**
 * The main screen: device name, operator, signal and SIM, battery, connected devices, data plan
 * and used traffic, new messages and the storage card. It polls the device with message 11 while
 * resumed; RouterMainHandler runs the message codes.
 */
public class RouterMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance in the process; updateBackground and
     * updateServiceState both read it to choose the connected or disconnected look.
     */
    static boolean mifiDisconnected = false;

    Handler handler;
    XMRouterApplication app;
    Context context;
    /**
     * True from onResume until onPause, the same window in which message 11 can stay queued.
     */
    boolean isResumed = false;
    int pendingStatus = 0;
    int statusIntervalMs = 5000;
    boolean isMessagePending = false;
    boolean isCheckStatus = false;
    boolean needStatusRefresh = false;
    /**
     * Only the initialized flag is written here, by an accepted plan result or by a status reply
     * whose plan is initialized.
     */
    PackageFlowInfo routerInfo = new PackageFlowInfo();
    /**
     * Project id read once from the preferences; 0 when none was saved.
     */
    int deviceModel;
    /**
     * Set when autoConnect begins; while it stays true, updateBackground starts no second attempt.
     */
    boolean autoConnectPending = false;
    /**
     * Remembers that the lost-admin alert was opened, so a repeated state 4 does not open it
     * again; see updateServiceState.
     */
    boolean adminLost = false;
    AppDialog dialog;
    /**
     * Non-cancellable progress dialog shown for the length of an auto-connect.
     */
    ProgressPercentDialog waitingDialog;
    StatusData statusData = new StatusData();
    private BroadcastReceiver receiver;
    private AutoConnectWifi autoConnectWifi;
    private TextView nameText;
    private TextView serviceStateText;
    private TextView operatorText;
    private TextView signalText;
    private TextView simText;
    private TextView batteryText;
    private TextView deviceCountText;
    private TextView planText;
    private TextView trafficText;
    private TextView smsCountText;
    private TextView storageText;

    /**
     * Storage card sizes (txCounter total, rxCounter free) and its format code, as the storage
     * and card status callbacks store them.
     */
    static class StatusData {
        long txCounter;
        long rxCounter;
        /**
         * -1 until the card status callback stores a code; only 0 makes updateStorage show sizes,
         * any other value shows the no-card text.
         */
        int tfFormat = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The EXIT extra lets another screen close the app through this activity. It finishes
        // before any view, receiver or handler exists, which is why onDestroy tests handler for
        // null before unregistering.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        app = (XMRouterApplication) getApplication();
        context = this;
        setContentView(R.layout.router_main_activity);
        nameText = (TextView) findViewById(R.id.mifi_name);
        serviceStateText = (TextView) findViewById(R.id.service_state_text);
        operatorText = (TextView) findViewById(R.id.operator_text);
        signalText = (TextView) findViewById(R.id.signal_text);
        simText = (TextView) findViewById(R.id.sim_text);
        batteryText = (TextView) findViewById(R.id.battery_text);
        deviceCountText = (TextView) findViewById(R.id.device_count_text);
        planText = (TextView) findViewById(R.id.plan_text);
        trafficText = (TextView) findViewById(R.id.traffic_text);
        smsCountText = (TextView) findViewById(R.id.sms_count_text);
        storageText = (TextView) findViewById(R.id.storage_text);
        // The five summary lines and the settings button all share onClick, which branches on the
        // view id.
        deviceCountText.setOnClickListener(this);
        planText.setOnClickListener(this);
        trafficText.setOnClickListener(this);
        smsCountText.setOnClickListener(this);
        storageText.setOnClickListener(this);
        findViewById(R.id.setting_button).setOnClickListener(this);
        deviceModel = XMRouterApplication.getPrefs().getInt("mifi_projectid", 0);

        // The handler and the receiver both get this activity; onDestroy drops every queued
        // message and unregisters the receiver.
        handler = new RouterMainHandler(this);
        receiver = new RouterMainReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(LocalRouterApi.connectionAction);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // RECEIVER_NOT_EXPORTED keeps the receiver closed to broadcasts sent by other apps, while
        // system broadcasts such as screen on and off still arrive.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // onDestroy clears this registration only while it still points at this instance, so a
        // newer main activity stays registered.
        XMRouterApplication.setMainActivity(this);

        // These lines are drawn from the application's caches before any device reply arrives.
        isCheckStatus = true;
        updateMiFiName();
        updateServiceState(app.getServiceState());
        updateSmsCount(app.getNewSmsCount());
        updateStorage();
        // Message 10 runs at once, 15 after 500 ms and 21 after one minute; sendQueryMessage first
        // removes any 21 already queued.
        handler.sendEmptyMessage(10);
        handler.sendEmptyMessageDelayed(15, 500);
        sendQueryMessage(60000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the new extras.
        setIntent(intent);
        if (intent.getBooleanExtra("EXIT", false)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // The first status poll comes 100 ms after each resume.
        sendGetStatusMessage2(100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (handler != null) {
            // Only polling stops while the screen is hidden; other queued codes stay.
            handler.removeMessages(11);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every queued message and posted callback of this handler.
            handler.removeCallbacksAndMessages(null);
            unregisterReceiver(receiver);
            if (XMRouterApplication.getMainActivity() == this) {
                XMRouterApplication.setMainActivity(null);
            }
        }
        if (autoConnectWifi != null) {
            // A running auto-connect is stopped so it does not report to a destroyed screen.
            autoConnectWifi.stopAutoConnect();
        }
        // A dialog left showing when the activity is destroyed would leak its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            startActivity(new Intent(this, MainMenuActivity.class));
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_button) {
            // Logout in the settings returns result 1.
            startActivityForResult(new Intent(this, SettingActivity.class), 1);
        } else if (id == R.id.device_count_text) {
            startActivity(new Intent(this, ClientActivity.class));
        } else if (id == R.id.plan_text || id == R.id.traffic_text) {
            // Both the plan line and the traffic line trigger the same handler message 18.
            handler.sendEmptyMessage(18);
        } else if (id == R.id.sms_count_text) {
            startActivity(new Intent(this, RouterSmsExplorerActivity.class));
        } else if (id == R.id.storage_text) {
            startActivity(new Intent(this, RouterExplorerActivity.class));
        }
    }

    /**
     * Request 1 is the settings: logout (result 1) has cleared the saved admin, so the splash asks
     * for the admin password. Request 100 is the network alert, closed: a nonzero Type (back or
     * exit) ends the app, as on the splash. Request 101 is the data plan setup. OK brings the plan
     * summary in "Value"; a cancel while no plan was ever set shows the plan prompt once
     * (message 22).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == 1) {
            // The return keeps a logout result from falling through to the other request codes.
            XMRouterApplication.restartToLogin(0);
            return;
        }
        if (requestCode == 100) {
            if (intent != null && intent.getIntExtra("Type", 0) != 0) {
                finish();
            }
            return;
        }
        if (requestCode != 101) {
            return;
        }
        // OK alone is not enough: the summary string must be present before the plan text changes.
        if (resultCode == RESULT_OK && intent != null && intent.getStringExtra("Value") != null) {
            routerInfo.initialized = true;
            planText.setText(getString(R.string.main_plan, intent.getStringExtra("Value")));
        } else if (resultCode == RESULT_CANCELED && app.getUiState() == 0) {
            handler.sendEmptyMessage(22);
        }
    }

    void requestStatus() {
        // The package info reply reaches RouterConfigCallback, which holds this activity.
        XMRouterApplication.routerManager.getPackageInfo(new RouterConfigCallback(this));
    }

    void sendGetStatusMessage2(int delayMs) {
        // Removing first keeps at most one poll queued; a resume while a poll is pending
        // reschedules it instead of adding a second.
        handler.removeMessages(11);
        handler.sendEmptyMessageDelayed(11, delayMs);
    }

    void sendQueryMessage(int delayMs) {
        // Same single-queued rule for message 21.
        handler.removeMessages(21);
        handler.sendEmptyMessageDelayed(21, delayMs);
    }

    void startPollThread() {
        // The card status check runs on its own thread; its result lands in statusData.
        new TfCardStatusThread(this).start();
    }

    void startUpdateThread() {
        // The storage sizes are read on a worker thread and stored in statusData.
        new StorageInfoThread(this).start();
    }

    void checkAlarmState() {
        // Only redraws the storage line from statusData.
        updateStorage();
    }

    void checkConnectStatus() {
        app.reconnectMiFi();
    }

    void updateBackground() {
        // Light grey when the device is disconnected, opaque white otherwise.
        findViewById(R.id.main_bg).setBackgroundColor(mifiDisconnected ? 0xFFE0E0E0 : 0xFFFFFFFF);
        serviceStateText.setText(mifiDisconnected ? R.string.main_disconnected : R.string.main_connected);
        // Reconnects only when the device is down, no attempt is running, an admin MAC is saved
        // and the current Wi-Fi does not match the saved admin.
        if (mifiDisconnected && !autoConnectPending && XMRouterApplication.isAdminMacSet()
                && !XMRouterApplication.isWifiAdminMatched()) {
            autoConnect();
        }
    }

    /**
     * Joins the saved device Wi-Fi again; RouterMainDialogCallback reports the result as message
     * 19 or 20.
     */
    private void autoConnect() {
        SharedPreferences pref = XMRouterApplication.getPrefs();
        // Set before the dialog and the attempt start, so a background update arriving meanwhile
        // cannot start a second attempt.
        autoConnectPending = true;
        waitingDialog = new ProgressPercentDialog(this);
        waitingDialog.setMessageText(getString(R.string.login_passport_changenetwork_waiting));
        waitingDialog.setCancelable(false);
        waitingDialog.show();
        // Saved SSID, Wi-Fi password and admin MAC come from the preferences, each defaulting to
        // an empty string.
        autoConnectWifi = new AutoConnectWifi(this, pref.getString("mifi_ssid", ""), pref.getString("mifi_passowrd", ""),
                pref.getString("mifi_admin_mac", ""));
        autoConnectWifi.startAutoConnect(new RouterMainDialogCallback(this), 0, 120000, false);
    }

    void updateMiFiName() {
        String name = XMRouterApplication.getPrefs().getString("device_name", "");
        // With no saved device name the SSID is shown; when both are empty the line stays blank.
        if (name.isEmpty()) {
            name = XMRouterApplication.getPrefs().getString("mifi_ssid", "");
        }
        nameText.setText(name);
    }

    static void invokeUpdateRouterStatus(RouterMainActivity activity, RouterState state) {
        // Static entry point through which status callbacks reach the private update.
        activity.updateRouterStatus(state);
    }

    private void updateRouterStatus(RouterState state) {
        Logger.debug("RouterMainActivity: updateRouterStatus");
        // An empty name in the reply keeps the name already shown.
        if (!state.modemInfo.deviceName.isEmpty()) {
            nameText.setText(state.modemInfo.deviceName);
        }
        String operator = state.wifiInfo.modem.operatorName;
        // Without an operator name the reply's network name is shown instead; showOperator turns
        // an empty result into the unknown label.
        if (operator.isEmpty()) {
            operator = state.wifiInfo.networkName;
        }
        showOperator(operator, state.wifiInfo.modem.roaming != 0);
        // The reply's rssi is a level on the network kind's own scale (the diagnosis reads it); the
        // line shows the device's signal bars as the push brings them.
        signalText.setText(getString(R.string.main_signal, app.getDeviceInfoCache().getSignalLevel()));
        // In this reply a SIM status of 1 means absent; any other value shows ready.
        simText.setText(getString(R.string.main_sim, getString(state.wifiInfo.modem.simStatus == 1
                ? R.string.main_sim_absent : R.string.main_sim_ready)));
        showBattery(state.wanInfo.percent, state.wanInfo.chargerStatus != 0);
        updateDeviceCount(state.valueInfo.deviceCount);
        FlowStatistics plan = state.trafficInfo;
        // The reply holds the limits of the month, period and unlimited plans (types 1, 2 and 3).
        long limit = plan.planType == 1 ? plan.upperLimitMonth : plan.planType == 2 ? plan.upperLimitPeriod
                : plan.planType == 3 ? plan.upperLimitUnlimited : 0;
        // An initialized plan with a limit of 0 keeps whatever plan text is already shown.
        if (plan.initialized) {
            routerInfo.initialized = true;
            if (limit > 0) {
                planText.setText(getString(R.string.main_plan, StorageUtils.formatSizePrecise(limit)));
            }
        } else {
            planText.setText(R.string.main_plan_none);
        }
        // Used traffic is the sum of received and sent bytes, in short file size form.
        trafficText.setText(getString(R.string.main_traffic_used,
                Formatter.formatShortFileSize(this, state.trafficInfo.rxBytesAll + state.trafficInfo.txBytesAll)));
        // The countInfo secondary value is shown as the new message count.
        updateSmsCount(state.countInfo.secondary);
    }

    private void showOperator(String operator, boolean roaming) {
        // An empty operator becomes the unknown label, and roaming appends the roaming label in
        // parentheses, e.g. "Operator (Roaming)".
        String text = getString(R.string.main_operator, operator.isEmpty() ? getString(R.string.main_unknown) : operator);
        operatorText.setText(roaming ? text + " (" + getString(R.string.main_roaming) + ")" : text);
    }

    private void showBattery(int percent, boolean charging) {
        // A charging state picks the charging string; both strings take the percent.
        batteryText.setText(getString(charging ? R.string.main_battery_charging : R.string.main_battery, percent));
    }

    private void updateStorage() {
        if (statusData.tfFormat != 0) {
            storageText.setText(R.string.main_storage_none);
        } else {
            // Free space (rxCounter) comes first and total size (txCounter) second, matching
            // StatusData.
            storageText.setText(getString(R.string.main_storage, Formatter.formatShortFileSize(this, statusData.rxCounter),
                    Formatter.formatShortFileSize(this, statusData.txCounter)));
        }
    }

    public void updateNetworkInfo(NetworkInfo2 info) {
        // The device's network name first, as the status poll shows it; without one, the PLMN's label.
        int res = info.getOperatorName();
        String name = info.getNetworkName();
        showOperator(name != null && !name.isEmpty() ? name : res > 0 ? getString(res) : "", info.getRoamState() != 0);
        signalText.setText(getString(R.string.main_signal, info.getSignalLevel()));
        // Here a SIM status of 0 is ready and any other value is absent.
        simText.setText(getString(R.string.main_sim, getString(info.getSimStatus() == 0
                ? R.string.main_sim_ready : R.string.main_sim_absent)));
    }

    public void updateHomeInfo(NetworkInfo2 info) {
        // Refreshes the name as well, since it may have changed in the preferences.
        updateNetworkInfo(info);
        updateMiFiName();
    }

    public void updateBatteryInfo(BatteryInfo info) {
        // A nonzero status is treated as charging.
        showBattery(info.getValue(), info.getStatus() != 0);
    }

    public void updateDeviceCount(int count) {
        deviceCountText.setText(getString(R.string.main_device_count, count));
    }

    public void updateTrafficInfo(FlowPackageInfo info) {
        // A limit of 0 or less keeps the plan text already shown; the used traffic line is always
        // rewritten.
        if (info.getUpperValue() > 0) {
            planText.setText(getString(R.string.main_plan, StorageUtils.formatSizePrecise(info.getUpperValue())));
        }
        trafficText.setText(getString(R.string.main_traffic_used, Formatter.formatShortFileSize(this, info.getTotalUsed())));
    }

    public void updateSmsCount(int count) {
        smsCountText.setText(getString(R.string.main_sms_count, count));
    }

    /**
     * State 3 is the notify service's live connection to the device. State 4 is the admin password
     * refused by the device (changed there or from another phone): no reconnect mends that, so
     * the lost-admin alert opens. Any other state asks for one reconnect (message 23); a new state
     * replaces a queued one.
     */
    public void updateServiceState(int state) {
        // Example: while mifiDisconnected is true, only state 3 shows connected; while it is
        // false, every state shows connected.
        serviceStateText.setText(state == 3 || !mifiDisconnected ? R.string.main_connected : R.string.main_disconnected);
        // Removed first, so a new state replaces a queued reconnect request instead of adding
        // another.
        handler.removeMessages(23);
        if (state == 4 && !adminLost) {
            startActivity(new Intent(this, LoseAdminActivity.class));
        } else if (state != 3 && state != 4) {
            handler.sendEmptyMessageDelayed(23, 1000);
        }
        // 4 can come again while the alert is up (a retry after a connectivity change goes through
        // 0); only a live connection lets it open again.
        adminLost = state == 4 || adminLost && state != 3;
    }
}
