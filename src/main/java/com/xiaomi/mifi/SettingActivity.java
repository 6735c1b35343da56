/*
 * Builds the settings screen and routes each tapped entry to its page, a dialog or a toast.
 * onCreate attaches the activity as click listener to every entry. It hides feedback for two
 * router modes. It picks which of two SIM entries to show from the router type, the default locale
 * and the application's simType. When simType is 0 but an ICCID exists, message 1002 is posted to
 * the SettingHandler. The three query methods share one non-cancelable progress dialog and call
 * routerManager with a callback built on this activity; updateSimViews dismisses that dialog and
 * reapplies the simType rule.
 */
package com.xiaomi.mifi;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mifi.activity.MiMobileListActivity;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.NetworkChecker;

public class SettingActivity extends com.xiaomi.mifi.common.BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds this activity as a Context, used by onClick for the feedback and update intents, the
	 * permission dialogs and the no-network toast.
	 */
	android.content.Context activity;
	/**
	 * Router type read once in onCreate and compared only there against NetworkModes constants;
	 * later clicks do not re-read it.
	 */
	int carrierType;
	private LinearLayout unicomDataLayout;
	private LinearLayout mobileSimLayout;

	/**
	 * Set in onCreate from getApplication(); its simType decides both which SIM entry is visible
	 * and which page unicom_data opens.
	 */
	com.xiaomi.mifi.application.XMRouterApplication app = null;
	/**
	 * Created lazily by whichever query method runs first, then reused by the others, so at most
	 * one progress dialog exists per activity.
	 */
	ProgressPercentDialog progressDialog;
	/**
	 * Receives this activity at construction; onDestroy removes its pending messages and sets it
	 * to null.
	 */
	Handler handler = new SettingHandler(this);

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.setting_activity);
		// The router type must be read before the feedback and SIM visibility checks below, which
		// all branch on it.
		carrierType = com.xiaomi.mifi.application.XMRouterApplication.routerManager.getRouterType();
		app = (com.xiaomi.mifi.application.XMRouterApplication) getApplication();
		((TextView) findViewById(R.id.module_a_3_return_title))
				.setText(R.string.setting);
		findViewById(R.id.wan_setting).setOnClickListener(this);
		findViewById(R.id.wifi_setting).setOnClickListener(this);
		findViewById(R.id.router_setting).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
		findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
		findViewById(R.id.router_update_all).setOnClickListener(this);
		findViewById(R.id.router_manager).setOnClickListener(this);
		findViewById(R.id.diagnosis).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.user_license).setOnClickListener(this);
		findViewById(R.id.privacy_policy).setOnClickListener(this);
		findViewById(R.id.intelligentmanagement).setOnClickListener(this);

		// Either of these two modes removes the feedback entry; the click case for it stays but
		// cannot be reached.
		if (carrierType == NetworkModes.MODE_NO_FEEDBACK || carrierType == NetworkModes.MODE_NO_FEEDBACK_ALT) {
			findViewById(R.id.feedback).setVisibility(View.GONE);
		}
		unicomDataLayout = (LinearLayout) findViewById(R.id.unicom_data);
		mobileSimLayout = (LinearLayout) findViewById(R.id.china_mobile_sim_setup);
		// For a Japanese default locale, both SIM entries are hidden and get no click listener,
		// whatever the router type or simType.
		String currentLanguage = java.util.Locale.getDefault().getLanguage();
		if (currentLanguage.equalsIgnoreCase(java.util.Locale.JAPAN.toString())
				|| currentLanguage.equalsIgnoreCase(java.util.Locale.JAPANESE
						.toString())) {
			mobileSimLayout.setVisibility(View.GONE);
			unicomDataLayout.setVisibility(View.GONE);
		} else {
			// The SIM entries get listeners only on this branch, so hidden entries in the Japanese
			// case stay inert.
			unicomDataLayout = (LinearLayout) findViewById(R.id.unicom_data);
			if (unicomDataLayout != null) {
				unicomDataLayout.setOnClickListener(this);
			}
			mobileSimLayout.setOnClickListener(this);

			// SIM entries are considered only for these two modes; every other mode hides both in
			// the else branch below.
			if (carrierType == NetworkModes.MODE_CHINA_SIM
					|| carrierType == NetworkModes.MODE_CHINA_SIM_ALT) {
				// A simType of 0 is treated as not yet known. For example, simType 3 shows
				// unicomDataLayout and hides mobileSimLayout, and simType 5 hides both.
				if (app.simType != 0) {
					switch (app.simType) {
					case 1:
						unicomDataLayout.setVisibility(View.GONE);
						mobileSimLayout.setVisibility(View.VISIBLE);
						break;
					case 2:
					case 3:
						unicomDataLayout.setVisibility(View.VISIBLE);
						mobileSimLayout.setVisibility(View.GONE);
						break;
					default:
						mobileSimLayout.setVisibility(View.GONE);
						unicomDataLayout.setVisibility(View.GONE);
						break;
					}
				} else {
					// SIM type not known yet: let the handler query it
					if (app.hasIccid()) {
						// Posted after 100 ms. Until the handler acts, both entries keep the
						// visibility set in the layout file.
						handler.sendEmptyMessageDelayed(1002, 100L);
					} else {
						// Without an ICCID there is nothing to look up, so both entries are hidden
						// at once.
						mobileSimLayout.setVisibility(View.GONE);
						unicomDataLayout.setVisibility(View.GONE);
					}
				}
			} else {
				mobileSimLayout.setVisibility(View.GONE);
				unicomDataLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info("SettingActivity: onDestroy()");
		// Removes the seven message codes 1000 to 1006 so none is delivered to a destroyed
		// activity, then drops the reference.
		if (handler != null){
			handler.removeMessages(1003);
			handler.removeMessages(1002);
			handler.removeMessages(1000);
			handler.removeMessages(1001);
			handler.removeMessages(1004);
			handler.removeMessages(1005);
			handler.removeMessages(1006);
			handler = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Ids without a case fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.module_a_3_return_btn: {
			finish();
			break;
		}
		case R.id.logout: {
			// Confirmation dialog; only the positive button acts, through
			// ResetConfirmClickListener, while cancel has no listener.
			new DialogBuilder(this)
					.setTitle(R.string.common_hint)
					.setMessage(R.string.setting_logout_message)
					.setPositiveButton(R.string.ok_button,
							new com.xiaomi.mifi.ResetConfirmClickListener(SettingActivity.this))
					.setNegativeButton(R.string.cancel, null).create().show();
			break;
		}
		case R.id.feedback: {
			startActivity(new android.content.Intent(activity,
					com.xiaomi.mifi.activity.FeedbackActivity.class));
			break;
		}
		case R.id.user_license:
			startActivity(new android.content.Intent(this,
					com.xiaomi.mifi.UseLicenseListActivity.class));
			break;
		case R.id.privacy_policy:
			startActivity(new android.content.Intent(this,
					com.xiaomi.mifi.PrivacyPolicyListActivity.class));
			break;
		case R.id.about:
			startActivity(new android.content.Intent(this,
					com.xiaomi.mifi.AboutActivity.class));
			break;
		case R.id.diagnosis:
			// The same pair of checks gates router_manager, router_setting, wifi_setting,
			// intelligentmanagement and wan_setting. Both must be true, otherwise the
			// router_setting_permission hint is shown.
			if (XMRouterApplication.isWifiAdminMatched()
					&& XMRouterApplication.routerManager.hasSettingPermission()) {
				startActivity(new android.content.Intent(this,
						com.xiaomi.mifi.diagnosis.NetworkDiagnosisActivity.class));
			} else {
				new DialogBuilder(activity).setTitle(R.string.common_hint).setMessage(R.string.router_setting_permission)
						.setPositiveButton(R.string.know_button, null).create().show();
			}
			break;
		case R.id.router_manager:
			if (XMRouterApplication.isWifiAdminMatched()
					&& XMRouterApplication.routerManager.hasSettingPermission()) {
				startActivity(new android.content.Intent(this,
						com.xiaomi.mifi.activity.RouterConfigFileActivity.class));
			} else {
				new DialogBuilder(activity).setTitle(R.string.common_hint).setMessage(R.string.router_setting_permission)
						.setPositiveButton(R.string.know_button, null).create().show();
			}
			break;
		case R.id.router_update_all:
			// The update page opens only when a network is available; otherwise a short toast
			// appears and nothing else happens.
			if (NetworkChecker.isNetworkAvailable(activity)) {
				startActivity(new android.content.Intent(activity,
						com.xiaomi.mifi.UpdateSettingActivity.class));
			} else {
				android.widget.Toast.makeText(activity,
						R.string.error_no_network, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.router_setting:
			if (XMRouterApplication.isWifiAdminMatched()
					&& XMRouterApplication.routerManager.hasSettingPermission()) {
				startActivity(new android.content.Intent(this,
						com.xiaomi.mifi.activity.RouterSettingActivity.class));
			} else {
				new DialogBuilder(activity).setTitle(R.string.common_hint).setMessage(R.string.router_setting_permission)
						.setPositiveButton(R.string.know_button, null).create().show();
			}
			break;
		case R.id.unicom_data:
			// simType 2 opens UnicomIioTChargeActivity and 3 opens JSUnicomIioTChargeActivity; any
			// other value only logs a warning.
			if (app.simType == 2) {
				startActivity(new android.content.Intent(
						SettingActivity.this,
						com.xiaomi.mifi.activity.UnicomIioTChargeActivity.class));
			} else if (app.simType == 3) {
				startActivity(new android.content.Intent(
						SettingActivity.this,
						com.xiaomi.mifi.activity.JSUnicomIioTChargeActivity.class));
			} else {
				Logger.warn("unknow unicom sim");
			}
			break;
		case R.id.china_mobile_sim_setup:
			android.content.Intent mobileIntent = new Intent(this,
					MiMobileListActivity.class);
			// Passes extra "type" with value 1 to MiMobileListActivity.
			mobileIntent.putExtra("type",1);
			startActivity(mobileIntent);
			break;
		case R.id.wan_setting:
			if (XMRouterApplication.isWifiAdminMatched()
					&& XMRouterApplication.routerManager.hasSettingPermission()) {
				// On top of the shared permission check, WAN settings also need app to be non-null
				// and getDeviceStatus() to be 0; otherwise the sim_setting_permission hint appears
				// instead.
				if (app != null && app.getDeviceStatus() == 0) {
					startActivity(new android.content.Intent(this,
							com.xiaomi.mifi.activity.WanSettingActivity.class));
				} else {
					new DialogBuilder(activity).setTitle(R.string.common_hint).setMessage(R.string.sim_setting_permission)
							.setPositiveButton(R.string.know_button, null).create().show();
				}
			} else {
				new DialogBuilder(activity).setTitle(R.string.common_hint).setMessage(R.string.router_setting_permission)
						.setPositiveButton(R.string.know_button, null).create().show();
			}
			break;
		case R.id.wifi_setting:
			if (XMRouterApplication.isWifiAdminMatched()
					&& XMRouterApplication.routerManager.hasSettingPermission()) {
				startActivity(new android.content.Intent(this,
						com.xiaomi.mifi.activity.WifiSettingActivity.class));
			} else {
				new DialogBuilder(activity).setTitle(R.string.common_hint).setMessage(R.string.router_setting_permission)
						.setPositiveButton(R.string.know_button, null).create().show();
			}
			break;
		case R.id.intelligentmanagement:
			if (XMRouterApplication.isWifiAdminMatched()
					&& XMRouterApplication.routerManager.hasSettingPermission()) {
				startActivity(new android.content.Intent(this,
						com.xiaomi.mifi.IntelligentmanagementActivity.class));
			} else {
				new DialogBuilder(activity).setTitle(R.string.common_hint).setMessage(R.string.router_setting_permission)
						.setPositiveButton(R.string.know_button, null).create().show();
			}
			break;
		}
	}

	/**
	 * Shows the shared progress dialog, then calls registerDevice with a fixed account, the home
	 * device id and a PasswordCheckCallback holding this activity.
	 */
	final void loginZmiUser() {
		if (progressDialog == null) {
			progressDialog = new ProgressPercentDialog(this);
		}
		progressDialog.setMessage(getString(R.string.get_operator_info));
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Requires getHomeInfo() and its nameInfo to be set; the id is passed to the router
		// manager as the device identifier.
		String mac = app.getHomeInfo().nameInfo.id;
		XMRouterApplication.routerManager.registerDevice("webzmiuser", "YOUR_PASSWORD_HERE",
				mac, new PasswordCheckCallback(this));
	}

	/**
	 * Shows the shared progress dialog, then calls unregisterDevice for the home device id with a
	 * PasswordCheckRetryCallback holding this activity.
	 */
	final void queryOperatorInfo() {
		if (progressDialog == null) {
			progressDialog = new ProgressPercentDialog(this);
		}
		progressDialog.setMessage(getString(R.string.get_operator_info));
		progressDialog.setCancelable(false);
		progressDialog.show();
		String mac = app.getHomeInfo().nameInfo.id;
		XMRouterApplication.routerManager.unregisterDevice(mac,
				new PasswordCheckRetryCallback(this));
	}

	/**
	 * Closes the progress dialog if one was ever created, then applies the same simType mapping as
	 * onCreate. For example, simType 1 shows mobileSimLayout and hides unicomDataLayout.
	 */
	final void updateSimViews() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (app.simType) {
		case 1:
			unicomDataLayout.setVisibility(View.GONE);
			mobileSimLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
		case 3:
			unicomDataLayout.setVisibility(View.VISIBLE);
			mobileSimLayout.setVisibility(View.GONE);
			break;
		default:
			unicomDataLayout.setVisibility(View.GONE);
			mobileSimLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Shows the shared progress dialog, then calls queryCardStatus for the home device id with a
	 * PasswordInfoCallback holding this activity.
	 */
	final void queryOperatorStatus() {
		if (progressDialog == null) {
			progressDialog = new ProgressPercentDialog(this);
		}
		progressDialog.setMessage(getString(R.string.get_operator_info));
		progressDialog.setCancelable(false);
		progressDialog.show();
		String mac = app.getHomeInfo().nameInfo.id;
		XMRouterApplication.routerManager.queryCardStatus(mac,
				new PasswordInfoCallback(this));
	}

}
