/*
 * Holds the target network and progress flags for an auto-connect run; WifiConnectHandler and
 * WifiStateReceiver read and write these fields directly. startAutoConnect registers the receiver
 * and queues handler messages. The handler then scans, calls connectToNetwork and reports through
 * the WifiConnectCallback, while the receiver watches connection broadcasts as long as connecting
 * is set. A success (message 4) or a timeout (message 5) ends the run, and stopAutoConnect
 * unregisters the receiver. All handler steps run on the Looper thread that created the object.
 */
package com.xiaomi.mifi.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.xiaomi.mifi.api.LocalRouterApi;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

import java.util.List;

/**
 * Drives one attempt to join a target network: an optional scan until the BSSID (or, without one,
 * the SSID) shows up, then a connect. The result is reported as connected or timeout through
 * WifiConnectHandler.
 */
public class AutoConnectWifi {
    Context context;
    /**
     * This fallback network is read as the SSID by handler message 3 and logged at start; it is
     * empty unless the six-argument constructor fills it.
     */
    String defaultSsid;
    String defaultPassword;
    String ssid;
    String password;
    /**
     * When non-empty, the BSSID takes precedence over ssid in the scan, the already-connected
     * check and the broadcast check, and it is compared case-insensitively.
     */
    String bssid;
    /**
     * A value of -1 means connectToNetwork looks up the type from the "mifi_mode" preference; any
     * other value is passed to connectWifi unchanged.
     */
    int securityType;
    boolean forceConnect;
    /**
     * Gates WifiStateReceiver: broadcasts are ignored while this is false. connectToNetwork sets
     * it, and it is cleared once connected or on a timeout without retry.
     */
    boolean connecting;
    /**
     * Reported by isActioning; true from startAutoConnect until message 4 or 5 is handled.
     */
    boolean running;
    /**
     * When true, a timeout leaves the receiver registered and connecting set, so a later
     * connection can still deliver onConnected after onTimeout.
     */
    boolean retryOnTimeout;
    /**
     * Set once the handler has switched Wi-Fi on, so later scan passes wait instead of enabling it
     * again.
     */
    boolean wifiEnabledByApp;
    WifiConnectCallback listener;
    WifiConnectHandler handler;
    private WifiStateReceiver receiver;
    /**
     * Kept together with receiver so startAutoConnect registers at most once and stopAutoConnect
     * unregisters only what was registered.
     */
    private boolean receiverRegistered;

    /**
     * Leaves every target string empty and securityType at -1; setTarget supplies the target
     * later.
     */
    public AutoConnectWifi(Context context) {
        receiverRegistered = false;
        this.context = context;
        defaultSsid = "";
        defaultPassword = "";
        ssid = "";
        password = "";
        bssid = "";
        securityType = -1;
        forceConnect = false;
        connecting = false;
        running = false;
        retryOnTimeout = false;
        wifiEnabledByApp = false;
        listener = null;
        handler = new WifiConnectHandler(this);
        receiver = null;
        receiverRegistered = false;
        Logger.info("new AutoConnectWifi(1)");
    }

    /**
     * The only constructor that fixes securityType, so connectToNetwork skips the preference
     * lookup; bssid stays empty, so matching is by SSID.
     */
    public AutoConnectWifi(Context context, String ssid, String password, int securityType) {
        receiverRegistered = false;
        this.context = context;
        defaultSsid = "";
        defaultPassword = "";
        this.ssid = ssid;
        this.password = password;
        bssid = "";
        this.securityType = securityType;
        forceConnect = false;
        connecting = false;
        running = false;
        retryOnTimeout = false;
        wifiEnabledByApp = false;
        listener = null;
        handler = new WifiConnectHandler(this);
        receiver = null;
        receiverRegistered = false;
        Logger.info("new AutoConnectWifi(4)");
    }

