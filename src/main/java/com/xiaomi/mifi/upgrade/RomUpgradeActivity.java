/*
 * Drives the on-screen ROM upgrade or repair flow for the router. onCreate reads the RomInfo
 * passed in the launching intent, picks a modem-specific ROM file name, splits the progress bar
 * into equal step ranges by system type, and posts the first state code to stateHandler.
 * updateState2 turns an integer state code and a 0–100 step progress into widget changes, records
 * a FlashResultType on romInfo, and swaps the normal layout for a success or fail page.
 * waitRouterBoot2 shows a reboot dialog, posts a timed message and starts AutoConnectWifi toward
 * the router's current network. The background service is paused by broadcast in onCreate and
 * resumed in onDestroy, which also stops auto-connect and clears pending handler messages.
 */
package com.xiaomi.mifi.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.upgrade.Upgradeutils.FlashResultType;
import com.xiaomi.mifi.upgrade.Upgradeutils.MifiModem;
import com.xiaomi.mifi.utils.AutoConnectWifi;

public class RomUpgradeActivity extends BaseActivity
{
	// UI widgets
	TextView hint1Text;
	TextView hint2Text;
	TextView statusText;
	ProgressBar progressBar;
	TextView percentText;

	private AppDialog hintDialog = null;

	// Progress is split evenly between the flash steps.
	private int stepCount = 0;
	/**
	 * Where each step's range begins on the 0–100 bar. A step's own 0–100 progress is divided by
	 * stepCount and added to its base, so for FULL a flash step at 60 shows 25 + 60/4 = 40.
	 */
	private int backupProgressBase;
	private int flashProgressBase;
	private int uploadProgressBase;
	private int verifyProgressBase;

	// Upgrade flow helper
	FileManager upgradeFlow = null;
	/**
	 * These are static, so values set by one instance carry over to later ones. onCreate
	 * resets the file name and prefix, then picks modem-specific ones for LWG and LTG modems on
	 * the 855 modem versions.
	 */
	private static int modemVersion = -1;
	private static MifiModem modemType = MifiModem.MIFI855_MODEM_UNKNOWN;
	static String romFileName = "fbf.bin";
	static String romFilePrefix = "mifi_";

	// Rom update info
	Upgradeutils.RomInfo romInfo = null;

	// Auto connect monitor
	AutoConnectWifi routerMonitor = null;

	// Pause the background service while upgrading.
	public static String servicePauseAction = "com.xmRouter.miwifi.ServicePause";
	public static String servicePauseExtra = "ServicePauseFlag";
	/**
	 * Prefixes every message with the class name so these lines can be filtered in the debug log.
	 */
	static void log(String msg) { Logger.debug("RomUpgradeActivity: " + msg); }

	/**
	 * Sends a broadcast with servicePauseAction and a boolean extra under servicePauseExtra.
	 * onCreate sends true, and onDestroy sends false, so the two calls bracket the activity's
	 * life.
	 */
	private void setServicePause2(Context context, boolean pause)
	{
		log("setServicePause(): " + pause);
		Intent intent = new Intent();
		intent.setAction(servicePauseAction);
		intent.putExtra(servicePauseExtra, pause);
		context.sendBroadcast(intent);
	}



	/**
	 * Set by waitRouterBoot2 from its argument; it is both the basis of pollIntervalMillis and the
	 * wait handed to the auto-connect monitor.
	 */
	int bootWaitMillis = 0;
	/**
	 * Holds 800 until waitRouterBoot2 replaces it with a value derived from the boot wait.
	 */
	int pollIntervalMillis = 800;
	AppDialog rebootDialog = null;
	int pendingCounter = 0;

