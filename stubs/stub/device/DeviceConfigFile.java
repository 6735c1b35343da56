// Part of the stand-in for the mobile hotspot device (see DeviceStandIn): the device's configuration file, which the
// app downloads (GET /upload/Mifi_device.cfg) and uploads again (multipart part config_backup.bin). It is the
// device's settings as "key=value" lines after a header line; an upload without that header is refused with
// <PSM_CHECK>WRONG</PSM_CHECK>.
package stub.device;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

class DeviceConfigFile {
    static final String HEADER = "# hotspot configuration v1";

    static byte[] write(DeviceState s) {
        StringBuilder sb = new StringBuilder(HEADER).append('\n');
        line(sb, "admin_password", s.adminPassword);
        line(sb, "ssid", s.ssid);
        line(sb, "wifi_password", s.wifiPassword);
        line(sb, "security_mode", s.securityMode);
        line(sb, "encrypt", s.encrypt);
        line(sb, "ssid_bcast", s.ssidBroadcast);
        line(sb, "wifi_channel", s.wifiChannel);
        line(sb, "network_mode", s.networkMode);
        line(sb, "roaming_disable_auto_dial", s.roamingAutoDialDisabled);
        line(sb, "auto_apn", s.autoApn);
        line(sb, "apn_selected_mode", s.apnSelectedMode);
        line(sb, "apn_selected_index", s.apnSelectedIndex);
        line(sb, "autoreboot_enabled", s.autoRebootEnabled);
        line(sb, "autoreboot_time", s.autoRebootTime);
        line(sb, "autosleep_status", s.autoSleep);
        line(sb, "wifi_sleep_time", s.wifiSleepTime);
        line(sb, "option_43", s.option43);
        StringBuilder blocked = new StringBuilder();
        for (String mac : s.blockList) {
            blocked.append(blocked.length() > 0 ? "," : "").append(mac);
        }
        line(sb, "block_list", blocked);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void line(StringBuilder sb, String key, Object value) {
        sb.append(key).append('=').append(value).append('\n');
    }

    /** Applies an uploaded file; false (state unchanged) when it is not this device's configuration file. */
    static boolean read(DeviceState s, byte[] data) {
        String text = new String(data, StandardCharsets.UTF_8);
        if (!text.startsWith(HEADER + "\n")) {
            return false;
        }
        Map<String, String> v = new LinkedHashMap<String, String>();
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0 && !line.startsWith("#")) {
                v.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        try {
            String admin = v.get("admin_password");
            if (admin == null || admin.isEmpty() || v.get("ssid") == null || v.get("ssid").isEmpty()) {
                return false;
            }
            s.adminPassword = admin;
            s.ssid = v.get("ssid");
            s.wifiPassword = v.getOrDefault("wifi_password", s.wifiPassword);
            s.securityMode = v.getOrDefault("security_mode", s.securityMode);
            s.encrypt = Integer.parseInt(v.getOrDefault("encrypt", "" + s.encrypt));
            s.ssidBroadcast = Integer.parseInt(v.getOrDefault("ssid_bcast", "" + s.ssidBroadcast));
            s.wifiChannel = Integer.parseInt(v.getOrDefault("wifi_channel", "" + s.wifiChannel));
            s.networkMode = Integer.parseInt(v.getOrDefault("network_mode", "" + s.networkMode));
            s.roamingAutoDialDisabled = Integer.parseInt(v.getOrDefault("roaming_disable_auto_dial", "0"));
            s.autoApn = Integer.parseInt(v.getOrDefault("auto_apn", "" + s.autoApn));
            s.apnSelectedMode = Integer.parseInt(v.getOrDefault("apn_selected_mode", "" + s.apnSelectedMode));
            s.apnSelectedIndex = Integer.parseInt(v.getOrDefault("apn_selected_index", "" + s.apnSelectedIndex));
            s.autoRebootEnabled = Integer.parseInt(v.getOrDefault("autoreboot_enabled", "0"));
            s.autoRebootTime = v.getOrDefault("autoreboot_time", s.autoRebootTime);
            s.autoSleep = Integer.parseInt(v.getOrDefault("autosleep_status", "0"));
            s.wifiSleepTime = Integer.parseInt(v.getOrDefault("wifi_sleep_time", "" + s.wifiSleepTime));
            s.option43 = Integer.parseInt(v.getOrDefault("option_43", "0"));
            s.blockList.clear();
            for (String mac : v.getOrDefault("block_list", "").split(",")) {
                if (!mac.isEmpty()) {
                    s.blockList.add(mac.toLowerCase());
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /** The bytes of the multipart part with this name, or null. */
    static byte[] multipartPart(DeviceRequest request, String name) {
        String type = request.header("content-type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"" + name + "\"")) {
                continue;
            }
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