    public AutoConnectWifi(Context context, String ssid, String password, String bssid) {
        receiverRegistered = false;
        this.context = context;
        defaultSsid = "";
        defaultPassword = "";
        this.ssid = ssid;
        this.password = password;
        this.bssid = bssid;
        securityType = -1;
        forceConnect = false;
        connecting = false;
        running = false;
        retryOnTimeout = false;
        wifiEnabledByApp = false;
        listener = null;
        handler = new WifiConnectHandler(this);
        receiver = null;
        receiverRegistered = false;
        Logger.info("new AutoConnectWifi(2)");
    }

    /**
     * Also sets the defaultSsid and defaultPassword that handler message 3 connects with.
     */
    public AutoConnectWifi(Context context, String defaultSsid, String defaultPassword, String ssid, String password, String bssid) {
        receiverRegistered = false;
        this.context = context;
        this.defaultSsid = defaultSsid;
        this.defaultPassword = defaultPassword;
        this.ssid = ssid;
        this.password = password;
        this.bssid = bssid;
        securityType = -1;
        forceConnect = false;
        connecting = false;
        running = false;
        retryOnTimeout = false;
        wifiEnabledByApp = false;
        listener = null;
        handler = new WifiConnectHandler(this);
        receiver = null;
        receiverRegistered = false;
        Logger.info("new AutoConnectWifi(3)");
    }

    /**
     * Changes only the target; queued handler messages keep running and read the new values when
     * they fire.
     */
    public void setTarget(String ssid, String password, String bssid) {
        this.ssid = ssid;
        this.password = password;
        this.bssid = bssid;
    }

    public void setTarget(String ssid, String password, String bssid, boolean forceConnect) {
        this.ssid = ssid;
        this.password = password;
        this.bssid = bssid;
        this.forceConnect = forceConnect;
    }

    /**
     * Unregisters the receiver only; running, connecting and the queued handler messages are left
     * for WifiConnectHandler cases 4 and 5 to manage.
     */
    public void stopAutoConnect() {
        if (receiverRegistered && receiver != null) {
            Logger.info("AutoConnectWifi() - unregister broadcast");
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
            receiver = null;
        }
    }

    public boolean isActioning() {
        return running;
    }

