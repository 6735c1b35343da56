package com.xiaomi.mifi.common.log;

/**
 * 日志接口
 */
public interface LoggerInterface {


}
