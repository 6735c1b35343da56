/*
 * Stores the fetched PackageFlowInfo on the activity and posts message 0, which
 * PackageSettingHandler uses to fill the screen from packageInfo. An error posts 1, which closes
 * the activity with RESULT_CANCELED; both are sent after 100 ms.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.PackageFlowInfo;
import com.xiaomi.mifi.api.ResultCallback;

class PackageInfoCallback implements ResultCallback<PackageFlowInfo>
{
	private final PackageSettingActivity activity;

	PackageInfoCallback(final PackageSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess2(final PackageFlowInfo info)
	{
		this.activity.packageInfo = info;
		this.activity.handler.sendEmptyMessageDelayed(0, 100);
	}

	@Override
	public void onError(final RouterError error)
	{
		this.activity.handler.sendEmptyMessageDelayed(1, 100);
	}
}
