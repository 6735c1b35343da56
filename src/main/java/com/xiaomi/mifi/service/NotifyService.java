/*
 * Runs a long-lived background service that holds the socket connector to the mifi, its
 * notification state and the last known device data. onCreate registers one receiver, builds the
 * SignalNotifier and the MifiSocketService around a shared handler, and gives the connector the
 * stored admin MAC and password. NotifyServiceBinderImpl reads and changes the package-private
 * fields directly, so the service, the binder, the handler and the receiver all share this state.
 * All preferences live in one multi-process file named after the package. onStartCommand clears
 * the notification unless the phone is on the stored mifi's Wi-Fi.
 */
package com.xiaomi.mifi.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.xiaomi.mifi.IntelligentmanagementActivity;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.upgrade.ApkVersionUpdateActivity;
import com.xiaomi.mifi.upgrade.RomUpgradeActivity;
import com.xiaomi.mifi.upgrade.RouterVersionUpdateActivity;

import java.util.List;

/**
 * The Class NotifyService. Background service that keeps the connection to the
 * mifi and its notification state, and exposes the data through a binder.
 */
public class NotifyService extends Service {
	/**
	 * Part of onCreate's filter, so broadcasts with this action reach NotifyReceiver.
	 */
	public static String SIGNAL_ACTION = "com.xmRouter.miwifi.setsignal";

	/**
	 * NotifyServiceBootReceiver handles this action: it starts the service, then rebroadcasts
	 * NOTIFICATION_CLICKED_ACTION.
	 */
	public static String NOTIFICATION_CLICKED_PRE_ACTION =
			"mifi.intent.action.NOTIFICATION_CLICKED_PRE";

	public static String NOTIFICATION_CLICKED_ACTION =
			"mifi.intent.action.NOTIFICATION_CLICKED";

	/**
	 * Extra key that carries the prompt type from the pre-click broadcast to the click broadcast,
	 * defaulting to 0.
	 */
	public static String PROMPT_TYPE_EXTRA = "promptType";

	MifiSocketService connector;

	/**
	 * onCreate replaces this with the connector's own object, so the binder's new-SMS count comes
	 * from the connector.
	 */
	MifiInfomation smsCounter = new MifiInfomation();

	SignalNotifier status;

	int connectStateCode = 0;

	int retryCount = 0;

	int lastStatusCode = 0;

	Context context;

	String adminMac = null;

	String adminPassword = null;

	String pendingPassword = null;

	/**
	 * While true, OnBindMiwifi does not bind again; unBindNotifyService resets it to false.
	 */
	Boolean mifiAuthenticated = false;

	private Boolean notifyEnabledFlag = false;

	Boolean connectedFlag = false;

	/**
	 * Changed through the binder's SetifGetNameString; turning it on also posts handler message 8.
	 */
	public Boolean nameEnabled = true;

	/**
	 * The connector gets this handler in onCreate; checkUpdateDaily and the binder post messages 7
	 * and 8 to it.
	 */
	Handler handler = new NotifyHandler(this);

	private final BroadcastReceiver screenReceiver = new NotifyReceiver(this);

	/**
	 * The binder getters return this object and the four objects below as the same instances, not
	 * copies.
	 */
	MiFiDeviceInfo deviceInfo = new MiFiDeviceInfo();

	MiFiDataTrafficInfo trafficInfo = new MiFiDataTrafficInfo();

	MiFiDataTrafficPlanInfo trafficPlanInfo =
			new MiFiDataTrafficPlanInfo();

	MiFiKickoffClientInfo kickoffClientInfo =
			new MiFiKickoffClientInfo();

	MiFiNetNameinfo netNameInfo = new MiFiNetNameinfo();

	private boolean started = false;
	
	/**
	 * Returned as-is by GetMifiConnectStatus.
	 */
	int connectStatus = 0;

	/**
	 * Returned as-is by GetMifiSocketVersionMajor.
	 */
	int socketVersionMajor = 0;

	private int lastErrorCode = 0;

