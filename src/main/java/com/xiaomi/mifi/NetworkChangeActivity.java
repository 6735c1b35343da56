/*
 * Shows a bottom-anchored alert for one of three network problems, chosen by the "alert_type"
 * intent extra. For the disconnect type, it subscribes to router reachability when reachability is
 * known. Once reachability becomes LOCAL_PLUS_REMOTE it closes itself. Any other value makes it
 * replace itself with the connect-error alert. The static instance points at the current alert
 * from onCreate until finish. A receiver for LocalRouterApi.connectionAction is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.xiaomi.mifi;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mifi.api.LocalRouterApi;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;

public class NetworkChangeActivity extends BaseActivity implements ReachabilityListener {
    public static NetworkChangeActivity instance;
    public static String notMifiAlertType = "ALERT_TYPE_NOT_MIFI";
    public static String disconnectAlertType = "ALERT_TYPE_DISCONNECT";
    public static String connectErrorAlertType = "ALERT_TYPE_CONNECT_ERROR";
    TextView titleView;
    TextView messageView;
    Button positiveButton;
    Button negativeButton;
    Button neutralButton;
    String alertType;
    /**
     * True only when this alert has added itself as a reachability listener. Both
     * onReachabilityChanged and finish check it before removing the listener.
     */
    boolean listening;
    private BroadcastReceiver networkReceiver = new NetworkStateReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // small screens use the compact dialog layout
        if (AppGlobals.screenHeight <= 480) {
            setContentView(R.layout.ml_alert_dialog_small);
        } else {
            setContentView(R.layout.ml_alert_dialog);
        }
        getWindow().setLayout(-1, -2);
        getWindow().getAttributes();
        getWindow().setGravity(80);
        this.listening = false;
        this.titleView = (TextView) findViewById(R.id.alertTitle);
        this.messageView = (TextView) findViewById(R.id.message);
        this.positiveButton = (Button) findViewById(R.id.button1);
        this.negativeButton = (Button) findViewById(R.id.button2);
        this.neutralButton = (Button) findViewById(R.id.button3);
        this.neutralButton.setVisibility(View.GONE);
        Intent intent = getIntent();
        // The caller decides whether a touch outside the window closes the alert. The default is
        // false.
        boolean finishOnTouchOutside = intent.getBooleanExtra("FinishOnTouchOutside", false);
        if (Build.VERSION.SDK_INT >= 11) {
            setFinishOnTouchOutside(finishOnTouchOutside);
        }
        this.titleView.setText(R.string.common_hint);
        this.negativeButton.setOnClickListener(new ExitClickListener(this));
        this.alertType = intent.getStringExtra("alert_type");
        // The "alert_type" extra must be present. A missing extra makes alertType null, and this
        // equals call then throws.
        if (this.alertType.equals(disconnectAlertType)) {
            this.messageView.setText(R.string.network_disconnect);
            this.positiveButton.setText(R.string.switch_wifi);
            this.negativeButton.setText(R.string.exit);
            this.positiveButton.setOnClickListener(new SwitchWifiClickListener(this));
            // With no reachability known yet, no listener is added, and the disconnect alert stays
            // until the user acts on it.
            if (XMRouterApplication.routerManager.hasReachability()) {
                XMRouterApplication.routerManager.addReachabilityListener(this);
                this.listening = true;
            }
        } else if (this.alertType.equals(notMifiAlertType)) {
            this.messageView.setText(R.string.network_not_mifi);
            this.positiveButton.setText(R.string.switch_wifi);
            this.negativeButton.setText(R.string.exit);
            this.positiveButton.setOnClickListener(new NotMifiSwitchWifiListener(this));
        } else {
            this.messageView.setText(R.string.network_connect_errort);
            this.negativeButton.setVisibility(View.GONE);
            this.positiveButton.setText(R.string.exit);
            // Gravity 1 is CENTER_HORIZONTAL, and a weight of 0.5 keeps the lone button at half
            // width once the negative button is gone.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.positiveButton.getLayoutParams();
            layoutParams.gravity = 1;
            layoutParams.weight = 0.5f;
            this.positiveButton.setLayoutParams(layoutParams);
            this.positiveButton.setBackgroundResource(R.drawable.common_button);
            this.positiveButton.setOnClickListener(new ExitOnlyClickListener(this));
        }
        // Set only after the layout and listeners are ready, and cleared again in finish.
        instance = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocalRouterApi.connectionAction);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        registerReceiver(this.networkReceiver, filter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReachabilityChanged(RouterManager.RouterReachability reachability) {
        // Unsubscribing first makes each alert react to at most one reachability change.
        if (this.listening) {
            XMRouterApplication.routerManager.removeReachabilityListener(this);
        }
        if (reachability == RouterManager.RouterReachability.LOCAL_PLUS_REMOTE) {
            finish();
            return;
        }
        // Any reachability other than LOCAL_PLUS_REMOTE replaces this alert with a new
        // connect-error alert.
        Intent intent = new Intent(this, NetworkChangeActivity.class);
        intent.putExtra("alert_type", connectErrorAlertType);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        AppGlobals.appVisible = true;
        if (XMRouterApplication.routerManager.hasReachability()) {
            // Coming back to the screen after the connection has already recovered closes the
            // alert without waiting for a listener callback.
            if (XMRouterApplication.routerManager.getReachability() == RouterManager.RouterReachability.LOCAL_PLUS_REMOTE) {
                finish();
            }
        } else {
            NetworkInfo info = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.networkReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back cancels the alert and returns "Type" 1 to a caller that started it for a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("Type", 1);
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Overridden so that every way of closing the alert, whether by buttons, back or reachability,
     * clears the static instance and drops the listener.
     */
    @Override
    public void finish() {
        instance = null;
        if (this.listening) {
            XMRouterApplication.routerManager.removeReachabilityListener(this);
        }
        super.finish();
    }
}
