/*
 * Shows the device's monthly data plan and lets the user change it. onCreate wires the click
 * targets and calls loadPackageInfo. loadPackageInfo shows a blocking progress dialog and asks
 * XMRouterApplication.routerManager for the plan through PackageInfoCallback2. Tapping the plan
 * row opens SetPackageValueActivity, and a changed value comes back through onActivityResult, is
 * written into packageInfo and is sent on a new Mf855JapanLoadThread. Leaving by the return button
 * or the back key hands the caller a "Value" extra built by getPackageTypeText, unless the plan is
 * monthly mode with no positive limit; then a confirmation dialog decides whether to close.
 */
package com.xiaomi.mifi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.StorageUtils;
import com.xiaomi.mifi.common.dialog.DialogBuilder;

/**
 * 日版的上网资费
 *
 */
public class PackageSettingMF855JapanActivity extends BaseActivity  implements OnClickListener
{
	/**
	 * Request code for SetPackageValueActivity, matched again in onActivityResult.
	 */
	private final int requestSetPackage = 100;
	private final int requestCodeAlt = 101;
	
	Context hostContext;
	XMRouterApplication routerApp;
	
	com.xiaomi.mifi.common.dialog.ProgressPercentDialog loadingDialog;
	/**
	 * Local copy of the plan. Mode 1 with upperLimitMonth above zero is the only state
	 * getPackageTypeText turns into a monthly-limit label, and mode 1 with a limit of zero or less
	 * triggers the exit warning.
	 */
	com.xiaomi.mifi.api.PackageFlowInfo packageInfo = new com.xiaomi.mifi.api.PackageFlowInfo();
	
	/**
	 * Limit in bytes that is sent to SetPackageValueActivity as "dataValue"; onActivityResult
	 * compares the returned value against it, so an unchanged value pushes nothing.
	 */
	long packageValue = 0;
	TextView monthFlowText;
	private TextView historyFlowText;
	private LinearLayout packageFlowLayout;
	TextView packageFlowValueText;
	LinearLayout historyClearLayout;
	LinearLayout monthClearLayout;
	
	/**
	 * Becomes true once the user opens the value screen and is not reset afterwards; only the
	 * back-key path checks it, so until then back never shows the warning.
	 */
	private boolean awaitingResult = false;
	
