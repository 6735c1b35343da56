/*
 * Maps the save request run by WanSettingConnectThread to handler message 10 on success and 11 on
 * error; WanHandler message 10 then shows the rebooting dialog and starts auto-connect.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;

//在线程中发起请求的成功/失败回调
class  SaveSettingsCallback implements ResultCallback<String>
{
	SaveSettingsCallback(WanSettingConnectThread wanSettingConnect)
	{
		owner = wanSettingConnect;
	}
	@Override
	public void onSuccess2(String result)
	{
		owner.activity.handler.sendEmptyMessageDelayed(10, 100L);
	}

	@Override
	public void onError(RouterError routerError)
	{
		owner.activity.handler.sendEmptyMessageDelayed(11, 100L);
	}
	
	final WanSettingConnectThread owner;
}
