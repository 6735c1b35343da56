package com.xiaomi.mifi.common.logging;

import com.xiaomi.mifi.api.StringCallback;

/**
 * 路由器的日志打印,转发到 MyLog
 */
public class LogSink implements StringCallback {

    /**
     * Info and error map one to one onto MyLog levels.
     */
    @Override
    public void onSuccess(String message) {
        Logger.info(message);
    }

    @Override
    public void onFailure(String message) {
        Logger.error(message);
    }
}