	/**
	 * Init Work of Class NotifyService
	 */
	@Override
	public void onCreate() {
		Log.i("Notyfyservice info ", "MyService onCreate method called");
		// One receiver handles screen on/off, the upgrade pause action, notification clicks, the
		// status bar action and the set-signal action.
		IntentFilter screenOnOffFilter = new IntentFilter();
		screenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenOnOffFilter
				.addAction(RomUpgradeActivity.servicePauseAction);
		screenOnOffFilter.addAction(NOTIFICATION_CLICKED_ACTION);
		screenOnOffFilter
				.addAction(IntelligentmanagementActivity.statusBarAction);
		screenOnOffFilter.addAction(SIGNAL_ACTION);

		// The notification is stopped right after construction, so nothing is shown before a
		// status is known.
		status = new SignalNotifier(this);
		status.stopNotification();
		// context must be set before the connector is built and before onDestroy or
		// isMiFiConnected2 use it.
		context = this;
		// RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out while system broadcasts like
		// screen on/off still arrive.
		registerReceiver(screenReceiver, screenOnOffFilter, RECEIVER_NOT_EXPORTED);

		loadPreferences();
		// The notification follows the "isNotifyOn" preference, which is true when never stored.
		status.setNotificationEnabled(isNotifyOn());

		// The guard keeps a second connector from being built if one already exists.
		if (this.connector == null) {
			connector = new MifiSocketService(context, handler);
		}

		SharedPreferences prefs =
				getSharedPreferences(getApplicationContext()
						.getPackageName(), MODE_MULTI_PROCESS);
		adminMac = prefs.getString("mifi_admin_mac", "");
		adminPassword = prefs.getString("mifi_admin_pwd", "");
		// The preference defaults are empty strings, so registration info goes to the connector
		// only once both a MAC and a password are stored.
		if (!adminMac.isEmpty() && !adminPassword.isEmpty())
			connector.setMifiRegInfo(adminMac, adminPassword);

		smsCounter = connector.getMifiInfo();
	}

	/**
	 * We use this return value to avoid being killed by system
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startID) {
		Logger.log("Notyfyservice info " + "onStartCommand method called("
				+ ((intent == null) ? "intent=null" : intent) + " flags=" + flags
				+ " startID=" + startID);

		// isMiFiConnected2 compares against the adminMac loaded in onCreate, so onCreate must have
		// run first.
		if (!isMiFiConnected2()) {
			status.stopNotification();
		}
		// START_STICKY makes the system restart the service after a kill, possibly with a null
		// intent, which the log line above handles.
		return START_STICKY;
	}

	/**
	 * Destroy NotifyService
	 */
	@Override
	public void onDestroy() {
		Logger.log("Notyfyservice info onDestroy method called");
		if (connector != null) {
			connector.destroy();
		}
		// The receiver was registered in onCreate, so it is unregistered once here.
		context.unregisterReceiver(screenReceiver);
	}

	/**
	 * Starts the app check and the router check together, and each callback gets the service.
	 */
	final void checkApkUpdate() {
		Logger.log("Notyfyservice info enter  Apk_IsUpdate");
		ApkVersionUpdateActivity.checkAppNeedUpdate2(context,
				new UpdateCheckCallback(this));
		RouterVersionUpdateActivity.checkRouterNeedUpdate2(context,
				new RouterUpdateCallback(this));
	}

	/**
	 * load wifi admin
	 */
	public void loadPreferences() {
		// Refreshes only the cached fields. The connector is not told here; binder case 2 does
		// that afterwards.
		SharedPreferences prefs =
				getSharedPreferences(getApplicationContext()
						.getPackageName(), MODE_MULTI_PROCESS);
		adminMac = prefs.getString("mifi_admin_mac", "");
		adminPassword = prefs.getString("mifi_admin_pwd", "");
		Logger.log("Notyfyservice info "
				+ "Getpwdandmacwifimac is  = "
				+ adminMac);
		Logger.log("Notyfyservice info " + "Getpwdandmacpwd is  = "
				+ (adminPassword.isEmpty() ? "" : "******"));
	}

	/**
	 * check whether notifications are switched on
	 */
	public boolean isNotifyOn() {
		SharedPreferences rst =
				getSharedPreferences(getApplicationContext()
						.getPackageName(), Context.MODE_MULTI_PROCESS);
		boolean isShownotify = rst.getBoolean("isNotifyOn", true);
		Logger.log("Notyfyservice info isshownotify" + isShownotify);
		return isShownotify;
	}

