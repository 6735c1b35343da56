/*
 * Routes statistic events through a replaceable singleton. The default reportStatisticEvent does
 * nothing, so events have an effect only after setInstance installs a subclass.
 */
package com.xiaomi.mifi.common;

import android.content.Context;

public class StatisticUtils {

	public static StatisticUtils instance = new StatisticUtils();
	
	public static void setInstance(StatisticUtils statisticUtils){
		instance = statisticUtils;
	}
	
	public static StatisticUtils getInstance(){
		return instance;
	}
	
	public static void reportStatistic(Context context, String event){
		getInstance().reportStatisticEvent(context,event);
	}
	
	public void reportStatisticEvent(Context context, String eventId){
		
	}
}