	Handler uiHandler = new PackageSettingHandler2(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		hostContext = this;
		routerApp = (XMRouterApplication)this.getApplication();
		this.setContentView(R.layout.package_setting_mf855_jp);
		
		TextView returnText = (TextView) this.findViewById(R.id.module_a_3_return_title);
		returnText.setText(R.string.package_setting);
		
		this.findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
		this.findViewById(R.id.package_flow).setOnClickListener(this);
		this.findViewById(R.id.flow_clear).setOnClickListener(this);	
		this.findViewById(R.id.history_flow_clear).setOnClickListener(this);
		historyClearLayout = (LinearLayout)findViewById(R.id.history_clear_layout);
		monthClearLayout = (LinearLayout)findViewById(R.id.month_clear_layout);
	
		packageFlowLayout = (LinearLayout) findViewById(R.id.package_flow);
		packageFlowValueText = (TextView) findViewById(R.id.package_flow_value);
		
		
		monthFlowText = (TextView) findViewById(R.id.flow_month_all);		
		historyFlowText = (TextView) findViewById(R.id.flow_history_all);

		// Set false after the load starts, so the back-key warning stays off until the user opens
		// the value screen.
		loadPackageInfo();		
		awaitingResult = false;
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();		
	
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retVal = true;
		
		switch (keyCode)
		{			
		case KeyEvent.KEYCODE_BACK:
			// Returning here consumes the key, so the screen stays open until the user answers; OK
			// then finishes without setting a result.
			if (packageInfo.mode == 1
					&& packageInfo.upperLimitMonth <= 0
					&& awaitingResult)
			{
				new DialogBuilder(this)
				.setTitle(R.string.common_hint)
				.setMessage(R.string.package_info_notify_flow_setting)
				.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) 
					{
		                dialog.cancel();						
						finish();	
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create()
				.show();
				return retVal;
			}
			else
			{
				// The result is set before the key reaches super.onKeyDown, so whatever default
				// back handling follows returns this label to the caller.
				Intent intent = new Intent();
				intent.putExtra("Value", getPackageTypeText());
				setResult(Activity.RESULT_OK, intent);
			}
			break;
		}
		
		// retVal is still true on every path that reaches this point, so every key, not only back,
		// is passed on to the superclass.
		if (retVal)
		{
			retVal = super.onKeyDown(keyCode, event);
		}
		
		return retVal;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	
	
	@Override
	public void onClick(View arg0)
	{
		Intent intent;
		switch(arg0.getId())
		{
		case R.id.module_a_3_return_btn:
			// Unlike the back key, the return button warns whenever monthly mode has no positive
			// limit, whether or not the value screen was opened.
			if (packageInfo.mode == 1
					&& packageInfo.upperLimitMonth <= 0)
			{
				new DialogBuilder(this)
				.setTitle(R.string.common_hint)
				.setMessage(R.string.package_info_notify_flow_setting)
				.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) 
					{
		                dialog.cancel();						
						finish();						
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create()
				.show();				
			}				
			else
			{
				Intent i = new Intent();
				i.putExtra("Value", this.getPackageTypeText());
				setResult(Activity.RESULT_OK, i);
				finish();
			}			
			break;
		case R.id.package_flow:
			intent = new Intent(this, SetPackageValueActivity.class);
			intent.putExtra("dataValue", packageValue);
			// Arms the back-key warning for the rest of this screen's life.
			awaitingResult = true;
			startActivityForResult(intent, requestSetPackage);
			break;
		case R.id.flow_clear:
			new DialogBuilder(this)
			.setTitle(R.string.common_hint)
			.setMessage(R.string.package_clearzero_prompt)
			.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
	                dialog.cancel();						
					// Runs only after the user confirms the clear prompt.
					clearFlowRecords();					
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.create().show();
			break;
		case R.id.history_flow_clear:
			new DialogBuilder(this)
			.setTitle(R.string.common_hint)
			.setMessage(R.string.package_clearzero_prompt)
			.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
	                dialog.cancel();						
					refreshHistoryData();					
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.create().show();
			break;
		}
	}
	
	/**
	 * Shows a non-cancelable progress dialog and starts a QueryPlanThread with this activity; the
	 * dialog replaces whatever the shared loadingDialog field held before.
	 */
	final void clearFlowRecords()
	{		
		
		loadingDialog = new com.xiaomi.mifi.common.dialog.ProgressPercentDialog(this);
		
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(this.getString(R.string.package_clearzero_ing));
		loadingDialog.show();
		
	
		QueryPlanThread LoadThread = new QueryPlanThread(this);
		LoadThread.start();
		
	
	}
	
	/**
	 * Starts a ClearTrafficThread with this activity and shows no progress dialog.
	 */
	final void refreshHistoryData()
	{
		ClearTrafficThread LoadThread = new ClearTrafficThread(this);
		LoadThread.start();
	}
	

	

	/**
	 * setCancelable(false) stops the back key from closing the dialog while the request is in
	 * flight; the reply is delivered to PackageInfoCallback2.
	 */
	private void loadPackageInfo()
	{
		loadingDialog = new com.xiaomi.mifi.common.dialog.ProgressPercentDialog(this);
		loadingDialog.setMessage(this.getString(R.string.package_info_loading));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		XMRouterApplication.routerManager.getPackageInfo(new PackageInfoCallback2(this));
	
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A child screen that returns no data leaves b null, and nothing changes.
		Bundle b = (data != null) ? data.getExtras() : null;
		
		switch (requestCode)
		{
			case requestSetPackage:
			{
				if (b != null)
				{	
					// getLong yields 0 when the extra is absent, so a missing value counts as a
					// limit of zero.
					Long tempun=b.getLong("dataValue");
					if(packageValue!=tempun)
					{
						
						packageValue = tempun;
						
						packageInfo.mode = 1;
						packageInfo.upperLimitMonth = packageValue;
						// Multiplying by 100 and then dividing by 100 leaves the limit as it is,
						// so a 5368709120-byte limit gives a 5368709120-byte warning value.
						packageInfo.warningValue = packageInfo.upperLimitMonth*100 / 100;
					
						packageInfo.initialized = true;
						packageInfo.actionType = 1; 
					
						// packageInfo is fully updated before the thread starts, and Thread.start
						// makes those writes visible to the new thread.
						pushPackageSettings();
					}
				}
			}
		}
	}
	
	
	/**
	 * Starts a new Mf855JapanLoadThread with this activity on each call.
	 */
	final void pushPackageSettings()
	{
		Mf855JapanLoadThread pushThread = new Mf855JapanLoadThread(this);
		pushThread.start();		
	}

	
	private String getPackageTypeText()
	{
		// Falls back to the "not set" text for any mode other than 1, and for mode 1 with a limit
		// of zero or less. Mode 1 with a positive limit yields the every-month label, a space, and
		// the limit formatted by StorageUtils.formatSizePrecise.
		String retVal = getString(R.string.package_type_no_set);
		switch (packageInfo.mode)
		{
			case 1:
				if (packageInfo.upperLimitMonth > 0)
				{
					String packageLimitText = StorageUtils.formatSizePrecise(packageInfo.upperLimitMonth);
					retVal = hostContext.getString(R.string.package_type_every_month) + " " + packageLimitText;
				}
				break;
		}
		return retVal;
	}
	   
	
}
