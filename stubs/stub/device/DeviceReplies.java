// Part of the stand-in for the mobile hotspot device (see DeviceStandIn): builds each read reply from the state,
// in the XML layout the app's parser for that request reads (tags as in RouterResponseParser).
package stub.device;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;

class DeviceReplies {

    static String done() {
        return new XmlReply().open("result").leaf("status", "success").toString();
    }

    static String sysInfo(DeviceState s) {
        return new XmlReply().open("sysinfo")
                .leaf("systype", s.systemType)
                .leaf("MAC", s.mac)
                .leaf("SN", s.serial)
                .leaf("SSID", s.defaultSsid)
                .leaf("DefaultPW", s.defaultWifiPassword)
                .leaf("FullSwVersion", s.fullSwVersion)
                .leaf("MiniSwVersion", s.miniSwVersion)
                .leaf("HwVersion", s.hwVersion)
                .leaf("ObmVersion", s.obmVersion)
                .leaf("Channel", s.channel)
                .leaf("BatteryLevel", s.batteryLevel)
                .leaf("DeviceID", s.deviceId)
                .toString();
    }

    /** wlan_security/{ssid as UTF-16 hex, ssid_bcast, mode, the mode's node with key or key1 and encrypt}. */
    static String wlanSettings(DeviceState s) {
        XmlReply x = new XmlReply().open("wlan_settings");
        wlanSecurity(x, s, true);
        return x.open("autosleep_mi")
                .leaf("autosleep_status", s.autoSleep)
                .leaf("wpsbtneffect", s.wpsButtonEffect)
                .close()
                .open("lan")
                .leaf("option_43", s.option43)
                .leaf("mac", s.mac)
                .close()
                .toString();
    }

    private static void wlanSecurity(XmlReply x, DeviceState s, boolean withEncrypt) {
        x.open("wlan_security")
                .leaf("ssid", utf16Hex(s.ssid))
                .leaf("ssid_bcast", s.ssidBroadcast)
                .leaf("mode", s.securityMode);
        if (s.securityMode.matches("[A-Za-z_][A-Za-z0-9_.-]*")) {
            x.open(s.securityMode).leaf("WEP".equalsIgnoreCase(s.securityMode) ? "key1" : "key", s.wifiPassword);
            if (withEncrypt) {
                x.leaf("encrypt", s.encrypt);
            } else {
                x.leaf("rekey", 3600);
            }
            x.close();
        }
        x.close();
    }

