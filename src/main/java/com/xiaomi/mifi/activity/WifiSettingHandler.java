/*
 * Runs the wifi settings screen on the main thread as a sequence of messages. Message 0 requests
 * the current config, and 1 and 2 handle its arrival or failure. Messages 3 and 4 follow the save
 * and start auto-connecting to the new network, and 5 and 6 carry the connect result back from
 * AutoConnectCallback. The dialogs built here lead either to restarting at the splash screen or to
 * leaving the app. WifiConfigFetchCallback sets wifiSettings before posting 1, and that field must
 * not be null when 1 arrives.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.logging.Logger;

class WifiSettingHandler extends Handler
{

    final WifiSettingActivity activity;

    WifiSettingHandler(WifiSettingActivity wifisettingactivity)
    {
        super();
        activity = wifisettingactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 0:
            activity.requestWifiInfo();
            break;

        case 1:
            if (activity.loadingDialog != null)
            {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
            activity.wifiPanel.setVisibility(View.VISIBLE);
            activity.settingsChanged = true;
            WifiSettingActivity.setEditableText(activity.wifi24Name, activity.wifiSettings.ssid);
            // Only WEP configs get a hint. wepIndex 0 to 3 chooses the key length and format
            // label, and any other index leaves the previous hint.
            if (activity.wifiSettings.securityType.equalsIgnoreCase("WEP"))
            {
                switch (activity.wifiSettings.wepIndex)
                {
                case 0:
                    activity.wifi24Password.setHint(R.string.dropdown64bASCII);
                    break;

                case 1:
                    activity.wifi24Password.setHint(R.string.dropdown64bHEX);
                    break;

                case 2:
                    activity.wifi24Password.setHint(R.string.dropdown128bASCII);
                    break;

                case 3:
                    activity.wifi24Password.setHint(R.string.dropdown128bHEX);
                    break;

                default:
                    break;
                }
            }
            // The password is filled after the hint is set; the hint shows only while the field is
            // empty.
            WifiSettingActivity.setEditableText(activity.wifi24Password, activity.wifiSettings.password);
            int visibility;
            if (activity.wifiSettings.valid)
            {
                // 0 is View.VISIBLE.
                visibility = 0;
            } else
            {
                // 8 is View.GONE. The editor is hidden while the fetched config is not valid.
                visibility = 8;
            }
            activity.wifi24Editor.setVisibility(visibility);
            activity.refreshQrCode();
            break;

        case 2:
            if (activity.loadingDialog != null)
            {
                activity.loadingDialog.dismiss();
                activity.loadingDialog = null;
            }
            // The screen is closed because there is nothing to edit.
            Toast.makeText(activity.getApplicationContext(), R.string.prompt_router_get_wifi_fail, Toast.LENGTH_SHORT).show();
            activity.finish();
            break;

        // 3: saving finished or its delayed fallback fired, 4: saving failed; both reconnect to the new wifi
        case 3:
        case 4:
            // While an auto-connect is already running the message is dropped. This way a late
            // fallback 3 that arrives after a reply does not start a second attempt.
            if (activity.helper.isActioning())
            {
                Logger.info("WifiSettingActivity(): mAutoConnectInfo.isActioning()");
                break;
            }
            activity.confirmButton.setEnabled(true);
            Logger.info("WifiSettingActivity(): MESSAGE_SET_NEW_WIFI_SUCCESS");
            String s = activity.wifi24Name.getText().toString();
            String s2 = activity.wifi24Password.getText().toString();
            // The target uses the name and password now in the form, plus the BSSID taken from the
            // router manager.
            String s1 = XMRouterApplication.routerManager.getBssid();
            activity.helper.setTarget(s, s2, s1, true);
            // 0x1d4c0 equals 120000. The result comes back as message 5 or 6 through
            // AutoConnectCallback.
            activity.helper.startAutoConnect(new AutoConnectCallback(this), 20000, 0x1d4c0, true);
            break;

        case 5:
            Logger.info("WifiSettingActivity: autoConnectWifi() - MESSAGE_WIFI_AUTO_CONNECTED");
            // Either dialog may be absent or already closed, so each one is checked before it is
            // dismissed.
            if (activity.saveDialog != null && activity.saveDialog.isShowing())
            {
                activity.saveDialog.dismiss();
            }
            if (activity.dialog != null && activity.dialog.isShowing())
            {
                activity.dialog.dismiss();
            }
            Logger.info("WifiSettingActivity-refreshHostManual(1)Start");
            // The host list is refreshed with a null callback before the success dialog is shown.
            XMRouterApplication.routerManager.refreshHostManual(null);
            Logger.info("WifiSettingActivity-refreshHostManual(1)End");
            (new DialogBuilder(activity)).setCancelable(false).setTitle(R.string.common_hint).setMessage(R.string.wifi_save_success).setPositiveButton(R.string.ok_button, new RestartSplashClickListener(this)).create().show();
            break;

        case 6:
            Logger.info("WifiSettingActivity: autoConnectWifi() - MESSAGE_WIFI_AUTO_CONNECT_TIMEOUT");
            if (activity.saveDialog != null && activity.saveDialog.isShowing())
            {
                activity.saveDialog.dismiss();
            }
            // Stored in activity.dialog so that a later 5 can dismiss it. Its two buttons either
            // quit to the main activity or open the system Wi-Fi settings.
            activity.dialog = (new DialogBuilder(activity)).setCancelable(false).setAutoSize(false).setTitle(R.string.common_hint).setMessage(R.string.operation_finished_needed_recooonect_router).setPositiveButton(R.string.quit_application, new ExitToMainClickListener2(this)).setNegativeButton(R.string.connect_mifi_manual, new OpenWifiSettingsClickListener(this)).create();
            activity.dialog.show();
            break;

        default:
            break;
        }
    }

}
