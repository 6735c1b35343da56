package com.xiaomi.mifi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.WriterException;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterManager.RouterReachability;
import com.xiaomi.mifi.api.NamePair;
import com.xiaomi.mifi.api.WifiConfig;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.QrCodeEncoder;
import com.xiaomi.mifi.common.StringUtils;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.ui.InputViewUtil;
import com.xiaomi.mifi.utils.AutoConnectWifi;

public class WifiSettingActivity extends BaseActivity {
    boolean settingsChanged;
    WifiConfig wifiSettings = new WifiConfig();

    EditText wifi24Name;
    EditText wifi24Password;

    View wifi24HeadRow;
    View wifi24Editor;

    ToggleButton wifi24PasswordToggle;

    TextView confirmButton;

    View wifiPanel;

    ProgressPercentDialog loadingDialog;
    ProgressPercentDialog saveDialog;

    Context context;

    LinearLayout sharePassword;

    int routerMode;
    AppDialog dialog = null;

    AutoConnectWifi helper = null;

    Handler handler = new WifiSettingHandler(this);
    private ImageView qrImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get current mode
        routerMode = XMRouterApplication.routerManager.getRouterType();

        //set ContentView
        if(routerMode == NetworkModes.MODE_JP || routerMode == NetworkModes.MODE_JP_ALT) {
            setContentView(R.layout.wifi_setting_jp);
        } else {
            setContentView(R.layout.wifi_setting);
        }

        helper = new AutoConnectWifi(this);

        sharePassword = (LinearLayout)findViewById(R.id.share_password);

        context = this;

        findViewById(R.id.module_a_3_return_btn).setOnClickListener(
                new CloseSettingsListener(this));
        ((TextView) findViewById(R.id.module_a_3_return_title))
                .setText(R.string.wifi_manage);

        wifiPanel = findViewById(R.id.wifi_panel);
        wifiPanel.setVisibility(View.INVISIBLE);

        qrImage = (ImageView)findViewById(R.id.wifi_qr_image);

        confirmButton = (TextView) findViewById(R.id.wifi_setting_confirm_btn);
        confirmButton.setOnClickListener(new SaveConfirmListener(this));

        wifi24HeadRow = findViewById(R.id.wifi_2_4_head_row);

        wifi24Editor = findViewById(R.id.wifi_2_4_editor);
        wifi24Name = (EditText) findViewById(R.id.wifi_2_4_name);

        wifi24Name.addTextChangedListener(new Utf8LengthLimitWatcher(this));

        wifi24PasswordToggle = (ToggleButton) findViewById(R.id.toggle_wifi_2_4_password);
        wifi24PasswordToggle.setChecked(false);

        wifi24Password = (EditText) findViewById(R.id.wifi_2_4_password);
        wifi24Password.addTextChangedListener(new PasswordLengthWatcher(this));

        bindPasswordToggle(R.id.toggle_wifi_2_4_password, wifi24Password);

        linkCaptionAndEdit(R.id.wifi_2_4_name_caption, R.id.wifi_2_4_name);
        linkCaptionAndEdit(R.id.wifi_2_4_password_caption, R.id.wifi_2_4_password);

