/*
 * Shows a toolbox menu whose buttons open SIM setup screens, the update screen, or a QR scanner. A
 * scanned Wi-Fi code is parsed into SSID, password and encryption, and the phone joins that
 * network. If Wi-Fi is off, it is turned on first and the connection is retried through
 * ToolboxMessageHandler after 5 s. onDestroy clears the handler's pending messages and stops any
 * running auto-connect.
 */
package com.xiaomi.mifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mifi.activity.JSUnicomIioTChargeActivity;
import com.xiaomi.mifi.activity.MiMobileListActivity;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.NetworkChecker;
import com.xiaomi.mifi.barcodescanner.CaptureActivity;
import com.xiaomi.mifi.utils.AutoConnectWifi;
import com.xiaomi.mifi.wifi.WifiEnabler;

public class ToolboxActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    private WifiEnabler wifiHelper;
    AutoConnectWifi loginHelper = null;
    private String scanEncryption = "";
    private String scanPassword = "";
    private String scanSsid = "";
    ProgressPercentDialog waitDialog = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.toolbox_activity);
        ((TextView)findViewById(R.id.module_a_3_return_title)).setText(R.string.toolbox);
        findViewById(R.id.china_mobile_sim_setup).setOnClickListener(this);
        findViewById(R.id.china_unicom_sim_setup).setOnClickListener(this);
        findViewById(R.id.scan_connect_wifi).setOnClickListener(this);
        findViewById(R.id.check_new_version).setOnClickListener(this);
        findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
        waitDialog = new ProgressPercentDialog(this);
        wifiHelper = new WifiEnabler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * Removes messages 1000 to 1002 and then nulls the handler, so later code must not assume the
     * handler still exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("SettingActivity: onDestroy()");
        if (handler != null) {
            handler.removeMessages(1000);
            handler.removeMessages(1001);
            handler.removeMessages(1002);
            handler = null;
        }
        if (loginHelper != null)
            loginHelper.stopAutoConnect();
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.module_a_3_return_btn:
            finish();
            break;
        case R.id.china_mobile_sim_setup:
            Intent intent = new Intent(this, MiMobileListActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
            break;
        case R.id.china_unicom_sim_setup:
            Intent intentJS = new Intent(this, JSUnicomIioTChargeActivity.class);
            intentJS.putExtra("show", true);
            startActivity(intentJS);
            break;
        case R.id.scan_connect_wifi:
            Intent wifiIntent = new Intent();
            wifiIntent.setClass(this.context, CaptureActivity.class);
            startActivityForResult(wifiIntent, 101);
            break;
        case R.id.check_new_version:
            // The update screen opens only with a network connection; otherwise a short toast is
            // shown and nothing opens.
            if (!NetworkChecker.isNetworkAvailable(this.context)) {
                Toast.makeText(this.context, R.string.error_no_network, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent updateItent = new Intent(this,UpdateSettingActivity.class);
            startActivity(updateItent);
            break;
        }
    }
    
    /**
     * An instance-field initializer, so it exists before onCreate and before any scan result
     * arrives.
     */
    Handler handler = new ToolboxMessageHandler(this);
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 101:
                // Parsing matches SplashActivity: each field runs from its tag to
                // the next ';'. For example, "T:WEP;S:lab;P:k1;" gives WEP, lab and k1.
                if (resultCode == RESULT_OK) {
                    String scanCodeResult = intent.getExtras().getString("result");
                    if (scanCodeResult.contains("P:")  && scanCodeResult.contains("T:") && scanCodeResult.contains("S:"))
                    {

                        int start = scanCodeResult.indexOf("P:");
                        String strPassword = scanCodeResult.substring(start);
                        this.scanPassword = strPassword.substring(2, strPassword.indexOf(";"));

                        int startForEncrypt = scanCodeResult.indexOf("T:");
                        String strEncrypt = scanCodeResult.substring(startForEncrypt);
                        this.scanEncryption = strEncrypt.substring(2, strEncrypt.indexOf(";"));

                        int startForSsid = scanCodeResult.indexOf("S:");
                        String strSsid = scanCodeResult.substring(startForSsid);
                        this.scanSsid = strSsid.substring(2, strSsid.indexOf(";"));

                        // Message 1002 after 5 s gives the radio time to start before the handler
                        // retries the connection.
                        if(!wifiHelper.wifiManager.isWifiEnabled()){
                            Toast.makeText(this, "开启wifi设置", Toast.LENGTH_LONG).show();
                            wifiHelper.enableWifi();
                            handler.sendEmptyMessageDelayed(1002, 5000);
                            return;
                        }
                        connectScannedWifi();
                    }
                }
                break;
        }
    }
    
    /**
     * Uses the same encryption codes as SplashActivity: "None" is 1, "WEP" is 2, all else is 3.
     * For example, scanned "wep" gives 2 because case is ignored.
     */
    final void connectScannedWifi() {
        int macTypePWD = 0;
        if (this.scanEncryption.equalsIgnoreCase("None"))
        {
            macTypePWD =1;
        }
        else if(this.scanEncryption.equalsIgnoreCase("WEP"))
        {
            macTypePWD =2;
        }
        else
        {
            macTypePWD =3;
        }
            waitDialog.setMessageText(getResources().getString(R.string.scan_connect_wifi));
            waitDialog.setCancelable(false);
            waitDialog.show();
            // loginHelper is kept so that onDestroy can stop this attempt. ToolboxWifiListener
            // receives the connection outcome while the non-cancellable dialog is showing.
            loginHelper = new AutoConnectWifi(this, scanSsid, scanPassword, macTypePWD);
            loginHelper.startAutoConnect(new ToolboxWifiListener(this),
                    0,120000, false);
    }
}
