/*
 * Maps a device-status response to a RouterState through RouterResponseParser.parseDeviceStatus;
 * the ParserFunction entry point simply calls the typed method.
 */
package com.xiaomi.mifi.api;

class DeviceStatusParser implements ParserFunction {

    final HttpBasedRouterApi api;

    DeviceStatusParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String xml) {
        return parseDeviceStatus(xml);
    }

    public RouterState parseDeviceStatus(String xml) {
        return RouterResponseParser.parseDeviceStatus(xml);
    }
}
