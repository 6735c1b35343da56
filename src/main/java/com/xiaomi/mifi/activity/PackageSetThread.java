/*
 * Worker thread that saves a new limit for one package type and then corrects the used flow. It
 * writes value into the matching packageInfo limit field, sets pendingValue to that limit minus
 * threshold floored at zero, then calls routerManager.setTimedReboot with value and type.
 * PackageSetStepCallback follows a success with correctPackageFlow, and the final result arrives
 * as message 4 or 5.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.application.XMRouterApplication;

class PackageSetThread extends Thread
{
	final PackageSettingActivity activity;
	final int type;
	final long value;
	final long threshold;

	PackageSetThread(final PackageSettingActivity activity, final int type, final long value, final long threshold)
	{
		super();
		this.activity = activity;
		this.type = type;
		this.value = value;
		this.threshold = threshold;
	}

	@Override
	public void run()
	{
		// Types match PackageCorrectThread: 1 is month, 2 period, 3 unlimited and 4 daily. For
		// example, value 2048 with threshold 512 stores 2048 and gives pendingValue 1536, while
		// any other type stores nothing and gives 0.
		switch (this.type)
		{
			case 1:
				// Each type stores the new value locally before pendingValue is computed.
				this.activity.packageInfo.upperLimitMonth = this.value;

				if (this.activity.packageInfo.upperLimitMonth > this.threshold)
					this.activity.pendingValue = this.activity.packageInfo.upperLimitMonth - this.threshold;
				else
					this.activity.pendingValue = 0;
				break;
			case 2:
				this.activity.packageInfo.upperLimitPeriod = this.value;
				if (this.activity.packageInfo.upperLimitPeriod > this.threshold)
					this.activity.pendingValue = this.activity.packageInfo.upperLimitPeriod - this.threshold;
				else
					this.activity.pendingValue = 0;
				break;
			case 3:
				this.activity.packageInfo.upperLimitUnlimited = this.value;
				if (this.activity.packageInfo.upperLimitUnlimited > this.threshold)
					this.activity.pendingValue = this.activity.packageInfo.upperLimitUnlimited - this.threshold;
				else
					this.activity.pendingValue = 0;
				break;
			case 4:
				this.activity.packageInfo.upperLimitDaily = this.value;
				if (this.activity.packageInfo.upperLimitDaily > this.threshold)
					this.activity.pendingValue = this.activity.packageInfo.upperLimitDaily - this.threshold;
				else
					this.activity.pendingValue = 0;
				break;
			default:
				this.activity.pendingValue = 0;
				break;
		}

		XMRouterApplication.routerManager.setTimedReboot(this.value, this.type, new PackageSetStepCallback(this));
	}
}
