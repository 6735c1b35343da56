/*
 * Lets the user view and edit the router's data package: its mode, traffic limit, period start
 * date, payment day and warning level, plus manual and SMS-based usage corrections. onCreate wires
 * each listed row to onClick and starts loadPackage, which shows a progress dialog and hands a
 * PackageInfoCallback to the router manager. Each row in onClick opens a picker activity with its
 * own request code. onActivityResult reads the returned extras, updates the shared packageInfo,
 * subtype, selectedValue and warningIndex, refreshes the labels and starts a background save or
 * correction thread. Leaving hands a text summary of the package back to the caller, unless the
 * mode has no limit yet, in which case a prompt is shown instead (modes 1 to 4 for the back key, 1
 * to 3 for the return button).
 */
package com.xiaomi.mifi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.PackageFlowInfo;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.StorageUtils;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.sms.ui.RouterSmsDataUsageActivity;

import java.util.Calendar;

public class PackageSettingActivity extends BaseActivity implements View.OnClickListener
{	
	/**
	 * Request codes pair each picker started in onClick with its branch in onActivityResult, so
	 * they must stay distinct.
	 */
	private final int			typeRequestCode			= 100;
	private final int			flowRequestCode			= 101;
	private final int			dateRequestCode			= 102;
	private final int			warningRequestCode		= 103;
	private final int           correctRequestCode      = 104;
	private final int           smsCorrectRequestCode   = 105;
	private final int			paymentDateRequestCode  = 106;
	
	Context						activityContext;
	ProgressPercentDialog		loadingDialog;
	Handler						handler					= new PackageSettingHandler(this);
	
	/**
	 * Working copy of the package settings; every picker result edits it, and the save and
	 * correction threads are given this activity.
	 */
	PackageFlowInfo				packageInfo				= new PackageFlowInfo();
	/**
	 * Limit value last chosen in the limit picker; it is copied into whichever per-mode limit
	 * field matches packageInfo.mode, including when the mode itself is changed.
	 */
	long						selectedValue			= 0l;
	/**
	 * Index into warningLevels, 0 to 4, mapping to warning rates of 100, 90, 80, 70 and 60 percent
	 * of the limit.
	 */
	int							warningIndex			= 0;

	/**
	 * Period length chosen with the type picker; it decides how far periodEnd lies from
	 * periodStart.
	 */
	int							subtype					= 0;
	long						pendingValue			= 0l;
	
	/**
	 * Router type read once in onCreate; the SMS correction row checks it before opening.
	 */
	private int operatorType = 0;
	TextView					packageTypeValue;	
	TextView					flowWarningValue;
	TextView flowHistoryAll;

	private TextView flowValue;
	private TextView packageDateValue;
	
	private LinearLayout flowLayout;
	private LinearLayout dateLayout;
	private LinearLayout paymentDateLayout;	
	private LinearLayout correctLayout;
	private LinearLayout smsCorrectLayout;
	private TextView startDate;
	TextView paymentDateValue;	
	XMRouterApplication routerApp;
	