    static String deviceStatus(DeviceState s) {
        XmlReply x = new XmlReply()
                .open("device_info")
                .leaf("hardware_version", s.hwVersion)
                .leaf("device_name", s.deviceName)
                .leaf("version_num", s.fullSwVersion)
                .leaf("version_date", s.versionDate)
                .leaf("model_name", s.modelName)
                .leaf("main_chip_name", "MDM9207")
                .leaf("ssg_version", s.obmVersion)
                .leaf("ssg_compile_time", s.versionDate)
                .close()
                .open("storage")
                .leaf("free_sd_size", s.sdFree)
                .leaf("total_sd_size", s.sdTotal)
                .close()
                .open("battery")
                .leaf("Battery_status", s.chargerStatus == 0 ? 2 : s.batteryLevel >= 100 ? 3 : 1)
                .leaf("Battery_level", (s.batteryLevel + 24) / 25)
                .leaf("Battery_percent", s.batteryLevel)
                .leaf("Output_current", 500)
                .leaf("Charger_status", s.chargerStatus)
                .close()
                .open("wan")
                .leaf("ConnType", s.connType)
                .leaf("proto", s.connType)
                .leaf("connect_disconnect", s.simStatus == 0 ? "cellular" : "disabled")
                .leaf("wan_link_status", s.simStatus == 0 ? "connected" : "disconnected")
                .leaf("wan_conn_status", s.simStatus == 0 ? "connected" : "disconnected")
                .leaf("sys_mode", s.networkMode)
                .leaf("sys_submode", 0)
                .leaf("tx_rate", 1024)
                .leaf("rx_rate", 8192)
                .openList("pdp_context_list").item("item", "success", s.simStatus == 0 ? 1 : 0).closeList("pdp_context_list");
        DeviceState.ApnProfile apn = s.selectedApn();
        String apnName = apn == null ? "" : apn.apn;
        x.open(s.connType)
                .leaf("sim_status", s.simStatus)
                .leaf("pin_status", "READY".equals(s.simState) ? 0 : 1)
                .leaf("pin_attempts", s.pinAttempts)
                .leaf("puk_attempts", s.pukAttempts)
                .leaf("rssi", s.rssi)
                .leaf("roaming", s.roaming)
                .leaf("mmc", s.mcc)
                .leaf("mnc", s.mnc)
                .leaf("operator_name", s.operatorName)
                .leaf("apn", apnName)
                .leaf("lte_apn", apnName)
                .leaf("network_type", networkType(s))
                .leaf("authtype2g3g", apn == null ? 0 : apn.authType)
                .leaf("username2g3g", apn == null ? "" : apn.user)
                .leaf("password2g3g", apn == null ? "" : apn.password)
                .leaf("authtype4g", apn == null ? 0 : apn.authType)
                .leaf("username4g", apn == null ? "" : apn.user)
                .leaf("password4g", apn == null ? "" : apn.password)
                .leaf("iptype", apn == null ? 0 : apn.ipType)
                .close()
                .close()
                .open("sim")
                .leaf("IMEI", s.imei)
                .leaf("network_name", s.operatorName)
                .leaf("roaming_network_name", s.roaming == 1 ? s.operatorName : "")
                .leaf("auto_apn", s.autoApn)
                .leaf("LWG_flag", 1)
                .leaf("ICCID", s.iccid)
                .close()
                .open("wlan")
                .leaf("channel", s.wifiChannel)
                .leaf("wlan_enable", s.wifiEnabled);
        wlanSecurity(x, s, false);
        return x.close()
                .open("statistics")
                .leaf("rx", s.rxBytes / 1024)
                .leaf("tx", s.txBytes / 1024)
                .leaf("errors", 0)
                .leaf("rx_byte", s.monthRxBytes)
                .leaf("tx_byte", s.monthTxBytes)
                .leaf("rx_byte_all", s.rxBytes)
                .leaf("tx_byte_all", s.txBytes)
                .leaf("mi_set_flag", s.planSet)
                .leaf("stat_mang_method", s.statMethod)
                .leaf("upper_value_unlimit", s.upperLimitUnlimited)
                .leaf("upper_value_month", s.upperLimitMonth)
                .leaf("upper_value_period", s.upperLimitPeriod)
                .leaf("total_used_unlimit", s.usedUnlimited)
                .leaf("total_used_month", s.usedMonth)
                .leaf("total_used_period", s.usedPeriod)
                .leaf("warning_value", s.warningValue)
                .close()
                .open("sms")
                .leaf("sms_unread_long_num", 0)
                .leaf("new_sms_num", unread(s.inbox))
                .close()
                .open("lan")
                .leaf("mac", s.mac)
                .close()
                .open("clients")
                .leaf("nr_connected_dev", s.connectedCount())
                .close()
                .open("reboot")
                .leaf("autoreboot_enabled", s.autoRebootEnabled)
                .leaf("autoreboot_time", s.autoRebootTime)
                .toString();
    }

    static String wanInfo(DeviceState s) {
        return new XmlReply().open("wan_info")
                .leaf("Roaming_disable_auto_dial", s.roamingAutoDialDisabled)
                .leaf("NW_mode", s.networkMode)
                .leaf("sim_status", s.simStatus)
                .leaf("version_flag", s.versionFlag)
                .leaf("zimistatus", s.zimiStatus)
                .leaf("sys_mode", s.networkMode)
                .leaf("sys_submode", 0)
                .toString();
    }

    /** The network kind the device is on: 17 LTE, 5 WCDMA, 3 GSM, 0 none (no SIM or no service). */
    static int networkType(DeviceState s) {
        switch (s.simStatus == 0 ? DeviceSocket.netMode(s.connType) : 0) {
            case 4: return 17;
            case 3: return 5;
            case 1: return 3;
            default: return 0;
        }
    }

