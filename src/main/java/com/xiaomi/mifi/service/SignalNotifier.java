/*
 * Builds and posts the ongoing foreground notification that shows cellular signal strength,
 * operator name, data usage and alert states. Callers set the public state fields (registration,
 * network name, WAN statistics, update state) and then call showSignalIcon. That method picks a
 * small icon from the signal level and radio type, fills a RemoteViews layout chosen by
 * manufacturer and screen width, advances the battery and data alert counters, and posts through
 * startForeground. showSignalAgain repeats the icon and layout work from stored values without
 * touching alerts, while clearStatus and onNotificationClick mark active alerts as acknowledged.
 * Posting happens only while both setConnected(true) and setNotificationEnabled(true) are in
 * effect.
 */
package com.xiaomi.mifi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.xiaomi.mifi.MainScreenShowActivation;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.UpdateSettingActivity;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.StorageUtils;
import com.xiaomi.mifi.common.logging.Logger;

/**
 * 状态栏图标刷动
 */
public class SignalNotifier {
	/**
	 * Must be the NotifyService instance: stopNotification and both show methods cast it to call
	 * stopForeground or startForeground, so any other Context throws ClassCastException there. It
	 * also supplies strings, layouts and system services.
	 */
	private final Context context;
	/**
	 * A single Notification object that every show call mutates and reuses; resetState replaces
	 * it, which drops any alert icon, ticker or defaults set on the old one.
	 */
	private Notification notification;
	private String signalTitle;
	private String signalText;
	private PendingIntent mainScreenPendingIntent;
	private Intent mainScreenIntent;
	private PendingIntent settingsPendingIntent;
	private Intent settingsIntent;
	public boolean alertShown = false;
	/**
	 * True once clearStatus has acknowledged the alerts; while it is true, showSignalIcon skips
	 * the alert icons and sounds. Each battery or data alert that starts (state moving from 0 to
	 * 1) sets it back to false.
	 */
	public boolean userDown = false;
	/**
	 * Alert state codes shared by showSignalIcon and clearStatus: 0 is inactive, 1 is active and
	 * shown, 3 is acknowledged. showSignalIcon starts a battery or data alert only from 0, so a
	 * state of 3 stays put until its clearing condition resets it to 0. updateState is written by
	 * callers; this class only moves it to 3.
	 */
	public int batteryLowState = 0;
	public int updateState = 0;
	public int flowLowState = 0;
	public int flowOverState = 0;
	/**
	 * Sound latches for combined alerts: 0 is idle, 1 is sound pending, 2 is sound played, 3 is
	 * acknowledged. A is raised by the two-alert combinations and B by the three-alert ones.
	 */
	public int moreStatusFlagA = 0;
	public int moreStatusFlagB = 0;
	private static String logTag = "Notifyiconchange";
	public NotificationManager notificationManager;
	/**
	 * Per-alert sound counters: 1 means the next single-alert post wakes the screen, vibrates and
	 * plays sound, 2 means that has already happened, 3 means clearStatus acknowledged it.
	 */
	public int batteryLowNotified = 0;
	public int updateNotified = 0;
	public int flowLowNotified = 0;
	public int flowOverNotified = 0;
	/**
	 * Bar count of 0 to 4 that showSignalAgain draws in the cell_signal image; any other value
	 * shows the zero-bar image. showSignalIcon uses its wifi_num argument instead.
	 */
	public int signalBars = 0;
	private int signalFlag;
	private int statusCode;
	private int maxSignal;
	private int progressValue;
	private int lastWanValue;
	/**
	 * WAN data statistics set by callers. Method 0 shows the used amount. Any other method
	 * compares the value with the upper limit, showing the remaining amount or the overrun, and
	 * with the warning level, which raises the low-data alert only when the warning is above 0.
	 */
	public int wanStatisticsMethod;
	public long wanStatisticsValue;
	public long wanStatisticsWarning;
	public long wanStatisticsUpper;
	public boolean wanTrafficAlerted;
	/**
	 * When false, the signal icon falls back to the plain family, the bars image is hidden, and
	 * recognised operators are labelled with the no-network string.
	 */
	public boolean regStatus = false;
	/**
	 * When 1, a non-zero PLMN that matches no known group is labelled with the no-SIM string
	 * instead of null.
	 */
	public int simStatus = 0;
	/**
	 * Passed to getOperatorDisplayName as its networkType; values above 1 let a non-empty
	 * networkName take precedence over the PLMN.
	 */
	public int networkMode;
	/**
	 * Compared with jpProductType: when they are equal, the jp layouts are used and the data-left
	 * fields are only logged, never filled. resetState sets it to 0, which does not match the
	 * default jpProductType of 1.
	 */
	public int socketVersionMinor;
	public String networkName;
	/**
	 * Static, so changing it affects every instance.
	 */
	public static int jpProductType = 1;
	private int projectType;
	/**
	 * Arguments of the most recent showSignalIcon call, which clearStatus replays through
	 * showSignalAgain; lastSignalValue holds the mnc argument. All three start at 0, so before any
	 * full update a replay uses type 0, level 0 and PLMN 0.
	 */
	private int lastSignalType = 0;
	private int lastSignalLevel = 0;
	private int lastSignalValue = 0;
	/**
	 * Gates every startForeground post together with connected. Clearing it stops further updates
	 * but leaves a notification that is already posted unchanged.
	 */
	boolean notificationEnabled = true;
	/** Set by the service: true only while the device socket is authenticated (state 3). */
	private boolean connected = false;
	/**
	 * resetState creates the channel under this id on API 26+ and passes the same id to the
	 * builder; the two must match for the notification to appear on those versions.
	 */
	private static final String CHANNEL_ID = "com.xiaomi.mifi";

	/**
	 * Descending signal cut-offs shared by both show methods. A level at or above threshold0 (88)
	 * maps to icon index 0, each lower band maps to the next index, and anything below threshold6
	 * (13), including negative values, maps to index 7. Example: 70 fails 88 and 76 but meets 63,
	 * so index 2 is used.
	 */
	private int threshold6 = 13;
	private int threshold5 = 26;
	private int threshold4 = 38;
	private int threshold3 = 51;
	private int threshold2 = 63;
	private int threshold1 = 76;
	private int threshold0 = 88;

	public SignalNotifier(Context context) {
		this.context = context;
		// Fetched once, before resetState runs, because resetState needs it to create the channel.
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		resetState();
	}

