/*
 * Shows the app's current and offered version and drives the upgrade screen's UI. onCreate reads
 * an ApkInfo from the launching intent, fills the views and sends a broadcast. onCreate and the
 * upgrade button post numeric codes to a handler, and notifyState maps codes 52 to 60 onto button,
 * text and progress-bar states. checkApkUpgrade and the static checkAppNeedUpdate2 build the same
 * version query from version name, channel and filter id and pass results to callbacks.
 * installLocalPackage2 hands a downloaded package file to the system installer.
 */
package com.xiaomi.mifi.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.BooleanListener;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.NetworkChecker;

import java.io.File;
import java.util.Locale;

public class ApkVersionUpdateActivity extends BaseActivity implements
		View.OnClickListener {
	TextView currentVersionView;
	TextView newVersionView;
	TextView contentView;
	ProgressBar progressBar;
	TextView progressStatusView;
	TextView progressPercentView;
	TextView upgradeButton;
	/**
	 * Created only by checkApkUpgrade; it stays null until then.
	 */
	ProgressPercentDialog progressDialog = null;
	/**
	 * Non-null after onCreate, which substitutes an empty ApkInfo when the intent carries none;
	 * onClick relies on this.
	 */
	Upgradeutils.ApkInfo apkInfo = null;
	/**
	 * Queried on back press so an in-progress download is cancelled before the screen closes.
	 */
	FileManager updateChecker = null;
	/**
	 * Built at field initialisation with this activity, so it exists before onCreate posts its
	 * first message.
	 */
	Handler handler = new ApkVersionUpdateHandler(this);
	/**
	 * Assigned in onCreate; installLocalPackage2 starts the installer through it, so it must not
	 * run before onCreate.
	 */
	Context activity;

	/**
	 * Static so that the static checkAppNeedUpdate2 can log too; every message is prefixed with
	 * the class name.
	 */
	static void logDebug(String message) {
		Logger.log("ApkVersionUpdateActivity: " + message);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		setContentView(R.layout.app_update_activity);
		// Created before any click can arrive, since onBackPressed calls it unconditionally.
		this.updateChecker = new FileManager(this);

		this.logDebug("onCreate()");

		// header related.
		((TextView) this.findViewById(R.id.module_a_3_return_title))
				.setText(R.string.check_app_version_title);

		this.findViewById(R.id.module_a_3_return_btn).setOnClickListener(
				ApkVersionUpdateActivity.this);

		// cache all of the views having fixed ids.
		currentVersionView = (TextView) this
				.findViewById(R.id.app_upgrade_head_current);
		newVersionView = (TextView) this
				.findViewById(R.id.app_upgrade_head_new);
		contentView = (TextView) this.findViewById(R.id.content);
		progressBar = (ProgressBar) findViewById(R.id.app_upgrade_progress);
		progressStatusView = (TextView) findViewById(R.id.app_update_progress_status);
		progressPercentView = (TextView) findViewById(R.id.app_update_progress_percentage);
		upgradeButton = (TextView) this.findViewById(R.id.module_b_1_2_txt);
		upgradeButton.setOnClickListener(this);

		// in initial status.
		progressBar.setVisibility(View.INVISIBLE);
		progressStatusView.setVisibility(View.INVISIBLE);
		progressPercentView.setVisibility(View.INVISIBLE);

		// set current version information.
		currentVersionView.setText(getString(R.string.app_version_current)
				+ " " + Upgradeutils.getCurrentVersionText(this));

		// extract ApkInfo.
		Intent intent = this.getIntent();
		// The version info arrives as a Serializable extra under the key extra_version_info.
		apkInfo = (Upgradeutils.ApkInfo) intent
				.getSerializableExtra("extra_version_info");
		if (apkInfo == null) {
			// no version info was passed in; start with an empty one.
			apkInfo = new Upgradeutils.ApkInfo();
			// disable the upgrade button.
			handler.sendEmptyMessageDelayed(52, 100);
		} else {
			updateViews();
		}

		// Sent on every creation, whether or not version info was supplied.
		sendUpdateSignal();

	}

	/**
	 * The broadcast carries only an action string and no extras.
	 */
	private void sendUpdateSignal() {
		this.logDebug("Sendmsgnotify(Handler): Sendmsgnotify");

		Intent intent = new Intent();
		intent.setAction("com.xmRouter.miwifi.setsignal");
		this.sendBroadcast(intent);

	}

	protected void onResume() {
		super.onResume();

		this.logDebug("onResume()");
	}

	protected void onPause() {
		super.onPause();

		this.logDebug("onPause()");
	}

	protected void onDestroy() {
		super.onDestroy();

		this.logDebug("onDestroy()");
	}

	/*
	 * Decode multi-language text.
	 *
	 * Extract and return the segment of the input that matches the current
	 * locale. The Japanese segment is used when the locale's country is 'JP',
	 * the Chinese segment otherwise.
	 */
	private String extractLocalizedText(String rawText) {
		// Null, empty or unmarked text is returned as is.
		String retText = rawText;

		String START_JAPANESE = "[japanese start]";
		String END_JAPANESE = "[japanese end]";
		String START_CHINESE = "[chinese start]";
		String END_CHINESE = "[chinese end]";
		String END_OF_LINE = "\r\n";
		String MULTI_LANGUAGE_SUPPORT = "[mult-language support]";

		if (rawText != null && !rawText.isEmpty()
				&& rawText.contains(MULTI_LANGUAGE_SUPPORT)) {
			int startIndex = 0;
			int endIndex = 0;

			// check out the current LCID (Locale related) and parse
			// corresponding section.
			Locale locale = getResources().getConfiguration().locale;
			String country = locale.getCountry();

			if (country.equalsIgnoreCase("JP")) {
				// Text lacking either marker for the chosen language comes back unchanged. The
				// start marker must be followed by CRLF, or the index arithmetic fails. The last
				// occurrence of each marker is used.
				startIndex = rawText.lastIndexOf(START_JAPANESE);
				endIndex = rawText.lastIndexOf(END_JAPANESE);
				if (startIndex >= 0 && endIndex >= 0) {
					// Example: for "[chinese start]\r\nabc[chinese end]" the start is 0, the skip
					// is 15+2 = 17 and the end is 20, so substring(17, 20) gives "abc".
					retText = rawText.substring(startIndex
							+ (START_JAPANESE + END_OF_LINE).length(), endIndex);
				}
			} else {
				startIndex = rawText.lastIndexOf(START_CHINESE);
				endIndex = rawText.lastIndexOf(END_CHINESE);
				if (startIndex >= 0 && endIndex >= 0) {
					retText = rawText.substring(startIndex
							+ (START_CHINESE + END_OF_LINE).length(), endIndex);
				}
			}
		}

		return retText;
	}

	private void updateViews() {
		String content = apkInfo.getApkDescription();
		content = extractLocalizedText(content);
		contentView.setText(content);

		// A needed update enables a highlighted "upgrade now" button; otherwise the button is
		// disabled and shows that the version is already the latest.
		if (apkInfo.isNeedUpdate()) {
			newVersionView.setText(getString(R.string.app_upgrade_new_version)
					+ " " + apkInfo.getApk2Version());
			newVersionView.setTextColor(Color.BLACK);

			upgradeButton.setEnabled(true);
			upgradeButton.setBackgroundResource(R.drawable.common_button_highlight);
			upgradeButton.setText(R.string.app_upgrade_now);
			upgradeButton.setTextColor(getResources().getColorStateList(
					R.color.common_button_highlight));
		} else {
			newVersionView.setText(R.string.app_upgrade_version_already_latest);
			newVersionView.setTextColor(Color.rgb(151, 226, 139));

			upgradeButton.setEnabled(false);
			upgradeButton.setBackgroundResource(R.drawable.common_button);
			upgradeButton.setText(R.string.app_upgrade_version_already_latest);
			upgradeButton.setTextColor(Color.BLACK);
		}

	}
	/**
	 * percent is read only by the progress codes 55 and 56. For example, 42 shows
	 * "42%".
	 */
	void notifyState(int state, int percent) {
		switch (state) {
			// Only disables the button and leaves its text and background as they were.
			case 52:
				upgradeButton.setEnabled(false);
				break;
			case 53:
				// Attention: apkInfo is cached and used here.
				updateViews();
				break;
			// A failed check re-enables the button as a "check" action. The toast then tells apart
			// having no network from any other failure.
			case 54:
				newVersionView.setText(R.string.app_upgrade_check_fail);
				newVersionView.setTextColor(Color.rgb(151, 226, 139));
				upgradeButton.setEnabled(true);
				upgradeButton.setBackgroundResource(R.drawable.common_button);
				upgradeButton.setText(R.string.app_upgrade_check);
				upgradeButton.setTextColor(getResources().getColorStateList(
						R.color.class_b_to_white_color));
				if (!NetworkChecker.isNetworkAvailable(this)) {
					Toast.makeText(this, R.string.error_no_network,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.check_upgrading_error,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// The first progress code reveals the progress layout and locks the button. The later
			// code 56 updates only the bar and percentage.
			case 55:
				findViewById(R.id.layout_down_progress).setVisibility(
						View.VISIBLE);

				upgradeButton.setEnabled(false);
				progressBar.setVisibility(View.VISIBLE);
				progressStatusView.setVisibility(View.VISIBLE);
				progressPercentView.setVisibility(View.VISIBLE);
				progressStatusView.setText(R.string.upgrade_downloading);

				int progress = percent;
				progressBar.setProgress(progress);
				progressPercentView.setText(progress + "%");

				break;
			case 56:
				progress = percent;
				progressBar.setProgress(progress);
				progressPercentView.setText(progress + "%");

				break;
			// Hides the progress views again and re-enables the button.
			case 57:
				findViewById(R.id.layout_down_progress).setVisibility(View.GONE);

				upgradeButton.setEnabled(true);
				progressBar.setVisibility(View.INVISIBLE);
				progressStatusView.setVisibility(View.INVISIBLE);
				progressPercentView.setVisibility(View.INVISIBLE);
				break;
			// Picks the hint for the failure kind: 58 is no SD card, 59 is no memory and 60 is
			// timeout. Each one restores the "upgrade now" button and hides the progress layout.
			case 58:
			case 59:
			case 60:
				int hint;
				if (state == 58) {
					hint = R.string.upgrade_ota_downloading_hint1_fail_nosdcard;
				} else if (state == 59) {
					hint = R.string.upgrade_ota_downloading_hint1_fail_nomemory;
				} else {
					hint = R.string.upgrade_ota_downloading_hint1_fail_timeout;
				}
				newVersionView.setText(hint);
				newVersionView.setTextColor(Color.rgb(151, 226, 139));
				upgradeButton
						.setBackgroundResource(R.drawable.common_button_highlight);
				upgradeButton.setText(R.string.app_upgrade_now);
				upgradeButton.setTextColor(getResources().getColorStateList(
						R.color.common_button_highlight));
				upgradeButton.setEnabled(true);
				findViewById(R.id.layout_down_progress).setVisibility(View.GONE);

				break;

		}
	}
	/**
	 * Builds an ACTION_VIEW intent for localPath/filename with the package-archive MIME type.
	 * NEW_TASK lets the installer open as its own task.
	 */
	void installLocalPackage2(String localPath, String filename) {
		this.logDebug("installLocalPackage() Start");

		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri
				.fromFile(new File(localPath, filename));
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(data, type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		activity.startActivity(intent);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.module_a_3_return_btn:
			this.finish();
			break;

		case R.id.module_b_1_2_txt:
			// When an update is offered, the code posted depends on whether a file with the
			// expected name and hash is already in the download directory. It posts 62 if so and
			// 55 if not; with no update offered it posts 52. Every message is delayed by 100 ms.
			if (apkInfo.isNeedUpdate()) {
				// If already download file, then directly install apk;
				if (true == Upgradeutils.isFileValid(
						UpgradePathConstants.miFiDirectory,
						this.apkInfo.getApkFileName(),
						this.apkInfo.getApkHash())) {
					handler.sendEmptyMessageDelayed(62, 100);
				} else {
					handler.sendEmptyMessageDelayed(55, 100);
				}
			} else {
				handler.sendEmptyMessageDelayed(52, 100);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Only an active download is cancelled; back then proceeds normally.
		if (updateChecker.isDownloading()) {
			updateChecker.cancelDownload();
		}
		super.onBackPressed();
	}

	/**
	 * Shows a cancelable progress dialog, then queries for a newer version. The result comes back
	 * through ApkInfoCallback, which is bound to this activity.
	 */
	public void checkApkUpgrade() {
		progressDialog = ProgressPercentDialog.show(this, null,
				getResources().getText(R.string.check_upgrading));
		progressDialog.setCancelable(true);
		progressDialog
				.setOnCancelListener(new ApkVersionCancelListener(this));

		SharedPreferences prefs = XMRouterApplication.getPrefs();

		String curVerName = Upgradeutils.getVersionName(this);
		curVerName = Upgradeutils.formatVersion(curVerName);
		String channelId = Upgradeutils.getChannelId(this);
		String filterId = "";

		// The router manager's filter id wins when it is non-empty; otherwise the value stored
		// under mifi_filterid is used.
		if (XMRouterApplication.routerManager.getFilterId().isEmpty()) {
			filterId = prefs.getString("mifi_filterid", "");
		} else {
			filterId = XMRouterApplication.routerManager.getFilterId();
		}

		this.logDebug("checkAppUpgrade(2): version=" + curVerName);
		this.logDebug("checkAppUpgrade(2): channel=" + channelId);
		this.logDebug("checkAppUpgrade(2): filterID=" + filterId);
		// An empty id or the "SN err!" marker, matched ignoring case, is replaced with "0" so the
		// query always gets a non-empty filter id.
		if (filterId.isEmpty() || filterId.equalsIgnoreCase("SN err!")) {
			filterId = "0";
		}

		// curVerName and filterId shall be non-empty.
		XMRouterApplication.routerManager.checkNewVersion(
				Upgradeutils.addProxyPort("https://ota-service.example/ota/newversion"), curVerName, channelId,
				filterId, new ApkInfoCallback(this));

	}

	/**
	 * Runs the same query as checkApkUpgrade but without an activity or dialog. The result is
	 * forwarded to the given BooleanListener through ApkInfoForwardCallback.
	 */
	public static void checkAppNeedUpdate2(final Context context,
			final BooleanListener listener) {

		SharedPreferences prefs =XMRouterApplication.getPrefs();
		String curVerName = Upgradeutils.getVersionName(context);
		curVerName = Upgradeutils.formatVersion(curVerName);
		String channelId = Upgradeutils.getChannelId(context);

		String filterId = "";
		if (XMRouterApplication.routerManager.getFilterId().isEmpty()) {
			filterId = prefs.getString("mifi_filterid", "");
		} else {
			filterId = XMRouterApplication.routerManager.getFilterId();
		}

		logDebug("checkAppNeedUpdate(): version=" + curVerName);
		logDebug("checkAppNeedUpdate(): channel=" + channelId);
		logDebug("checkAppNeedUpdate(): filterID=" + filterId);
		if (filterId.isEmpty() || filterId.equalsIgnoreCase("SN err!")) {
			filterId = "0";
		}

		// curVerName and filterId shall be non-empty.
		XMRouterApplication.routerManager.checkNewVersion(
				Upgradeutils.addProxyPort("https://ota-service.example/ota/newversion"), curVerName, channelId, filterId,
				new ApkInfoForwardCallback(listener));
	}
}
