// Part of the stand-in for the mobile hotspot device (see DeviceStandIn): the request table. Each request of the
// app's HttpBasedRouterApi is /api/<method name>; reads are GET with query parameters, sets are POST with form
// fields (booleans as 1/0). Reads answer from DeviceState in the reply format of the app's parser for that request;
// sets check their parameters (HTTP 400 when refused) and change the state.
package stub.device;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DeviceApi {
    private final DeviceStandIn device;
    private final DeviceState s;

    private DeviceApi(DeviceStandIn device) {
        this.device = device;
        this.s = device.state;
    }

    static void register(DeviceStandIn device) {
        new DeviceApi(device).registerAll();
    }

    private interface Action {
        String run(DeviceRequest r);
    }

    private void get(String name, boolean needsLogin, final Action action) {
        route(name, "GET", needsLogin, action);
    }

    private void post(String name, final Action action) {
        route(name, "POST", true, action);
    }

    private void route(String name, final String method, boolean needsLogin, final Action action) {
        device.addHandler(DeviceStandIn.API_PREFIX + name, needsLogin, r -> {
            if (method != null && !method.equals(r.method)) {
                return DeviceResponse.error(405, "use " + method);
            }
            String body = action.run(r);
            return body.startsWith("{") ? DeviceResponse.json(body) : DeviceResponse.xml(body);
        });
    }

    private void registerAll() {
        // system, session and power
        get("fetchSysInfo", false, r -> DeviceReplies.sysInfo(s));
        get("getRouterStatus", true, r -> DeviceReplies.deviceStatus(s));
        get("uploadCrashLog", true, r -> DeviceReplies.crashLog(s));
        post("changeAdminPassword", r -> {
            String old = text(r, "old_password");
            String pwd = text(r, "new_password");
            if (!old.equals(s.adminPassword) || pwd.isEmpty()) {
                throw new IllegalArgumentException("password refused");
            }
            s.adminPassword = pwd;
            s.logs.add("admin: password changed");
            return DeviceReplies.done();
        });
        post("rebootRouter", r -> reboot("reboot"));
        post("powerOff", r -> {
            s.poweredOff = true;
            s.loggedIn = false;
            return DeviceReplies.done();
        });
        post("restoreDefaults", r -> {
            if (!flag(r, "keep_config")) {
                s.applyDefaults();
            }
            return reboot("factory reset");
        });
        post("resetRouter", r -> {
            File[] files = s.cardFolder == null ? null : s.cardFolder.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                // Formatting here means deleting each entry of cardFolder and setting the free
                // space back to the total; no file system is rebuilt on a card.
                DeviceWebDav.delete(files[i]);
            }
            s.sdFree = s.sdTotal;
            s.formatCount++;
            s.logs.add("storage: card formatted");
            return DeviceReplies.done();
        });

        // Wi-Fi and smart settings
        get("getWlanSecurity", true, r -> DeviceReplies.wlanSettings(s));
        post("setWifiSecurity", r -> {
            String ssid = text(r, "ssid");
            String mode = text(r, "mode");
            String key = r.param("key", "");
            boolean open = mode.equalsIgnoreCase("None") || mode.equalsIgnoreCase("OPEN");
            if (ssid.isEmpty() || ssid.length() > 32 || !mode.matches("[A-Za-z_][A-Za-z0-9_.-]*")
                    || (!open && (key.length() < 5 || key.length() > 63))) {
                throw new IllegalArgumentException("wifi settings refused");
            }
            s.ssid = ssid;
            s.securityMode = mode;
            s.wifiPassword = open ? "" : key;
            return DeviceReplies.done();
        });
        get("getSmartSetConfig", true, r -> DeviceReplies.smartSettings(s));
        get("getSmartSetState", true, r -> DeviceReplies.autoSleep(s));
        get("getWlanBasicSettings", true, r -> DeviceReplies.wifiSleep(s));
        post("setWifiSleepTime", r -> {
            int minutes = intParam(r, "wifi_sleep_time");
            s.wifiSleepEnabled = minutes > 0 ? 1 : 0;
            if (minutes > 0) {
                s.wifiSleepTime = minutes;
            }
            return DeviceReplies.done();
        });
        post("setAutoSleep", r -> {
            s.autoSleep = flag(r, "autosleep_status") ? 1 : 0;
            return DeviceReplies.done();
        });
        post("setAutoSleepFlag", r -> {
            s.autoSleepFlag = flag(r, "autosleep_flag") ? 1 : 0;
            return DeviceReplies.done();
        });
        post("setAutoSleepStatus", r -> {
            s.wpsButtonEffect = flag(r, "wpsbtneffect") ? 1 : 0;
            return DeviceReplies.done();
        });
        post("setOption43", r -> {
            s.option43 = flag(r, "option_43") ? 1 : 0;
            return DeviceReplies.done();
        });
        post("setUsbNetMode", r -> {
            s.usbNetMode = flag(r, "NetModStatus") ? 1 : 0;
            return DeviceReplies.done();
        });
        post("setAutoReboot", r -> {
            boolean enabled = flag(r, "autoreboot_enabled");
            String time = r.param("autoreboot_time", s.autoRebootTime);
            if (enabled && !time.matches("\\d{1,2}:\\d{2}")) {
                throw new IllegalArgumentException("time");
            }
            s.autoRebootEnabled = enabled ? 1 : 0;
            s.autoRebootTime = time;
            return DeviceReplies.done();
        });

        // WAN and network selection
        get("getWanInfo", true, r -> DeviceReplies.wanInfo(s));
        post("setRoamingAutoDial", r -> {
            s.roamingAutoDialDisabled = flag(r, "Roaming_disable_auto_dial") ? 1 : 0;
            return DeviceReplies.done();
        });
        post("setNetworkMode", r -> {
            s.networkMode = intParam(r, "NW_mode");
            return DeviceReplies.done();
        });
        post("setSwitchVersion", r -> {
            s.versionFlag = intParam(r, "version_flag");
            return DeviceReplies.done();
        });
        get("getWanSettings", true, r -> DeviceReplies.manualNetworks(s));
        get("getWanDetails", true, r -> DeviceReplies.networkRegister(s));
        post("setNetworkSelect", r -> {
            s.autoSelectNetwork = 1;
            s.selectedNetwork = "";
            s.networkRegisterStatus = 1;
            return DeviceReplies.done();
        });
        post("setNetworkParam", r -> {
            s.networkRegisterStatus = 1;
            s.logs.add("wan: network scan, " + s.networks.size() + " found");
            return DeviceReplies.done();
        });
        post("setCustomNetwork", r -> {
            String plmn = text(r, "plmm_name");
            for (DeviceState.Network n : s.networks) {
                if (n.plmnName.equals(plmn)) {
                    s.autoSelectNetwork = 0;
                    s.selectedNetwork = plmn;
                    s.operatorName = n.name;
                    s.networkRegisterStatus = 1;
                    return DeviceReplies.done();
                }
            }
            throw new IllegalArgumentException("no such network");
        });

        // SIM and PIN
        get("getPinPuk", true, r -> DeviceReplies.pinStatus(s, 0));
        post("operatePin", r -> DeviceReplies.pinStatus(s, operatePin(intParam(r, "pin_opr"), text(r, "pin"),
                r.param("new_pin", ""))));

        // APN
        get("getApnInfo", true, r -> DeviceReplies.apnInfo(s));
        get("getApnSelect", true, r -> DeviceReplies.apnSelection(s, -1));
        get("selectApn", true, r -> DeviceReplies.apnSelection(s, apnIndex(text(r, "rulename"), true)));
        post("setApnInfo", r -> saveApn(r, true));
        post("setApnList", r -> saveApn(r, false));
        post("setApnSelect", r -> {
            int mode = intParam(r, "apn_selected_mode");
            String rule = r.param("rulename", "");
            if (mode != 1 && !rule.isEmpty()) {
                // edited by hand: the typed profile is kept under its name, then selected below
                saveApn(r, false);
            }
            int index = rule.isEmpty() || mode == 1 ? intParam(r, "apnid_selected") : apnIndex(rule, true);
            if (index < 0 || index >= s.apnProfiles.size()) {
                throw new IllegalArgumentException("apn index");
            }
            s.apnSelectedMode = mode;
            s.apnSelectedIndex = index;
            return DeviceReplies.done();
        });

        // data plan and counters
        get("getStatistics", true, r -> DeviceReplies.statistics(s));
        post("setStatistics", r -> {
            s.planSet = 1;
            s.statMethod = intParam(r, "stat_mang_method");
            s.upperLimitMonth = longParam(r, "upper_value_month", s.upperLimitMonth);
            s.upperLimitPeriod = longParam(r, "upper_value_period", s.upperLimitPeriod);
            s.upperLimitUnlimited = longParam(r, "upper_value_unlimit", s.upperLimitUnlimited);
            s.upperLimitDaily = longParam(r, "upper_value_daily", s.upperLimitDaily);
            s.warningValue = longParam(r, "warning_value", s.warningValue);
            s.paymentDay = (int) longParam(r, "payment_day", s.paymentDay);
            s.periodStart = r.param("period_start_date", s.periodStart);
            s.periodEnd = r.param("period_end_date", s.periodEnd);
            return DeviceReplies.done();
        });
        post("setStatValue", r -> {
            long value = longParam(r, "stat_value", -1);
            switch (planType(r, value)) {
                case 1: s.upperLimitMonth = value; break;
                case 2: s.upperLimitPeriod = value; break;
                case 3: s.upperLimitUnlimited = value; break;
                default: s.upperLimitDaily = value; break;
            }
            return DeviceReplies.done();
        });
        post("setStatMethod", r -> {
            long value = longParam(r, "stat_value", -1);
            switch (planType(r, value)) {
                case 1: s.usedMonth = value; break;
                case 2: s.usedPeriod = value; break;
                case 3: s.usedUnlimited = value; break;
                default: s.usedDaily = value; break;
            }
            return DeviceReplies.done();
        });
        post("resetStatistics", r -> {
            s.usedMonth = s.usedPeriod = s.usedUnlimited = s.usedDaily = 0;
            s.rxBytes = s.txBytes = s.monthRxBytes = s.monthTxBytes = 0;
            return DeviceReplies.done();
        });

        // clients
        get("getDeviceManagement", true, r -> DeviceReplies.deviceList(s));
        get("fetchRouterUpgradeInfo", true, r -> DeviceReplies.deviceList(s));
        post("setDeviceBlocked", r -> {
            setBlocked(s, text(r, "mac"), flag(r, "blocked"));
            return DeviceReplies.done();
        });
        post("setZmirename", r -> {
            s.renames = text(r, "zmirename");
            return DeviceReplies.renames(s);
        });

        // storage card
        get("getSdInfo", true, r -> DeviceReplies.sdInfo(s));
        get("getAdminInfo", true, r -> DeviceReplies.sdInfo(s));
        post("setWebSharedFile", r -> {
            s.webShareEnabled = flag(r, "enable") ? 1 : 0;
            s.webShareWritable = flag(r, "writable") ? 1 : 0;
            s.webSharePath = r.param("path", "/");
            return DeviceReplies.done();
        });

        // SMS
        get("getSmsList", true, r -> {
            String tags = text(r, "tags");
            return DeviceReplies.smsList(s, box(tags), tags, (int) longParam(r, "page_number", 1));
        });
        post("deleteSms", r -> {
            List<DeviceState.Sms> box = box(text(r, "tags"));
            boolean allFound = true;
            for (String id : text(r, "index").split("[,;]")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                boolean found = false;
                for (Iterator<DeviceState.Sms> it = box.iterator(); it.hasNext(); ) {
                    if (String.valueOf(it.next().index).equals(id.trim())) {
                        it.remove();
                        found = true;
                    }
                }
                allFound &= found;
            }
            return DeviceReplies.smsStatus(new XmlReply(), s, allFound ? 3 : 2).toString();
        });
        post("sendSms", r -> {
            String to = text(r, "to");
            String text = text(r, "subject");
            if (to.isEmpty() || s.simStatus != 0 || s.sent.size() >= s.smsCapacity) {
                return DeviceReplies.smsStatus(new XmlReply(), s, 2).toString();
            }
            s.sent.add(new DeviceState.Sms(s.nextSmsIndex++, to, text, now(), 1));
            return DeviceReplies.smsStatus(new XmlReply(), s, 3).toString();
        });

        // firmware backup and upgrade progress
        post("prepareBackupFirmware", r -> {
            s.backupStatus = 0;
            s.backupProgress = 0;
            return DeviceReplies.done();
        });
        post("startBackupFirmware", r -> {
            s.backupStatus = 2;
            s.backupProgress = 0;
            return DeviceReplies.done();
        });
        get("startOta", true, r -> {
            String action = r.param("action", "E_STATUS");
            if ("E_BACKUP".equals(action)) {
                // Backup progress here grows by 50 on each E_BACKUP poll, whereas a real device
                // reads its flash. After startBackupFirmware (status 2, progress 0), the first
                // poll reports 2/50 and the second reports 1/100. Only after that does BackupFw in
                // xmlAction return an image.
                if (s.backupStatus == 2 && (s.backupProgress += 50) >= 100) {
                    s.backupStatus = 1;
                    s.backupProgress = 100;
                }
                return DeviceReplies.otaProgress(action, s.backupStatus, s.backupProgress, "");
            }
            // With flashFails set, the first poll after an upload stops the upgrade at status 3
            // and progress 50 with a write error; nothing is written anywhere in either case.
            if (s.upgradeStatus == 2 && s.flashFails) {
                s.upgradeStatus = 3;
                s.upgradeProgress = 50;
                return DeviceReplies.otaProgress(action, 3, s.upgradeProgress, "flash write error");
            }
            // Without a failure, each poll adds 50, so two polls finish the upgrade (0, then 50,
            // then 100). Only then is the reported version replaced. For example, an image naming
            // "2.0" while fullSwVersion is "1.0_20_X" leaves "2.0_20_X".
            if (s.upgradeStatus == 2 && (s.upgradeProgress += 50) >= 100) {
                s.upgradeStatus = 1;
                s.upgradeProgress = 100;
                if (s.upgradeVersion != null) {
                    // a release names only its number; the device keeps the date and model that follow it
                    s.fullSwVersion = s.upgradeVersion.contains("_") ? s.upgradeVersion
                            : s.upgradeVersion + s.fullSwVersion.replaceFirst("^[^_]*", "");
                }
            }
            return DeviceReplies.otaProgress(action, s.upgradeStatus, s.upgradeProgress, "");
        });

        // carrier card services the app reaches through the same address (JSON)
        route("checkIccid", null, false, r -> r.param("iccid", "").equals(s.iccid)
                ? "{\"data\":{\"message\":{\"status\":\"0\"},\"resultInfo\":{\"iccid\":\"" + s.iccid + "\"}}}"
                : "{\"data\":{\"message\":{\"status\":\"1\"}}}");
        route("unregisterDevice", null, false, r -> "{\"status\":\"" + r.param("iccid", "").equals(s.iccid) + "\"}");
        route("fetchDeviceStatus", null, false, r -> r.param("iccid", "").equals(s.iccid)
                ? "{\"rtnCode\":0,\"result\":{\"phone_number\":\"" + s.phoneNumber + "\"}}" : "{\"rtnCode\":1}");
        route("fetchDeviceDetail", null, false, r -> r.param("iccid", "").equals(s.iccid)
                ? "{\"rtnCode\":0,\"result\":{\"identity_status\":" + s.identityStatus + "}}" : "{\"rtnCode\":1}");

        // configuration file and firmware image transfers
        device.addHandler("/upload/Mifi_device.cfg", false, r -> {
            if (!authorized(r)) {
                return DeviceResponse.error(401, "unauthorized");
            }
            return new DeviceResponse(200, "application/octet-stream", DeviceConfigFile.write(s));
        });
        device.addHandler("/xml_action.cgi", false, r -> xmlAction(r));
    }

    private DeviceResponse xmlAction(DeviceRequest r) {
        if (!authorized(r)) {
            return DeviceResponse.error(401, "unauthorized");
        }
        String action = r.param("Action", "");
        if ("BackupFw".equals(action)) {
            if (s.backupStatus != 1) {
                return DeviceResponse.error(404, "no backup");
            }
            // The backup download is a single text line naming the current version, not a flash
            // image as a real device returns. The upgrade branch below reads the version back out
            // of exactly such a line.
            return new DeviceResponse(200, "application/octet-stream",
                    ("firmware image " + s.fullSwVersion + "\n").getBytes(StandardCharsets.UTF_8));
        }
        if ("Upload".equals(action) && "backfile".equals(r.param("file"))) {
            byte[] file = DeviceConfigFile.multipartPart(r, "config_backup.bin");
            boolean ok = file != null && DeviceConfigFile.read(s, file);
            if (ok) {
                reboot("configuration restored");
            }
            return DeviceResponse.xml(new XmlReply().leaf("PSM_CHECK", ok ? "OK" : "WRONG").toString());
        }
        if ("Upload".equals(action) && "upgrade".equals(r.param("file"))) {
            if (r.body.length == 0) {
                return DeviceResponse.error(400, "empty image");
            }
            // a release image names its version as the backup image does ("firmware image VERSION")
            Matcher m = Pattern.compile("firmware image (\\S+)").matcher(new String(r.body, StandardCharsets.ISO_8859_1));
            s.upgradeVersion = m.find() ? m.group(1) : null;
            s.upgradeStatus = 2;
            s.upgradeProgress = 0;
            return DeviceResponse.xml(DeviceReplies.done());
        }
        return DeviceResponse.error(400, "unknown action");
    }

    /** Logged in, or a good digest Authorization header with the admin password. */
    private boolean authorized(DeviceRequest r) {
        return s.loggedIn || device.digest.check(r.method, r.header("authorization"), s.adminPassword);
    }

    private String reboot(String why) {
        s.rebootCount++;
        s.loggedIn = false;
        s.logs.add("system: " + why + ", restarting");
        return DeviceReplies.done();
    }

    /** Returns cmd_status: 0 done, 7 PUK needed, 10 wrong code, 1 no SIM. */
    private int operatePin(int op, String code, String newPin) {
        if (s.simStatus != 0) {
            return 1;
        }
        if ("PUK_LOCK".equals(s.simState) && op != 4) {
            return 7;
        }
        switch (op) {
            case 1:
            case 2:
            case 3:
            case 5:
                if (!code.equals(s.pin)) {
                    if (--s.pinAttempts <= 0) {
                        s.pinAttempts = 0;
                        s.simState = "PUK_LOCK";
                        return 7;
                    }
                    return 10;
                }
                s.pinAttempts = 3;
                if (op == 1 || op == 2) {
                    s.pinEnabled = op == 1 ? 1 : 0;
                } else if (op == 3) {
                    if (!newPin.matches("\\d{4,8}")) {
                        throw new IllegalArgumentException("pin");
                    }
                    s.pin = newPin;
                } else {
                    s.simState = "READY";
                }
                return 0;
            case 4:
                if (!code.equals(s.puk)) {
                    s.pukAttempts = Math.max(0, s.pukAttempts - 1);
                    return s.pukAttempts == 0 ? 7 : 10;
                }
                if (!newPin.matches("\\d{4,8}")) {
                    throw new IllegalArgumentException("pin");
                }
                s.pin = newPin;
                s.pinAttempts = 3;
                s.pukAttempts = 10;
                s.simState = "READY";
                return 0;
            default:
                throw new IllegalArgumentException("pin_opr");
        }
    }

    private String saveApn(DeviceRequest r, boolean select) {
        String rule = text(r, "rulename");
        String apn = text(r, "apn");
        if (rule.isEmpty() || rule.contains(",") || rule.contains("%") || apn.contains("%")) {
            throw new IllegalArgumentException("apn");
        }
        int index = apnIndex(rule, false);
        DeviceState.ApnProfile p = index >= 0 ? s.apnProfiles.get(index)
                : new DeviceState.ApnProfile(rule, apn, 0, "", "");
        p.apn = apn;
        p.authType = authType(r.param("authtype4g", "0"));
        p.user = r.param("usr4g", "");
        p.password = r.param("paswd4g", "");
        p.ipType = (int) longParam(r, "iptype", p.ipType);
        if (index < 0) {
            s.apnProfiles.add(p);
            index = s.apnProfiles.size() - 1;
        }
        if (r.param("auto_apn") != null) {
            s.autoApn = flag(r, "auto_apn") ? 1 : 0;
        }
        if (select) {
            s.apnSelectedIndex = index;
        }
        return DeviceReplies.done();
    }

    private int apnIndex(String name, boolean required) {
        for (int i = 0; i < s.apnProfiles.size(); i++) {
            if (s.apnProfiles.get(i).name.equals(name)) {
                return i;
            }
        }
        if (name.matches("\\d+") && Integer.parseInt(name) < s.apnProfiles.size()) {
            return Integer.parseInt(name);
        }
        if (required) {
            throw new IllegalArgumentException("no apn " + name);
        }
        return -1;
    }

    private static int authType(String value) {
        switch (value.toUpperCase()) {
            case "0": case "NONE": return 0;
            case "1": case "PAP": return 1;
            case "2": case "CHAP": return 2;
            default: throw new IllegalArgumentException("auth type");
        }
    }

    private static int planType(DeviceRequest r, long value) {
        int type = intParam(r, "stat_mang_method");
        if (value < 0 || type < 1 || type > 4) {
            throw new IllegalArgumentException("plan value");
        }
        return type;
    }

    private List<DeviceState.Sms> box(String tags) {
        if ("GET_RCV_SMS_LOCAL".equals(tags)) {
            return s.inbox;
        }
        if ("GET_SENT_SMS_LOCAL".equals(tags)) {
            return s.sent;
        }
        throw new IllegalArgumentException("box " + tags);
    }

    /** Blocks or unblocks each device of a comma-separated MAC list (the client screens send several at once). */
    private static void setBlocked(DeviceState s, String macs, boolean blocked) {
        for (String mac : macs.toLowerCase().split(",")) {
            if (!mac.matches("([0-9a-f]{2}:){5}[0-9a-f]{2}")) {
                throw new IllegalArgumentException("mac");
            }
        }
        for (String mac : macs.toLowerCase().split(",")) {
            if (blocked) {
                s.blockList.add(mac);
            } else {
                s.blockList.remove(mac);
            }
        }
    }

    private static String now() {
        LocalDateTime t = LocalDateTime.now();
        return String.format("%02d,%02d,%02d,%02d,%02d,%02d", t.getYear() % 100, t.getMonthValue(),
                t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
    }

    private static String text(DeviceRequest r, String name) {
        String v = r.param(name);
        if (v == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return v;
    }

    private static int intParam(DeviceRequest r, String name) {
        try {
            return Integer.parseInt(text(r, name).trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name);
        }
    }

    private static long longParam(DeviceRequest r, String name, long def) {
        String v = r.param(name);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name);
        }
    }

    private static boolean flag(DeviceRequest r, String name) {
        String v = text(r, name).trim();
        if (v.equals("1") || v.equalsIgnoreCase("true")) {
            return true;
        }
        if (v.equals("0") || v.equalsIgnoreCase("false")) {
            return false;
        }
        throw new IllegalArgumentException(name);
    }
}
