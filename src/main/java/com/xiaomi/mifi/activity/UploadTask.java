/*
 * Uploads a configuration file on a timer thread. doUpload sends the file to the router's upload
 * action, then code 2 carries the result to the config screen's handler after 100 ms.
 */
package com.xiaomi.mifi.activity;

import android.os.Message;

import com.xiaomi.mifi.RouterError;

import java.io.File;
import java.util.TimerTask;

// 导入配置文件并发送上传请求的任务
class UploadTask extends TimerTask
{
	final File file;
	final RouterConfigFileActivity activity;
	UploadTask (final RouterConfigFileActivity activity, final File file)
	{
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void run()
	{
		// The host comes from deviceHostOr, which is given a fixed fallback address.
		RouterError result = activity.doUpload("http://" + com.xiaomi.mifi.api.LocalRouterApi.deviceHostOr("192.168.21.1") + "/xml_action.cgi?Action=Upload&file=backfile&config_backup=", file);

		Message message = new Message();
		message.what = 2;
		// arg1 is 0 when doUpload returns null; otherwise it holds the RouterError code.
		message.arg1 = result == null ? 0 : result.getCode();
		activity.handler.sendMessageDelayed(message, 100);
	}
}