	/**
	 * Receives the delayed messages posted in onCreate, waitRouterBoot2 and sendStateDelayed;
	 * onDestroy removes pending ones so none arrive after the activity is gone.
	 */
	Handler stateHandler = new UpgradeHandler(this);


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_rom_upgrade);

		// UI widgets
		hint1Text = (TextView) findViewById(R.id.rom_upgrade_hint1);
		hint2Text = (TextView) findViewById(R.id.rom_upgrade_hint2);
		progressBar = (ProgressBar) findViewById(R.id.rom_upgrade_progress);
		statusText = (TextView) findViewById(R.id.rom_update_progress_status);
		percentText = (TextView) findViewById(R.id.rom_update_progress_percentage);

		// All progress widgets start hidden; updateState2 makes them visible on codes 3, 15 and
		// 30.
		hint1Text.setVisibility(View.INVISIBLE);
		hint2Text.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		percentText.setVisibility(View.INVISIBLE);

		// Rom update flow
		upgradeFlow = new FileManager(this);

		// Rom update info
		Object versionInfo = getIntent().getSerializableExtra("extra_version_info");
		// Without the version info the activity finishes at once, before the pause broadcast and
		// before routerMonitor is built; onDestroy still runs, which is why it null-checks
		// routerMonitor.
		if (null == versionInfo) {
			finish();
			return;
		}
		this.romInfo = (Upgradeutils.RomInfo) versionInfo;

		// Query modem type
		modemVersion = XMRouterApplication.routerManager.getRouterType();
		modemType = Upgradeutils.getModemType(XMRouterApplication.routerManager.getVersion());
		// Only these four modem versions choose a modem-specific ROM file. Every other version
		// uses the default values.
		romFileName = "fbf.bin";
		romFilePrefix = "mifi_";
		// On these versions a modem type other than LWG or LTG also keeps the default file name
		// and prefix.
		if (modemVersion == NetworkModes.MODEM_VERSION_855_1 || modemVersion == NetworkModes.MODEM_VERSION_855_2
				|| modemVersion == NetworkModes.MODEM_VERSION_855_3 || modemVersion == NetworkModes.MODEM_VERSION_855_4) {
			if (modemType == MifiModem.MIFI855_MODEM_LWG) {
				romFileName = "fbf_lwg.bin";
				romFilePrefix = "mifi_lwg_";
			}
			else if (modemType == MifiModem.MIFI855_MODEM_LTG) {
				romFileName = "fbf_ltg.bin";
				romFilePrefix = "mifi_ltg_";
			}
		}

		log("onCreate(" + modemVersion + ", " + modemType.toString() + ", " + romFileName + ", " + romFilePrefix + ")");

		log("onCreate(2): "
				+ romInfo.getSysType() + ", "
				+ romInfo.getFullswVersion() + ", "
				+ romInfo.getChannel() + ", "
				+ romInfo.getFilterID() + ", "
				+ romInfo.getRomUrl() + ", "
				+ romInfo.getRomHash() );

		// Progress bases of the flash steps
		if (romInfo.getSysType().equals("MINI"))
		{
			this.stepCount = 2;

			this.backupProgressBase = 0;
			this.flashProgressBase = 0;
			this.uploadProgressBase = 0;
			this.verifyProgressBase = 50;

			((TextView) findViewById(R.id.module_a_1_title)).setText(R.string.rom_upgrade_title2);
			stateHandler.sendEmptyMessageDelayed(30, 200);
		}
		else if (romInfo.getSysType().equals("FULL"))
		{
			log("getSysType() = FULL --- upgrade start");

			// FULL has four steps of 25 points each: backup 0–25, flash 25–50, upload 50–75,
			// verify 75–100.
			this.stepCount = 4;

			this.backupProgressBase = 0;
			this.flashProgressBase = 25;
			this.uploadProgressBase = 50;
			this.verifyProgressBase = 75;

			((TextView) findViewById(R.id.module_a_1_title)).setText(R.string.rom_upgrade_title);
			// An empty ROM URL selects code 4 instead of 3 as the first posted state.
			if (romInfo.getRomUrl().isEmpty())  {
				stateHandler.sendEmptyMessageDelayed(4, 200);
			}
			else {
				stateHandler.sendEmptyMessageDelayed(3, 200);
			}
		}
		else {
			// Any other system type keeps stepCount and the bases at 0 and starts with code 3, as
			// a FULL upgrade with a URL does.
			log("getSysType() = Unknow --- download file first");
			((TextView) findViewById(R.id.module_a_1_title)).setText(R.string.rom_upgrade_title3);
			stateHandler.sendEmptyMessageDelayed(3, 200);
		}
		

		// Pause the background service while upgrading.
		setServicePause2(this, true);


		// Auto connect wifi manager:
		String ssid = XMRouterApplication.routerManager.getSsid();
		String password = XMRouterApplication.routerManager.getPassword();
		String bssid = XMRouterApplication.routerManager.getBssid();
		String defaultSsid = XMRouterApplication.routerManager.getDefaultSsid();
		String defaultPassword = XMRouterApplication.routerManager.getDefaultPassword();

		routerMonitor = new AutoConnectWifi(this, defaultSsid, defaultPassword, ssid, password,	bssid);


	}

	// Waiting reboot dialog
	void waitRouterBoot2(int waitMillis)
	{
		// Integer division, so a wait under 1000 ms logs as 0s.
		log("waitRouterBoot(" + waitMillis / 1000 + "s)");

		// The dialog cannot be cancelled; its only button quits the application.
		rebootDialog = new DialogBuilder(this)
			.setTitle(R.string.reboot_router_rebooting_title)
			.setMessage(R.string.reboot_router_rebooting_message)
			.setShowTitle(true)
			.setIcon(0)
			.setCancelable(false)
			.setPositiveButton(R.string.quit_application, new ExitAppClickListener(this))
			.create();
		rebootDialog.show();

		bootWaitMillis = waitMillis;
		// Spreads the wait plus 20 s over 90 intervals; a 70000 ms wait gives (70000 + 20000) / 90
		// = 1000 ms between messages.
		pollIntervalMillis = (bootWaitMillis + 20000) / 90;
		log("waitRouterBoot(" + bootWaitMillis + ", " + pollIntervalMillis + ")");
		stateHandler.sendEmptyMessageDelayed(45, pollIntervalMillis);

		// Start auto connect when reboot router.
		String ssid = XMRouterApplication.routerManager.getSsid();
		String password = XMRouterApplication.routerManager.getPassword();
		String bssid = XMRouterApplication.routerManager.getBssid();
		routerMonitor.setTarget(ssid, password, bssid);
		// Passes the boot wait and 300 s (300 * 1000 ms) to the monitor along with a listener
		// bound to this activity.
		routerMonitor.startAutoConnect(new UpgradeActivityListener(this), bootWaitMillis, 300 * 1000, false);
	}



	// Update UI for a state message.
	void updateState2(int errorCode, int progress)
	{
		// Each code either reveals and relabels the widgets, advances the bar within a step's
		// range, or records a FlashResultType and shows a result page. Codes with no case fall to
		// default and change nothing.
		switch (errorCode)
		{
		case 3:
			hint1Text.setVisibility(View.VISIBLE);
			hint2Text.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			percentText.setVisibility(View.VISIBLE);

			hint1Text.setText(R.string.upgrade_ota_downloading_hint1);
			if (romInfo.getSysType().equals("FULL")) {
				hint2Text.setText(R.string.upgrade_ota_downloading_hint2);
				hint2Text.setTextColor(0xFF999999);
				hint2Text.setVisibility(View.VISIBLE);
			}
			else {
				hint2Text.setVisibility(View.INVISIBLE);
			}
			statusText.setText(R.string.upgrade_downloading);
			progressBar.setProgress(progress);
			percentText.setText(progress + "%");
			break;

		case 5:
			progressBar.setProgress(progress);
			percentText.setText(progress + "%");
			break;

		case 6:
			hint1Text.setText(R.string.upgrade_ota_downloading_hint1_success);
			hint2Text.setText("");
			break;

		case 9:
			showUpgradeSuccessPage2();
			break;

		case 10:
			showOtaDownloadFailPage2(0);
			break;

		case 11:
			showOtaDownloadFailPage2(1);
			break;

		case 12:
			showOtaDownloadFailPage2(2);
			break;

		case 15:
			hint1Text.setVisibility(View.VISIBLE);
			hint2Text.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			percentText.setVisibility(View.VISIBLE);

			hint1Text.setText(R.string.upgrade_flashing_hint1);
			hint2Text.setText(R.string.upgrade_flashing_hint2);
			hint2Text.setTextColor(0xFF999999);
			statusText.setText(R.string.upgrade_flashing);
			progressBar.setProgress(0);
			percentText.setText("0%");
			break;

		case 17:
			// The bar only moves forward: a computed value below the current one is ignored, so a
			// late or lower step report cannot pull the bar back.
			if (this.backupProgressBase + progress/stepCount >= progressBar.getProgress()) {
				progressBar.setProgress(backupProgressBase + progress/stepCount);
				percentText.setText((backupProgressBase + progress/stepCount) + "%");
			}
			break;

		case 19:
			hint1Text.setText(R.string.upgrade_backuping_hint1_success);
			hint2Text.setText("");
			break;

		case 20:
			// Failure codes store the result on romInfo before showing the fail page, so later
			// codes such as 48 and 49 read the same outcome.
			romInfo.setFlashResultType(FlashResultType.FLASH_RESULT_TYPE_BACKUP_FAIL_TIMEOUT);
			showUpgradeFailPage2(FlashResultType.FLASH_RESULT_TYPE_BACKUP_FAIL_TIMEOUT);
			break;

		case 21:
			romInfo.setFlashResultType(FlashResultType.FLASH_RESULT_TYPE_BACKUP_FAIL_REALLY);
			showUpgradeFailPage2(FlashResultType.FLASH_RESULT_TYPE_BACKUP_FAIL_REALLY);
			break;

		case 22:
			hint1Text.setText(R.string.upgrade_flashing_hint1);
			hint2Text.setText(R.string.upgrade_flashing_hint2);
			hint2Text.setTextColor(0xFF999999);
			statusText.setText(R.string.upgrade_flashing);
			break;

		case 23:
			hint2Text.setText(R.string.upgrade_flashing_hint2);
			hint2Text.setTextColor(0xFF999999);
			// The same forward-only rule as the backup step, offset by flashProgressBase.
			if (this.flashProgressBase + progress/stepCount >= progressBar.getProgress()) {
				progressBar.setProgress(flashProgressBase + progress/stepCount);
				percentText.setText((flashProgressBase + progress/stepCount) + "%");
			}
			break;

		case 24:
			hint1Text.setText(R.string.upgrade_backup_downloading_hint1_success);
			hint2Text.setText("");
			break;

		case 25:
			romInfo.setFlashResultType(FlashResultType.FLASH_RESULT_TYPE_BACKUP_DL_FAIL_NOSDCARD);
			showUpgradeFailPage2(FlashResultType.FLASH_RESULT_TYPE_BACKUP_DL_FAIL_NOSDCARD);
			break;

		case 26:
			romInfo.setFlashResultType(FlashResultType.FLASH_RESULT_TYPE_BACKUP_DL_FAIL_NOMEMORY);
			showUpgradeFailPage2(FlashResultType.FLASH_RESULT_TYPE_BACKUP_DL_FAIL_NOMEMORY);
			break;

		case 27:
			romInfo.setFlashResultType(FlashResultType.FLASH_RESULT_TYPE_BACKUP_DL_FAIL_TIMEOUT);
			showUpgradeFailPage2(FlashResultType.FLASH_RESULT_TYPE_BACKUP_DL_FAIL_TIMEOUT);
			break;

		case 30:
			hint1Text.setVisibility(View.VISIBLE);
			hint2Text.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			percentText.setVisibility(View.VISIBLE);

			hint2Text.setText(R.string.upgrade_flashing_hint2);
			hint2Text.setTextColor(0xFF999999);
			if (romInfo.getSysType().equals("MINI")) {
				hint1Text.setText(R.string.upgrade_repairing_hint1);
				statusText.setText(R.string.upgrade_repairing);
			}
			else {
				hint1Text.setText(R.string.upgrade_flashing_hint1);
				statusText.setText(R.string.upgrade_flashing);
			}
			break;

		case 33:
			hint2Text.setText(R.string.upgrade_flashing_hint2);
			hint2Text.setTextColor(0xFF999999);
			// For MINI the upload base is 0, so upload progress 80 shows 0 + 80/2 = 40.
			if (this.uploadProgressBase + progress/stepCount >= progressBar.getProgress()) {
				progressBar.setProgress(uploadProgressBase + progress/stepCount);
				percentText.setText((uploadProgressBase + progress/stepCount) + "%");
			}
			break;

		case 34:
			hint1Text.setText(R.string.upgrade_uploading_hint1_success);
			hint2Text.setText("");
			break;

		case 35:
			romInfo.setFlashResultType(FlashResultType.FLASH_RESULT_TYPE_UPLOAD_FAIL_TIMEOUT);
			showUpgradeFailPage2(FlashResultType.FLASH_RESULT_TYPE_UPLOAD_FAIL_TIMEOUT);
			break;

		case 37:
			romInfo.setFlashResultType(FlashResultType.FLASH_RESULT_TYPE_UPLOAD_FAIL_UNSAFE);
			showUpgradeFailPage2(FlashResultType.FLASH_RESULT_TYPE_UPLOAD_FAIL_UNSAFE);
			break;

		case 38:
			hint2Text.setText(R.string.upgrade_flashing_hint2);
			hint2Text.setTextColor(0xFF999999);
			if (romInfo.getSysType().equals("MINI")) {
				hint1Text.setText(R.string.upgrade_repairing_hint1);
				statusText.setText(R.string.upgrade_repairing);
			}
			else {
				hint1Text.setText(R.string.upgrade_flashing_hint1);
				statusText.setText(R.string.upgrade_flashing);
			}
			break;

		case 39:
			// A finished verify reaches 100 in both layouts: MINI 50 + 100/2 and FULL 75 + 100/4.
			if (this.verifyProgressBase + progress/stepCount >= progressBar.getProgress()) {
				progressBar.setProgress(verifyProgressBase + progress/stepCount);
				percentText.setText((verifyProgressBase + progress/stepCount) + "%");
			}
			break;

		case 41:
			hint2Text.setText("");

			if (romInfo.getSysType().equals("MINI")) {
				hint1Text.setText(R.string.upgrade_repairing_hint1_success);
			}
			else {
				hint1Text.setText(R.string.upgrade_flashing_hint1_success);
			}

			statusText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			percentText.setVisibility(View.INVISIBLE);

			// Update result type.
			romInfo.setFlashResultType(FlashResultType.FLASH_RESULT_TYPE_FLASH_SUCCESS);
			break;

		case 42:
			romInfo.setFlashResultType(FlashResultType.FLASH_RESULT_TYPE_FLASH_FAIL_REALLY);
			showUpgradeFailPage2(FlashResultType.FLASH_RESULT_TYPE_FLASH_FAIL_REALLY);
			break;

		case 43:
			romInfo.setFlashResultType(FlashResultType.FLASH_RESULT_TYPE_FLASH_FAIL_TIMEOUT);
			showUpgradeFailPage2(FlashResultType.FLASH_RESULT_TYPE_FLASH_FAIL_TIMEOUT);
			break;

		case 48:
			// Only a flash success or a flash timeout leads to the success page; any other stored
			// result leaves the current view as it is.
			FlashResultType result = romInfo.getFlashResultType();
			log("updateState(MESSAGE_WIFI_AUTO_CONNECTED) - result = " + result.toString());
			if (result == FlashResultType.FLASH_RESULT_TYPE_FLASH_SUCCESS
					|| result == FlashResultType.FLASH_RESULT_TYPE_FLASH_FAIL_TIMEOUT) {
				showUpgradeSuccessPage2();
			}
			break;

		case 49:
			// Shows the connect-timeout page using whatever result is currently stored on romInfo.
			showAutoConnectResult2(romInfo.getFlashResultType());
			break;

		case 50:
			// Reads the bar back each time, so repeated 50 codes add one point apiece; no bound is
			// applied here, and the text shows the raw sum.
			int newProgress = this.progressBar.getProgress() + 1;
			progressBar.setProgress(newProgress);
			percentText.setText(newProgress + "%");
			break;

		case 70:
			romInfo.setFlashResultType(FlashResultType.FLASH_RESULT_TYPE_UPLOAD_FAIL_NOBIN);
			showUpgradeFailPage2(FlashResultType.FLASH_RESULT_TYPE_UPLOAD_FAIL_NOBIN);
			break;

		default:
			break;
		}
	}

	void sendStateDelayed(int errorCode)
	{
		// Wraps the given code in arg1 of a message with what 44 and posts it after 100 ms, taking
		// the Message from Android's pool.
		Message msg = Message.obtain();
		msg.what = 44;
		msg.arg1 = errorCode;
		stateHandler.sendMessageDelayed(msg, 100);
	}


	// Back key pressed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed in both branches, so this key never closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When a success or fail page is showing, back is swallowed silently; otherwise a
			// dialog asks the user to wait.
			if (findViewById(R.id.rom_upgrade_success).getVisibility() == View.VISIBLE
					|| findViewById(R.id.rom_upgrade_fail).getVisibility() == View.VISIBLE) {
			}
			else {
				new DialogBuilder(this).setTitle(R.string.common_hint)
						.setMessage(R.string.rom_upgrade_wait_to_finish)
						.setPositiveButton(R.string.know_button, null).create().show();
			}
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}


	//
	// Upgrade Result and Exit -
	//

	private void showUpgradeSuccessPage2()
	{
		log("showUpgradeSuccessPage()");
		findViewById(R.id.rom_upgrade_normal).setVisibility(View.GONE);
		findViewById(R.id.rom_upgrade_success).setVisibility(View.VISIBLE);

		TextView hint1 = (TextView) findViewById(R.id.rom_upgrade_hint1_success);
	    // The success text depends on the system type; for FULL it also depends on
	    // routerManager.downloadNeeded.
	    if (romInfo.getSysType().equals("MINI")) {
	    	hint1.setText(R.string.rom_repair_success_hint1);
		}
	    else if (romInfo.getSysType().equals("FULL")) {
	    	if (XMRouterApplication.routerManager.downloadNeeded) {
	    		hint1.setText(R.string.rom_upgrade_success_hint1);
	    	}
	    	else {
	    		hint1.setText(R.string.rom_upgrade_success_downloaded_hint1);
	    	}
		}
	    else {
	    	hint1.setText(R.string.rom_upgrade_success_downloaded_hint1);
		}

		findViewById(R.id.rom_upgrade_success_btn).setOnClickListener(new RomUpgradeFinishClickListener(this));
	}

	private void showAutoConnectResult2(FlashResultType result)
	{
		// The result is only logged; the page text is the same for every value.
		log("showAutoConnectResult(): " + result.toString());
		findViewById(R.id.rom_upgrade_normal).setVisibility(View.GONE);
		findViewById(R.id.rom_upgrade_fail).setVisibility(View.VISIBLE);
		
		TextView hint1 = (TextView) findViewById(R.id.rom_upgrade_hint1_fail);
		hint1.setText(R.string.rom_upgrade_fail_connect_timeout_hint1);

		findViewById(R.id.rom_upgrade_fail_btn).setOnClickListener(new ExitToSplashClickListener(this));
	}


	private void showUpgradeFailPage2(FlashResultType result)
	{
		log("showUpgradeFailPage(): " + result.toString());
		findViewById(R.id.rom_upgrade_normal).setVisibility(View.GONE);
		findViewById(R.id.rom_upgrade_fail).setVisibility(View.VISIBLE);

		TextView hint1 = (TextView) findViewById(R.id.rom_upgrade_hint1_fail);
	    // MINI failures use the repair strings, and all others use the upgrade strings. Only the
	    // MINI branch has a dedicated text for a missing ROM file; elsewhere that result falls to
	    // the generic message.
	    if (romInfo.getSysType().equals("MINI")) {
		    if (result == FlashResultType.FLASH_RESULT_TYPE_BACKUP_DL_FAIL_NOSDCARD) {
		    	hint1.setText(R.string.rom_repair_fail_hint1_nosdcard);
		    }
		    else if (result == FlashResultType.FLASH_RESULT_TYPE_BACKUP_DL_FAIL_NOMEMORY) {
		    	hint1.setText(R.string.rom_repair_fail_hint1_nomemory);
		    }
		    else if (result == FlashResultType.FLASH_RESULT_TYPE_BACKUP_FAIL_TIMEOUT
		    		|| result == FlashResultType.FLASH_RESULT_TYPE_BACKUP_DL_FAIL_TIMEOUT
		    		|| result == FlashResultType.FLASH_RESULT_TYPE_UPLOAD_FAIL_TIMEOUT) {
		    	hint1.setText(R.string.rom_repair_fail_hint1_timeout);
		    }
		    else if (result == FlashResultType.FLASH_RESULT_TYPE_FLASH_FAIL_TIMEOUT) {
		    	hint1.setText(R.string.rom_repair_fail_hint1_timeout2);
		    }
		    else if (result == FlashResultType.FLASH_RESULT_TYPE_BACKUP_FAIL_REALLY
		    		|| result == FlashResultType.FLASH_RESULT_TYPE_FLASH_FAIL_REALLY) {
		    	hint1.setText(R.string.rom_repair_fail_hint1);
		    }
		    else if (result == FlashResultType.FLASH_RESULT_TYPE_UPLOAD_FAIL_UNSAFE) {
		    	hint1.setText(R.string.rom_repair_fail_hint1_unsafe);
		    }
		    else if (result == FlashResultType.FLASH_RESULT_TYPE_UPLOAD_FAIL_NOBIN) {
		    	hint1.setText(R.string.rom_repair_fail_hint1_nobin);
		    }
		    else {
		    	hint1.setText(R.string.rom_repair_fail_hint1);
			}
		}
	    else {
		    if (result == FlashResultType.FLASH_RESULT_TYPE_BACKUP_DL_FAIL_NOSDCARD) {
		    	hint1.setText(R.string.rom_upgrade_fail_hint1_nosdcard);
		    }
		    else if (result == FlashResultType.FLASH_RESULT_TYPE_BACKUP_DL_FAIL_NOMEMORY) {
		    	hint1.setText(R.string.rom_upgrade_fail_hint1_nomemory);
		    }
		    else if (result == FlashResultType.FLASH_RESULT_TYPE_BACKUP_FAIL_TIMEOUT
		    		|| result == FlashResultType.FLASH_RESULT_TYPE_BACKUP_DL_FAIL_TIMEOUT
		    		|| result == FlashResultType.FLASH_RESULT_TYPE_UPLOAD_FAIL_TIMEOUT) {
		    	hint1.setText(R.string.rom_upgrade_fail_hint1_timeout);
		    }
		    else if (result == FlashResultType.FLASH_RESULT_TYPE_FLASH_FAIL_TIMEOUT) {
		    	hint1.setText(R.string.rom_upgrade_fail_hint1_timeout2);
		    }
		    else if (result == FlashResultType.FLASH_RESULT_TYPE_BACKUP_FAIL_REALLY
		    		|| result == FlashResultType.FLASH_RESULT_TYPE_FLASH_FAIL_REALLY) {
		    	hint1.setText(R.string.rom_upgrade_fail_hint1);
		    }
		    else if (result == FlashResultType.FLASH_RESULT_TYPE_UPLOAD_FAIL_UNSAFE) {
		    	hint1.setText(R.string.rom_upgrade_fail_hint1_unsafe);
		    }
		    else {
		    	hint1.setText(R.string.rom_upgrade_fail_hint1);
			}
		}

		findViewById(R.id.rom_upgrade_fail_btn).setOnClickListener(new OpenRouterMainUnlessMiniClickListener(this));
	}

	private void showOtaDownloadFailPage2(int reason)
	{
		int hint;
		// updateState2 passes 0, 1 or 2 for codes 10, 11 and 12; any other value selects the
		// not-MiFi text.
		if (reason == 0) {
			hint = R.string.rom_upgrade_ota_dl_nosdcard;
		}
		else if (reason == 1) {
			hint = R.string.rom_upgrade_ota_dl_nomemory;
		}
		else if (reason == 2) {
			hint = R.string.rom_upgrade_ota_dl_timeout;
		}
		else {
			hint = R.string.rom_upgrade_ota_dl_not_mifi;
		}

		log("showOtaDownloadFailPage(): " + getString(hint));
		findViewById(R.id.rom_upgrade_normal).setVisibility(View.GONE);
		findViewById(R.id.rom_upgrade_fail).setVisibility(View.VISIBLE);

		TextView hint1 = (TextView) findViewById(R.id.rom_upgrade_hint1_fail);
		hint1.setText(hint);
		TextView hint2 = (TextView) findViewById(R.id.rom_upgrade_fail_hint2);
		// The second hint line is cleared so no text from a previous page remains under the
		// reason.
		hint2.setText("");

		findViewById(R.id.rom_upgrade_fail_btn).setOnClickListener(new OpenRouterMainClickListener(this));
	}




	@Override
	protected void onResume()
	{
		// Prevent screen lock.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onResume();
		
		log("onResume()");
	}

	@Override
	protected void onPause()
	{
		// Allow screen lock again.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onPause();

		log("onPause()");
	}

	@Override
	protected void onDestroy()
	{
		// Cleanup runs even when onCreate finished early, so the resume broadcast is sent in that
		// case too.
		super.onDestroy();
		
		log("onDestroy()");
		// Resume the background service.
		setServicePause2(this, false);

		// Stop auto connect
		if (routerMonitor != null) {
			routerMonitor.stopAutoConnect();
		}

		// Clear all messages.
		for (int i = 0; i <= 51; ++i) {
			stateHandler.removeMessages(i);
		}
	}


}
