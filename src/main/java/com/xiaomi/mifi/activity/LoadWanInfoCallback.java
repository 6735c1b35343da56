/*
 * Copies the loaded WAN info into activity.settings before posting message 0, so WanHandler
 * renders fresh values; an error posts 1, which only dismisses progressDialog.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.WanInfo;

// 加载wan口信息回调
class LoadWanInfoCallback implements ResultCallback<WanInfo>   
{

    LoadWanInfoCallback(WanSettingActivity wanSettingActivity)
    {
        activity = wanSettingActivity;
    }

    @Override
    public void onSuccess2(WanInfo data)
    {
        activity.settings.roaming = data.roaming;
        activity.settings.networkChoice = data.networkChoice;
        activity.settings.versionChoice = data.versionChoice;
        // With mode set to 0, message 0 takes the six-entry network tables rather than the
        // three-entry table used for mode 26.
        activity.settings.mode = 0;
        activity.handler.sendEmptyMessageDelayed(0, 100L);
    }

    @Override
    public void onError(RouterError routerError)
    {
        activity.handler.sendEmptyMessageDelayed(1, 100L);
    }

    final WanSettingActivity activity;
}