    /** cmdStatus: 0 done, 7 PUK needed, 10 wrong code; -1 for a plain status read. */
    static String pinStatus(DeviceState s, int cmdStatus) {
        XmlReply x = new XmlReply().open("pin_info")
                .leaf("pin_attempts", s.pinAttempts)
                .leaf("puk_attempts", s.pukAttempts)
                .leaf("pin_enabled", s.pinEnabled)
                .leaf("CURRENT_STATUS", s.simState)
                .leaf("PN_STATUS", "READY")
                .leaf("PU_STATUS", "READY")
                .leaf("SIMLOCK_STATUS", "READY");
        if (cmdStatus >= 0) {
            x.leaf("cmd_status", cmdStatus);
        }
        return x.toString();
    }

    static String deviceList(DeviceState s) {
        XmlReply x = new XmlReply().open("device_management").openList("known_devices_list");
        for (DeviceState.Client c : s.clients) {
            boolean blocked = s.blockList.contains(c.mac.toLowerCase());
            // A blocked device is dropped from the hotspot, so only the others are listed here.
            if (blocked) {
                continue;
            }
            x.item("known_device", "mac", c.mac, "name", c.name, "name_type", 0, "blocked", 0,
                    "conn_type", c.connType, "ip_address", c.ip, "connected", 1,
                    "conn_time", connTime(c.onlineSeconds));
        }
        x.closeList("known_devices_list").openList("client_list");
        for (DeviceState.Client c : s.clients) {
            // status 2 marks a blocked device, 1 a connected one.
            int status = s.blockList.contains(c.mac.toLowerCase()) ? 2 : 1;
            // The client list numbers the link (2 Wi-Fi), where the known list names it.
            x.item("client", "mac", c.mac, "name", c.name, "name_type", 0, "status", status,
                    "conn_type", "wifi".equals(c.connType) ? "2" : c.connType,
                    "ip_address", c.ip, "conn_time_at", "21,09,15,10,00,00", "conn_time_for", c.onlineSeconds,
                    "rx_data_used", c.rxBytes, "tx_data_used", c.txBytes,
                    "rx_data_used_monthly", c.rxBytes, "tx_data_used_monthly", c.txBytes,
                    "rx_data_used_last3day", c.rxBytes / 3, "tx_data_used_last3day", c.txBytes / 3);
        }
        // Blocked devices that are not (or no longer) among the known clients.
        x.closeList("client_list").openList("black_list");
        for (String mac : s.blockList) {
            x.item("mac_item", "mac", mac);
        }
        return x.closeList("black_list").leaf("zmirename", s.renames).toString();
    }

