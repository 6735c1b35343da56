package com.xiaomi.mifi.common.log;

/**
 * 默认的日志实现
 */
public class DefaultAndroidLogger implements LoggerInterface {

}
