/*
 * Handles the config screen's background results on the handler's thread. Message 1 ends a
 * download with an OK or error toast. Message 2 ends an upload: on success it keeps the progress
 * dialog up while AutoConnectWifi waits to rejoin the router's Wi-Fi. RouterUploadCallback then
 * posts 3 or 4, and both show a toast and return to SplashActivity.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.SplashActivity;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.utils.AutoConnectWifi;

class RouterConfigHandler
        extends Handler {
    final RouterConfigFileActivity activity;

    RouterConfigHandler(RouterConfigFileActivity slotinfo) {
        super();
        activity = slotinfo;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: // '\001'
                Logger.info((new StringBuilder()).append("==routercfg==: MSG_WHAT_DOWNLOAD_OVER:").append(message.arg1).toString());
                if (activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();
                // The OK text has savedFilePath appended directly, so the toast shows where the
                // file was saved.
                if (message.arg1 == 0)
                    Toast.makeText(activity.context, (new StringBuilder()).append(activity.getString(R.string.router_config_download_ok)).append(activity.savedFilePath).toString(), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(activity.context, activity.getString(R.string.router_config_download_err), Toast.LENGTH_LONG).show();
                break;

            case 2: // '\002'
                Logger.info((new StringBuilder()).append("==routercfg==: MSG_WHAT_UPLOAD_OVER:").append(message.arg1).toString());
                // A connect-timeout error code counts as success here and also starts the
                // reconnect wait.
                if (message.arg1 == 0 || message.arg1 == RouterError.ERROR_DATACENTER_KUAIPAN_CONNECT_TIMEOUT.getCode()) {
                    // The router restarts after the upload, so wait for the Wi-Fi to come back
                    activity.progressDialog.setMessage(activity.getString(R.string.router_config_upload_reconnect));
                    // The helper is built once from the router manager's SSID, password and BSSID
                    // and is reused on later uploads. setTarget passes the same values with true.
                    if (activity.helper == null) {
                        String ssid = XMRouterApplication.routerManager.getSsid();
                        String key = XMRouterApplication.routerManager.getPassword();
                        String home = XMRouterApplication.routerManager.getBssid();
                        activity.helper = new AutoConnectWifi(activity.context, ssid, key, home);
                        activity.helper.setTarget(ssid, key, home, true);
                    }
                    activity.helper.startAutoConnect(new RouterUploadCallback(this), 10000, 120000, true);
                } else {
                    if (activity.progressDialog.isShowing())
                        activity.progressDialog.dismiss();
                    int errorMessage;
                    // Only the download-operation-failed code selects the file-specific message;
                    // every other code gets the generic upload error.
                    errorMessage = message.arg1 != RouterError.ERROR_DATACENTER_DOWNLOAD_OPERATION_FAILED.getCode() ? R.string.router_config_upload_err : R.string.router_config_upload_err_file;
                    Toast.makeText(activity.context, activity.getString(errorMessage), Toast.LENGTH_LONG).show();
                }
                break;

            case 3: // '\003'
            case 4: // '\004'
                Logger.info((new StringBuilder()).append("==routercfg==: MSG_WHAT_WIFI_RECONNECT_:").append(message.arg1).toString());
                if (activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();
                // Message 3 (connected) maps to 1 and message 4 (timeout) maps to 2, which selects
                // the upload-OK or reconnect-failed text.
                char c = '\001';
                if (message.what != 3)
                    c = '\002';
                int toastMessage;
                if (c == '\001')
                    toastMessage = R.string.router_config_upload_ok;
                else
                    toastMessage = R.string.router_config_reconnect_failed;
                Toast.makeText(activity.context, activity.getString(toastMessage), Toast.LENGTH_LONG).show();
                // Both outcomes broadcast a "finish" action through the application and start
                // SplashActivity with LoginType 0, so the screen flow goes back to the splash
                // screen either way.
                Intent i = new Intent("finish");
                AppGlobals.getApplication().sendBroadcast(i);
                Intent intent = new Intent(activity.context, SplashActivity.class);
                intent.putExtra("LoginType", 0);
                intent.setFlags(0x14000000);
                activity.startActivity(intent);
                break;

            default:
                break;
        }
    }
}