	/**
	 * Restores the counters and WAN statistics to their defaults and builds a fresh ongoing
	 * notification with the weakest-signal icon. It leaves the alert states, sound counters and
	 * userDown untouched, so active alerts survive a reset.
	 */
	public void resetState() {
		signalFlag = 0;
		statusCode = 0;
		maxSignal = 100;
		progressValue = 0;
		lastWanValue = 0;

		// From API 26 on, a notification is shown only on a channel.
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel with an id that already exists keeps one channel rather than
			// adding another, so repeated resets do not multiply channels. The channel's
			// importance is high.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					"notification", NotificationManager.IMPORTANCE_HIGH));
			notification = new Notification.Builder(context, CHANNEL_ID).build();
		} else {
			// Before API 26 the fields are set directly on a bare Notification.
			notification = new Notification();
		}
		notification.icon = R.drawable.signal_null_7;
		notification.when = System.currentTimeMillis();
		// ONGOING together with NO_CLEAR keeps the entry from being swiped away or removed by
		// clear-all; only cancel or stopForeground takes it down.
		notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
		notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
		notification.tickerText = context
				.getString(R.string.signal_text_string);
		// Both PendingIntents use the app_name resource id as their request code. They still stay
		// distinct because their target components differ, and FLAG_CANCEL_CURRENT replaces any
		// earlier matching intent on every reset.
		settingsIntent = new Intent(context, UpdateSettingActivity.class);
		settingsPendingIntent = PendingIntent
				.getActivity(context, R.string.app_name, settingsIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);
		mainScreenIntent = new Intent(context, MainScreenShowActivation.class);
		mainScreenPendingIntent = PendingIntent
				.getActivity(context, R.string.app_name, mainScreenIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);
		// With everything at zero and method 0, the next post shows a used amount of 0 until
		// callers supply real statistics.
		wanStatisticsMethod = 0;
		wanStatisticsValue = 0;
		wanStatisticsWarning = 0;
		wanStatisticsUpper = 0;
		wanTrafficAlerted = false;
		socketVersionMinor = 0;
		networkName = null;
	}

	public void stopNotification() {
		// Clears the ticker, cancels id 199 (the same id startForeground uses) and takes the
		// service out of the foreground together with its notification.
		Logger.info(logTag + "enter  stopNotification  ");
		notification.tickerText = null;
		notificationManager.cancel(199);
		((NotifyService) context).stopForeground(true);
	}

	/**
	 * Redraws the signal icon and a fresh layout from the given type and level plus the stored
	 * fields, then reposts. Unlike showSignalIcon, it leaves alert states, defaults, ticker and
	 * click intent unchanged and takes the bar count from signalBars. clearStatus uses it to turn
	 * an alert icon back into the signal icon.
	 */
	@SuppressWarnings("deprecation")
	public void showSignalAgain(int signal_type, int signal, int mnc) {
		// projectType is only logged here.
		projectType = XMRouterApplication.routerManager.getRouterType();
		Logger.info(logTag + "Show_Signal_again mProjectType is " + projectType);
		Logger.info(logTag + "Show_Signal_again mSocketVersionMinor is "
				+ socketVersionMinor);
		// The width in pixels, read through the deprecated Display API, chooses the layout variant
		// below; the height is read but never used.
		WindowManager wm = (WindowManager) context.getSystemService("window");
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		// When registered, signal_type chooses the icon family: 1 and 2 use the 2g set, 3 and 5
		// the 3g set, 4 the 4g set, and 0 or any other value the plain set. The threshold bands
		// then choose the level.
		if (regStatus) {// 已注册网络
			Logger.info(logTag + "Show_Signal_again enter mbRegStatus: true ");
			switch (signal_type) {

			case 0:
				if (signal >= threshold0) {
					notification.icon = R.drawable.signal_null_0;
				} else if (signal < threshold0 && signal >= threshold1) {
					notification.icon = R.drawable.signal_null_1;
				} else if (signal < threshold1 && signal >= threshold2) {
					notification.icon = R.drawable.signal_null_2;
				} else if (signal < threshold2 && signal >= threshold3) {
					notification.icon = R.drawable.signal_null_3;
				} else if (signal < threshold3 && signal >= threshold4) {
					notification.icon = R.drawable.signal_null_4;
				} else if (signal < threshold4 && signal >= threshold5) {
					notification.icon = R.drawable.signal_null_5;
				} else if (signal < threshold5 && signal >= threshold6) {
					notification.icon = R.drawable.signal_null_6;
				} else {
					notification.icon = R.drawable.signal_null_7;
				}
				break;
			case 1:
			case 2:
				if (signal >= threshold0) {
					notification.icon = R.drawable.signal_2g_0;
				} else if (signal < threshold0 && signal >= threshold1) {
					notification.icon = R.drawable.signal_2g_1;
				} else if (signal < threshold1 && signal >= threshold2) {
					notification.icon = R.drawable.signal_2g_2;
				} else if (signal < threshold2 && signal >= threshold3) {
					notification.icon = R.drawable.signal_2g_3;
				} else if (signal < threshold3 && signal >= threshold4) {
					notification.icon = R.drawable.signal_2g_4;
				} else if (signal < threshold4 && signal >= threshold5) {
					notification.icon = R.drawable.signal_2g_5;
				} else if (signal < threshold5 && signal >= threshold6) {
					notification.icon = R.drawable.signal_2g_6;
				} else {
					notification.icon = R.drawable.signal_2g_7;
				}
				break;
			case 3:
			case 5:
				if (signal >= threshold0) {
					notification.icon = R.drawable.signal_3g_0;
				} else if (signal < threshold0 && signal >= threshold1) {
					notification.icon = R.drawable.signal_3g_1;
				} else if (signal < threshold1 && signal >= threshold2) {
					notification.icon = R.drawable.signal_3g_2;
				} else if (signal < threshold2 && signal >= threshold3) {
					notification.icon = R.drawable.signal_3g_3;
				} else if (signal < threshold3 && signal >= threshold4) {
					notification.icon = R.drawable.signal_3g_4;
				} else if (signal < threshold4 && signal >= threshold5) {
					notification.icon = R.drawable.signal_3g_5;
				} else if (signal < threshold5 && signal >= threshold6) {
					notification.icon = R.drawable.signal_3g_6;
				} else {
					notification.icon = R.drawable.signal_3g_7;
				}
				break;
			case 4:
				if (signal >= threshold0) {
					notification.icon = R.drawable.signal_4g_0;
				} else if (signal < threshold0 && signal >= threshold1) {
					notification.icon = R.drawable.signal_4g_1;
				} else if (signal < threshold1 && signal >= threshold2) {
					notification.icon = R.drawable.signal_4g_2;
				} else if (signal < threshold2 && signal >= threshold3) {
					notification.icon = R.drawable.signal_4g_3;
				} else if (signal < threshold3 && signal >= threshold4) {
					notification.icon = R.drawable.signal_4g_4;
				} else if (signal < threshold4 && signal >= threshold5) {
					notification.icon = R.drawable.signal_4g_5;
				} else if (signal < threshold5 && signal >= threshold6) {
					notification.icon = R.drawable.signal_4g_6;
				} else {
					notification.icon = R.drawable.signal_4g_7;
				}
				break;
			default:
				if (signal >= threshold0) {
					notification.icon = R.drawable.signal_null_0;
				} else if (signal < threshold0 && signal >= threshold1) {
					notification.icon = R.drawable.signal_null_1;
				} else if (signal < threshold1 && signal >= threshold2) {
					notification.icon = R.drawable.signal_null_2;
				} else if (signal < threshold2 && signal >= threshold3) {
					notification.icon = R.drawable.signal_null_3;
				} else if (signal < threshold3 && signal >= threshold4) {
					notification.icon = R.drawable.signal_null_4;
				} else if (signal < threshold4 && signal >= threshold5) {
					notification.icon = R.drawable.signal_null_5;
				} else if (signal < threshold5 && signal >= threshold6) {
					notification.icon = R.drawable.signal_null_6;
				} else {
					notification.icon = R.drawable.signal_null_7;
				}
			}

		} else {// 未注册网络
			// When unregistered, the plain family is used whatever signal_type is, with the same
			// level bands.
			if (signal >= threshold0) {
				notification.icon = R.drawable.signal_null_0;
			} else if (signal < threshold0 && signal >= threshold1) {
				notification.icon = R.drawable.signal_null_1;
			} else if (signal < threshold1 && signal >= threshold2) {
				notification.icon = R.drawable.signal_null_2;
			} else if (signal < threshold2 && signal >= threshold3) {
				notification.icon = R.drawable.signal_null_3;
			} else if (signal < threshold3 && signal >= threshold4) {
				notification.icon = R.drawable.signal_null_4;
			} else if (signal < threshold4 && signal >= threshold5) {
				notification.icon = R.drawable.signal_null_5;
			} else if (signal < threshold5 && signal >= threshold6) {
				notification.icon = R.drawable.signal_null_6;
			} else {
				notification.icon = R.drawable.signal_null_7;
			}

		}

		// 更新通知栏布局
		RemoteViews contentView = null;
		/* 判断Android系统种类，如果是MIUI版本号，适配样式并隐藏图标 */
		if ("Xiaomi".equals(android.os.Build.MANUFACTURER)) {
			// On the manufacturer matched above, a jp product gets its own layout. Otherwise the
			// width decides: up to 320 px the small layout, up to 480 px the medium one, anything
			// wider the default. Example: 480 px gets the 480_854 layout and 720 px the default.
			// No notify_icon is set on this path.
			if (socketVersionMinor == jpProductType) {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar_jp_miui);
			} else if (width <= 320) {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar320_480);
			} else if (width <= 480) {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar480_854);
			} else {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar_miui);
			}
		} else {
			// Other manufacturers follow the same width rule with their own jp and default
			// layouts, then set the large app icon.
			if (socketVersionMinor == jpProductType) {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar_jp);
			} else if (width <= 320) {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar320_480);
			} else if (width <= 480) {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar480_854);
			} else {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar);
			}

			// API 21 and later get the 72 variant of the large icon.
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				contentView.setImageViewResource(R.id.notify_icon,
						R.drawable.bigicon_72);
			} else {
				contentView.setImageViewResource(R.id.notify_icon,
						R.drawable.bigicon);
			}
		}

		// The level number is written into the battery_value text field.
		contentView.setTextViewText(R.id.battery_value, Integer.toString(signal));
		// The operator name takes signal_type as the radio mode, mnc as the PLMN, and the stored
		// networkMode as the gate that decides whether networkName is used.
		contentView.setTextViewText(
				R.id.cell_name,
				getOperatorDisplayName(signal_type, mnc, regStatus,
						networkMode, networkName));

		// The bars image starts visible; only the unregistered branch hides it.
		contentView.setViewVisibility(R.id.cell_signal, View.VISIBLE);
		if (regStatus) {// 已注册网络
			switch (signalBars) {
			case 0:
				contentView.setImageViewResource(R.id.cell_signal,
						R.drawable.xinhao_0);
				break;
			case 1:
				contentView.setImageViewResource(R.id.cell_signal,
						R.drawable.xinhao_1);
				break;
			case 2:
				contentView.setImageViewResource(R.id.cell_signal,
						R.drawable.xinhao_2);
				break;
			case 3:
				contentView.setImageViewResource(R.id.cell_signal,
						R.drawable.xinhao_3);
				break;
			case 4:
				contentView.setImageViewResource(R.id.cell_signal,
						R.drawable.xinhao_4);
				break;
			default:
				contentView.setImageViewResource(R.id.cell_signal,
						R.drawable.xinhao_0);
				break;
			}

		} else {// 未注册网络
			contentView.setViewVisibility(R.id.cell_signal, View.GONE);
		}

		// For the jp product the data figures are only written to the log.
		if (socketVersionMinor == jpProductType) {
			Logger.info(logTag
					+ "Show_Signal_again MIFI_PRODUCT_MF855_JP ");
			Logger.info(logTag
					+ "Show_Signal_again MIFI_PRODUCT_MF855_JP lWanStatisticsValue "
					+ wanStatisticsValue);
		} else {
			// Method 0 shows the used total with the in-use label.
			if (wanStatisticsMethod == 0) {
				Logger.info(logTag
						+ "Show_Signal_again iWanStatisticsMethod = 0"
						+ wanStatisticsMethod);
				StorageUtils.setSizeTextRemote(wanStatisticsValue, contentView,
						R.id.data_left_value, R.id.data_left_unit, false);
				contentView.setTextViewText(R.id.data_left_text,
						context.getString(R.string.dataisuse_string));
			} else {
				Logger.info(logTag
						+ "Show_Signal_again iWanStatisticsMethod "
						+ wanStatisticsMethod);
				Logger.info(logTag
						+ "Show_Signal_again iWanStatisticsMethod lWanStatisticsValue "
						+ wanStatisticsValue);
				Logger.info(logTag
						+ "Show_Signal_again iWanStatisticsMethod lWanStatisticsUpper "
						+ wanStatisticsUpper);
				Logger.info(logTag
						+ "Show_Signal_again iWanStatisticsMethod lWanStatisticsWaining "
						+ wanStatisticsWarning);
				// Over the limit, the overrun is shown: a value of 1,200 against an upper limit of
				// 1,000 shows 200 with the over label. Otherwise upper minus value is shown as
				// remaining, so equal values show 0 remaining.
				if (wanStatisticsValue > wanStatisticsUpper) {
					StorageUtils.setSizeTextRemote(wanStatisticsValue
							- wanStatisticsUpper, contentView,
							R.id.data_left_value, R.id.data_left_unit, false);
					contentView
							.setTextViewText(R.id.data_left_text,
									context.getString(R.string.dataisover_string));

				} else {
					StorageUtils.setSizeTextRemote(wanStatisticsUpper
							- wanStatisticsValue, contentView,
							R.id.data_left_value, R.id.data_left_unit, false);
					contentView.setTextViewText(R.id.data_left_text,
							context.getString(R.string.datanotuse_string));
				}
			}
		}

		// Posts only while connected and enabled; reusing id 199 replaces the current foreground
		// notification.
		if (connected && notificationEnabled) {
			((NotifyService) context).startForeground(199, notification);
		}
		Logger.info(logTag + "Show_Signal_again show status icon ok");

	}

	/**
	 * Full update, in order: records the arguments, sets the signal icon, builds the layout,
	 * updates the battery and data alert states, lets active alerts replace the icon and ticker,
	 * decides whether this post vibrates and sounds, then sets the click broadcast and layout and
	 * posts. signal drives the icon band, the battery_value text and the low-battery test, while
	 * wifi_num chooses the bars image.
	 */
	@SuppressWarnings("deprecation")
	public void showSignalIcon(int signal_type, int signal, int mnc,
			int wifi_num, int battery_status, int battery_substatus) {

		WindowManager wm = (WindowManager) context.getSystemService("window");
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		// Saved first so that clearStatus can later redraw from the same values.
		lastSignalType = signal_type;
		lastSignalLevel = signal;
		lastSignalValue = mnc;

		projectType = XMRouterApplication.routerManager.getRouterType();
		Logger.info(logTag + "Show_Signal_icon enter mSocketVersionMinor: "
				+ socketVersionMinor);
		Logger.info(logTag + "enter Show_Signal_icon show status icon");
		Logger.info(logTag + "Show_Signal_icon enter mbRegStatus: "
				+ regStatus);
		// Same type-to-family and threshold mapping as in showSignalAgain.
		if (regStatus) {// 已注册网络
			switch (signal_type) {

			case 0:
				if (signal >= threshold0) {
					notification.icon = R.drawable.signal_null_0;
				} else if (signal < threshold0 && signal >= threshold1) {
					notification.icon = R.drawable.signal_null_1;
				} else if (signal < threshold1 && signal >= threshold2) {
					notification.icon = R.drawable.signal_null_2;
				} else if (signal < threshold2 && signal >= threshold3) {
					notification.icon = R.drawable.signal_null_3;
				} else if (signal < threshold3 && signal >= threshold4) {
					notification.icon = R.drawable.signal_null_4;
				} else if (signal < threshold4 && signal >= threshold5) {
					notification.icon = R.drawable.signal_null_5;
				} else if (signal < threshold5 && signal >= threshold6) {
					notification.icon = R.drawable.signal_null_6;
				} else {
					notification.icon = R.drawable.signal_null_7;
				}
				break;
			case 1:
			case 2:
				if (signal >= threshold0) {
					notification.icon = R.drawable.signal_2g_0;
				} else if (signal < threshold0 && signal >= threshold1) {
					notification.icon = R.drawable.signal_2g_1;
				} else if (signal < threshold1 && signal >= threshold2) {
					notification.icon = R.drawable.signal_2g_2;
				} else if (signal < threshold2 && signal >= threshold3) {
					notification.icon = R.drawable.signal_2g_3;
				} else if (signal < threshold3 && signal >= threshold4) {
					notification.icon = R.drawable.signal_2g_4;
				} else if (signal < threshold4 && signal >= threshold5) {
					notification.icon = R.drawable.signal_2g_5;
				} else if (signal < threshold5 && signal >= threshold6) {
					notification.icon = R.drawable.signal_2g_6;
				} else {
					notification.icon = R.drawable.signal_2g_7;
				}
				break;
			case 3:
			case 5:
				if (signal >= threshold0) {
					notification.icon = R.drawable.signal_3g_0;
				} else if (signal < threshold0 && signal >= threshold1) {
					notification.icon = R.drawable.signal_3g_1;
				} else if (signal < threshold1 && signal >= threshold2) {
					notification.icon = R.drawable.signal_3g_2;
				} else if (signal < threshold2 && signal >= threshold3) {
					notification.icon = R.drawable.signal_3g_3;
				} else if (signal < threshold3 && signal >= threshold4) {
					notification.icon = R.drawable.signal_3g_4;
				} else if (signal < threshold4 && signal >= threshold5) {
					notification.icon = R.drawable.signal_3g_5;
				} else if (signal < threshold5 && signal >= threshold6) {
					notification.icon = R.drawable.signal_3g_6;
				} else {
					notification.icon = R.drawable.signal_3g_7;
				}
				break;
			case 4:
				if (signal >= threshold0) {
					notification.icon = R.drawable.signal_4g_0;
				} else if (signal < threshold0 && signal >= threshold1) {
					notification.icon = R.drawable.signal_4g_1;
				} else if (signal < threshold1 && signal >= threshold2) {
					notification.icon = R.drawable.signal_4g_2;
				} else if (signal < threshold2 && signal >= threshold3) {
					notification.icon = R.drawable.signal_4g_3;
				} else if (signal < threshold3 && signal >= threshold4) {
					notification.icon = R.drawable.signal_4g_4;
				} else if (signal < threshold4 && signal >= threshold5) {
					notification.icon = R.drawable.signal_4g_5;
				} else if (signal < threshold5 && signal >= threshold6) {
					notification.icon = R.drawable.signal_4g_6;
				} else {
					notification.icon = R.drawable.signal_4g_7;
				}
				break;
			default:
				if (signal >= threshold0) {
					notification.icon = R.drawable.signal_null_0;
				} else if (signal < threshold0 && signal >= threshold1) {
					notification.icon = R.drawable.signal_null_1;
				} else if (signal < threshold1 && signal >= threshold2) {
					notification.icon = R.drawable.signal_null_2;
				} else if (signal < threshold2 && signal >= threshold3) {
					notification.icon = R.drawable.signal_null_3;
				} else if (signal < threshold3 && signal >= threshold4) {
					notification.icon = R.drawable.signal_null_4;
				} else if (signal < threshold4 && signal >= threshold5) {
					notification.icon = R.drawable.signal_null_5;
				} else if (signal < threshold5 && signal >= threshold6) {
					notification.icon = R.drawable.signal_null_6;
				} else {
					notification.icon = R.drawable.signal_null_7;
				}
			}

		} else {// 未注册网络
			Logger.info(logTag + "Show_Signal_icon enter mbRegStatus: false ");
			if (signal >= threshold0) {
				notification.icon = R.drawable.signal_null_0;
			} else if (signal < threshold0 && signal >= threshold1) {
				notification.icon = R.drawable.signal_null_1;
			} else if (signal < threshold1 && signal >= threshold2) {
				notification.icon = R.drawable.signal_null_2;
			} else if (signal < threshold2 && signal >= threshold3) {
				notification.icon = R.drawable.signal_null_3;
			} else if (signal < threshold3 && signal >= threshold4) {
				notification.icon = R.drawable.signal_null_4;
			} else if (signal < threshold4 && signal >= threshold5) {
				notification.icon = R.drawable.signal_null_5;
			} else if (signal < threshold5 && signal >= threshold6) {
				notification.icon = R.drawable.signal_null_6;
			} else {
				notification.icon = R.drawable.signal_null_7;
			}

		}
		Logger.info(logTag + "the mobile is  ="
				+ android.os.Build.MANUFACTURER);

		// 更新通知栏布局
		RemoteViews contentView = null;
		/* 判断Android系统种类，如果是MIUI版本号，适配样式并隐藏图标 */
		if ("Xiaomi".equals(android.os.Build.MANUFACTURER)) {
			// Layout choice follows the same manufacturer, jp and width rules as showSignalAgain.
			if (socketVersionMinor == jpProductType) {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar_jp_miui);
			} else if (width <= 320) {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar320_480);
			} else if (width <= 480) {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar480_854);
			} else {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar_miui);
			}
		} else {
			if (socketVersionMinor == jpProductType) {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar_jp);
			} else if (width <= 320) {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar320_480);
			} else if (width <= 480) {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar480_854);
			} else {
				contentView = new RemoteViews(context.getPackageName(),
						R.layout.service_notification_bar);
			}

			if (android.os.Build.VERSION.SDK_INT >= 21) {
				contentView
						.setImageViewResource(R.id.notify_icon, R.drawable.bigicon_72);
			} else {
				contentView.setImageViewResource(R.id.notify_icon, R.drawable.bigicon);
			}
		}

		contentView.setTextViewText(R.id.battery_value, Integer.toString(signal));
		// battery_value holds the level, and this label presents it as remaining power.
		contentView.setTextViewText(R.id.battery_percent_text,
				context.getString(R.string.remain_power));
		// Low-battery rule: a level below 3 starts the alert unless battery_status is 3 with
		// substatus 1. Starting sets the state and the sound counter to 1 and clears userDown,
		// while an acknowledged state of 3 is left as it is. A level of 3 or more resets both to
		// 0, so a later drop alerts again. Example: level 2 with status 1 starts the alert if the
		// state was 0.
		if (signal < 3) {
			if ((battery_status != 3) || (battery_substatus != 1)) {
				if (batteryLowState == 0) {
					batteryLowState = 1;
					batteryLowNotified = 1;
					userDown = false;
				}
			}
		} else {
			batteryLowNotified = 0;
			batteryLowState = 0;
		}
		// lastSignalValue is the mnc saved at the top of this call.
		contentView.setTextViewText(
				R.id.cell_name,
				getOperatorDisplayName(signal_type, lastSignalValue, regStatus,
						networkMode, networkName));
		contentView.setTextViewText(R.id.data_net_status,
				context.getString(R.string.net_status));
		contentView.setViewVisibility(R.id.cell_signal, View.VISIBLE);
		if (regStatus) {// 已注册网络
			// wifi_num values 0 to 4 choose the bars image; any other value shows zero bars.
			switch (wifi_num) {
			case 0:
				contentView.setImageViewResource(R.id.cell_signal,
						R.drawable.xinhao_0);
				break;
			case 1:
				contentView.setImageViewResource(R.id.cell_signal,
						R.drawable.xinhao_1);
				break;
			case 2:
				contentView.setImageViewResource(R.id.cell_signal,
						R.drawable.xinhao_2);
				break;
			case 3:
				contentView.setImageViewResource(R.id.cell_signal,
						R.drawable.xinhao_3);
				break;
			case 4:
				contentView.setImageViewResource(R.id.cell_signal,
						R.drawable.xinhao_4);
				break;
			default:
				contentView.setImageViewResource(R.id.cell_signal,
						R.drawable.xinhao_0);
				break;
			}

		} else {// 未注册网络
			contentView.setViewVisibility(R.id.cell_signal, View.GONE);
		}

		if (socketVersionMinor == jpProductType) {
			Logger.info(logTag
					+ "MIFI_PRODUCT_MF855_JP Show_Signal_icon lWanStatisticsUpper ="
					+ wanStatisticsUpper);
			Logger.info(logTag
					+ "MIFI_PRODUCT_MF855_JP Show_Signal_icon iWanStatisticsMethod lWanStatisticsValue "
					+ wanStatisticsValue);
		} else {
			// Method 0 never raises data alerts, and it clears defaults before the alert logic
			// below runs.
			if (wanStatisticsMethod == 0) {
				StorageUtils.setSizeTextRemote(wanStatisticsValue, contentView,
						R.id.data_left_value, R.id.data_left_unit, false);
				contentView.setTextViewText(R.id.data_left_text,
						context.getString(R.string.dataisuse_string));
				notification.defaults = 0;
			} else {
				// Usage over the limit starts the over-data alert when its state is 0 and clears
				// the low-data alert so the two do not both count. An acknowledged over-data alert
				// (state 3) is left alone.
				if (wanStatisticsValue > wanStatisticsUpper) {
					StorageUtils.setSizeTextRemote(wanStatisticsValue
							- wanStatisticsUpper, contentView,
							R.id.data_left_value, R.id.data_left_unit, false); 
					contentView
							.setTextViewText(R.id.data_left_text,
									context.getString(R.string.dataisover_string));
					if (flowOverState == 0) {
						flowOverState = 1;
						flowOverNotified = 1;
						flowLowState = 0;
						flowLowNotified = 0;
						userDown = false;
					}

				} else {
					StorageUtils.setSizeTextRemote(wanStatisticsUpper
							- wanStatisticsValue, contentView,
							R.id.data_left_value, R.id.data_left_unit, false); 
					contentView.setTextViewText(R.id.data_left_text,
							context.getString(R.string.datanotuse_string));
					// The low-data alert needs usage strictly above a positive warning level.
					// Example: warning 800, upper 1,000 and value 900 show 100 remaining and start
					// the alert. Usage at or below the warning, or a warning of 0, resets both
					// data alerts to 0 so they can fire again later.
					if ((wanStatisticsValue > wanStatisticsWarning)
							&& (wanStatisticsWarning > 0)) {
						if (flowLowState == 0) {
							flowLowState = 1;
							flowLowNotified = 1;
							flowOverState = 0;
							flowOverNotified = 0;
							userDown = false;
						}
					} else {
						flowLowState = 0;
						flowLowNotified = 0;
						flowOverState = 0;
						flowOverNotified = 0;
					}
				}
			}
		}

		// Only states equal to 1 are counted; inactive (0) and acknowledged (3) alerts add
		// nothing.
		int alertFlags = 0;
		if (flowLowState == 1) {
			alertFlags++;
		}
		if (flowOverState == 1) {
			alertFlags++;
		}
		if (updateState == 1) {
			alertFlags++;
		}
		if (batteryLowState == 1) {
			alertFlags++;
		}
		// With exactly one active alert, that alert takes the icon and ticker unless userDown is
		// set. When its counter is 1, the screen is woken, vibrate and sound are added and the
		// counter moves to 2; later posts clear defaults so they stay silent.
		if (alertFlags == 1) {
			if ((flowLowState == 1) && (!userDown)) {
				notification.icon = R.drawable.flow_low;
				notification.tickerText = context
						.getString(R.string.flow_is_lower);
				if (flowLowNotified == 1) {
					this.holdPowerOnWakeLock(context);
					// Defaults are ORed, so vibrate and sound are added to whatever defaults the
					// notification already has.
					notification.defaults = (notification.defaults | Notification.DEFAULT_VIBRATE);
					notification.defaults = (notification.defaults | Notification.DEFAULT_SOUND);
					flowLowNotified = 2;
				} else {
					notification.defaults = 0;
				}
			} else if ((flowOverState == 1) && (!userDown)) {

				Logger.info(logTag + "Show_Signal_icon enter (bisflowover)&&(!buserdown)");
				notification.icon = R.drawable.flow_over;
				notification.tickerText = context
						.getString(R.string.flow_is_over);
				if (flowOverNotified == 1) {
					this.holdPowerOnWakeLock(context);
					notification.defaults = (notification.defaults | Notification.DEFAULT_VIBRATE);
					notification.defaults = (notification.defaults | Notification.DEFAULT_SOUND);
					flowOverNotified = 2;
				} else if (2 == flowOverNotified) {
					notification.defaults = 0;
				}
			} else if ((updateState == 1) && (!userDown)) {
				notification.icon = R.drawable.update_icon;
				notification.tickerText = context
						.getString(R.string.find_now_version);
				if (updateNotified == 1) {
					this.holdPowerOnWakeLock(context);
					notification.defaults = (notification.defaults | Notification.DEFAULT_VIBRATE);
					notification.defaults = (notification.defaults | Notification.DEFAULT_SOUND);
					updateNotified = 2;
				} else {
					notification.defaults = 0;
				}

			} else if ((batteryLowState == 1) && (!userDown)) {
				notification.icon = R.drawable.battary_low;
				notification.tickerText = context
						.getString(R.string.battary_islow_string);
				if (batteryLowNotified == 1) {
					this.holdPowerOnWakeLock(context);
					notification.defaults = (notification.defaults | Notification.DEFAULT_VIBRATE);
					notification.defaults = (notification.defaults | Notification.DEFAULT_SOUND);
					batteryLowNotified = 2;
				} else {
					notification.defaults = 0;
				}
			} else {
				// userDown is set, so the post is silent and the signal icon chosen earlier stays.
				notification.defaults = 0;
			}

		} else if (alertFlags > 1) {

			// Two or more active alerts switch to the combined icon. The checks run in order, so
			// the last matching ticker wins and the three-alert checks come last. Example: update,
			// low battery and low data all active end with the flowlow_update_batterylow ticker. A
			// pair not listed here, such as low data with over data, changes neither the icon nor
			// the ticker.
			if ((updateState == 1) && (batteryLowState == 1) && (!userDown)) {// 添加新版本过低的多状态声音震动
				notification.icon = R.drawable.morestatusicon;
				notification.tickerText = context
						.getString(R.string.battary_andfolw_update_string);
				if (moreStatusFlagA == 0) {// 新版本和电池过低
					moreStatusFlagA = 1;
				}
			}

			if ((updateState == 1) && (flowLowState == 1) && (!userDown)) {// 添加新版本过程中流量过低的多状态声音震动
				notification.icon = R.drawable.morestatusicon;
				notification.tickerText = context
						.getString(R.string.flowlow_and_updateversion);
				if (moreStatusFlagA == 0) {
					moreStatusFlagA = 1;
				}
			}
			if ((updateState == 1) && (flowOverState == 1) && (!userDown)) {// 添加新版本过程中流量过量的多状态声音震动
				notification.icon = R.drawable.morestatusicon;
				notification.tickerText = context
						.getString(R.string.flowover_and_updateversion);
				if (moreStatusFlagA == 0) {
					moreStatusFlagA = 1;
				}
			}
			if ((batteryLowState == 1) && (flowOverState == 1) && (!userDown)) {
				notification.icon = R.drawable.morestatusicon;
				notification.tickerText = context
						.getString(R.string.battary_andfolw_isover_string);
				if (moreStatusFlagA == 0) {
					moreStatusFlagA = 1;
				}
			}
			if ((batteryLowState == 1) && (flowLowState == 1) && (!userDown)) {
				notification.icon = R.drawable.morestatusicon;
				notification.tickerText = context
						.getString(R.string.battary_andfolw_islow_string);
				if (moreStatusFlagA == 0) {
					moreStatusFlagA = 1;
				}
			}
			if ((flowLowState == 1) && (batteryLowState == 1)
					&& (updateState == 1) && (!userDown)) {
				notification.icon = R.drawable.morestatusicon;
				notification.tickerText = context
						.getString(R.string.flowlow_update_batterylow);
				if (moreStatusFlagB == 0) {
					moreStatusFlagB = 1;
				}
			}
			if ((flowOverState == 1) && (batteryLowState == 1)
					&& (updateState == 1) && (!userDown)) {
				notification.icon = R.drawable.morestatusicon;
				notification.tickerText = context
						.getString(R.string.flowover_update_batterylow);
				if (moreStatusFlagB == 0) {
					moreStatusFlagB = 1;
				}
			}

			// A pending A latch sounds first, and B sounds only on a later post once A is no
			// longer pending. When all three alerts start together, A and B both reach 1, so this
			// post sounds through A and the next one through B. With no pending latch, defaults
			// are cleared.
			if (moreStatusFlagA == 1) {
				moreStatusFlagA = 2;
				notification.defaults = (notification.defaults | Notification.DEFAULT_VIBRATE);
				notification.defaults = (notification.defaults | Notification.DEFAULT_SOUND);
				this.holdPowerOnWakeLock(context);
			} else if (moreStatusFlagB == 1) {
				moreStatusFlagB = 2;
				notification.defaults = (notification.defaults | Notification.DEFAULT_VIBRATE);
				notification.defaults = (notification.defaults | Notification.DEFAULT_SOUND);
				this.holdPowerOnWakeLock(context);
			} else {
				notification.defaults = 0;
			}
		} else {
			notification.defaults = 0;
		}

		// Refreshed on every full post so the entry's time reflects the latest update.
		notification.when = System.currentTimeMillis();
		signalTitle = context.getString(R.string.signal_title_string);
		signalText = context.getString(R.string.signal_text_string);
		// While an update is pending, the click broadcast carries prompt type 0, which
		// onNotificationClick maps to the update settings screen; otherwise type 1 opens the app.
		// Request code 0 with FLAG_CANCEL_CURRENT makes each post replace the previous broadcast
		// intent, because extras are not part of PendingIntent matching.
		if (updateState == 1) {
			Logger.info(logTag + "enter update = ");
			Intent intent = new Intent(
					NotifyService.NOTIFICATION_CLICKED_PRE_ACTION);
			intent.putExtra(NotifyService.PROMPT_TYPE_EXTRA, 0);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			// Other manufacturers also switch the large icon to its update variant.
			if(!"Xiaomi".equals(android.os.Build.MANUFACTURER)){
				if (android.os.Build.VERSION.SDK_INT >= 21) {
					contentView.setImageViewResource(R.id.notify_icon,
							R.drawable.bigiconupate_72);
				} else {
					contentView.setImageViewResource(R.id.notify_icon,
							R.drawable.bigiconupate);
				}
			}
			notification.contentIntent = pendingIntent;
		} else {
			Logger.info(logTag + "enter mainapk = ");
			Intent intent = new Intent(
					NotifyService.NOTIFICATION_CLICKED_PRE_ACTION);
			intent.putExtra(NotifyService.PROMPT_TYPE_EXTRA, 1);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			if(!"Xiaomi".equals(android.os.Build.MANUFACTURER)){
				if (android.os.Build.VERSION.SDK_INT >= 21) {
					contentView
							.setImageViewResource(R.id.notify_icon, R.drawable.bigicon_72);
				} else {
					contentView.setImageViewResource(R.id.notify_icon, R.drawable.bigicon);
				}
			}
			notification.contentIntent = pendingIntent;
		}

		// The custom layout is used as contentView, and the click intent set above stays.
		notification.contentView = contentView;

		Logger.info(logTag + "signalnotification:"
				+ notification.toString());
		Logger.info(logTag + "icon:" + notification.icon);
		// Same gate as in showSignalAgain; the same id replaces the current notification.
		if (connected && notificationEnabled) {
			((NotifyService) context).startForeground(199, notification);
		}
		Logger.info(logTag + "Show_Signal_icon show status icon ok");
	}

	/**
	 * Wakes the screen: ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
	 * the lock is released at once so it is never held. showSignalIcon calls it alongside each
	 * alert sound, and it needs the WAKE_LOCK permission.
	 */
	public void holdPowerOnWakeLock(Context context) {
		PowerManager power = (PowerManager) context
				.getSystemService("power");
		PowerManager.WakeLock wake = power.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"miwifipoweron");
		wake.acquire();
		wake.release();
	}

	/* 根据网络名称或PLMN得出通知栏显示的运营商名称 */
	public String getOperatorDisplayName(int networkMode, int plmn,
			boolean regStatus, int networkType, String networkName) {
		// Resolves the operator label. Within each of three fixed operator groups, networkMode
		// values 1 and 2 give the group's 2G string, 3 and 5 its 3G string, 4 its 4G string, and 0
		// or any other value the no-network string; an unregistered device also gets no-network.
		// When networkType is above 1 and networkName is non-empty, the name is matched
		// case-insensitively and returned verbatim if no group matches. Otherwise plmn is matched
		// as an integer.
		String strOperatorName = null;

		Logger.info(logTag + "mpmln: " + plmn);
		Logger.info(logTag + "mSimStatus: " + simStatus);
		Logger.info(logTag + "Show_Signal_icon strNetWorkName "
				+ networkName);
		if (networkType > 1) {
			// 当前使用网络名称不为空，显示网络名称
			if ((networkName != null) && (!networkName.isEmpty())) {
				// Example: networkName "cmcc", registered, with networkMode 4, gives this group's
				// 4G string; the same name with regStatus false gives the no-network string.
				if (networkName.equalsIgnoreCase("CMCC")
						|| networkName.equalsIgnoreCase("46000")
						|| networkName.equalsIgnoreCase("46002")
						|| networkName.equalsIgnoreCase("46007")) {
					if (regStatus) {
						switch (networkMode) {
						case 0:
							strOperatorName = context
									.getString(R.string.nonet_string);
							break;
						case 1:
						case 2:
							strOperatorName = context
									.getString(R.string.chinamobile2g_string);
							break;
						case 3:
						case 5:
							strOperatorName = context
									.getString(R.string.chinamobile3g_string);
							break;
						case 4:
							strOperatorName = context
									.getString(R.string.chinamobile4g_string);
							break;
						default:
							strOperatorName = context
									.getString(R.string.nonet_string);
						}
					} else {
						strOperatorName = context
								.getString(R.string.nonet_string);
					}
				} else if (networkName.equalsIgnoreCase("CHN-UNICOM")
						|| networkName.equalsIgnoreCase("UNICOM")
						|| networkName.equalsIgnoreCase("46001")
						|| networkName.equalsIgnoreCase("46006")) {
					if (regStatus) {
						switch (networkMode) {
						case 0:
							strOperatorName = context
									.getString(R.string.nonet_string);
							break;
						case 1:
						case 2:
							strOperatorName = context
									.getString(R.string.chinaunicom2g_string);
							break;
						case 3:
						case 5:
							strOperatorName = context
									.getString(R.string.chinaunicom3g_string);
							break;
						case 4:
							strOperatorName = context
									.getString(R.string.chinaunicom4g_string);
							break;
						default:
							strOperatorName = context
									.getString(R.string.nonet_string);
						}
					} else {
						strOperatorName = context
								.getString(R.string.nonet_string);
					}
				} else if (networkName.equalsIgnoreCase("46011")
						|| networkName.equalsIgnoreCase("46003")
						|| networkName.equalsIgnoreCase("46005")) {
					if (regStatus) {
						switch (networkMode) {
						case 0:
							strOperatorName = context
									.getString(R.string.nonet_string);
							break;
						case 1:
						case 2:
							strOperatorName = context
									.getString(R.string.chinatelecom2g_string);
							break;
						case 3:
						case 5:
							strOperatorName = context
									.getString(R.string.chinatelecom3g_string);
							break;
						case 4:
							strOperatorName = context
									.getString(R.string.chinatelecom4g_string);
							break;
						default:
							strOperatorName = context
									.getString(R.string.nonet_string);
						}
					} else {
						strOperatorName = context
								.getString(R.string.nonet_string);
					}
				} else {
					// A name outside the three groups is shown exactly as received.
					strOperatorName = networkName;
				}
			} else {
				// 当前使用网络名称为空，按PLMN显示默认网络名称
				if ((plmn == 46000) || (plmn == 46002) || (plmn == 46007)) {
					if (regStatus) {
						switch (networkMode) {
						case 0:
							strOperatorName = context
									.getString(R.string.nonet_string);
							break;
						case 1:
						case 2:
							strOperatorName = context
									.getString(R.string.chinamobile2g_string);
							break;
						case 3:
						case 5:
							strOperatorName = context
									.getString(R.string.chinamobile3g_string);
							break;
						case 4:
							strOperatorName = context
									.getString(R.string.chinamobile4g_string);
							break;
						default:
							strOperatorName = context
									.getString(R.string.nonet_string);
						}
					} else {
						strOperatorName = context
								.getString(R.string.nonet_string);
					}
				} else if ((plmn == 46001) || (plmn == 46006)) {
					if (regStatus) {
						switch (networkMode) {
						case 0:
							strOperatorName = context
									.getString(R.string.nonet_string);
							break;
						case 1:
						case 2:
							strOperatorName = context
									.getString(R.string.chinaunicom2g_string);
							break;
						case 3:
						case 5:
							strOperatorName = context
									.getString(R.string.chinaunicom3g_string);
							break;
						case 4:
							strOperatorName = context
									.getString(R.string.chinaunicom4g_string);
							break;
						default:
							strOperatorName = context
									.getString(R.string.nonet_string);
						}
					} else {
						strOperatorName = context
								.getString(R.string.nonet_string);
					}
				} else if ((plmn == 46003) || (plmn == 46005)
						|| (plmn == 46011)) {
					if (regStatus) {
						switch (networkMode) {
						case 0:
							strOperatorName = context
									.getString(R.string.nonet_string);
							break;
						case 1:
						case 2:
							strOperatorName = context
									.getString(R.string.chinatelecom2g_string);
							break;
						case 3:
						case 5:
							strOperatorName = context
									.getString(R.string.chinatelecom3g_string);
							break;
						case 4:
							strOperatorName = context
									.getString(R.string.chinatelecom4g_string);
							break;
						default:
							strOperatorName = context
									.getString(R.string.nonet_string);
						}
					} else {
						strOperatorName = context
								.getString(R.string.nonet_string);
					}

				} else if (isNttDocomoPlmn(plmn)) {
					strOperatorName = context.getString(R.string.nttdocomo);
				} else if (isSoftbankPlmn(plmn)) {
					strOperatorName = context.getString(R.string.softbank);
				} else if (plmn == 44000) {
					strOperatorName = context.getString(R.string.plmn_ymobile);
				} else if (plmn == 44100) {
					strOperatorName = context.getString(R.string.plmn_wcp);
				} else {
					// Here plmn 0 takes priority over the SIM check. A null result is passed as is
					// to setTextViewText by the callers.
					if (plmn == 0) {
						strOperatorName = context
								.getString(R.string.nonet_string);
					} else {
						if (simStatus == 1) {
							strOperatorName = context
									.getString(R.string.nosimcard_string);
						} else {
							strOperatorName = null;
						}
					}

				}
			}
		} else {
			// 按PLMN显示默认网络名称
			if ((plmn == 46000) || (plmn == 46002) || (plmn == 46007)) {
				// With networkType 0 or 1 the network name is ignored even when it is set; this
				// PLMN chain mirrors the fallback chain above.
				if (regStatus) {
					switch (networkMode) {
					case 0:
						strOperatorName = context
								.getString(R.string.nonet_string);
						break;
					case 1:
					case 2:
						strOperatorName = context
								.getString(R.string.chinamobile2g_string);
						break;
					case 3:
					case 5:
						strOperatorName = context
								.getString(R.string.chinamobile3g_string);
						break;
					case 4:
						strOperatorName = context
								.getString(R.string.chinamobile4g_string);
						break;
					default:
						strOperatorName = context
								.getString(R.string.nonet_string);
					}
				} else {
					strOperatorName = context.getString(R.string.nonet_string);
				}
			} else if ((plmn == 46001) || (plmn == 46006)) {
				if (regStatus) {
					switch (networkMode) {
					case 0:
						strOperatorName = context
								.getString(R.string.nonet_string);
						break;
					case 1:
					case 2:
						strOperatorName = context
								.getString(R.string.chinaunicom2g_string);
						break;
					case 3:
					case 5:
						strOperatorName = context
								.getString(R.string.chinaunicom3g_string);
						break;
					case 4:
						strOperatorName = context
								.getString(R.string.chinaunicom4g_string);
						break;
					default:
						strOperatorName = context
								.getString(R.string.nonet_string);
					}
				} else {
					strOperatorName = context.getString(R.string.nonet_string);
				}
			} else if ((plmn == 46003) || (plmn == 46005) || (plmn == 46011)) {
				if (regStatus) {
					switch (networkMode) {
					case 0:
						strOperatorName = context
								.getString(R.string.nonet_string);
						break;
					case 1:
					case 2:
						strOperatorName = context
								.getString(R.string.chinatelecom2g_string);
						break;
					case 3:
					case 5:
						strOperatorName = context
								.getString(R.string.chinatelecom3g_string);
						break;
					case 4:
						strOperatorName = context
								.getString(R.string.chinatelecom4g_string);
						break;
					default:
						strOperatorName = context
								.getString(R.string.nonet_string);
					}
				} else {
					strOperatorName = context.getString(R.string.nonet_string);
				}

			} else if (isNttDocomoPlmn(plmn)) {
				strOperatorName = context.getString(R.string.nttdocomo);
			} else if (isSoftbankPlmn(plmn)) {
				strOperatorName = context.getString(R.string.softbank);
			} else if (plmn == 44000) {
				strOperatorName = context.getString(R.string.plmn_ymobile);
			} else if (plmn == 44100) {
				strOperatorName = context.getString(R.string.plmn_wcp);
			} else {
				if (plmn == 0) {
					strOperatorName = context.getString(R.string.nonet_string);
				} else {
					if (simStatus == 1) {
						strOperatorName = context
								.getString(R.string.nosimcard_string);
					} else {
						strOperatorName = null;
					}
				}

			}
		}
		return strOperatorName;
	}

	/**
	 * Membership test over a fixed list of PLMN values. 44061 through 44065 also appear in
	 * isSoftbankPlmn, and because the caller tests this list first, those values resolve here.
	 */
	private boolean isNttDocomoPlmn(int plmn) {
		boolean result = false;
		switch (plmn) {
		case 44001:
		case 44002:
		case 44003:
		case 44009:
		case 44010:
		case 44011:
		case 44012:
		case 44013:
		case 44014:
		case 44015:
		case 44016:
		case 44017:
		case 44018:
		case 44019:
		case 44021:
		case 44022:
		case 44023:
		case 44024:
		case 44025:
		case 44026:
		case 44027:
		case 44028:
		case 44029:
		case 44030:
		case 44031:
		case 44032:
		case 44033:
		case 44034:
		case 44035:
		case 44036:
		case 44037:
		case 44038:
		case 44039:
		case 44049:
		case 44058:
		case 44059:
		case 44060:
		case 44061:
		case 44062:
		case 44063:
		case 44064:
		case 44065:
		case 44066:
		case 44067:
		case 44068:
		case 44069:
		case 44087:
		case 44099:
		case 44140:
		case 44141:
		case 44142:
		case 44143:
		case 44144:
		case 44145:
		case 44190:
		case 44191:
		case 44192:
		case 44193:
		case 44194:
		case 44195:
		case 44196:
		case 44197:
		case 44198:
		case 44199:
			result = true;
			break;
		}
		return result;
	}
	
	/**
	 * Same kind of fixed-list membership test. Its values that overlap the previous list never
	 * reach it through getOperatorDisplayName.
	 */
	private boolean isSoftbankPlmn(int plmn) {
		boolean result = false;
		switch (plmn) {
		case 44004:
		case 44006:
		case 44020:	
		case 44040:
		case 44041:
		case 44042:
		case 44043:
		case 44044:
		case 44045:
		case 44046:
		case 44047:
		case 44048:						
		case 44061:
		case 44062:
		case 44063:
		case 44064:
		case 44065:	
		case 44090:
		case 44091:
		case 44092:
		case 44093:
		case 44094:
		case 44095:
		case 44096:
		case 44097:
		case 44098:
			result = true;
			break;
		}
		return result;
	}
	
	public void clearStatus() {
		// Acknowledges alerts. It first redraws the plain signal icon from the last showSignalIcon
		// arguments, reposting if connected and enabled, then moves every non-zero alert state and
		// its counter to 3 and sets userDown. Because showSignalIcon starts battery and data
		// alerts only from state 0, acknowledged ones stay quiet until their condition clears.
		// Defaults are zeroed last so the stored notification carries no sound or vibration.
		Logger.info(logTag + "enter OnClearStatus: ");
		showSignalAgain(lastSignalType, lastSignalLevel, lastSignalValue);
		if (batteryLowState != 0) {
			batteryLowNotified = 3;
			batteryLowState = 3;
		}
		if (flowLowState != 0) {
			flowLowState = 3;
			flowLowNotified = 3;
		}
		userDown = true;
		if (moreStatusFlagA != 0) {
			moreStatusFlagA = 3;
		}
		if (moreStatusFlagB != 0) {
			moreStatusFlagB = 3;
		}
		if (flowOverState != 0) {
			flowOverState = 3;
			flowOverNotified = 3;
		}
		if (updateState != 0) {
			updateState = 3;
			updateNotified = 3;
		}
		notification.defaults = 0;
	}

	/**
	 * 处理状态栏点击事件
	 * 
	 * @param promptType
	 *            单个提示的提示类型
	 */
	public void onNotificationClick(int promptType) {
		// Handles the prompt type carried by the click broadcast: 0 opens the update settings
		// screen, 1 starts the app's launch intent, and both then run clearStatus. Any other value
		// does nothing. For type 1, an exception from the lookup or the start is logged and
		// clearStatus is skipped.
		Logger.info(logTag + "onNotificationClick promptType = " + promptType);
		switch (promptType) {
		case 0:
			notification.defaults = 0;
			Intent intent2 = new Intent(context, UpdateSettingActivity.class);
			// Needed because the context is a service rather than an activity.
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
			clearStatus();
			break;
		case 1:// 点击状态栏打开app
			try {
				notification.defaults = 0;
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage("com.xiaomi.mifi");
				context.startActivity(intent);
				clearStatus();
			} catch (Exception e) {
				Logger.error("zjs test:" + e.toString());
			}

			break;
		}
	}

	public void setNotificationEnabled(boolean enabled) {
		Logger.info(logTag + "Set enable Notification from " + notificationEnabled + "To " + enabled);
		// Takes effect on the next show call; nothing is reposted or cancelled here.
		notificationEnabled = enabled;
	}

	public void setConnected(boolean connected) {
		// Like the enabled flag, it only gates later posts and does not cancel a notification
		// already shown.
		this.connected = connected;
	}
}
