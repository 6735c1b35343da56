/*
 * Shows an About screen and closes when the return button is tapped. The device name and hardware
 * version come from SharedPreferences. The firmware version, filter id and BSSID come from the
 * router manager. The IMEI comes from the application's home info when it is present, and the app
 * version comes from the package manager.
 */
package com.xiaomi.mifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	Context context;  
	String deviceName;
	String versionNum;
	String hardwareVersion;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this; 
		setContentView(R.layout.aboutsettingactivity);
		
		findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.module_a_3_return_title)).setText(R.string.about);
		
		XMRouterApplication app = (XMRouterApplication) getApplication();
		SharedPreferences sp = XMRouterApplication.getPrefs();
		deviceName = sp.getString("device_name", "");
		versionNum = XMRouterApplication.routerManager.getVersion();
		hardwareVersion = sp.getString("hardware_version", "");  
		
		((TextView)findViewById(R.id.device_name)).setText(deviceName);
		((TextView)findViewById(R.id.version_num)).setText(versionNum);
		// Only the part from the first space onward is shown, and it keeps that space; e.g. "HW
		// Ver.C" shows " Ver.C". With no space the field is left as it is.
		if (!hardwareVersion.isEmpty() && hardwareVersion.contains(" ")) {
			((TextView)findViewById(R.id.hardware_version)).setText(hardwareVersion.substring(hardwareVersion.indexOf(" "),hardwareVersion.length()));
		}
		
		((TextView)findViewById(R.id.app_version)).setText(getVersionName(context));
		
		String sn = XMRouterApplication.routerManager.getFilterId();
		String mac = XMRouterApplication.routerManager.getBssid();
		// Replaces the shown device name with MF885 when the stored name is MF855 and the hardware
		// suffix, taken the same way with its leading space, equals Ver.D ignoring case.
		if(deviceName.equalsIgnoreCase("MF855")&&hardwareVersion.contains(" ")&&hardwareVersion.substring(hardwareVersion.indexOf(" "),hardwareVersion.length()).equalsIgnoreCase("Ver.D")) {
			((TextView)findViewById(R.id.device_name)).setText("MF885");
		}
		
		if(mac != null)
			mac = mac.toUpperCase();
		
		String imei = "";
		// Each link of the home info chain is checked, so a missing piece leaves the IMEI field
		// empty.
		if(app != null && app.getHomeInfo() != null && app.getHomeInfo().wifiInfo != null) {
			imei = app.getHomeInfo().wifiInfo.imei;
		}

		((TextView)findViewById(R.id.app_sn)).setText(sn);
		((TextView)findViewById(R.id.app_mac)).setText(mac);
		((TextView)findViewById(R.id.app_imei)).setText(imei);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.module_a_3_return_btn:
			finish();
			break;
		default:
			break;
		}

	}
	
	private String getVersionName(Context context) {
	    int versionCode =0;
	    String versionName = null;
		PackageManager packageManager = context.getPackageManager();
		String packageName = getPackageName();
		// A missing package leaves versionName null; versionCode is read only for the log line.
		try {
			versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
			versionName = packageManager.getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			System.out.println("no");
		}

		System.out.println("verCode"+versionCode+"===verName"+versionName);
			return versionName;
	} 

	@Override
	public void onResume() {
		super.onResume();
	}

}