    /**
     * Example: delay 0 with timeoutMs 30000 queues a connect (message 2) after one second and a
     * timeout (message 5) after thirty seconds. A positive delay instead queues a scan (message 1)
     * after that many milliseconds. The timeout is queued on every call, and handling message 4 is
     * what cancels it.
     */
    public void startAutoConnect(WifiConnectCallback callback, int delay, int timeoutMs, boolean retryOnTimeout) {
        running = true;
        this.retryOnTimeout = retryOnTimeout;
        // Both checks prevent a second registration when start is called again before
        // stopAutoConnect.
        if (!receiverRegistered && receiver == null) {
            receiver = new WifiStateReceiver(this);
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("android.net.wifi.STATE_CHANGE");
            intentfilter.addAction(LocalRouterApi.connectionAction);
            // connectionAction is an app broadcast, so the export flag is required from API 34.
            context.registerReceiver(receiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
            Logger.info("excuteConnectWifi() - register broadcast");
        }
        Logger.info("AutoConnectWifi-excuteConnectWifi: - Start[(" + ssid + ", ********), (" + defaultSsid + ", ********)] + mac = " + bssid);
        Logger.info("AutoConnectWifi-excuteConnectWifi(): scanDelay - " + delay + ", timeoutMs - " + timeoutMs);
        listener = callback;
        if (delay > 0) {
            handler.sendEmptyMessageDelayed(1, delay);
        } else {
            handler.sendEmptyMessageDelayed(2, 1000L);
        }
        handler.sendEmptyMessageDelayed(5, timeoutMs);
    }


	
	/**
	 * Returns 1 without connecting when the active network is already Wi-Fi on the target, and
	 * posts message 4 after 100 ms. That check compares against the bssid and ssid fields, not the
	 * mac and ssid arguments. Otherwise it returns the result of routerManager.connectWifi, and
	 * WifiConnectHandler treats a negative value as failure.
	 */
	final int connectToNetwork(String ssid, String pwd, String mac, int nSecurity, boolean forceConnect) {
		// 先判断是否已经连上目标路由器
		ConnectivityManager conMan = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeConnectionInfo = conMan.getActiveNetworkInfo();
		
		if (activeConnectionInfo != null)
		{
			boolean bWifi = (activeConnectionInfo != null) ? activeConnectionInfo.getType() == ConnectivityManager.TYPE_WIFI : false;
			boolean bConnected = (activeConnectionInfo != null) ? activeConnectionInfo.isConnected() : false;
			// WIFI连接说明
			if (bWifi && bConnected)
			{
				WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				
				WifiInfo connectionInfo = wifiManager.getConnectionInfo();
				String currSsid = connectionInfo.getSSID();
				String currBssid = connectionInfo.getBSSID();
				
				Logger.debug("SSID = " + currSsid + ", getSsid() = " + ssid);
				Logger.debug("BSSID = " + currBssid + ", getMac() = " + mac);
				
				if (bssid != null && !bssid.isEmpty())
				{
					if (currBssid != null && currBssid.equalsIgnoreCase(bssid))
					{
						Logger.info("AutoConnectWifi: autoConnectWifi(=MAC=) - MESSAGE_WIFI_AUTO_CONNECTED");
						
						// 最好安全发生连接，通知应用层
						handler.sendEmptyMessageDelayed(4, 100);
						return 1;
					}
				}
				else if (this.ssid != null && !this.ssid.isEmpty())
				{
					// WifiInfo.getSSID may wrap the name in double quotes, so both the bare and
					// the quoted form are accepted.
					if (currSsid != null && (currSsid.equals(this.ssid) || ((currSsid.equals("\"" + this.ssid + "\"")))))
					{
						Logger.info("AutoConnectWifi: autoConnectWifi(=SSID=) - MESSAGE_WIFI_AUTO_CONNECTED");
						
						// 最好安全发生连接，通知应用层
						handler.sendEmptyMessageDelayed(4, 100);
						return 1;
					}
				}
			}
		}
		
		Logger.info("AutoConnectWifi: - Start(" + ssid + ", ********, " + mac + ", type = " + nSecurity + ")");
    	
    	// 连接WIFI
		connecting = true;
		int nResult = 1;
		int nType = 1;
		
		// Preference example: "None" keeps type 1, "wep" gives 2, and anything else, including the
		// empty default when nothing is saved, gives 3.
		if (nSecurity == -1)
		{
	    	SharedPreferences sp = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_MULTI_PROCESS);
			String preSecurityMode = sp.getString("mifi_mode", "");
			if (!preSecurityMode.equalsIgnoreCase("None"))
			{
				if (preSecurityMode.equalsIgnoreCase("WEP"))
					nType = 2; // WEP加密类型
				else
					nType = 3; // PSK加密类型
			}
		}
		else
		{
			nType = nSecurity;
		}
		
		nResult = XMRouterApplication.routerManager.connectWifi(context, nType, ssid, pwd, mac, forceConnect);
		
		return nResult;
	}

	// 路由器是否存在
	public boolean isTargetInScanResults() {
		// Matches by BSSID only, so with no bssid set nothing matches; it also returns false while
		// Wi-Fi is off.
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
            // startScan only requests a scan; getScanResults returns the latest results available,
            // which may come from an earlier scan.
            wifiManager.startScan();

            List<ScanResult>wifiList = wifiManager.getScanResults();
            if( wifiList != null) {
            	Logger.debug("AutoConnectWifi: isExistSSID(): wifiList.size = " + wifiList.size());
            }

            for (int index = 0; wifiList != null && index < wifiList.size(); index++) {
				ScanResult result = wifiList.get(index);

				if (result.BSSID.equalsIgnoreCase(this.bssid)) {
					Logger.info("AutoConnectWifi: ============isExistSSID() Found wifi network: " + result.SSID + "============");
					return true;
				}
			}
        }
		return false;
	}
}
