/*
 * Turns numbered messages from the package worker callbacks into UI changes on
 * PackageSettingActivity, running on the looper the Handler was created on. Message 0 fills the
 * screen from packageInfo, deriving selectedValue, subtype, warningIndex and the used-flow text,
 * and message 1 closes the activity as cancelled. Every other message except 8 closes the loading
 * dialog if it is showing and then toasts a result: 2 and 3 for setting, 4 and 5 for correcting, 6
 * and 7 for clearing, with 9 as another set failure. Message 8 starts saveSettings, and success
 * paths also poke the app's report status when routerApp is set.
 */
package com.xiaomi.mifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.StorageUtils;
import com.xiaomi.mifi.common.logging.Logger;

class PackageSettingHandler extends Handler
{
	private final PackageSettingActivity activity;

	PackageSettingHandler(final PackageSettingActivity activity)
	{
		// The no-argument Handler constructor binds to the current thread's Looper, so this must
		// be created on the thread that owns the activity's views.
		super();

		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		switch (msg.what)
		{
			case 0:
				// 关闭加载框
				if (this.activity.loadingDialog != null)
					if (this.activity.loadingDialog.isShowing())
						this.activity.loadingDialog.dismiss();

				// 显示流量套餐信息
				int flowWarValue = 100;

				final int typeStrId[] = { R.string.package_type_no_limit, R.string.package_type_every_day,
						R.string.package_type_every_month, R.string.package_type_three_month,
						R.string.package_type_ban_year, R.string.package_type_one_year };

				// flowWarValue stays 100 unless a nonzero limit lets it be computed as
				// warningValue as a percent of that limit. Each branch checks its limit for zero
				// first, so the division never sees a zero.
				switch (this.activity.packageInfo.mode)
				{
					case 1:
						// A zero monthly limit resets warningValue to that zero and leaves
						// flowWarValue at 100. Otherwise, for example, warningValue 800 with limit
						// 1000 gives 80.
						if (this.activity.packageInfo.upperLimitMonth == 0)
						{
							this.activity.packageInfo.warningValue = this.activity.packageInfo.upperLimitMonth;
							this.activity.selectedValue = this.activity.packageInfo.upperLimitMonth;
						}
						else
						{
							flowWarValue = (int) (this.activity.packageInfo.warningValue * 100 / this.activity.packageInfo.upperLimitMonth);
							this.activity.selectedValue = this.activity.packageInfo.upperLimitMonth;
						}

						// After the type label is set, a paymentDay of 0 is displayed as day 1.
						this.activity.packageTypeValue.setText(R.string.package_type_every_month);

						// 缴费日
						if (this.activity.packageInfo.paymentDay == 0)
							this.activity.paymentDateValue.setText(Integer.toString(1) + this.activity.getString(R.string.picker_day));
						else
							this.activity.paymentDateValue.setText(Integer.toString(this.activity.packageInfo.paymentDay)
									+ this.activity.getString(R.string.picker_day));

						// For monthly plans the first argument stays false, and the second follows
						// hasPaymentDay.
						if (this.activity.packageInfo.hasPaymentDay)
							this.activity.setDateAndPaymentVisibility(false, true);
						else
							this.activity.setDateAndPaymentVisibility(false, false);
						break;
					case 2:
						this.activity.selectedValue = this.activity.packageInfo.upperLimitPeriod;

						// For a period plan with a zero limit, warningValue takes
						// totalAvailablePeriod instead of zero, and flowWarValue stays 100.
						if (this.activity.packageInfo.upperLimitPeriod == 0)
							this.activity.packageInfo.warningValue = this.activity.packageInfo.totalAvailablePeriod;
						else
							flowWarValue = (int) (this.activity.packageInfo.warningValue * 100 / this.activity.packageInfo.upperLimitPeriod);

						// 套餐类型
						if (this.activity.packageInfo.periodStart.isEmpty() || this.activity.packageInfo.periodEnd.isEmpty())
						{
							// A missing start or end date falls back to subtype 0, three months.
							this.activity.subtype = 0;
							this.activity.packageTypeValue.setText(R.string.package_type_three_month);
						}
						else
						{
							// Both dates are comma-separated with the month in the second field.
							// Fewer than two fields, or a month that is not a number, throws here.
							final String start[] = this.activity.packageInfo.periodStart.split("\\,");
							final String end[] = this.activity.packageInfo.periodEnd.split("\\,");
							final int startMonth = Integer.valueOf(start[1]);
							final int endMonth = Integer.valueOf(end[1]);
							int period = 0;

							// The month span wraps across the year: start 10 and end 4 give 12 -
							// 10 + 4 = 6, a half year, and equal months give 12, one year.
							if (endMonth > startMonth)
								period = endMonth - startMonth;
							else
								period = 12 - startMonth + endMonth;

							// A span other than 3, 6 or 12 leaves subtype and the type label as
							// they were.
							if (period == 3) // 三个月套餐
							{
								this.activity.subtype = 0;
								this.activity.packageTypeValue.setText(R.string.package_type_three_month);
							}
							else if (period == 6) // 半年套餐
							{
								this.activity.subtype = 1;
								this.activity.packageTypeValue.setText(R.string.package_type_ban_year);
							}
							else if (period == 12) // 年套餐
							{
								this.activity.subtype = 2;
								this.activity.packageTypeValue.setText(R.string.package_type_one_year);
							}
						}

						// 设置有效期相关信息
						this.activity.setDateAndPaymentVisibility(true, false);
						break;
					case 3:
						this.activity.selectedValue = this.activity.packageInfo.upperLimitUnlimited;

						// Unlimited plans here, and daily plans below, reset warningValue to zero
						// when their limit is zero.
						if (this.activity.packageInfo.upperLimitUnlimited == 0)
							this.activity.packageInfo.warningValue = this.activity.packageInfo.upperLimitUnlimited;
						else
							flowWarValue = (int) (this.activity.packageInfo.warningValue * 100 / this.activity.packageInfo.upperLimitUnlimited);

						// 套餐类型
						this.activity.packageTypeValue.setText(R.string.package_type_no_limit);

						this.activity.setDateAndPaymentVisibility(false, false);
						break;
					case 4:
						this.activity.selectedValue = this.activity.packageInfo.upperLimitDaily;

						if (this.activity.packageInfo.upperLimitDaily == 0)
							this.activity.packageInfo.warningValue = this.activity.packageInfo.upperLimitDaily;
						else
							flowWarValue = (int) (this.activity.packageInfo.warningValue * 100 / this.activity.packageInfo.upperLimitDaily);

						// 套餐类型
						this.activity.packageTypeValue.setText(R.string.package_type_every_day);

						this.activity.setDateAndPaymentVisibility(false, false);
						break;
					default:
						// An unknown mode clears selectedValue and warningValue and shows the
						// not-set label.
						this.activity.selectedValue = 0;

						this.activity.packageInfo.warningValue = this.activity.selectedValue;
						this.activity.packageTypeValue.setText(R.string.package_type_no_set);

						this.activity.setDateAndPaymentVisibility(false, false);
						break;
				}

				// 刷新显示
				this.activity.refreshFlowText();
				this.activity.refreshCorrectLayout();
				this.activity.refreshDateText();

				// 通知阈值
				if (flowWarValue > 90)
					this.activity.warningIndex = 0;
				else if (flowWarValue > 80)
					this.activity.warningIndex = 1;
				else if (flowWarValue > 70)
					this.activity.warningIndex = 2;
				else if (flowWarValue > 60)
					this.activity.warningIndex = 3;
				else if (flowWarValue > 50)
					this.activity.warningIndex = 4;
				else
					this.activity.warningIndex = 0;

				// warningIndex comes from flowWarValue in steps of ten: above 90 gives 0, 81 to 90
				// gives 1, and so on down to 51 to 60, which gives 4. A value of 50 or less falls
				// back to 0, and the modulo keeps the index inside warningLevels.
				this.activity.flowWarningValue.setText(this.activity.warningLevels[this.activity.warningIndex
						% this.activity.warningLevels.length]);

				// Used flow is rxBytesAll plus txBytesAll, formatted by StorageUtils.
				final String allStr = StorageUtils.formatSizePrecise(this.activity.packageInfo.rxBytesAll
						+ this.activity.packageInfo.txBytesAll);

				// 已用流量
				this.activity.flowHistoryAll.setText(" " + allStr);
				break;
			case 1:
				// 关闭加载框
				if (this.activity.loadingDialog != null)
					if (this.activity.loadingDialog.isShowing())
						this.activity.loadingDialog.dismiss();

				// Loading failed, so the activity returns RESULT_CANCELED with an empty Intent and
				// closes.
				final Intent intent = new Intent();
				this.activity.setResult(Activity.RESULT_CANCELED, intent);
				this.activity.finish();
				break;
			case 2:
				// On set success, when routerApp exists, report statuses 3, 1 and 0 are poked in
				// that order before the loading dialog is closed.
				if (this.activity.routerApp != null)
				{
					Logger.log("PackageSettingActivity MESSAGE_SET_ERR, update  MIFI_REPORT_TYPE_DATATRAFFICPLAN");

					this.activity.routerApp.pokeReportStatus(3);
					this.activity.routerApp.pokeReportStatus(1);
					this.activity.routerApp.pokeReportStatus(0);
				}

				if (this.activity.loadingDialog != null)
					if (this.activity.loadingDialog.isShowing())
						this.activity.loadingDialog.dismiss();

				// 设置套餐成功
				Toast.makeText(this.activity, R.string.package_set_success, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// 关闭加载框
				if (this.activity.loadingDialog != null)
					if (this.activity.loadingDialog.isShowing())
						this.activity.loadingDialog.dismiss();

				// 提示
				Toast.makeText(this.activity, R.string.package_set_err, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// 关闭加载框
				if (this.activity.loadingDialog != null)
					if (this.activity.loadingDialog.isShowing())
						this.activity.loadingDialog.dismiss();

				if (this.activity.routerApp != null)
				{
					Logger.log("PackageSettingActivity MESSAGE_CORRECT_SUCCESS, update  MIFI_REPORT_TYPE_DATATRAFFICPLAN");

					this.activity.routerApp.pokeReportStatus(3);
					this.activity.routerApp.pokeReportStatus(1);
					this.activity.routerApp.pokeReportStatus(0);
				}

				// 校正套餐成功
				String tipStr = this.activity.getString(R.string.package_correct_suc) + "!" + this.activity.getString(R.string.leaves_flow_info)
						+ StorageUtils.formatSizePrecise(this.activity.pendingValue);
				this.activity.refreshFlowText();

				// The toast appends pendingValue as a formatted size; PackageCorrectThread or
				// PackageSetThread set it before their router call.
				Toast.makeText(this.activity, tipStr, Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// 关闭加载框
				if (this.activity.loadingDialog != null)
					if (this.activity.loadingDialog.isShowing())
						this.activity.loadingDialog.dismiss();

				// 提示
				Toast.makeText(this.activity, R.string.package_correct_err, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// 关闭加载框
				if (this.activity.loadingDialog != null)
					if (this.activity.loadingDialog.isShowing())
						this.activity.loadingDialog.dismiss();

				// 已用流量
				this.activity.flowHistoryAll.setText(" " + "0 MB");

				// Clearing pokes only statuses 3 and 1, unlike the set and correct successes,
				// which also poke 0.
				if (this.activity.routerApp != null)
				{
					Logger.log("PackageSettingActivity MESSAGE_CLEARZERO_SUCCESS, update  MIFI_REPORT_TYPE_DATATRAFFICPLAN");

					this.activity.routerApp.pokeReportStatus(3);
					this.activity.routerApp.pokeReportStatus(1);
				}

				Toast.makeText(this.activity, R.string.package_clearzero_suc, Toast.LENGTH_SHORT).show();
				break;
			case 7:
				// 关闭加载框
				if (this.activity.loadingDialog != null)
					if (this.activity.loadingDialog.isShowing())
						this.activity.loadingDialog.dismiss();

				Toast.makeText(this.activity, R.string.package_clearzero_err, Toast.LENGTH_SHORT).show();
				break;
			case 8:
				// Message 8 leaves the loading dialog alone and only starts saveSettings.
				this.activity.saveSettings();
				break;
			// Closes the dialog and shows the same set-error toast as message 3.
			case 9:
				// 关闭加载框
				if (this.activity.loadingDialog != null)
					if (this.activity.loadingDialog.isShowing())
						this.activity.loadingDialog.dismiss();

				// 提示
				Toast.makeText(this.activity, R.string.package_set_err, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