	/**
	 * Schedules an update check at most once a day.
	 */
	public void checkUpdateDaily() {
		SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(), MODE_MULTI_PROCESS);
		long now = System.currentTimeMillis();
		long last = prefs.getLong("last_check", 0);
		Logger.log("Notyfyservice info update apk the now is " + now);
		Logger.log("Notyfyservice info update apk the lastCheckTime is " + last);
		// 24*60*60*1000 is 86,400,000 ms and fits in an int. If last_check is 0 (never stored, or
		// reset by unBindNotifyService), the check fires at once.
		if ((last + 24*60*60*1000) < now) {
			Logger.log("Notyfyservice info update apk is  called");
			// The time is saved before the message is posted, so a second call within a day does
			// nothing.
			prefs.edit().putLong("last_check", now).commit();
			// Handler message 7 is delivered 5000 ms later.
			handler.sendEmptyMessageDelayed(7, 5000);
		}
	}

	/**
	 * Return the service binder
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Logger.log("Notyfyservice info onBind method called = " + intent);
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.log("Notyfyservice info onUnbind method called = " + intent);
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		Logger.log("Notyfyservice info onRebind method called = " + intent);
		super.onRebind(intent);
	}

	/**
	 * action must be non-null. An empty action sends nothing.
	 */
	final void sendActionBroadcast(String action) {
		if (!action.isEmpty())
			sendBroadcast(new Intent(action));
	}

	/**
	 * A field initializer, so the binder exists before onCreate and onBind always returns the same
	 * instance.
	 */
	private INotifyServiceBinder.Stub binder = new NotifyServiceBinderImpl(this);

	/**
	 * @param className : Class Name
	 * @param context : a interface for global information about an application
	 *            environment.
	 * @return true: service is running ; false: service is not running
	 */
	public static boolean isServiceRunning(String className, Context context) {
		// Compares className with each running service's class name. It returns false when the
		// list is null or nothing matches.
		ActivityManager activityManager =
				(ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList =
				activityManager.getRunningServices(Integer.MAX_VALUE);

		if (serviceList != null) {
			for (ActivityManager.RunningServiceInfo info : serviceList) {
				if (className.equals(info.service.getClassName()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when the active network is Wi-Fi, is connected, and has a non-empty BSSID
	 * that equals adminMac, ignoring case. With an empty adminMac it is always false, because a
	 * non-empty BSSID never equals "".
	 */
	final boolean isMiFiConnected2() {
		boolean isMifiCon = false;
		ConnectivityManager cm =
				(ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info != null) {
			// adminMac is null only before preferences are loaded, because getString falls back to
			// "".
			if (this.adminMac == null) {
				Logger.log("Notyfyservice info "
						+ "Why wifimac is null???!!!");
			} else {
				Logger.log("Notyfyservice info " + info.toString());
				boolean isWifiCon =
						info.getType() == ConnectivityManager.TYPE_WIFI;
				boolean isWifiNet = info.isConnected();
				Logger.log("Notyfyservice info "
						+ "isMiFiConnected(): isWifi = " + isWifiCon
						+ ", isConnected = " + isWifiNet);
				if (isWifiCon && isWifiNet) {
					WifiInfo winfo =
							((WifiManager) context
									.getSystemService(Context.WIFI_SERVICE))
									.getConnectionInfo();
					if (winfo != null) {
						String strWifiMac = winfo.getBSSID();
						if (strWifiMac != null && !strWifiMac.isEmpty()) {
							Logger.log("Notyfyservice info "
									+ "current mac is  = " + strWifiMac
									+ "known mac = " + this.adminMac);

							// Both sides are lowercased, so upper- and lower-case forms of the
							// same MAC match.
							if (strWifiMac.toLowerCase().equals(
									this.adminMac.toLowerCase())) {
								Logger.log("Notyfyservice info "
										+ "is current MIFI");
								isMifiCon = true;
							} else
								Logger.log("Notyfyservice info "
										+ "is not current mifi");
						}
					}
				}
			}
		}

		return isMifiCon;
	}
}
