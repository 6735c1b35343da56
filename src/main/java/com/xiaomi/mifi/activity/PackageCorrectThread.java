/*
 * Worker thread that corrects the used flow for one package type. It first sets the activity's
 * pendingValue to the chosen limit minus threshold, floored at zero, then calls
 * routerManager.correctPackageFlow with threshold and type. PackageCorrectCallback turns the reply
 * into message 4 or 5, and the success message displays pendingValue.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class PackageCorrectThread extends Thread
{
	final PackageSettingActivity activity;
	final int type;
	final long threshold;

	PackageCorrectThread(final PackageSettingActivity activity, final int type, final long threshold)
	{
		super();
		this.activity = activity;
		this.type = type;
		this.threshold = threshold;
	}

	@Override
	public void run()
	{
		// The type picks the limit field: 1 is month, 2 period, 3 unlimited and 4 daily, and any
		// other type gives 0. For example, limit 1000 with threshold 300 gives 700, while
		// threshold 1200 gives 0.
		switch (this.type)
		{
			case 1:
				if (this.activity.packageInfo.upperLimitMonth > this.threshold)
					this.activity.pendingValue = this.activity.packageInfo.upperLimitMonth - this.threshold;
				else
					this.activity.pendingValue = 0;
				break;
			case 2:
				if (this.activity.packageInfo.upperLimitPeriod > this.threshold)
					this.activity.pendingValue = this.activity.packageInfo.upperLimitPeriod - this.threshold;
				else
					this.activity.pendingValue = 0;
				break;
			case 3:
				if (this.activity.packageInfo.upperLimitUnlimited > this.threshold)
					this.activity.pendingValue = this.activity.packageInfo.upperLimitUnlimited - this.threshold;
				else
					this.activity.pendingValue = 0;
				break;
			case 4:
				if (this.activity.packageInfo.upperLimitDaily > this.threshold)
					this.activity.pendingValue = this.activity.packageInfo.upperLimitDaily - this.threshold;
				else
					this.activity.pendingValue = 0;
				break;
			default:
				this.activity.pendingValue = 0;
				break;
		}

		XMRouterApplication.routerManager.correctPackageFlow(this.threshold, this.type, new PackageCorrectCallback(this));
	}
}
