package com.xiaomi.mifi.api;

/**
 * Adapts RouterResponseParser.parseDeviceStatus to ParserFunction; parse yields a RouterState.
 */
class DeviceStatusParser implements ParserFunction {

    final HttpBasedRouterApi api;

    DeviceStatusParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String str) {
        return parseDeviceStatus(str);
    }

    public RouterState parseDeviceStatus(String str) {
        return RouterResponseParser.parseDeviceStatus(str);
    }
}
