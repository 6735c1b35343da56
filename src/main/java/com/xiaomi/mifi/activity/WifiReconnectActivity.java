/*
 * Walks the user through applying new Wi-Fi settings to the router and then reconnecting the
 * phone. onCreate loads the pending configuration from AppGlobals.cache and picks local or remote
 * reconnect from the router's reachability; showSettingState then sends wifi24Config to the
 * router. startReconnect either runs ReconnectTask with the cached name pair or, for a remote
 * router, posts message 100 to the handler after two seconds. showSuccess and showFailure swap the
 * gear animation for a result icon, and onDestroy sets reconnectFinished in AppGlobals.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterManager.RouterReachability;
import com.xiaomi.mifi.api.NamePair;
import com.xiaomi.mifi.api.WifiConfig;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.ui.custom_view.GearAnimationViewer;
import com.xiaomi.mifi.ui.wifi.ReconnectTask;

public class WifiReconnectActivity extends BaseActivity {

    Context         activityContext;
    /**
     * Boxed flag read by onKeyUp. It starts false and must not be set to null, since
     * booleanValue() would then throw.
     */
    Boolean         connected;
    TextView        okButton;
    TextView        retryButton;
    /**
     * Cached name pair whose first and second parts are passed to ReconnectTask.connect; only the
     * local path reads it.
     */
    NamePair        reconnectConfig;
    WifiConfig      wifi24Config;
    WifiConfig      wifi50Config;
    TextView        stateText;
    String          ssid;
    LinearLayout    retryLayout;
    int             retryCount;
    Handler         handler;
    /**
     * False only when the router is reached remotely. It decides whether startReconnect joins from
     * the phone or waits on the handler.
     */
    boolean         useLocalReconnect;
    ImageView       statusIcon;
    GearAnimationViewer gearAnimation;

    public WifiReconnectActivity() {
        this.connected = Boolean.valueOf(false);
        this.useLocalReconnect = true;
        this.retryCount = 0;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.setting_wifi_reconnect);
        this.activityContext = this;

        ((TextView) findViewById(R.id.module_a_3_return_title)).setText(R.string.wifi_reconnect_title);
        findViewById(R.id.module_a_3_return_btn).setOnClickListener(new ReconnectDoneListener(this));

        // These cache entries are expected to be filled before this screen opens; a missing
        // reconnect pair would make the local path throw in startReconnect.
        this.reconnectConfig = (NamePair) AppGlobals.cache.get("setting_reconnect_wifi");
        this.wifi24Config = (WifiConfig) AppGlobals.cache.get("setting_wifi_2_4");
        this.wifi50Config = (WifiConfig) AppGlobals.cache.get("setting_wifi_5_0");
        this.stateText = (TextView) findViewById(R.id.setting_wifi_reonnect_state);
        this.retryLayout = (LinearLayout) findViewById(R.id.setting_wifi_reconnect_retry);
        this.gearAnimation = (GearAnimationViewer) findViewById(R.id.gear_animation_view);
        this.retryButton = (TextView) findViewById(R.id.wifi_reconnect_retry);
        this.okButton = (TextView) findViewById(R.id.wifi_reconnect_ok);
        this.statusIcon = (ImageView) findViewById(R.id.setting_wifi_reconnect_icon);
        this.retryButton.setOnClickListener(new ReconnectButtonListener(this));
        this.okButton.setOnClickListener(new WifiSettingsButtonListener(this));
        if (XMRouterApplication.routerManager.getReachability() == RouterReachability.REMOTE) {
            this.useLocalReconnect = false;
        } else {
            this.useLocalReconnect = true;
        }
        // Created before showSettingState starts the router call, because the remote branch of
        // startReconnect posts to this handler.
        this.handler = new ReconnectHandler(this);
        showSettingState();
    }

    void showSettingState() {
        this.gearAnimation.setVisibility(View.VISIBLE);
        this.statusIcon.setVisibility(View.GONE);
        this.stateText.setText(R.string.wifi_reconnect_state_setting);
        // The call is asynchronous, and ReconnectCallback receives the router's answer.
        XMRouterApplication.routerManager.setWifiConfig(this.wifi24Config, new ReconnectCallback(this));
    }

    void startReconnect() {
        this.statusIcon.setVisibility(View.GONE);
        this.gearAnimation.setVisibility(View.VISIBLE);
        this.stateText.setText(R.string.wifi_reconnect_state_connecting);
        if (this.useLocalReconnect) {
            new ReconnectTask(new ReconnectUiCallback(this)).connect(this.reconnectConfig.first, this.reconnectConfig.second);
        } else {
            // Remote path: there is no local Wi-Fi join, only message 100 sent to the handler
            // after 2000 ms.
            this.handler.sendEmptyMessageDelayed(100, 2000);
        }
    }

    void showFailure() {
        this.gearAnimation.setVisibility(View.GONE);
        // Shows the retry row; showSuccess hides it again.
        this.retryLayout.setVisibility(View.VISIBLE);
        this.statusIcon.setImageResource(R.drawable.guide_problem_icon);
        this.statusIcon.setVisibility(View.VISIBLE);
        this.stateText.setText(R.string.wifi_reconnect_state_fail);
    }

    void showSuccess() {
        this.gearAnimation.setVisibility(View.GONE);
        this.retryLayout.setVisibility(View.GONE);
        this.statusIcon.setImageResource(R.drawable.guide_successful_icon);
        this.statusIcon.setVisibility(View.VISIBLE);
        this.stateText.setText(R.string.wifi_reconnect_state_success);
    }

    /**
     * Back returns RESULT_OK only if connected is true, otherwise
     * RESULT_CANCELED, and it consumes the key.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.connected.booleanValue()) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    protected void onDestroy() {
        // Set on every destroy, whichever way the screen was closed.
        AppGlobals.reconnectFinished=true;
        super.onDestroy();
    }
}
