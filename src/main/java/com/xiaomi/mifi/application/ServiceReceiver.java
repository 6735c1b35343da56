/*
 * Turns service broadcasts into application updates by matching the intent action in one if-else
 * chain. Device and traffic actions refresh caches. The auth, kickoff, SMS, network-name and
 * socket-version actions read values through the static notifyBinder and push them to mainActivity
 * when one exists. Binder calls catch RemoteException and only print it, keeping the value held
 * before the call. Every broadcast, matched or not, ends by logging the three caches.
 */
package com.xiaomi.mifi.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.service.MiFiKickoffClientInfo;
import com.xiaomi.mifi.service.MiFiNetNameinfo;

class ServiceReceiver extends BroadcastReceiver {
    final XMRouterApplication app;
    ServiceReceiver(XMRouterApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.info("XMRouterApplication mServiceReceiver,action" + action);
        if (action.equals("com.xiaomi.mifi.service.deviceinfo")) {
            app.refreshDeviceInfo();
        } else if (action.equals("com.xiaomi.mifi.service.datatrafficplan")) {
            // The traffic plan and traffic info actions lead to the same refresh.
            app.refreshTrafficInfo();
        } else if (action.equals("com.xiaomi.mifi.service.datatrafficinfo")) {
            app.refreshTrafficInfo();
        } else if (action.equals("com.xiaomi.mifi.service.auth")) {
            // 4 is the fallback state that stays when no binder is bound or the binder call fails.
            app.serviceState = 4;
            try {
                if (XMRouterApplication.notifyBinder != null) {
                    app.serviceState = XMRouterApplication.notifyBinder.GetMifiConnectStatus();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Logger.info("servicestate:" + app.serviceState);
            // State 5 sends the user back to login only while a main activity exists. State 3
            // refreshes device and traffic data, and other states only update the screen.
            if (app.serviceState == 5) {
                if (XMRouterApplication.mainActivity != null) {
                    XMRouterApplication.restartToLogin();
                }
            } else if (app.serviceState == 3) {
                app.refreshDeviceInfo();
                app.refreshTrafficInfo();
            }
            // The activity receives whatever state was settled on, including the fallback 4.
            if (XMRouterApplication.mainActivity != null) {
                XMRouterApplication.mainActivity.updateServiceState(app.serviceState);
            }
        } else if (action
                .equals("com.xiaomi.mifi.service.clientkickedoff")) {
            // Stays null when no binder is bound or the call fails, which skips the MAC comparison
            // below.
            MiFiKickoffClientInfo clientinfo = null;
            try {
                if (XMRouterApplication.notifyBinder != null) {
                    clientinfo = XMRouterApplication.notifyBinder.GetMifiKickoffClientInfo();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Logger.info("kickoff mac :"+(clientinfo == null ? null : clientinfo.clientName));
            // The Wi-Fi service is taken from the application, not from the receiving context.
            WifiManager wifiManager = (WifiManager) app
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && clientinfo != null) {
                String macAddress = info.getMacAddress();
                if (!TextUtils.isEmpty(macAddress)) {
                    // Both addresses are lowercased so that two addresses differing only in letter
                    // case still match.
                    macAddress = macAddress.toLowerCase();
                    Logger.info("kickoff local mac :"+macAddress);
                    String paraMacAddress = clientinfo.clientName;
                    if (!TextUtils.isEmpty(paraMacAddress)) {
                        paraMacAddress = paraMacAddress.toLowerCase();
                    }
                    // Only a kicked client that is this device restarts the app to login; an empty
                    // client name never equals the non-empty local address.
                    if (macAddress.equals(paraMacAddress)) {
                        XMRouterApplication.restartToLogin();
                    }
                }
            }
        } else if (action.equals("com.xiaomi.mifi.service.newsmsnotify")) {
            // Without a binder the count and the screen are left as they were.
            if (XMRouterApplication.notifyBinder != null) {
                // Reset first so a failed binder call shows 0 new messages rather than a stale
                // count.
                app.newSmsCount = 0;
                try {
                    app.newSmsCount = XMRouterApplication.notifyBinder.GetMifiNewSmsCount();
                    Logger.info("mNewSms="+app.newSmsCount);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (XMRouterApplication.mainActivity != null) {
                    XMRouterApplication.mainActivity.updateSmsCount(app.newSmsCount);
                }
            }
        } else if (action
                .equals("com.xiaomi.mifi.service.netnamenotify")) {
            try {
                if (XMRouterApplication.notifyBinder != null) {
                    // Here the version is updated only when net-name info is present. The
                    // socket-version branch below sets the version first regardless. Both push the
                    // cache to the activity even when the info is null.
                    MiFiNetNameinfo mifiNetNameinfo = XMRouterApplication.notifyBinder.GetMiFiNetNameinfo();
                    if (mifiNetNameinfo != null) {
                        app.deviceInfoCache.setMajorVersion(XMRouterApplication.notifyBinder.GetMifiSocketVersionMajor());
                        app.deviceInfoCache.setNetworkName(mifiNetNameinfo.netName);
                    }
                    if (XMRouterApplication.mainActivity != null) {
                        XMRouterApplication.mainActivity.updateHomeInfo(app.deviceInfoCache);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (action
                .equals("com.xiaomi.mifi.service.socketversion")) {
            try {
                if (XMRouterApplication.notifyBinder != null) {
                    app.deviceInfoCache.setMajorVersion(XMRouterApplication.notifyBinder.GetMifiSocketVersionMajor());
                    MiFiNetNameinfo mifiNetNameinfo = XMRouterApplication.notifyBinder.GetMiFiNetNameinfo();
                    if(mifiNetNameinfo != null) {
                        app.deviceInfoCache.setNetworkName(mifiNetNameinfo.netName);
                    }
                    if (XMRouterApplication.mainActivity != null) {
                        XMRouterApplication.mainActivity.updateHomeInfo(app.deviceInfoCache);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (action.equals("com.xiaomi.mifi.service.autosmsadjust")) {
            // Starts the SMS usage adjustment with the application context.
            app.smsUsage.start2(app.getApplicationContext());
        }
        Logger.info(app.netInfoCache.toString());
        Logger.info(app.deviceInfoCache.toString());
        Logger.info(app.trafficCache.toString());
    }
}
