package com.xiaomi.mifi.common.log;

import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.api.RouterLogger;

/**
 * 路由器的日志打印,转发到 MyLog
 */
public class RouterLog implements RouterLogger {

    /**
     * Info and error map one to one onto MyLog levels.
     */
    @Override
    public void logInfo(String message) {
        Logger.info(message);
    }

    @Override
    public void logError(String message) {
        Logger.error(message);
    }
}
