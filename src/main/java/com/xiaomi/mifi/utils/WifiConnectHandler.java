/*
 * Runs the auto-connect steps for one AutoConnectWifi by message code. Code 1 scans and repeats
 * every five seconds until the target appears, 2 connects to the target, 3 connects to the default
 * network, 4 reports success and 5 reports a timeout. Cases 4 and 5 cancel the messages still
 * queued and update the running and connecting flags that the receiver depends on.
 */
package com.xiaomi.mifi.utils;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.xiaomi.mifi.common.logging.Logger;

import java.util.List;

class WifiConnectHandler extends Handler {
    final AutoConnectWifi autoConnect;

    WifiConnectHandler(AutoConnectWifi autoconnectwifi) {
        // The no-argument Handler constructor binds to the Looper of the creating thread, so every
        // case runs on that thread.
        super();
        this.autoConnect = autoconnectwifi;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                Logger.info("AutoConnectWifi(Handler): MESSAGE_AUTO_SCAN_WIFI");
                WifiManager wifimanager = (WifiManager)this.autoConnect.context.getSystemService("wifi");
                if(!wifimanager.isWifiEnabled()) {
                    // Wi-Fi is switched on at most once for this object; if it is off again later,
                    // the scan only waits five more seconds.
                    if(this.autoConnect.wifiEnabledByApp) {
                        this.autoConnect.handler.sendEmptyMessageDelayed(1, 5000);
                        break;
                    }

                    wifimanager.setWifiEnabled(true);
                    this.autoConnect.wifiEnabledByApp = true;
                }
                // A miss repeats this case after five seconds, so results from a scan requested
                // now can be read on a later pass.
                wifimanager.startScan();
                List<ScanResult> wifiList = wifimanager.getScanResults();
                if(wifiList != null)
                	Logger.debug("MESSAGE_WIFI_AUTO_SCAN: wifiList.size = " + wifiList.size());

                // The BSSID is compared; with an empty bssid, the SSID is compared instead.
                for(int i = 0; wifiList != null && i < wifiList.size(); i++) {
                    ScanResult scanresult = wifiList.get(i);

                    boolean noBssid = this.autoConnect.bssid == null || this.autoConnect.bssid.isEmpty();
                    if (noBssid ? (scanresult.SSID != null && scanresult.SSID.equals(this.autoConnect.ssid))
                            : scanresult.BSSID.equalsIgnoreCase(this.autoConnect.bssid)) {
                        Logger.info("============AutoConnectWifi() Found wifi network: " + scanresult.SSID + "============");
                        // On a match it connects one second later; return skips the retry below.
                        this.autoConnect.handler.sendEmptyMessageDelayed(2, 1000);
                        return;
                    }
                }

                Logger.info("AutoConnectWifi(Handler) Not Found wifi");
                this.autoConnect.handler.sendEmptyMessageDelayed(1, 5000);
                break;

            case 2:
                Logger.info("AutoConnectWifi(Handler): MESSAGE_AUTO_CONNECT_WIFI4CURRENT");
                // Cancels the scan loop so it cannot queue another connect.
                this.autoConnect.handler.removeMessages(1);
                int result = this.autoConnect.connectToNetwork(this.autoConnect.ssid, this.autoConnect.password, this.autoConnect.bssid, this.autoConnect.securityType, this.autoConnect.forceConnect);
                // A negative result ends the run as a timeout one second later; the timeout from
                // startAutoConnect stays queued until case 5 removes it.
                if(result < 0) {
                    this.autoConnect.handler.sendEmptyMessageDelayed(5, 1000);
                }
                break;

            case 3:
                Logger.info("AutoConnectWifi(Handler): MESSAGE_AUTO_CONNECT_WIFI4DEFAULT");
                this.autoConnect.handler.removeMessages(1);

                // Uses defaultSsid and defaultPassword but the target bssid and securityType; the
                // already-connected check in connectToNetwork still compares against the target
                // fields.
                result = this.autoConnect.connectToNetwork(this.autoConnect.defaultSsid, this.autoConnect.defaultPassword, this.autoConnect.bssid, this.autoConnect.securityType, this.autoConnect.forceConnect);
                if(result < 0) {
                    this.autoConnect.handler.sendEmptyMessageDelayed(5, 1000);
                }
                break;

            case 4:
                // Clearing connecting and unregistering stop broadcasts from posting this message
                // again; every pending scan, connect and timeout message is then removed before
                // onConnected.
                this.autoConnect.running = false;
                this.autoConnect.connecting = false;
                this.autoConnect.stopAutoConnect();

                this.autoConnect.handler.removeMessages(1);
                this.autoConnect.handler.removeMessages(5);
                this.autoConnect.handler.removeMessages(2);
                this.autoConnect.handler.removeMessages(3);

                Logger.info("============AutoConnectWifi: - MESSAGE_WIFI_AUTO_CONNECTED============");

                if(this.autoConnect.listener != null) {
                    this.autoConnect.listener.onConnected();
                }

                break;

            case 5:
                this.autoConnect.running = false;
                this.autoConnect.handler.removeMessages(5);
                this.autoConnect.handler.removeMessages(1);

                Logger.info("============AutoConnectWifi: - MESSAGE_WIFI_AUTO_CONNECT_TIMEOUT============");
                // With retry, connecting stays true and the receiver stays registered, so a later
                // matching broadcast still posts message 4 and onConnected follows onTimeout.
                // Without retry, the receiver is removed and any pending message 4 is dropped.
                if(this.autoConnect.retryOnTimeout) {
                    this.autoConnect.connecting = true;
                } else {
                    this.autoConnect.stopAutoConnect();
                    this.autoConnect.handler.removeMessages(4);
                    this.autoConnect.connecting = false;
                }

                if(this.autoConnect.listener != null) {
                    this.autoConnect.listener.onTimeout();
                }
                break;
        }
    }
}