	/**
	 * Labels indexed by warningIndex; their order must match the rate ladder used in
	 * onActivityResult.
	 */
	int[] warningLevels = new int[] {
		R.string.package_type_warning_no,
		R.string.package_type_warning_90,
		R.string.package_type_warning_80,
		R.string.package_type_warning_70,
		R.string.package_type_warning_60,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(R.layout.package_setting);
		operatorType = XMRouterApplication.routerManager.getRouterType();
		routerApp = (XMRouterApplication)getApplication();
		TextView title = (TextView) findViewById(R.id.module_a_3_return_title);
		title.setText(R.string.package_setting);
		findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
		
		findViewById(R.id.package_type).setOnClickListener(this);
		findViewById(R.id.package_flow).setOnClickListener(this);
		findViewById(R.id.package_date).setOnClickListener(this);
		findViewById(R.id.package_paymentdate).setOnClickListener(this);
		findViewById(R.id.warning).setOnClickListener(this);
		findViewById(R.id.correct).setOnClickListener(this);
		findViewById(R.id.smscorrect).setOnClickListener(this);
		findViewById(R.id.flow_clear).setOnClickListener(this);
		
		packageTypeValue = (TextView) findViewById(R.id.package_type_value);
		flowWarningValue = (TextView) findViewById(R.id.package_flow_warning_value);
		startDate = (TextView) findViewById(R.id.start_date);
		flowValue = (TextView) findViewById(R.id.package_flow_value);
		packageDateValue = (TextView) findViewById(R.id.package_date_value);
		paymentDateValue = (TextView) findViewById(R.id.package_paymentdate_value);
		flowHistoryAll = (TextView) findViewById(R.id.flow_history_all);
		
		flowLayout = (LinearLayout)findViewById(R.id.package_flow);
		dateLayout = (LinearLayout)findViewById(R.id.package_date);
		paymentDateLayout = (LinearLayout)findViewById(R.id.package_paymentdate);
		correctLayout = (LinearLayout)findViewById(R.id.correct);
		smsCorrectLayout = (LinearLayout)findViewById(R.id.smscorrect);
		// Runs before loadPackage, so the correction rows first reflect the freshly constructed
		// PackageFlowInfo.
		refreshCorrectLayout();

		loadPackage();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
 
	/**
	 * Shows the start-date row and the payment-day row independently. Type changes ask for the
	 * date row only in mode 2, and for the payment row only in mode 1 when a payment day is
	 * supported.
	 */
	void setDateAndPaymentVisibility(boolean isNeedDate, boolean isNeedPayment){
	    if(isNeedDate) {
               dateLayout.setVisibility(View.VISIBLE);
           }else {
               dateLayout.setVisibility(View.GONE);
           }

     if(!isNeedPayment) {
             paymentDateLayout.setVisibility(View.GONE);
         }else {
             paymentDateLayout.setVisibility(View.VISIBLE);
         }
	}

	// package modes: 1 monthly, 2 period, 3 unlimited, 4 daily;
	// period subtypes: 0 three months, 1 half a year, 2 one year
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Without an Intent the bundle stays null, and every branch below then skips its work.
		Bundle bundle = null;
		if(data != null)
		{
			bundle = data.getExtras();
		}
      
		switch(requestCode)
		{
			case typeRequestCode:
				if(bundle != null)
				{
					int type = bundle.getInt("type");
					int subtypeSelected = bundle.getInt("Subtype");
					
					// A type of -1 from the picker is logged as no package set and leaves all
					// state as it was.
					if(type == -1) 
					{
						Logger.info("CHOOSE_TYPE_RESULT: no set package");
						break;
					}
			
					// Only a real change of mode or period length rewrites the package; picking
					// the same pair again does nothing.
					if ((packageInfo.mode != type) || (subtype != subtypeSelected)) {

						packageInfo.mode = type;
						subtype = subtypeSelected;

						switch (packageInfo.mode) 
						{
							case 1:
								// The new mode takes the last picked limit, so the value carries
								// over when switching modes.
								packageInfo.upperLimitMonth = selectedValue;
								packageTypeValue.setText(R.string.package_type_every_month);
								
								if (packageInfo.hasPaymentDay) 
								{
									// without a payment day the first day is shown
									if(packageInfo.paymentDay == 0){
										paymentDateValue.setText(Integer.toString(1) + getString(R.string.picker_day));
									}else{
									   paymentDateValue.setText(Integer.toString(packageInfo.paymentDay) + getString(R.string.picker_day));
									}
									setDateAndPaymentVisibility(false, true); 
								} else {
									setDateAndPaymentVisibility(false, false); 
								}
								
								break;
							case 2:
								packageInfo.upperLimitPeriod = selectedValue;
								
								if(subtype == 0)
									packageTypeValue.setText(R.string.package_type_three_month);
								else if(subtype == 1)
									packageTypeValue.setText(R.string.package_type_ban_year);
								else
									packageTypeValue.setText(R.string.package_type_one_year);
								setDateAndPaymentVisibility(true, false);
								break;
							case 3:
								packageInfo.upperLimitUnlimited = selectedValue;
								packageTypeValue.setText(R.string.package_type_no_limit);
								setDateAndPaymentVisibility(false, false);
								break;
	
							case 4:
								packageInfo.upperLimitDaily = selectedValue;
								packageTypeValue.setText(R.string.package_type_every_day);
								setDateAndPaymentVisibility(false, false);
								break;

						}

						// The period restarts at packageInfo.date. periodStart and periodEnd are
						// stored as comma-separated fields built with
						// StorageUtils.formatTwoDigits.
						int newYear = packageInfo.date.getYear();
						int newMonth = packageInfo.date.getMonth();
						int newDay = packageInfo.date.getDay();

						// update period
						packageInfo.periodStart = StorageUtils.formatTwoDigits(newYear) + ","
									+ StorageUtils.formatTwoDigits(newMonth) + "," + StorageUtils.formatTwoDigits(newDay);

						// periodEnd is recomputed from subtype whatever the mode. For three
						// months, month 11 becomes 14, which wraps to month 2 of the next year;
						// the day is then clamped, so a start on the 30th ends on the last day of
						// that February.
						if (subtype == 0) 
						{
							newMonth += 3;
							if (newMonth > 12) {
								newYear += 1;
								newMonth %= 12;
							}
							int maxDay = getMaxDayOfMonth(newYear, newMonth);
							newDay = (newDay > maxDay ? maxDay : newDay);
							
							packageInfo.periodEnd = StorageUtils.formatTwoDigits(newYear) + ","
									+ StorageUtils.formatTwoDigits(newMonth) + "," + StorageUtils.formatTwoDigits(newDay);
						} 
						else if (subtype == 1) 
						{
							// Six months: month 9 becomes 15 and wraps to 3 of the next year; the
							// largest possible sum, 18, wraps to 6.
							newMonth += 6;
							if (newMonth > 12) {
								newYear += 1;
								newMonth %= 12;
							}
							int maxDay = getMaxDayOfMonth(newYear, newMonth);
							newDay = (newDay > maxDay ? maxDay : newDay);
							
							packageInfo.periodEnd = StorageUtils.formatTwoDigits(newYear) + ","
									+ StorageUtils.formatTwoDigits(newMonth) + "," + StorageUtils.formatTwoDigits(newDay);
						} else if (subtype == 2) 
						{
							// One year: the day is clamped against the start month in the start
							// year, and only then does the year move forward.
							int maxDay = getMaxDayOfMonth(newYear, newMonth);
							newDay = (newDay > maxDay ? maxDay : newDay);
							newYear += 1;
							packageInfo.periodEnd = StorageUtils.formatTwoDigits(newYear) + ","
									+ StorageUtils.formatTwoDigits(newMonth) + "," + StorageUtils.formatTwoDigits(newDay);
						}

						refreshDateText();
						refreshFlowText();
						refreshCorrectLayout();
						
						// With no limit for the new mode, or with mode 0, the warning is reset to
						// its first level and the branch ends before saving.
						if ((packageInfo.mode == 1 && packageInfo.upperLimitMonth == 0)
								|| (packageInfo.mode == 2 && packageInfo.upperLimitPeriod == 0)
								|| (packageInfo.mode == 3 && packageInfo.upperLimitUnlimited == 0)||
								(packageInfo.mode == 4 && packageInfo.upperLimitDaily == 0)
								|| packageInfo.mode == 0) 
						{
							Logger.info("flow value is 0,no can't set");
							Logger.info(packageInfo.toString());
							warningIndex = 0;
							
							flowWarningValue.setText(warningLevels[warningIndex % warningLevels.length]);
							break;
						}

						// Maps warningIndex to a percentage; an index outside 0 to 4 leaves the
						// rate at 0 here.
						int warningRate = 0;
						if (warningIndex == 0) 
						{
							warningRate = 100;
						} 
						else if (warningIndex == 1) 
						{
							warningRate = 90;
						} 
						else if (warningIndex == 2) 
						{
							warningRate = 80;
						} 
						else if (warningIndex == 3) 
						{
							warningRate = 70;
						} 
						else if (warningIndex == 4) 
						{
							warningRate = 60;
						}

						switch (packageInfo.mode) 
						{
							case 1:
								// Multiplying before dividing keeps precision in long arithmetic:
								// a limit of 1000 at index 2 (80 percent) gives a warning value of
								// 800.
								packageInfo.warningValue = (packageInfo.upperLimitMonth * warningRate / 100);
								break;
							case 2:
								packageInfo.warningValue = (packageInfo.upperLimitPeriod * warningRate / 100);
								break;
							case 3:
								packageInfo.warningValue = (packageInfo.upperLimitUnlimited * warningRate / 100);
								break;
							case 4:
								packageInfo.warningValue = (packageInfo.upperLimitDaily * warningRate / 100);
								break;
						}
						
						packageInfo.initialized = true;
						// actionType is set before each save to record which setting changed: 0
						// after a type change, 1 after a limit change, 2 after a start-date
						// change, 3 after a warning change.
						packageInfo.actionType = 0;
						saveSettings();
					}
				}
				break;
			case flowRequestCode:
				if (bundle != null) {
					Long dataValue = bundle.getLong("dataValue");

					// Only a different value triggers an update and a save.
					if (selectedValue != dataValue) {
						selectedValue = dataValue;
						// The value goes into the limit field of the current mode only; the other
						// modes keep their limits.
						switch (packageInfo.mode) {
							case 1:
								packageInfo.upperLimitMonth = selectedValue;
								break;
							case 2:
								packageInfo.upperLimitPeriod = selectedValue;
								break;
							case 3:
								packageInfo.upperLimitUnlimited = selectedValue;
								break;
							case 4:
								packageInfo.upperLimitDaily = selectedValue;
								break;
						}

						refreshFlowText();
		
						// Same rate ladder as in the type branch, recomputed because the warning
						// is a share of the limit that just changed.
						int warningRate = 0;
						if (warningIndex == 0) {
							warningRate = 100;
						} else if (warningIndex == 1) {
							warningRate = 90;
						} else if (warningIndex == 2) {
							warningRate = 80;
						} else if (warningIndex == 3) {
							warningRate = 70;
						} 
						else if (warningIndex == 4) 
						{
							warningRate = 60;
						}

						switch (packageInfo.mode) 
						{
							case 1:
								packageInfo.warningValue = (packageInfo.upperLimitMonth * warningRate / 100);
								break;
							case 2:
								packageInfo.warningValue = (packageInfo.upperLimitPeriod * warningRate / 100);
								break;
							case 3:
								packageInfo.warningValue = (packageInfo.upperLimitUnlimited * warningRate / 100);
								break;
							case 4:
								packageInfo.warningValue = (packageInfo.upperLimitDaily * warningRate / 100);
								break;
						}

						packageInfo.initialized = true;
						packageInfo.actionType = 1;
						saveSettings();

						// Runs after saving because a monthly limit turning positive changes
						// whether SMS correction is offered.
						refreshCorrectLayout();
					}
				}
				break;
			case dateRequestCode:

				if(bundle != null){
					int newYear = bundle.getInt("Year");
					int newMonth = bundle.getInt("Month") + 1;// Calendar月份是从0开始
					int newDay = bundle.getInt("Day");

					// Built in the same comma-separated form as periodStart, so picking the stored
					// day again does nothing.
					String dateSelected = StorageUtils.formatTwoDigits(newYear) + ","
							+ StorageUtils.formatTwoDigits(newMonth) + "," + StorageUtils.formatTwoDigits(newDay);
	
					if(!packageInfo.periodStart.equals(dateSelected))
					{
						packageInfo.periodStart = dateSelected;

						// The period end follows the same rules as in the type branch.
						if (subtype == 0) 
						{
							newMonth += 3;
							if (newMonth > 12) 
							{
								newYear += 1;
								newMonth %= 12;
							}
							int maxDay = getMaxDayOfMonth(newYear, newMonth);
							newDay = (newDay > maxDay ? maxDay : newDay);

							packageInfo.periodEnd = StorageUtils.formatTwoDigits(newYear) + ","
									+ StorageUtils.formatTwoDigits(newMonth) + "," + StorageUtils.formatTwoDigits(newDay);
						} 
						else if (subtype == 1) 
						{
							newMonth += 6;
							if (newMonth > 12) 
							{
								newYear += 1;
								newMonth %= 12;
							}
							int maxDay = getMaxDayOfMonth(newYear, newMonth);
							newDay = (newDay > maxDay ? maxDay : newDay);

							packageInfo.periodEnd = StorageUtils.formatTwoDigits(newYear) + ","
									+ StorageUtils.formatTwoDigits(newMonth) + "," + StorageUtils.formatTwoDigits(newDay);
						} 
						else if (subtype == 2) 
						{
							int maxDay = getMaxDayOfMonth(newYear, newMonth);
							newDay = (newDay > maxDay ? maxDay : newDay);
							newYear += 1;
							packageInfo.periodEnd = StorageUtils.formatTwoDigits(newYear) + ","
									+ StorageUtils.formatTwoDigits(newMonth) + "," + StorageUtils.formatTwoDigits(newDay);
						}

						refreshDateText();

						// Saved only when a period limit exists; upperLimitPeriod is checked
						// whatever the current mode is.
						if (packageInfo.upperLimitPeriod > 0) 
						{
							packageInfo.actionType = 2;
							saveSettings();
						}
					}
				}
				break;
			case warningRequestCode:
				if(bundle != null)
				{
				
					int warning = bundle.getInt("WarningDataValue");
				
					if(warningIndex != warning)
					{
						warningIndex = bundle.getInt("WarningDataValue");
					
						// Local copy with the same entries as the field. For a non-negative index
						// the modulo keeps the lookup inside the array, so index 5 would show the
						// first label.
						final int[] warningLevels = new int[] 
						{
								R.string.package_type_warning_no,
								R.string.package_type_warning_90,
								R.string.package_type_warning_80,
								R.string.package_type_warning_70,
								R.string.package_type_warning_60, };
					
						flowWarningValue.setText(warningLevels[warningIndex % warningLevels.length]);
					
						// Unlike the other branches, an unknown index here falls back to 100
						// percent rather than 0.
						int warningRate = 100;
						
						if (warningIndex == 0) 
						{
							warningRate = 100;
						}
						else if (warningIndex == 1) 
						{
							warningRate = 90;
						} 
						else if (warningIndex == 2) 
						{
							warningRate = 80;
						} 
						else if (warningIndex == 3) 
						{
							warningRate = 70;
						} 
						else if (warningIndex == 4) 
						{
							warningRate = 60;
						}
					
						// Cleared when the current mode has no positive limit, which skips the
						// save; a mode matching no case leaves it true.
						boolean canCalculate = true;
							
						switch (packageInfo.mode) {
							case 1:
								if (packageInfo.upperLimitMonth > 0) 
								{
									packageInfo.warningValue = (packageInfo.upperLimitMonth * warningRate / 100);
								} 
								else 
								{
									canCalculate = false;
								}
								break;
							case 2:
								if (packageInfo.upperLimitPeriod > 0) 
								{
									packageInfo.warningValue = (packageInfo.upperLimitPeriod * warningRate / 100);
								} 
								else 
								{
									canCalculate = false;
								}
								break;
							case 3:
								if (packageInfo.upperLimitUnlimited > 0) 
								{
									packageInfo.warningValue = (packageInfo.upperLimitUnlimited * warningRate / 100);
								} 
								else 
								{
									canCalculate = false;
								}
								break;

							case 4:
								if (packageInfo.upperLimitDaily > 0)
								{
									packageInfo.warningValue = (packageInfo.upperLimitDaily * warningRate / 100);
								}
								else
								{
									canCalculate = false;
								}
								break;
						}
                                      
						boolean shouldSetPackage = canCalculate;
                                      
						if (shouldSetPackage) {
							packageInfo.actionType = 3;
							saveSettings();
						}
					}
				}
				break;
			case correctRequestCode:
				if(bundle != null)
				{
					// A manual correction is sent only once a mode is set.
					long usedData = bundle.getLong("correct_data_Value");
					if(packageInfo.mode != 0)
					{
						correctUsedData(usedData, packageInfo.mode);
					}
				}
				break;
			case smsCorrectRequestCode:
				if (bundle != null) {
					// A negative used or remaining value is treated as absent; when both are
					// present, used takes priority over remaining.
					long used_data = bundle.getLong("correct_data_Value");
					long remain_data = bundle.getLong("remain_data_Value");
					boolean isStable = bundle.getBoolean("isStable");
					long total_data = bundle.getLong("total_data_Value");
					Logger.info("CHOOSE_SMS_CORRECT_RESULT,used_data_Value=" + used_data + ", remain_data_Value= " + remain_data);
					// With a stable reading and a known total, usage and total are sent together
					// for the current mode; otherwise only monthly packages get a usage-only
					// correction.
					if(isStable && total_data > 0){
						if (used_data >= 0) {
							correctWithTotal(used_data, total_data, packageInfo.mode);
						} else if(remain_data >= 0){
							// Usage is derived from the monthly limit whatever the mode: a limit
							// of 1000 with 300 remaining gives 700, while 1200 remaining gives
							// -200, which is clamped to 0.
							long used = packageInfo.upperLimitMonth - remain_data;
							if(used < 0) used = 0;
							correctWithTotal(used, total_data, packageInfo.mode);
						}
					}else if (packageInfo.mode == 1){
						if (used_data >=0) {
							correctUsedData(used_data, packageInfo.mode);
						} 
						else if(remain_data >= 0){
							long used = packageInfo.upperLimitMonth - remain_data;
							if(used < 0) used = 0;
							correctUsedData(used, packageInfo.mode);
						}
					}	
				}
				break;
			case paymentDateRequestCode:{
				if (bundle != null) {

					int newDay = bundle.getInt("Day");

					paymentDateValue.setText(Integer.toString(newDay) + getString(R.string.picker_day));
					// An unset payment day is shown as day 1, so picking 1 while none is stored is
					// not saved as a change; the label is updated either way.
					if((newDay ==1) && (packageInfo.paymentDay ==0)){
						Logger.debug("No set payment day");
					}else{
						packageInfo.paymentDay = newDay;
						saveSettings();
					}
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is consumed while the current mode has no limit, so a prompt can be shown
			// first.
			if (packageInfo.mode == 1) 
			{
				if(packageInfo.upperLimitMonth <= 0)
				{
					new DialogBuilder(this)
					.setTitle(R.string.common_hint)
					.setMessage(R.string.package_info_notify_flow_setting).
					setPositiveButton(R.string.ok_button, new PackageSettingFinishListener(this))
					.setNegativeButton(R.string.cancel, null).create().show();
					return true;
				}
			}
			else if(packageInfo.mode == 2)
			{
				if(packageInfo.upperLimitPeriod <= 0)
				{
					new DialogBuilder(this)
					.setTitle(R.string.common_hint)
					.setMessage(R.string.package_info_notify_flow_setting).
					setPositiveButton(R.string.ok_button, new PackageSettingPeriodFinishListener(this))
					.setNegativeButton(R.string.cancel, null).create().show();
					return true;
				}
			}
			else if(packageInfo.mode == 3)
			{
				if(packageInfo.upperLimitUnlimited <= 0)
				{
					new DialogBuilder(this)
					.setTitle(R.string.common_hint)
					.setMessage(R.string.package_info_notify_flow_setting).
					setPositiveButton(R.string.ok_button, new PackageSettingUnlimitedFinishListener(this))
					.setNegativeButton(R.string.cancel, null).create().show();
					return true;
				}
			}
			else if ((packageInfo.mode == 4) && (packageInfo.upperLimitDaily <= 0))
			{
					new DialogBuilder(this)
					.setTitle(R.string.common_hint)
					.setMessage(R.string.package_info_notify_flow_setting).
					setPositiveButton(R.string.ok_button, new PackageSettingDailyFinishListener(this))
					.setNegativeButton(R.string.cancel, null).create().show();
					return true;
			}
			
			// Reached when the mode is not 1 to 4 or when the mode has a limit; the summary goes
			// back to the caller and the superclass then handles the key.
			Intent intent = new Intent();
			intent.putExtra("Value", getPackageSummary());
			setResult(Activity.RESULT_OK, intent);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
			case R.id.module_a_3_return_btn:
			{
				// Only modes 1 to 3 are checked here; any other mode, 4 included, goes straight to
				// returning the summary and finishing.
				if (packageInfo.mode == 1) 
				{
					if(packageInfo.upperLimitMonth <= 0)
					{
						new DialogBuilder(this)
						.setTitle(R.string.common_hint)
						.setMessage(R.string.package_info_notify_flow_setting).setPositiveButton(R.string.ok_button,new PackageSettingCloseListener(this)).setNegativeButton(R.string.cancel, null).create().show();
						// Leaving the switch here keeps the activity open while the prompt is
						// shown.
						break;
					}
				}
				else if(packageInfo.mode == 2)
				{
					if(packageInfo.upperLimitPeriod <= 0)
					{
						new DialogBuilder(this)
						.setTitle(R.string.common_hint)
						.setMessage(R.string.package_info_notify_flow_setting).setPositiveButton(R.string.ok_button,new PackageSettingPeriodCloseListener(this)).setNegativeButton(R.string.cancel, null).create().show();
						break;
					}
				}
				else if(packageInfo.mode == 3 && packageInfo.upperLimitUnlimited <= 0)
				{
					new DialogBuilder(this)
					.setTitle(R.string.common_hint)
					.setMessage(R.string.package_info_notify_flow_setting).setPositiveButton(R.string.ok_button,new PackageSettingUnlimitedCloseListener(this)).setNegativeButton(R.string.cancel, null).create().show();
					break;
				}
				
				Intent intent = new Intent();
				intent.putExtra("Value", getPackageSummary());
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}
			case R.id.package_type:
			{
				
				Intent intent = new Intent(this, SetPackageTypeActivity.class);
				// The picker receives the current mode and period length, payment-day support as 1
				// or 0, and the daily-availability flag.
				intent.putExtra("type", packageInfo.mode);
				intent.putExtra("Subtype", subtype);
				//has_payment_day
				if(packageInfo.hasPaymentDay){
				intent.putExtra("have_payment_day", 1);
				}else{
					intent.putExtra("have_payment_day", 0);
				}
				intent.putExtra("is_daily_avaliable", packageInfo.isDailyAvailable);//是否显示每天限额
				
				startActivityForResult(intent, typeRequestCode);
				break;
			}
			case R.id.package_flow:
			{
				// The limit picker opens only once a mode is set, because its result is stored in
				// a per-mode field.
				if(packageInfo.mode > 0)
				{
					Intent intent = new Intent(this, SetPackageValueActivity.class);
					intent.putExtra("dataValue", selectedValue);
					startActivityForResult(intent, flowRequestCode);
				}
				else
				{
					Toast.makeText(this, R.string.package_no_set_type_value, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.package_paymentdate:
			{
				// Requires both router support for a payment day and a limit for the current mode.
				if(packageInfo.hasPaymentDay){
					if(hasFlowValue())
					{
						Intent intent = new Intent(this, SetPackagePaymentDateActivity.class);
						intent.putExtra("Day", packageInfo.paymentDay);
						startActivityForResult(intent, paymentDateRequestCode);
					}
					else
					{
						Toast.makeText(this, R.string.package_no_set_flow_value, Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, R.string.unsupported_operation, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.package_date:
			{
				if(hasFlowValue())
				{
					Intent intent = new Intent(this, SetPackageDateActivity.class);
					
					int year;
					int month;
					int day = 1;
					// periodStart holds the year without its century, then month and day:
					// "24,03,15" becomes 2024, 3 and 15, and the month is sent as 2.
					String[] selectedStartDate = packageInfo.periodStart.split(",");
					
					if(selectedStartDate.length >= 3)
					{
						year = Integer.valueOf(selectedStartDate[0]) + 2000;
						month = Integer.valueOf(selectedStartDate[1]);
						day = Integer.valueOf(selectedStartDate[2]);
					}
					else
					{
						// With fewer than three fields, the picker starts on day 1 of the month
						// taken from packageInfo.date.
						year = packageInfo.date.getYear();
						month = packageInfo.date.getMonth();
					}
					
					intent.putExtra("Year", year);
					intent.putExtra("Month", month - 1); // Calendar月份是从0开始
					intent.putExtra("Day", day);
					startActivityForResult(intent, dateRequestCode);
				}
				else
				{
					Toast.makeText(this, R.string.package_no_set_flow_value, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.warning:
			{
				if(hasFlowValue())
				{
					Intent intent = new Intent(this, SetPackageWarningActivity.class);
					intent.putExtra("WarningDataValue", warningIndex);
					startActivityForResult(intent, warningRequestCode);
				}
				else
				{
					Toast.makeText(this, R.string.package_no_set_flow_value, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.correct:
			{
				if(hasFlowValue())
				{
				Intent intent = new Intent(this, PackageValueCorrectActivity.class);
				startActivityForResult(intent, correctRequestCode);
				}else
				{
					Toast.makeText(this, R.string.package_no_set_flow_value, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.smscorrect:{
				// For the four listed router types, SMS correction is refused when
				// routerApp.getDeviceCount() equals the china_telcom string resource id; otherwise
				// the current mode needs a limit before the SMS screen opens.
				if((operatorType == NetworkModes.RESTRICTED_MODE || operatorType == NetworkModes.RESTRICTED_MODE_ALT 
						|| operatorType == NetworkModes.NO_SMS_MODE
						|| operatorType == NetworkModes.NO_SMS_MODE_ALT)
						&& routerApp.getDeviceCount() == R.string.china_telcom){
					Toast.makeText(this, R.string.telcom_unsupported_operation, Toast.LENGTH_SHORT).show();
				}else if(hasFlowValue())
				{
				Intent intent = new Intent(this, RouterSmsDataUsageActivity.class);
				startActivityForResult(intent, smsCorrectRequestCode);
				}else
				{
					Toast.makeText(this, R.string.package_no_set_flow_value, Toast.LENGTH_SHORT).show();
				}
				break;
				}
			case R.id.flow_clear:
			{
				// Clearing needs confirmation first; the positive button gets a listener bound to
				// this activity.
				new DialogBuilder(this)
				.setTitle(R.string.common_hint)
				.setMessage(R.string.package_clearzero_prompt).setPositiveButton(R.string.ok_button, new PackageSettingConfirmListener(this)).setNegativeButton(R.string.cancel, null).create().show();

			}
		}
	}
	
	private void loadPackage()
	{
		// setCancelable(false) stops the user from dismissing the dialog while the router request
		// runs.
		loadingDialog = new ProgressPercentDialog(this);
		loadingDialog.setMessage(getString(R.string.package_info_loading));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		
		XMRouterApplication.routerManager.getPackageInfo(new PackageInfoCallback(this));
	}

	/**
	 * Each call starts a new thread bound to this activity, so this method does not serialise
	 * saves from quick successive changes.
	 */
	final void saveSettings()
	{
		PackageSettingSaveThread saveSettings = new PackageSettingSaveThread(this);
		saveSettings.start();
	}
	
	/**
	 * Sends a usage-only correction for the given mode on its own thread.
	 */
	private void correctUsedData(long data, int mode)
	{
		PackageCorrectThread correct = new PackageCorrectThread(this, mode, data);
		correct.start();
	}
	
	/**
	 * Sends used and total together; the thread receives them in the order mode, total, used.
	 */
	private void correctWithTotal(long used_data, long total_data, int mode){
		PackageSetThread correct = new PackageSetThread(this, mode, total_data, used_data);
		correct.start();
	}
	
	/**
	 * Reuses the loadingDialog field, so the clearing dialog replaces whichever dialog was
	 * referenced there before.
	 */
	final void clearFlowData()
	{
		loadingDialog = new ProgressPercentDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(getString(R.string.package_clearzero_ing));
		loadingDialog.show();
		PackageLoadThread load = new PackageLoadThread(this);
		load.start();
	}

	/**
	 * Falls back to the not-set label when mode is 0, when the mode has no positive limit, or when
	 * mode 2 has a subtype outside 0 to 2. Otherwise it returns the mode label, a space and the
	 * formatted limit.
	 */
	private String getPackageSummary()
	{
		String summary = getString(R.string.package_type_no_set);
		
		switch(packageInfo.mode)
		{
			case 1:
				if(packageInfo.upperLimitMonth > 0)
				{
					summary = activityContext.getString(R.string.package_type_every_month) + " " + StorageUtils.formatSizePrecise(packageInfo.upperLimitMonth);
				}
				break;
			case 2:
			if(packageInfo.upperLimitPeriod > 0)
			{
				if(subtype == 0)
					summary = activityContext.getString(R.string.package_type_three_month) + " " + StorageUtils.formatSizePrecise(packageInfo.upperLimitPeriod);
				else if(subtype == 1)
					summary = activityContext.getString(R.string.package_type_ban_year) + " " + StorageUtils.formatSizePrecise(packageInfo.upperLimitPeriod);
				else if(subtype == 2)
					summary = activityContext.getString(R.string.package_type_one_year) + " " + StorageUtils.formatSizePrecise(packageInfo.upperLimitPeriod);
				}
			break;
			case 3:
			if(packageInfo.upperLimitUnlimited > 0)
			{
					summary = activityContext.getString(R.string.package_type_no_limit) + " " + StorageUtils.formatSizePrecise(packageInfo.upperLimitUnlimited);
			}
			break;
			case 4:
			if(packageInfo.upperLimitDaily > 0)
			{
				summary = activityContext.getString(R.string.package_type_every_day) + " " + StorageUtils.formatSizePrecise(packageInfo.upperLimitDaily);
			}
			break;
		}
		
		return summary;
	}

	/**
	 * Uses the same per-mode limit lookup as getPackageSummary but shows only the formatted size.
	 */
	final void refreshFlowText()
	{
		String flowText = getString(R.string.package_type_no_set);
		
		switch(packageInfo.mode)
		{
			case 1:
				if(packageInfo.upperLimitMonth > 0)
				{
					flowText = StorageUtils.formatSizePrecise(packageInfo.upperLimitMonth);
				}
				break;
			case 2:
				if(packageInfo.upperLimitPeriod > 0)
				{
					flowText = StorageUtils.formatSizePrecise(packageInfo.upperLimitPeriod);
				}
				break;
			case 3:
				if(packageInfo.upperLimitUnlimited > 0)
				{
					flowText = StorageUtils.formatSizePrecise(packageInfo.upperLimitUnlimited);
				}
				break;
			case 4:
				if(packageInfo.upperLimitDaily > 0)
				{
					flowText = StorageUtils.formatSizePrecise(packageInfo.upperLimitDaily);
				}
				break;
			}
			
			flowValue.setText(flowText);
		}
	
	final void refreshDateText()
	{
		// Turns the stored "24,03,15" into "24-03-15" for display.
		String dateText = packageInfo.periodStart.replace(",", "-");
		packageDateValue.setText(dateText);
	}
	
	private boolean hasFlowValue()
	{
		// True only when the mode is 1 to 4 and that mode's own limit is positive; the limits of
		// other modes are ignored. It gates the date, payment-day, warning and correction rows.
		switch(packageInfo.mode)
		{
			case 1:
			if(packageInfo.upperLimitMonth > 0)
			{
				return true;
			}
			break;
			case 2:
			if(packageInfo.upperLimitPeriod > 0)
			{
				return true;
			}
			break;
			case 3:
			if(packageInfo.upperLimitUnlimited > 0)
			{
				return true;
			}
			break;
			case 4:
			if(packageInfo.upperLimitDaily > 0)
			{
				return true;
			}
			break;
		}
		return false;
	}
	final void refreshCorrectLayout()
	{		
		// Only a monthly package with a limit keeps the manual row in the middle position and
		// shows SMS correction. On a no-SMS router type the SMS row's visibility is left as it
		// was; every other case uses the bottom background and hides the SMS row.
		if(packageInfo.mode == 1 && packageInfo.upperLimitMonth > 0){
			correctLayout.setBackgroundResource(R.drawable.setting_bg_middle);
			if (XMRouterApplication.routerManager.getRouterType() != NetworkModes.NO_SMS_MODE 
					&& XMRouterApplication.routerManager.getRouterType() != NetworkModes.NO_SMS_MODE_ALT) {
				smsCorrectLayout.setVisibility(View.VISIBLE);
			}
		}else{
			correctLayout.setBackgroundResource(R.drawable.setting_bg_bottom);
			smsCorrectLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Calendar months are 0-based, so the month is shifted down by one. Day 1 is set so the date
	 * cannot roll into the next month before the maximum is read; for example (2023, 2) gives 28.
	 */
	public int getMaxDayOfMonth(int year, int month) {

		Calendar time = Calendar.getInstance();
		time.set(year, month - 1, 1);
		return time.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
