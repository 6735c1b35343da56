/*
 * Counts statistic events locally. Each event is keyed by the router's private id, router id and
 * event name, and a background task increments the counter for that key in the private stat_logs
 * preferences.
 */
package com.xiaomi.mifi.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.mifi.api.RouterApi;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.PreferenceUtils;
import com.xiaomi.mifi.common.StatisticUtils;

public class RouterStatistics extends StatisticUtils {

	@Override
	public void reportStatisticEvent(final Context context,final String event) {
		RouterApi.RouterInfo routerInfo = XMRouterApplication.routerApi.getRouterInfo();
		// Missing router info or an empty id falls back to "0", so events still get a key before
		// the router is known.
		final String privateId = (routerInfo != null && !TextUtils.isEmpty(routerInfo.routerPrivateId)) ? routerInfo.routerPrivateId : "0";
		final String routerId = (routerInfo != null && !TextUtils.isEmpty(routerInfo.routerId)) ? routerInfo.routerId : "0";
		XMRouterApplication.executeTask(new StatisticsRunnable(privateId,routerId) {
			@Override
			public void run() {
				SharedPreferences sp = context.getSharedPreferences("stat_logs", android.content.Context.MODE_PRIVATE);
				PreferenceUtils.incrementPref(sp, privateId + " " + routerId + " " + event);
			}
		});
	}
}
