// Part of the stand-in for the mobile hotspot device (see DeviceStandIn): answers one request path.
package stub.device;

public interface DeviceHandler {
    DeviceResponse handle(DeviceRequest request) throws Exception;
}
