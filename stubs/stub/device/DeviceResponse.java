// Part of the stand-in for the mobile hotspot device (see DeviceStandIn): one HTTP reply; headers go out in the order added.
package stub.device;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DeviceResponse {
    public int status;
    public final List<String[]> headers = new ArrayList<String[]>();
    public byte[] body;

    public DeviceResponse(int status, String contentType, byte[] body) {
        this.status = status;
        this.body = body == null ? new byte[0] : body;
        if (contentType != null) {
            header("Content-Type", contentType);
        }
    }

    public static DeviceResponse xml(String xml) {
        return new DeviceResponse(200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    public static DeviceResponse json(String json) {
        return new DeviceResponse(200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static DeviceResponse error(int status, String text) {
        return new DeviceResponse(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public DeviceResponse header(String name, String value) {
        headers.add(new String[] {name, value});
        return this;
    }

    /** Puts a header before all others (the login challenge is read from the first header). */
    public DeviceResponse firstHeader(String name, String value) {
        headers.add(0, new String[] {name, value});
        return this;
    }
}
