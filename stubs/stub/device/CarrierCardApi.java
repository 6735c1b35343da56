// Part of the stand-in for the mobile hotspot device (see DeviceStandIn): the carrier card services the app reaches
// through the device's address, with JSON replies and no login: checkIccid (Unicom IoT sign-in), unregisterDevice
// (Jiangsu Unicom IoT card query), fetchDeviceStatus (China Mobile IoT phone number) and fetchDeviceDetail (its
// real-name certification status). The carrier knows the device's card by its ICCID or by the device's MAC (the
// settings screen asks by MAC); each service answers for the card only when the card is of that service's carrier
// (DeviceState.simKind).
package stub.device;

class CarrierCardApi {
    static final int CHINA_MOBILE = 1;
    static final int UNICOM = 2;
    static final int JS_UNICOM = 3;

    private final DeviceState s;

    private CarrierCardApi(DeviceState s) {
        this.s = s;
    }

    static void register(DeviceStandIn device) {
        CarrierCardApi api = new CarrierCardApi(device.state);
        device.addHandler(DeviceStandIn.API_PREFIX + "checkIccid", false, r -> DeviceResponse.json(api.knows(r, UNICOM)
                ? "{\"data\":{\"message\":{\"status\":\"0\"},\"resultInfo\":{\"status\":\"0\",\"iccid\":\"" + api.s.iccid
                        + "\"}}}"
                : "{\"data\":{\"message\":{\"status\":\"1\"}}}"));
        device.addHandler(DeviceStandIn.API_PREFIX + "unregisterDevice", false,
                r -> DeviceResponse.json("{\"status\":\"" + api.knows(r, JS_UNICOM) + "\"}"));
        device.addHandler(DeviceStandIn.API_PREFIX + "fetchDeviceStatus", false, r -> DeviceResponse.json(
                api.knows(r, CHINA_MOBILE)
                        ? "{\"rtnCode\":0,\"result\":{\"phone_number\":\"" + api.s.phoneNumber + "\"}}"
                        : "{\"rtnCode\":1}"));
        device.addHandler(DeviceStandIn.API_PREFIX + "fetchDeviceDetail", false, r -> DeviceResponse.json(
                api.knows(r, CHINA_MOBILE)
                        ? "{\"rtnCode\":0,\"result\":{\"identity_status\":" + api.s.identityStatus + "}}"
                        : "{\"rtnCode\":1}"));
    }

    /** True when a parameter of the request names the device's card (ICCID or device MAC) and the card is of kind. */
    private boolean knows(DeviceRequest r, int kind) {
        if (s.simKind != kind) {
            return false;
        }
        for (String value : r.params.values()) {
            if (value.equals(s.iccid) || value.equalsIgnoreCase(s.mac)) {
                return true;
            }
        }
        return false;
    }
}