        handler.sendEmptyMessageDelayed(0,100);
    }

    final void requestWifiInfo() {

        loadingDialog = new ProgressPercentDialog(context);
        loadingDialog.setMessage(context.getString(R.string.wifi_info_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        XMRouterApplication.routerManager.fetchWifiConfig(
                new WifiConfigFetchCallback(this));
    }

    final void saveWifiSettings() {
        WifiConfig wifi = new WifiConfig();

        // wifi 2 4
        wifi.configured = true;
        wifi.ssid =wifi24Name.getText().toString();
        wifi.password = wifi24Password.getText().toString();
        wifi.securityType =wifiSettings.securityType;

        if (wifiSettings.securityType.equalsIgnoreCase("WEP")) {
            wifi.wepIndex = wifiSettings.wepIndex;
        }
        if (wifiSettings.securityType.equalsIgnoreCase("None")) {
        	SharedPreferences prefs = XMRouterApplication.getPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("mifi_mode", "Mixed");
            editor.commit();
        }

        AppGlobals.cache.put("setting_wifi_2_4", wifi);

        if (XMRouterApplication.routerManager.getReachability() == RouterReachability.REMOTE) {
            confirmButton.setEnabled(false);
            saveDialog = new ProgressPercentDialog(this);
            saveDialog.setCancelable(false);
            saveDialog.setMessage(getString(R.string.plugin_fangke_save));
            saveDialog.show();

            WifiParamsThread thread = new WifiParamsThread(this,wifi);
            thread.start();
        } else {
            // On the device's own Wi-Fi the reconnect screen sends the settings and rejoins.
            NamePair reconnect = new NamePair();
            reconnect.first = wifi.ssid;
            reconnect.second = wifi.password;
            AppGlobals.cache.put("setting_reconnect_wifi", reconnect);
            startActivityForResult(new Intent(this, WifiReconnectActivity.class), 0);
        }
    }

    private void linkCaptionAndEdit(int captionId, int editId) {
        InputViewUtil.bindFocusOnClick(findViewById(captionId), findViewById(editId));
    }

    // update confirm button status depends on user modifying or not
    // If users modified the settings, confirm buttons is enable, or not, it's disable.
    final void updateConfirmButton() {
        boolean changed = !wifiSettings.ssid.equals(wifi24Name.getText().toString())
                || !wifiSettings.password.equals(wifi24Password.getText().toString());
        confirmButton.setEnabled(changed);
    }

    // check if the input data is valid or not
    final boolean isInputValid() {
        return validateInput(wifi24Name, wifi24Password);
    }

    // check if the input data is valid or not
    private boolean validateInput(EditText nameEdit,
            EditText passwordEdit) {
        boolean valid = false;

        String wifiName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(wifiName)) {
            nameEdit.setError(getString(R.string.wifi_name_should_not_empty));
        } else {
            valid = true;

            // unless the software version is at least x.5.13, the name has to
            // start and end with a letter or digit
            if (XMRouterApplication.routerManager.getRouterType() ==
            		NetworkModes.MODE_VERSIONED) {
                int versionA = 0;
                int versionB = 0;
                try {
                    String version = XMRouterApplication.routerManager.getVersion();
                    if (version != null) {
                        String[] versions = version.split("\\.");
                        versionA = (!versions[1].isEmpty()) ? Integer.valueOf(versions[1]) : 0;
                        versionB = (!versions[2].isEmpty()) ? Integer.valueOf(versions[2]) : 0;
                    }
                } catch (NumberFormatException e) {
                }

                if (versionA < 5 || (versionA == 5 && versionB < 13)) {
                    if (!wifiName.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])*")) {
                        nameEdit.setError(getString(R.string.prompt_router_name_invalid));
                        valid = false;
                    }
                }
            }
        }

        String password = passwordEdit.getText().toString();
        if (wifiSettings.securityType.equalsIgnoreCase("WEP")) {
            switch (wifiSettings.wepIndex) {
                case 0:
                    if (TextUtils.isEmpty(password) || password.length() != 5) {
                        passwordEdit.setError(getString(R.string.dropdown64bASCII));
                        valid = false;
                    } else {
                        if(!password.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])*")) {
                            passwordEdit.setError(getString(R.string.dropdown64bASCII));
                            valid = false;
                        }
                    }
                    break;
                case 1:
                    if (TextUtils.isEmpty(password) || password.length() != 10) {
                        passwordEdit.setError(getString(R.string.dropdown64bHEX));
                        valid = false;
                    } else {
                        if(!password.matches("^[A-Za-z0-9]+$")) {
                            passwordEdit.setError(getString(R.string.dropdown64bHEX));
                            valid = false;
                        }
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(password) || password.length() != 13) {
                        passwordEdit.setError(getString(R.string.dropdown128bASCII));
                        valid = false;
                    } else {
                        if(!password.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])*")) {
                            passwordEdit.setError(getString(R.string.dropdown128bASCII));
                            valid = false;
                        }
                    }
                    break;
                case 3:
                    if (TextUtils.isEmpty(password) || password.length() != 26) {
                        passwordEdit.setError(getString(R.string.dropdown128bHEX));
                        valid = false;
                    } else {
                        if(!password.matches("^[A-Za-z0-9]+$")) {
                            passwordEdit.setError(getString(R.string.dropdown128bHEX));
                            valid = false;
                        }
                    }
                    break;
            }
        } else {
            if (TextUtils.isEmpty(password) || password.length() < 8) {
                passwordEdit.setError(getString(R.string.prompt_wifi_psw_at_least_8));
                valid = false;
            } else if(!StringUtils.isSafeString(password)){
                passwordEdit.setError(getString(R.string.prompt_router_pwd_invalid));
                valid = false;
            } else if (!password.matches("[\\u0000-\\u007F]*$")) {
                passwordEdit.setError(getString(R.string.prompt_router_pwd_invalid));
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        for(int what = 1;what <= 6;what++){
            handler.removeMessages(what);
        }
    }

    private void bindPasswordToggle(int resId, EditText editText) {
        ToggleButton toggle = (ToggleButton) findViewById(resId);
        toggle.setOnCheckedChangeListener(new PasswordVisibilityListener4(
                this, editText));
    }

    static void setEditableText(EditText editText, String text) {
        editText.setText(text, TextView.BufferType.EDITABLE);
        InputViewUtil.focus(editText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            handler.sendEmptyMessageDelayed(0, 100);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {

        helper.stopAutoConnect();

        super.onDestroy();
        Logger.info("WifiSettingActivity: onDestroy()");
    }

    final void refreshQrCode() {
        try {

            String content = "WIFI:S:EXAMPLE_SSID;T:WPA;P:PASSWORD_PLACEHOLDER;";

            if(wifiSettings.securityType.equalsIgnoreCase("WEP")){
                if(null!=sharePassword){
                    sharePassword.setVisibility(View.GONE);
                }
            }else if(wifiSettings.securityType.equalsIgnoreCase("WPA2-PSK")){
            	content = "WIFI:S:"+wifiSettings.ssid+";T:WPA2;P:"+wifiSettings.password+";";
            }
            else if(wifiSettings.securityType.equalsIgnoreCase("WPA/WPA2") || wifiSettings.securityType.equalsIgnoreCase("Mixed")){
            	content = "WIFI:S:"+wifiSettings.ssid+";T:WPA;P:"+wifiSettings.password+";";
            }else{
            	content = "WIFI:S:"+wifiSettings.ssid+";T:nopass;P:"+wifiSettings.password+";";
            }

            if(!content.equals("")){
            	Bitmap qrCodeBitmap = null;
                qrCodeBitmap = QrCodeEncoder.createQrBitmap(content, 350);
                qrImage.setImageBitmap(qrCodeBitmap);
            }else{
            	Toast.makeText( this,"Text can not be empty", Toast.LENGTH_SHORT).show();
            }
        } catch (WriterException e) {
			e.printStackTrace();
		}
    }

}