    /** Time online as the device words it, e.g. "1 hour,5 mins,0 secs". */
    static String connTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        return h + (h == 1 ? " hour," : " hours,") + m + (m == 1 ? " min," : " mins,") + seconds % 60 + " secs";
    }

    static String autoSleep(DeviceState s) {
        return new XmlReply().open("smart_set").leaf("autosleep_status", s.autoSleepFlag).toString();
    }

    static String wifiSleep(DeviceState s) {
        return new XmlReply().open("wlan_basic")
                .leaf("wifi_sleep_time", s.wifiSleepEnabled == 1 ? s.wifiSleepTime : 0)
                .leaf("wifi_sleep_action", s.wifiSleepAction)
                .toString();
    }

    static String manualNetworks(DeviceState s) {
        XmlReply x = new XmlReply().open("wan_settings").openList("mannual_network_list");
        for (DeviceState.Network n : s.networks) {
            x.item("network", "name", n.name, "act", n.act, "plmm_name", n.plmnName);
        }
        return x.closeList("mannual_network_list").leaf("NW_register_status", s.networkRegisterStatus).toString();
    }

    static String networkRegister(DeviceState s) {
        return new XmlReply().open("wan_details").leaf("NW_register_status", s.networkRegisterStatus)
                .leaf("selected_network", s.selectedNetwork).toString();
    }

    /** auto_apn and the first pdp_supported_list entry: the profile in use. */
    static String apnInfo(DeviceState s) {
        DeviceState.ApnProfile p = s.selectedApn();
        XmlReply x = new XmlReply().open("apn_info")
                .leaf("auto_apn", s.autoApn)
                .leaf("auto_apn_action", 0)
                .openList("pdp_supported_list");
        if (p != null) {
            x.item("pdp", "rulename", p.name, "connnum", 1, "pconnnum", 1, "enable", 1, "conntype", 0,
                    "default", 1, "secondary", 0, "apn", p.apn, "lte_apn", p.apn, "iptype", p.ipType, "qci", 9,
                    "authtype2g3", authName(p.authType), "usr2g3", p.user, "paswd2g3", p.password,
                    "authtype4g", authName(p.authType), "usr4g", p.user, "paswd4g", p.password, "hastft", 0);
        }
        return x.closeList("pdp_supported_list").toString();
    }

    /** The authentication names the APN screens show and send: 0 NONE, 1 PAP, 2 CHAP. */
    private static String authName(int authType) {
        return authType == 1 ? "PAP" : authType == 2 ? "CHAP" : "NONE";
    }

    /**
     * apn_list_name is the comma-separated profile names, apn_list_num their count, and
     * apnid_selected_data "shown name%apn%auth%user%password" of the profile at index (the selected one
     * when index is below 0).
     */
    static String apnSelection(DeviceState s, int index) {
        StringBuilder names = new StringBuilder();
        for (DeviceState.ApnProfile p : s.apnProfiles) {
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(p.name);
        }
        int shown = index < 0 ? s.apnSelectedIndex : index;
        DeviceState.ApnProfile p = shown < s.apnProfiles.size() ? s.apnProfiles.get(shown) : null;
        String data = p == null ? "" : p.name + "%" + p.apn + "%" + p.authType + "%" + p.user + "%" + p.password;
        return new XmlReply().open("apn_select")
                .leaf("apn_selected_mode", s.apnSelectedMode)
                .leaf("lastimsi", s.imsi)
                .leaf("imsi_changed", 0)
                .leaf("imsi", s.imsi)
                .leaf("apn_list_name", names)
                .leaf("apn_list_num", s.apnProfiles.size())
                .leaf("apnid_selected", s.apnSelectedIndex)
                .leaf("apnid_selected_set", shown)
                .leaf("apnid_selected_action", 0)
                .leaf("apnid_selected_data", data)
                .toString();
    }

    static String statistics(DeviceState s) {
        LocalDateTime now = LocalDateTime.now();
        return new XmlReply().open("WanStatistics")
                .leaf("rx_byte_all", s.rxBytes)
                .leaf("tx_byte_all", s.txBytes)
                .leaf("mi_set_flag", s.planSet)
                .leaf("stat_mang_method", s.statMethod)
                .leaf("upper_value_unlimit", s.upperLimitUnlimited)
                .leaf("upper_value_month", s.upperLimitMonth)
                .leaf("upper_value_period", s.upperLimitPeriod)
                .leaf("upper_value_daily", s.upperLimitDaily)
                .leaf("period_start_date", s.periodStart)
                .leaf("period_end_date", s.periodEnd)
                .leaf("total_avaliable_unlimit", Math.max(0, s.upperLimitUnlimited - s.usedUnlimited))
                .leaf("total_available_month", Math.max(0, s.upperLimitMonth - s.usedMonth))
                .leaf("total_available_period", Math.max(0, s.upperLimitPeriod - s.usedPeriod))
                .leaf("total_available_daily", Math.max(0, s.upperLimitDaily - s.usedDaily))
                .leaf("total_used_unlimit", s.usedUnlimited)
                .leaf("total_used_month", s.usedMonth)
                .leaf("total_used_period", s.usedPeriod)
                .leaf("total_used_daily", s.usedDaily)
                .leaf("warning_value", s.warningValue)
                .leaf("payment_day", s.paymentDay)
                .leaf("is_daily_avaliable", s.dailyAvailable)
                .close()
                .open("time_setting")
                .leaf("year", now.getYear())
                .leaf("month", now.getMonthValue())
                .leaf("day", now.getDayOfMonth())
                .leaf("hour", now.getHour())
                .leaf("minute", now.getMinute())
                .leaf("second", now.getSecond())
                .toString();
    }

    static String sdInfo(DeviceState s) {
        return new XmlReply().open("sd_info")
                .leaf("total_sd_size", s.sdTotal)
                .leaf("free_sd_size", s.sdFree)
                .leaf("sd_support_format", s.sdSupportFormat)
                .toString();
    }

    /**
     * One page of a box, newest first. subject is "0008" and the text as UTF-16 hex, from is UTF-16 hex,
     * received is "yy,MM,dd,HH,mm,ss".
     */
    static String smsList(DeviceState s, List<DeviceState.Sms> box, String tags, int page) {
        int size = Math.max(1, s.smsPageSize);
        int first = Math.max(0, (page - 1) * size);
        XmlReply x = new XmlReply().open("get_message")
                .leaf("tags", tags)
                .leaf("mem_store", 1)
                .leaf("page_number", page)
                .leaf("total_number", (box.size() + size - 1) / size)
                .openList("message_list");
        for (int i = box.size() - 1 - first, n = 0; i >= 0 && n < size; i--, n++) {
            DeviceState.Sms m = box.get(i);
            x.item("message", "index", m.index, "from", utf16Hex(m.from), "subject", "0008" + utf16Hex(m.text),
                    "received", m.received, "status", m.status, "message_type", box == s.sent ? 2 : 1,
                    "class_type", 0);
        }
        x.closeList("message_list").close();
        return smsStatus(x, s, 0).toString();
    }

    /** The flag and capacity blocks; a command's reply carries sms_cmd_status_result 3 when it was done. */
    static XmlReply smsStatus(XmlReply x, DeviceState s, int cmdResult) {
        int longNum = 0;
        return x.open("flag")
                .leaf("message_flag", cmdResult == 0 ? "GET_MESSAGE" : "SMS_CMD")
                .leaf("sms_cmd", cmdResult == 0 ? 0 : 4)
                .leaf("sms_cmd_status_result", cmdResult)
                .close()
                .open("sms_capacity_info")
                .leaf("sms_nv_total", s.smsCapacity)
                .leaf("sms_nv_rev_total", s.smsCapacity)
                .leaf("sms_nv_rev_num", s.inbox.size())
                .leaf("sms_nv_send_total", s.smsCapacity)
                .leaf("sms_nv_send_num", s.sent.size())
                .leaf("sms_nv_draftbox_total", s.smsCapacity)
                .leaf("sms_nv_draftbox_num", 0)
                .leaf("sms_nv_rev_long_num", longNum)
                .leaf("sms_nv_send_long_num", longNum)
                .close();
    }

    static String smartSettings(DeviceState s) {
        XmlReply x = new XmlReply().open("smart_set")
                .leaf("option_43", s.option43)
                .leaf("wifi_sleep_time", s.wifiSleepEnabled == 1 ? s.wifiSleepTime : 0)
                .leaf("autosleep_status", s.autoSleep)
                .leaf("wpsbtneffect", s.wpsButtonEffect)
                .leaf("NetModStatus", s.usbNetMode);
        if (s.wpsSupported) {
            x.leaf("zm_enable_wps", 1);
        }
        return x.toString();
    }

    static String renames(DeviceState s) {
        return new XmlReply().open("client_names").leaf("zmirename", s.renames).toString();
    }

    /** Backup and upgrade progress under the action's tag names (status 1 done, 2 running, 0 failed). */
    static String otaProgress(String action, int status, int progress, String cause) {
        boolean backup = "E_BACKUP".equals(action);
        boolean upgrade = "E_UPGRADE".equals(action);
        return new XmlReply().open("ota")
                .leaf(backup ? "backup_status" : upgrade ? "upgrade_status" : "status", status)
                .leaf(backup ? "backup_progress" : "progress", progress)
                .leaf(backup ? "backup_fail_cause" : upgrade ? "upgrade_fail_cause" : "cause", cause)
                .toString();
    }

    static String crashLog(DeviceState s) {
        StringBuilder sb = new StringBuilder();
        for (String line : s.logs) {
            sb.append(line).append('\n');
        }
        return new XmlReply().open("crashlog")
                .leaf("crashlog_data", sb.toString())
                .leaf("crashlog_openID", s.crashLogOpenId)
                .leaf("crashlog_size", sb.length())
                .toString();
    }

    private static int unread(List<DeviceState.Sms> box) {
        int n = 0;
        for (DeviceState.Sms m : box) {
            if (m.status == 0) {
                n++;
            }
        }
        return n;
    }

    /** Four hex digits per UTF-16 unit, as the app's hex decoders read SSIDs and SMS text. */
    static String utf16Hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(String.format("%04X", (int) c));
        }
        return sb.toString();
    }

    static String utf16FromHex(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 4 <= hex.length(); i += 4) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
        }
        return sb.toString();
    }

    static String utf8Hex(String text) {
        return DigestLogin.hex(text.getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }
}
