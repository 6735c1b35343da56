/*
 * Turns response text into RouterApi value objects: three methods read JSON and the others read
 * XML. The XML methods build a table of {tag name, ""} pairs and pass it to an AjaxHttpRequest
 * helper. They then read the second slot of each pair back by position and usually convert it with
 * toInt, toLong, toBoolean or hexToString. Because fields are matched by array index, each tag
 * table and the assignments after it must stay in the same order. The JSON methods use org.json
 * and declare JSONException for text that is not a JSON object. Every method is static and keeps
 * no state between calls; each call allocates its own tables.
 */
package com.xiaomi.mifi.api;

import android.util.Log;

import com.xiaomi.mifi.common.logging.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

public class ApiResponseParseHelper
{
    /**
     * Plain substring test. It is true only when that exact element with value 3 appears, so
     * whitespace inside the tag or any other status value gives false. A null argument throws
     * NullPointerException.
     */
    public static boolean isSmsSendFailed(String str) {
        return str.contains("<sms_cmd_status_result>3</sms_cmd_status_result>");
    }
    
    /**
     * Maps the login_status text to a small code, ignoring case. Null input gives 4, UNAUTHORIZED
     * gives 1, TIMEOUT gives 2, KICKOFF gives 3, and anything else gives 0, including an empty or
     * missing value. For example "timeout" yields 2.
     */
    public static int parseLoginStatus(final String s) {
        if (s == null) {
            return 4;
        }
        // A single {tag, value} pair whose value slot starts empty. If the helper writes nothing
        // into it, all three comparisons fail and the result is 0.
        final String[][] array = { { "login_status", "" } };
        AjaxHttpRequest.parseLoginStatus(s, array);
        if (array[0][1].compareToIgnoreCase("UNAUTHORIZED") == 0) {
            return 1;
        }
        if (array[0][1].compareToIgnoreCase("TIMEOUT") == 0) {
            return 2;
        }
        if (array[0][1].compareToIgnoreCase("KICKOFF") == 0) {
            return 3;
        }
        return 0;
    }
    
    public static RouterApi.ApnInfo parseApnInfo(final String s) {
        final RouterApi.ApnInfo apnInfo = new RouterApi.ApnInfo();
        // The first table is read from the whole document. The second is read from entry 0 of
        // pdp_supported_list, so only the first profile in that list is returned.
        final String[][] array = { { "auto_apn", "" }, { "auto_apn_action", "" } };
        final String[][] array2 = { { "rulename", "" }, { "connnum", "" }, { "pconnnum", "" }, { "enable", "" }, { "conntype", "" }, { "default", "" }, { "secondary", "" }, { "apn", "" }, { "lte_apn", "" }, { "iptype", "" }, { "qci", "" }, { "authtype2g3", "" }, { "usr2g3", "" }, { "paswd2g3", "" }, { "authtype4g", "" }, { "usr4g", "" }, { "paswd4g", "" }, { "hastft", "" } };
        AjaxHttpRequest.parseXml(s, array, null);
        // auto_apn becomes true only for the number 1; toInt turns an empty or non-numeric value
        // into 0.
        apnInfo.a = toBoolean(array[0][1]);
        apnInfo.b = toInt(array[1][1]);
        AjaxHttpRequest.parseNodeChildValues(s, array2, "pdp_supported_list", 0);
        // Fields follow array2 index for index, so inserting a tag into the table shifts every
        // later assignment.
        apnInfo.c = array2[0][1];
        apnInfo.d = toInt(array2[1][1]);
        apnInfo.e = toInt(array2[2][1]);
        apnInfo.f = toInt(array2[3][1]);
        apnInfo.g = toInt(array2[4][1]);
        apnInfo.h = toInt(array2[5][1]);
        apnInfo.i = toInt(array2[6][1]);
        apnInfo.j = array2[7][1];
        apnInfo.k = array2[8][1];
        apnInfo.l = toInt(array2[9][1]);
        apnInfo.m = toInt(array2[10][1]);
        apnInfo.n = array2[11][1];
        apnInfo.o = array2[12][1];
        apnInfo.p = array2[13][1];
        apnInfo.q = array2[14][1];
        apnInfo.r = array2[15][1];
        apnInfo.s = array2[16][1];
        apnInfo.t = toInt(array2[17][1]);
        return apnInfo;
    }
    
    public static RouterApi.ApnSelectInfo parseApnSelectInfo(final String s) {
        final RouterApi.ApnSelectInfo apnSelectInfo = new RouterApi.ApnSelectInfo();
        // All ten values are read from the whole document. Text fields stay as received, and
        // numeric ones become 0 when empty or non-numeric.
        final String[][] array = { { "apn_selected_mode", "" }, { "lastimsi", "" }, { "imsi_changed", "" }, { "imsi", "" }, { "apn_list_name", "" }, { "apn_list_num", "" }, { "apnid_selected", "" }, { "apnid_selected_set", "" }, { "apnid_selected_action", "" }, { "apnid_selected_data", "" } };
        AjaxHttpRequest.parseXml(s, array, null);
        apnSelectInfo.a = toInt(array[0][1]);
        apnSelectInfo.b = array[1][1];
        apnSelectInfo.c = toInt(array[2][1]);
        apnSelectInfo.d = array[3][1];
        apnSelectInfo.e = array[4][1];
        apnSelectInfo.f = toInt(array[5][1]);
        apnSelectInfo.g = toInt(array[6][1]);
        apnSelectInfo.h = toInt(array[7][1]);
        apnSelectInfo.i = toInt(array[8][1]);
        apnSelectInfo.j = array[9][1];
        return apnSelectInfo;
    }
    
    public static RouterApi.AppVersionInfo parseAppVersionInfo(final String s) throws JSONException {
        // Throws JSONException when s is not a JSON object. A missing data object is not an error;
        // it only yields f = false.
        final JSONObject jsonObject = new JSONObject(s);
        final RouterApi.AppVersionInfo appVersionInfo = new RouterApi.AppVersionInfo();
        final JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject != null) {
            // Accepts two layouts. If data holds a currentInfo object, only its description is
            // taken and the other fields are left as constructed. getJSONObject throws when
            // currentInfo is absent or not an object, and the catch then reads the flat layout
            // from data itself.
            try {
                appVersionInfo.b = optJSONObject.getJSONObject("currentInfo").optString("description", "");
            }
            catch (JSONException ex) {
                appVersionInfo.a = optJSONObject.optString("link", "");
                appVersionInfo.b = optJSONObject.optString("description", "");
                appVersionInfo.c = optJSONObject.optString("hash", "");
                appVersionInfo.d = optJSONObject.optString("size", "");
                appVersionInfo.e = optJSONObject.optString("toVersion", "");
                // XOR with true negates, so f is true exactly when link is non-empty. Link "x"
                // gives f true; a missing link gives "" and f false.
                appVersionInfo.f = (appVersionInfo.a.isEmpty() ^ true);
            }
        }
        else {
            appVersionInfo.f = false;
        }
        return appVersionInfo;
    }
    
    public static RouterApi.AutoOffSwitch parseAutoOffSwitch(final String s) {
        final RouterApi.AutoOffSwitch autoOffSwitch = new RouterApi.AutoOffSwitch();
        final String[][] array = { { "autosleep_status", "" } };
        AjaxHttpRequest.parseXml(s, array, null);
        // autosleep_status is read from anywhere in the document; empty or non-numeric text
        // becomes 0.
        autoOffSwitch.a = toInt(array[0][1]);
        return autoOffSwitch;
    }
    
    public static RouterApi.ClientNickNames parseClientNickNames(final String s) {
        final String[][] array = { { "zmirename", "" } };
        final RouterApi.ClientNickNames clientNickNames = new RouterApi.ClientNickNames();
        AjaxHttpRequest.parseXml(s, array, null);
        // The raw zmirename text is handed to c() unchanged; nothing here splits or decodes it.
        clientNickNames.c(array[0][1]);
        return clientNickNames;
    }
    
    public static RouterApi.ConnectDevicesInfo parseConnectDevicesInfo(final String s) {
        final RouterApi.ConnectDevicesInfo connectDevicesInfo = new RouterApi.ConnectDevicesInfo();
        // The entry count comes first and sizes the array, then each index is parsed on its own. A
        // count of 0 gives an empty array and skips the loop.
        connectDevicesInfo.a = AjaxHttpRequest.countChildNodes(s, "known_devices_list");
        connectDevicesInfo.b = new RouterApi.DevicesInfo[connectDevicesInfo.a];
        // Both tables are reused across entries. The assignments copy the value slots into a new
        // object before the next index is parsed into the same table.
        final String[][] array = { { "mac", "" }, { "name", "" }, { "name_type", "" }, { "blocked", "" }, { "conn_type", "" }, { "ip_address", "" }, { "connected", "" }, { "conn_time", "" } };
        final String[][] array2 = { { "mac", "" }, { "name", "" }, { "name_type", "" }, { "status", "" }, { "conn_type", "" }, { "ip_address", "" }, { "conn_time_at", "" }, { "conn_time_for", "" }, { "rx_data_used", "" }, { "tx_data_used", "" }, { "rx_data_used_monthly", "" }, { "tx_data_used_monthly", "" }, { "rx_data_used_last3day", "" }, { "tx_data_used_last3day", "" } };
        for (int i = 0; i < connectDevicesInfo.a; ++i) {
            AjaxHttpRequest.parseNodeChildValues(s, array, "known_devices_list", i);
            connectDevicesInfo.b[i] = new RouterApi.DevicesInfo();
            connectDevicesInfo.b[i].a = array[0][1];
            connectDevicesInfo.b[i].b = array[1][1];
            connectDevicesInfo.b[i].c = toInt(array[2][1]);
            connectDevicesInfo.b[i].d = toInt(array[3][1]);
            connectDevicesInfo.b[i].e = array[4][1];
            connectDevicesInfo.b[i].f = array[5][1];
            connectDevicesInfo.b[i].g = toInt(array[6][1]);
            connectDevicesInfo.b[i].h = array[7][1];
        }
        // The second list is handled like the first. Its traffic counters go through toLong, so a
        // value such as "2048.9" is stored as 2048.
        connectDevicesInfo.c = AjaxHttpRequest.countChildNodes(s, "client_list");
        connectDevicesInfo.d = new RouterApi.ClientInfo[connectDevicesInfo.c];
        for (int j = 0; j < connectDevicesInfo.c; ++j) {
            AjaxHttpRequest.parseNodeChildValues(s, array2, "client_list", j);
            connectDevicesInfo.d[j] = new RouterApi.ClientInfo();
            connectDevicesInfo.d[j].a = array2[0][1];
            connectDevicesInfo.d[j].b = array2[1][1];
            connectDevicesInfo.d[j].c = toInt(array2[2][1]);
            connectDevicesInfo.d[j].d = toInt(array2[3][1]);
            connectDevicesInfo.d[j].e = array2[4][1];
            connectDevicesInfo.d[j].f = array2[5][1];
            connectDevicesInfo.d[j].g = array2[6][1];
            connectDevicesInfo.d[j].h = toInt(array2[7][1]);
            connectDevicesInfo.d[j].i = toLong(array2[8][1]);
            connectDevicesInfo.d[j].j = toLong(array2[9][1]);
            connectDevicesInfo.d[j].k = toLong(array2[10][1]);
            connectDevicesInfo.d[j].l = toLong(array2[11][1]);
            connectDevicesInfo.d[j].m = toLong(array2[12][1]);
            connectDevicesInfo.d[j].n = toLong(array2[13][1]);
        }
        final String[][] array3 = { { "zmirename", "" } };
        // Nickname data is optional. e is built only when a zmirename element exists, either with
        // a closing tag or self-closing; otherwise e is null, so callers must check it before use.
        if (s.contains("</zmirename>") || s.contains("<zmirename/>")) {
            connectDevicesInfo.e = new RouterApi.ClientNickNames();
            AjaxHttpRequest.parseXml(s, array3, null);
            connectDevicesInfo.e.c(array3[0][1]);
        }
        else {
            connectDevicesInfo.e = null;
        }
        return connectDevicesInfo;
    }
    
    public static RouterApi.FlashStatus parseFlashStatus(final RouterApi.OtaAction otaAction, final String s) {
        // Tag names start empty and are filled in by action before parsing, because backup,
        // upgrade and other actions report the same three facts under different tags.
        final String[][] array = { { "", "" }, { "", "" }, { "", "" } };
        if (otaAction == RouterApi.OtaAction.E_BACKUP) {
            array[0][0] = "backup_status";
            array[1][0] = "backup_progress";
            array[2][0] = "backup_fail_cause";
        }
        else if (otaAction == RouterApi.OtaAction.E_UPGRADE) {
            array[0][0] = "upgrade_status";
            array[1][0] = "progress";
            array[2][0] = "upgrade_fail_cause";
        }
        else {
            // Any other action, including null, uses the generic status, progress and cause tags.
            array[0][0] = "status";
            array[1][0] = "progress";
            array[2][0] = "cause";
        }
        AjaxHttpRequest.parseXml(s, array, null);
        final RouterApi.FlashStatus flashStatus = new RouterApi.FlashStatus();
        // Status and progress become ints, 0 when empty; the cause stays as text.
        flashStatus.a = toInt(array[0][1]);
        flashStatus.b = toInt(array[1][1]);
        flashStatus.c = array[2][1];
        return flashStatus;
    }
    
    // Decodes a string made of 4-digit hex groups, one group per character.
    public static String hexToString(final String s) {
        // Null gives an empty string. Only whole groups are decoded: "00410042" gives "AB", while
        // a 10-character input decodes its first 8 characters and drops the last 2. A group that
        // is not hex throws NumberFormatException.
        if (s == null) {
            return "";
        }
        final int n = s.length() / 4;
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; ++i) {
            sb.append((char)Integer.parseInt(s.substring(i * 4, (i + 1) * 4), 16));
        }
        return sb.toString();
    }
    
    public static RouterApi.HomeInfo parseHomeInfo(final String s) {
        final RouterApi.HomeInfo homeInfo = new RouterApi.HomeInfo();
        // k is set true only when the exact upper-case UNAUTHORIZED marker is absent, so a
        // lower-case variant still counts as authorized here.
        if (s.indexOf("<login_status>UNAUTHORIZED</login_status>") == -1) {
            homeInfo.k = true;
        }
        // Values are read back purely by position in this 54-entry table. Adding or reordering a
        // tag means renumbering every index that follows.
        final String[][] array = { { "hardware_version", "" }, { "device_name", "" }, { "version_num", "" }, { "version_date", "" }, { "model_name", "" }, { "main_chip_name", "" }, { "ssg_version", "" }, { "ssg_compile_time", "" }, { "free_sd_size", "" }, { "total_sd_size", "" }, { "Battery_status", "" }, { "Battery_level", "" }, { "Battery_percent", "" }, { "Output_current", "" }, { "Charger_status", "" }, { "ConnType", "" }, { "proto", "" }, { "connect_disconnect", "" }, { "wan_link_status", "" }, { "wan_conn_status", "" }, { "sys_mode", "" }, { "sys_submode", "" }, { "tx_rate", "" }, { "rx_rate", "" }, { "IMEI", "" }, { "network_name", "" }, { "roaming_network_name", "" }, { "auto_apn", "" }, { "LWG_flag", "" }, { "ICCID", "" }, { "channel", "" }, { "wlan_enable", "" }, { "rx", "" }, { "tx", "" }, { "errors", "" }, { "rx_byte", "" }, { "tx_byte", "" }, { "rx_byte_all", "" }, { "tx_byte_all", "" }, { "mi_set_flag", "" }, { "stat_mang_method", "" }, { "upper_value_unlimit", "" }, { "upper_value_month", "" }, { "upper_value_period", "" }, { "total_used_unlimit", "" }, { "total_used_month", "" }, { "total_used_period", "" }, { "warning_value", "" }, { "sms_unread_long_num", "" }, { "new_sms_num", "" }, { "mac", "" }, { "nr_connected_dev", "" }, { "autoreboot_enabled", "" }, { "autoreboot_time", "" } };
        AjaxHttpRequest.parseXml(s, array, null);
        homeInfo.a.a = array[0][1];
        homeInfo.a.b = array[1][1];
        homeInfo.a.c = array[2][1];
        homeInfo.a.d = array[3][1];
        homeInfo.a.e = array[4][1];
        homeInfo.a.f = array[5][1];
        homeInfo.a.g = array[6][1];
        homeInfo.a.h = array[7][1];
        // SD card sizes go through toLong, which drops any fractional part: "3.9" becomes 3.
        homeInfo.c.a = toLong(array[8][1]);
        homeInfo.c.b = toLong(array[9][1]);
        homeInfo.b.a = toInt(array[10][1]);
        homeInfo.b.b = toInt(array[11][1]);
        homeInfo.b.c = toInt(array[12][1]);
        homeInfo.b.d = toInt(array[13][1]);
        homeInfo.b.e = toInt(array[14][1]);
        homeInfo.d.a = array[15][1];
        homeInfo.d.b = array[16][1];
        homeInfo.d.c = array[17][1];
        homeInfo.d.d = array[18][1];
        homeInfo.d.e = array[19][1];
        homeInfo.d.f = toInt(array[20][1]);
        homeInfo.d.g = toInt(array[21][1]);
        homeInfo.d.h = toInt(array[22][1]);
        homeInfo.d.i = toInt(array[23][1]);
        homeInfo.d.j = array[24][1];
        homeInfo.d.k = array[25][1];
        homeInfo.d.l = array[26][1];
        homeInfo.d.m = toInt(array[27][1]);
        homeInfo.d.n = toInt(array[28][1]);
        homeInfo.o = array[29][1];
        homeInfo.e.a = toInt(array[30][1]);
        homeInfo.e.b = toInt(array[31][1]);
        homeInfo.g.a = toLong(array[32][1]);
        homeInfo.g.b = toLong(array[33][1]);
        homeInfo.g.c = toInt(array[34][1]);
        homeInfo.g.d = toLong(array[35][1]);
        homeInfo.g.e = toLong(array[36][1]);
        homeInfo.g.f = toLong(array[37][1]);
        homeInfo.g.g = toLong(array[38][1]);
        homeInfo.g.i = toBoolean(array[39][1]);
        homeInfo.g.j = toInt(array[40][1]);
        homeInfo.g.k = toLong(array[41][1]);
        homeInfo.g.l = toLong(array[42][1]);
        homeInfo.g.m = toLong(array[43][1]);
        homeInfo.g.n = toLong(array[44][1]);
        homeInfo.g.o = toLong(array[45][1]);
        homeInfo.g.p = toLong(array[46][1]);
        homeInfo.g.q = toLong(array[47][1]);
        homeInfo.h.a = toInt(array[48][1]);
        homeInfo.h.b = toInt(array[49][1]);
        homeInfo.i.a = array[50][1];
        homeInfo.j.a = toInt(array[51][1]);
        // autoreboot_enabled defaults to -1 rather than 0, so an absent or unparsable value stays
        // distinguishable from a reported 0.
        homeInfo.m = parseIntOrDefault(array[52][1], -1);
        homeInfo.n = array[53][1];
        final String[][] array2 = { { "success", "" } };
        // success is read from entry 0 of pdp_context_list only.
        AjaxHttpRequest.parseNodeChildValues(s, array2, "pdp_context_list", 0);
        homeInfo.l = toInt(array2[0][1]);
        // d.b holds proto and d.c holds connect_disconnect. If either is exactly "disabled", the
        // ConnType in d.a is replaced by "disabled", so callers see a single disabled flag.
        if (homeInfo.d.b.equals("disabled") || homeInfo.d.c.equals("disabled")) {
            homeInfo.d.a = "disabled";
        }
        final String[][] array3 = { { "sim_status", "" }, { "pin_status", "" }, { "pin_attempts", "" }, { "puk_attempts", "" }, { "rssi", "" }, { "roaming", "" }, { "mmc", "" }, { "mnc", "" }, { "operator_name", "" }, { "apn", "" }, { "lte_apn", "" }, { "network_type", "" }, { "authtype2g3g", "" }, { "username2g3g", "" }, { "password2g3g", "" }, { "authtype4g", "" }, { "username4g", "" }, { "password4g", "" }, { "iptype", "" } };
        // The SIM and APN table is parsed with the proto value as the third argument, so the
        // section read depends on the proto text taken above. This call must run after d.b is set.
        AjaxHttpRequest.parseXml(s, array3, homeInfo.d.b);
        homeInfo.d.o.a = toInt(array3[0][1]);
        homeInfo.d.o.b = toInt(array3[1][1]);
        homeInfo.d.o.c = toInt(array3[2][1]);
        homeInfo.d.o.d = toInt(array3[3][1]);
        homeInfo.d.o.e = toInt(array3[4][1]);
        homeInfo.d.o.f = toInt(array3[5][1]);
        homeInfo.d.o.g.a = array3[6][1];
        homeInfo.d.o.g.b = array3[7][1];
        homeInfo.d.o.g.c = array3[8][1];
        homeInfo.d.o.g.d = array3[9][1];
        homeInfo.d.o.g.e = array3[10][1];
        homeInfo.d.o.g.f = toInt(array3[11][1]);
        homeInfo.d.o.g.g = array3[12][1];
        homeInfo.d.o.g.h = array3[13][1];
        homeInfo.d.o.g.i = array3[14][1];
        homeInfo.d.o.g.j = array3[15][1];
        homeInfo.d.o.g.k = array3[16][1];
        homeInfo.d.o.g.l = array3[17][1];
        homeInfo.d.o.g.m = toInt(array3[18][1]);
        final String[][] array4 = { { "ssid", "" }, { "mode", "" } };
        AjaxHttpRequest.parseXml(s, array4, "wlan_security");
        // The SSID arrives as 4-digit hex groups and is decoded; mode stays as text and selects
        // the key section below.
        homeInfo.f.a = hexToString(array4[0][1]);
        homeInfo.f.b = array4[1][1];
        final String[][] array5 = { { "mode", "" }, { "key", "" }, { "rekey", "" } };
        // array6 is the same array object as array5[1], so appending "1" renames the key tag to
        // key1 for WEP, matched case-insensitively. Other modes keep the tag key.
        if (homeInfo.f.b.equalsIgnoreCase("WEP")) {
            final String[] array6 = array5[1];
            array6[0] += "1";
        }
        // The key is read from the section named by the security mode. It is copied only when
        // parseXml reports true; otherwise f.c is left as constructed.
        if (AjaxHttpRequest.parseXml(s, array5, homeInfo.f.b)) {
            homeInfo.f.c = array5[1][1];
        }
        return homeInfo;
    }
    
    public static RouterApi.MacQueryUpgradeInfo parseMacQueryUpgradeInfo(final String s) throws JSONException {
        final RouterApi.MacQueryUpgradeInfo macQueryUpgradeInfo = new RouterApi.MacQueryUpgradeInfo();
        // Throws JSONException for text that is not a JSON object; optString without a fallback
        // gives "" for a missing url or hash.
        final JSONObject jsonObject = new JSONObject(s);
        macQueryUpgradeInfo.b = jsonObject.optString("url");
        macQueryUpgradeInfo.a = jsonObject.optString("hash");
        return macQueryUpgradeInfo;
    }
    
    public static RouterApi.ManualSelectNetwork parseManualSelectNetwork(final String s) {
        final RouterApi.ManualSelectNetwork manualSelectNetwork = new RouterApi.ManualSelectNetwork();
        // The list size sets the loop bound, and each entry appends one OperatorInfo to the list
        // in a.
        manualSelectNetwork.b = AjaxHttpRequest.countChildNodes(s, "mannual_network_list");
        final String[][] array = { { "name", "" }, { "act", "" }, { "plmm_name", "" } };
        for (int i = 0; i < manualSelectNetwork.b; ++i) {
            AjaxHttpRequest.parseNodeChildValues(s, array, "mannual_network_list", i);
            final RouterApi.OperatorInfo operatorInfo = new RouterApi.OperatorInfo();
            operatorInfo.a = array[0][1];
            // act is stored as an int in c and plmm_name goes to b, so the field letters do not
            // follow table order.
            operatorInfo.c = toInt(array[1][1]);
            operatorInfo.b = array[2][1];
            manualSelectNetwork.a.add(operatorInfo);
        }
        return manualSelectNetwork;
    }
    
    public static RouterApi.NetworkRegisterStatus parseNetworkRegisterStatus(final String s) {
        final RouterApi.NetworkRegisterStatus networkRegisterStatus = new RouterApi.NetworkRegisterStatus();
        final String[][] array = { { "NW_register_status", "" } };
        AjaxHttpRequest.parseXml(s, array, null);
        // An empty or non-numeric registration status becomes 0.
        networkRegisterStatus.a = toInt(array[0][1]);
        return networkRegisterStatus;
    }
    
    public static RouterApi.OtaSysInfo parseOtaSysInfo(final String s) throws JSONException {
        final RouterApi.OtaSysInfo otaSysInfo = new RouterApi.OtaSysInfo();
        otaSysInfo.code = -1;
        final JSONObject jsonObject = new JSONObject(s);
        // getInt throws JSONException when code is missing or not numeric, and getJSONObject does
        // the same for data, so both keys are required.
        otaSysInfo.code = jsonObject.getInt("code");
        final JSONObject jsonObject2 = jsonObject.getJSONObject("data");
        if (jsonObject2 != null) {
            // As in parseAppVersionInfo, a nested currentInfo object takes precedence. Unlike
            // there, all six fields are read from whichever layout is found, each defaulting to an
            // empty string.
            try {
                final JSONObject jsonObject3 = jsonObject2.getJSONObject("currentInfo");
                otaSysInfo.hash = jsonObject3.optString("hash", "");
                otaSysInfo.descrip = jsonObject3.optString("description", "");
                otaSysInfo.link = jsonObject3.optString("link", "");
                otaSysInfo.toVersion = jsonObject3.optString("toVersion", "");
                otaSysInfo.upgradeID = jsonObject3.optString("upgradeId", "");
                otaSysInfo.size = jsonObject3.optString("size", "");
            }
            catch (JSONException ex) {
                otaSysInfo.hash = jsonObject2.optString("hash", "");
                otaSysInfo.descrip = jsonObject2.optString("description", "");
                otaSysInfo.link = jsonObject2.optString("link", "");
                otaSysInfo.toVersion = jsonObject2.optString("toVersion", "");
                otaSysInfo.upgradeID = jsonObject2.optString("upgradeId", "");
                otaSysInfo.size = jsonObject2.optString("size", "");
            }
        }
        return otaSysInfo;
    }
    
    public static RouterApi.PackageFlowManager parsePackageFlowManager(final String s) {
        final RouterApi.PackageFlowManager packageFlowManager = new RouterApi.PackageFlowManager();
        // s records whether payment_day occurs anywhere in the raw text, independent of the parsed
        // value stored in r.
        packageFlowManager.s = s.contains("payment_day");
        final String[][] array = { { "rx_byte_all", "" }, { "tx_byte_all", "" }, { "mi_set_flag", "" }, { "stat_mang_method", "" }, { "upper_value_unlimit", "" }, { "upper_value_month", "" }, { "upper_value_period", "" }, { "upper_value_daily", "" }, { "period_start_date", "" }, { "period_end_date", "" }, { "total_avaliable_unlimit", "" }, { "total_available_month", "" }, { "total_available_period", "" }, { "total_available_daily", "" }, { "total_used_unlimit", "" }, { "total_used_month", "" }, { "total_used_period", "" }, { "total_used_daily", "" }, { "warning_value", "" }, { "payment_day", "" }, { "is_daily_avaliable", "" }, { "year", "" }, { "month", "" }, { "day", "" }, { "hour", "" }, { "minute", "" }, { "second", "" } };
        final String[][] array2 = { { "year", "" }, { "month", "" }, { "day", "" }, { "hour", "" }, { "minute", "" }, { "second", "" } };
        // Counters and limits come from the WanStatistics section and are mapped by index. The
        // field letters jump (u, v, w and x sit between the others), so match fields by index, not
        // by letter.
        AjaxHttpRequest.parseXml(s, array, "WanStatistics");
        packageFlowManager.a = toLong(array[0][1]);
        packageFlowManager.b = toLong(array[1][1]);
        packageFlowManager.c = toBoolean(array[2][1]);
        packageFlowManager.e = toInt(array[3][1]);
        packageFlowManager.f = toLong(array[4][1]);
        packageFlowManager.g = toLong(array[5][1]);
        packageFlowManager.h = toLong(array[6][1]);
        packageFlowManager.u = toLong(array[7][1]);
        // Period start and end dates are kept as raw text.
        packageFlowManager.i = array[8][1];
        packageFlowManager.j = array[9][1];
        packageFlowManager.k = toLong(array[10][1]);
        packageFlowManager.l = toLong(array[11][1]);
        packageFlowManager.m = toLong(array[12][1]);
        packageFlowManager.v = toLong(array[13][1]);
        packageFlowManager.n = toLong(array[14][1]);
        packageFlowManager.o = toLong(array[15][1]);
        packageFlowManager.p = toLong(array[16][1]);
        packageFlowManager.w = toLong(array[17][1]);
        packageFlowManager.q = toLong(array[18][1]);
        // payment_day and is_daily_avaliable become ints, 0 when empty.
        packageFlowManager.r = toInt(array[19][1]);
        packageFlowManager.x = toInt(array[20][1]);
        // The clock is parsed from time_setting and fed to t's setters in year, month, day, hour,
        // minute, second order; each value is 0 when empty.
        AjaxHttpRequest.parseXml(s, array2, "time_setting");
        packageFlowManager.t.f(toInt(array2[0][1]));
        packageFlowManager.t.d(toInt(array2[1][1]));
        packageFlowManager.t.a(toInt(array2[2][1]));
        packageFlowManager.t.b(toInt(array2[3][1]));
        packageFlowManager.t.c(toInt(array2[4][1]));
        packageFlowManager.t.e(toInt(array2[5][1]));
        return packageFlowManager;
    }
    
    public static RouterApi.WifiInfoEx parseWifiInfo(final String s) {
        // ssid and mode come from wlan_security first, because mode decides both the key tag name
        // and the section the key is read from.
        final String[][] array = { { "ssid", "" }, { "ssid_bcast", "" }, { "mode", "" }, { "key", "" } };
        final String[][] array2 = { { "autosleep_status", "" }, { "wpsbtneffect", "" } };
        final String[][] array3 = { { "option_43", "" } };
        AjaxHttpRequest.parseXml(s, array, "wlan_security");
        final String[][] array4 = { { "key", "" }, { "encrypt", "" } };
        // For WEP the key tag becomes key1, because appending through the alias array5 changes
        // array4[0][0]; other modes read key.
        if (array[2][1].equalsIgnoreCase("WEP")) {
            final String[] array5 = array4[0];
            array5[0] += "1";
        }
        AjaxHttpRequest.parseXml(s, array4, array[2][1]);
        final RouterApi.WifiInfoEx wifiInfoEx = new RouterApi.WifiInfoEx();
        // a is set true unconditionally; the SSID is hex-decoded and encrypt is converted to an
        // int.
        wifiInfoEx.a = true;
        wifiInfoEx.b = hexToString(array[0][1]);
        wifiInfoEx.c = array4[0][1];
        wifiInfoEx.e = toInt(array4[1][1]);
        wifiInfoEx.d = array[2][1];
        // ssid_bcast is converted with Integer.valueOf, so unlike the toInt fields an empty or
        // non-numeric value throws NumberFormatException here.
        wifiInfoEx.j = Integer.valueOf(array[1][1]);
        // The sleep and WPS-button switches come from the autosleep_mi section and option_43 from
        // lan; each is true only for 1.
        AjaxHttpRequest.parseXml(s, array2, "autosleep_mi");
        wifiInfoEx.g = toBoolean(array2[0][1]);
        wifiInfoEx.h = toBoolean(array2[1][1]);
        AjaxHttpRequest.parseXml(s, array3, "lan");
        wifiInfoEx.i = toBoolean(array3[0][1]);
        return wifiInfoEx;
    }
    
    public static RouterApi.RouterLogsInfo parseRouterLogsInfo(final String s) {
        final String[][] array = { { "crashlog_data", "" }, { "crashlog_openID", "" }, { "crashlog_size", "" } };
        AjaxHttpRequest.parseXml(s, array, null);
        final RouterApi.RouterLogsInfo routerLogsInfo = new RouterApi.RouterLogsInfo();
        // Crash log data stays as text; openID and size become ints, 0 when empty.
        routerLogsInfo.a = array[0][1];
        routerLogsInfo.b = toInt(array[1][1]);
        routerLogsInfo.c = toInt(array[2][1]);
        return routerLogsInfo;
    }
    
    public static RouterApi.RouterSysInfo parseRouterSysInfo(final String s) {
        final String[][] array = { { "systype", "" }, { "MAC", "" }, { "SN", "" }, { "SSID", "" }, { "DefaultPW", "" }, { "FullSwVersion", "" }, { "MiniSwVersion", "" }, { "HwVersion", "" }, { "ObmVersion", "" }, { "Channel", "" }, { "BatteryLevel", "" }, { "DeviceID", "" } };
        // Every field is read from the whole document and only BatteryLevel is converted. Unlike
        // parseWifiInfo, the SSID is not hex-decoded.
        AjaxHttpRequest.parseXml(s, array, null);
        final RouterApi.RouterSysInfo routerSysInfo = new RouterApi.RouterSysInfo();
        routerSysInfo.systype = array[0][1];
        routerSysInfo.MAC = array[1][1];
        routerSysInfo.SN = array[2][1];
        routerSysInfo.DefaultSsid = array[3][1];
        routerSysInfo.DefaultPwd = array[4][1];
        routerSysInfo.FullSwVersion = array[5][1];
        routerSysInfo.MiniSwVersion = array[6][1];
        routerSysInfo.HwVersion = array[7][1];
        routerSysInfo.ObmVersion = array[8][1];
        routerSysInfo.Channel = array[9][1];
        routerSysInfo.BatteryLevel = toInt(array[10][1]);
        routerSysInfo.DeviceID = array[11][1];
        return routerSysInfo;
    }
    
    public static RouterApi.RouterSmsListInfo parseRouterSmsListInfo(final String s) {
        final String[][] array = new String[3][];
        String[] array2 = { "message_flag", "" };
        array[0] = array2;
        array2 = new String[] { "sms_cmd", "" };
        array[1] = array2;
        array[2] = new String[] { "sms_cmd_status_result", "" };
        final String[][] array4 = { { "tags", "" }, { "mem_store", "" }, { "page_number", "" }, { "total_number", "" } };
        final String[][] array5 = { { "index", "" }, { "from", "" }, { "subject", "" }, { "received", "" }, { "status", "" }, { "message_type", "" }, { "class_type", "" } };
        final String[][] array6 = { { "sms_nv_total", "" }, { "sms_nv_rev_total", "" }, { "sms_nv_rev_num", "" }, { "sms_nv_send_total", "" }, { "sms_nv_send_num", "" }, { "sms_nv_draftbox_total", "" }, { "sms_nv_draftbox_num", "" }, { "sms_nv_rev_long_num", "" }, { "sms_nv_send_long_num", "" } };
        final String[][] array7 = { { "status_report", "" }, { "save_time", "" }, { "sms_center", "" }, { "save_location", "" }, { "sms_over_cs", "" } };
        // Timing marks are in microseconds. str collects the elapsed time of each stage separated
        // by "+", and n holds the end of the previous stage.
        long n = System.nanoTime() / 1000L;
        String str = "(";
        Log.e("SMS", "parse sms start-->");
        final RouterApi.RouterSmsListInfo smsListInfo = new RouterApi.RouterSmsListInfo();
        // With a set to true, the header values come from plain substring searches below.
        smsListInfo.a = true;
        if (smsListInfo.a) {
            Log.e("SMS", "parse sms-->get_message...");
            // The tags text is taken verbatim between the first <tags> and </tags>, and is null
            // when either marker is missing.
            smsListInfo.c = substringBetween(s, "<tags>", "</tags>", false);
            final String substringBetween = substringBetween(s, "<page_number>", "</page_number>", false);
            int intValue;
            // A missing page_number gives 0. Text that is present but not a number throws
            // NumberFormatException from Integer.valueOf.
            if (substringBetween == null) {
                intValue = 0;
            }
            else {
                intValue = Integer.valueOf(substringBetween);
            }
            smsListInfo.e = intValue;
            final String substringBetween2 = substringBetween(s, "<total_number>", "</total_number>", false);
            int intValue2;
            if (substringBetween2 == null) {
                intValue2 = 0;
            }
            else {
                intValue2 = Integer.valueOf(substringBetween2);
            }
            smsListInfo.f = intValue2;
        }
        else {
            if (AjaxHttpRequest.parseXml(s, array4, "get_message")) {
                smsListInfo.c = array4[0][1];
                int intValue3;
                if (array4[1][1].isEmpty()) {
                    intValue3 = 0;
                }
                else {
                    intValue3 = Integer.valueOf(array4[1][1]);
                }
                smsListInfo.d = intValue3;
                smsListInfo.e = Integer.valueOf(array4[2][1]);
                smsListInfo.f = Integer.valueOf(array4[3][1]);
            }
            final long nanoTime = System.nanoTime();
            final long n2 = nanoTime / 1000L;
            str = str + String.valueOf(n2 - n) + "+";
            n = n2;
            Log.e("SMS", "parse sms-->flag...");
            smsListInfo.b = new RouterApi.RouterSmsFlag();
            if (AjaxHttpRequest.parseXml(s, array, "flag")) {
                smsListInfo.b.a = array[0][1];
                RouterApi.RouterSmsFlag b = smsListInfo.b;
                int intValue4;
                if (array[1][1].isEmpty()) {
                    intValue4 = 0;
                }
                else {
                    intValue4 = Integer.valueOf(array[1][1]);
                }
                b.b = intValue4;
                RouterApi.RouterSmsFlag c = smsListInfo.b;
                int intValue5;
                if (array[2][1].isEmpty()) {
                    intValue5 = 0;
                }
                else {
                    intValue5 = Integer.valueOf(array[2][1]);
                }
                c.c = intValue5;
            }
        }
        final long nanoTime2 = System.nanoTime();
        final long n3 = nanoTime2 / 1000L;
        // First timing segment: from the start mark to here, covering the header parse.
        str = str + String.valueOf(n3 - n) + "+";
        n = n3;
        Log.e("SMS", "parse sms-->message_list...");
        smsListInfo.g = new ArrayList<RouterApi.RouterSmsItemInfo>();
        // Passing true keeps the <message_list> markers in the result, so the DOM parser sees one
        // root element; the count below comes from that root's children.
        final String substringBetween3 = substringBetween(s, "<message_list>", "</message_list>", true);
        if (substringBetween3 != null && !substringBetween3.isEmpty()) {
            final Node rootNode2 = AjaxHttpRequest.getRootNode2(substringBetween3);
            int length;
            // A null root gives length 0, so the loop and the timing block after it are skipped.
            if (rootNode2 == null) {
                length = 0;
            }
            else {
                // getChildNodes counts text nodes too, such as whitespace between messages, so
                // length can exceed the number of messages. Indexes for which fillChildValues
                // returns false are skipped instead of producing an item.
                length = rootNode2.getChildNodes().getLength();
            }
            // Holds the start time of each child iteration, used after the loop to compute
            // per-message durations.
            final long[] array8 = new long[length];
            for (int i = 0; i < length; ++i) {
                array8[i] = System.nanoTime() / 1000L;
                final StringBuilder sb = new StringBuilder();
                sb.append("parse sms-->message_list...(");
                sb.append(i);
                sb.append(")");
                Log.e("SMS", sb.toString());
                if (AjaxHttpRequest.fillChildValues(rootNode2, substringBetween3, array5, i)) {
                    final RouterApi.RouterSmsItemInfo routerSmsItemInfo = new RouterApi.RouterSmsItemInfo();
                    routerSmsItemInfo.a = array5[0][1];
                    routerSmsItemInfo.b = array5[1][1];
                    routerSmsItemInfo.c = array5[2][1];
                    routerSmsItemInfo.d = array5[3][1];
                    // status uses Integer.valueOf directly and throws on empty text, while
                    // message_type and class_type fall back to 0.
                    routerSmsItemInfo.e = Integer.valueOf(array5[4][1]);
                    int intValue6;
                    if (array5[5][1].isEmpty()) {
                        intValue6 = 0;
                    }
                    else {
                        intValue6 = Integer.valueOf(array5[5][1]);
                    }
                    routerSmsItemInfo.f = intValue6;
                    int intValue7;
                    if (array5[6][1].isEmpty()) {
                        intValue7 = 0;
                    }
                    else {
                        intValue7 = Integer.valueOf(array5[6][1]);
                    }
                    routerSmsItemInfo.g = intValue7;
                    smsListInfo.g.add(routerSmsItemInfo);
                }
            }
            // Turns start marks into durations. With n = 100 and starts 150, 170 and 200, it
            // appends 50+20+30+ and moves n to 200.
            if (array8.length > 0) {
                str = str + String.valueOf(array8[0] - n) + "+";
                for (int j = 0; j < length - 1; ++j) {
                    str = str + String.valueOf(array8[j + 1] - array8[j]) + "+";
                }
                n = array8[length - 1];
            }
        }
        if (!smsListInfo.a) {
            final long nanoTime3 = System.nanoTime();
            final long n5 = nanoTime3 / 1000L;
            str = str + String.valueOf(n5 - n) + "+";
            n = n5;
            Log.e("SMS", "parse sms-->sms_capacity_info...");
            smsListInfo.h = new RouterApi.RouterSmsCapacityInfo();
            if (AjaxHttpRequest.parseXml(s, array6, "sms_capacity_info")) {
                smsListInfo.h.a = Integer.valueOf(array6[0][1]);
                smsListInfo.h.b = Integer.valueOf(array6[1][1]);
                smsListInfo.h.c = Integer.valueOf(array6[2][1]);
                smsListInfo.h.d = Integer.valueOf(array6[3][1]);
                smsListInfo.h.e = Integer.valueOf(array6[4][1]);
                smsListInfo.h.f = Integer.valueOf(array6[5][1]);
                smsListInfo.h.g = Integer.valueOf(array6[6][1]);
                smsListInfo.h.h = Integer.valueOf(array6[7][1]);
                smsListInfo.h.i = Integer.valueOf(array6[8][1]);
            }
            final long nanoTime4 = System.nanoTime();
            final long n6 = nanoTime4 / 1000L;
            str = str + String.valueOf(n6 - n) + "+";
            n = n6;
            Log.e("SMS", "parse sms-->sms_setting...");
            smsListInfo.i = new RouterApi.RouterSmsSettingInfo();
            if (AjaxHttpRequest.parseXml(s, array7, "sms_setting")) {
                smsListInfo.i.a = Integer.valueOf(array7[0][1]);
                smsListInfo.i.b = Integer.valueOf(array7[1][1]);
                smsListInfo.i.c = array7[2][1];
                smsListInfo.i.d = Integer.valueOf(array7[3][1]);
                smsListInfo.i.e = Integer.valueOf(array7[4][1]);
            }
            str += String.valueOf(System.nanoTime() / 1000L - n) + "+";
        }
        Log.e("SMS", "parse sms Over-->");
        // Logs the collected timings, for example "(12+50+20+30+)", at error level under the SMS
        // tag.
        Log.e("SMS", str + ")");
        return smsListInfo;
    }
    
    /**
     * Same exact-substring test as isSmsSendFailed: status value 3 means failure, and any other
     * text or formatting gives false.
     */
    public static boolean isSmsCmdFailed(final String str) {
        return str.contains("<sms_cmd_status_result>3</sms_cmd_status_result>");
    }
    
    public static RouterApi.SimPinPukInfo parseSimPinPukInfo(final String s) {
        final String[][] array = { { "pin_attempts", "" }, { "puk_attempts", "" }, { "pin_enabled", "" }, { "CURRENT_STATUS", "" }, { "PN_STATUS", "" }, { "PU_STATUS", "" }, { "cmd_status", "" }, { "SIMLOCK_STATUS", "" } };
        AjaxHttpRequest.parseXml(s, array, null);
        final RouterApi.SimPinPukInfo simPinPukInfo = new RouterApi.SimPinPukInfo();
        int intValue;
        // Counts use -1 when empty, so a missing value is not mistaken for zero attempts left;
        // non-numeric text throws NumberFormatException.
        if (array[0][1].isEmpty()) {
            intValue = -1;
        }
        else {
            intValue = Integer.valueOf(array[0][1]);
        }
        simPinPukInfo.a = intValue;
        int intValue2;
        if (array[1][1].isEmpty()) {
            intValue2 = -1;
        }
        else {
            intValue2 = Integer.valueOf(array[1][1]);
        }
        simPinPukInfo.b = intValue2;
        // pin_enabled is true only for 1. The three status strings and SIMLOCK_STATUS are kept as
        // raw text.
        simPinPukInfo.c = toBoolean(array[2][1]);
        simPinPukInfo.e = array[3][1];
        simPinPukInfo.f = array[4][1];
        simPinPukInfo.g = array[5][1];
        int intValue3;
        if (array[6][1].isEmpty()) {
            intValue3 = -1;
        }
        else {
            intValue3 = Integer.valueOf(array[6][1]);
        }
        // cmd_status uses the same -1 sentinel and lands in d, after the text fields in table
        // order.
        simPinPukInfo.d = intValue3;
        simPinPukInfo.h = array[7][1];
        return simPinPukInfo;
    }
    
    public static RouterApi.SleepAutoInfo parseSleepAutoInfo(final String s) {
        final RouterApi.SleepAutoInfo sleepAutoInfo = new RouterApi.SleepAutoInfo();
        final String[][] array = { { "wifi_sleep_time", "" }, { "wifi_sleep_action", "" } };
        AjaxHttpRequest.parseXml(s, array, null);
        // The sleep time becomes an int, 0 when empty; the action is kept as text.
        sleepAutoInfo.a = toInt(array[0][1]);
        sleepAutoInfo.b = array[1][1];
        return sleepAutoInfo;
    }
    
    public static RouterApi.SmartSetInfo parseSmartSetInfo(final String s) {
        final String[][] array = { { "option_43", "" }, { "wifi_sleep_time", "" }, { "autosleep_status", "" }, { "wpsbtneffect", "" }, { "NetModStatus", "" } };
        AjaxHttpRequest.parseXml(s, array, null);
        final RouterApi.SmartSetInfo smartSetInfo = new RouterApi.SmartSetInfo();
        // Table order differs from the field letters: option_43 goes to a, autosleep_status to b,
        // wpsbtneffect to c, wifi_sleep_time to d and NetModStatus to e. All are 0 when empty.
        smartSetInfo.a = toInt(array[0][1]);
        smartSetInfo.d = toInt(array[1][1]);
        smartSetInfo.b = toInt(array[2][1]);
        smartSetInfo.c = toInt(array[3][1]);
        smartSetInfo.e = toInt(array[4][1]);
        // WPS support is inferred from whether zm_enable_wps appears anywhere in the text, not
        // from a parsed value.
        if (s.contains("zm_enable_wps")) {
            smartSetInfo.a(true);
        }
        else {
            smartSetInfo.a(false);
        }
        return smartSetInfo;
    }
    
    public static RouterApi.TFCardInfo parseTfCardInfo(final String s) {
        final RouterApi.TFCardInfo tfCardInfo = new RouterApi.TFCardInfo();
        final String[][] array = { { "total_sd_size", "" }, { "free_sd_size", "" }, { "sd_support_format", "" } };
        AjaxHttpRequest.parseXml(s, array, null);
        // Total size goes to b and free size to a. toLong drops decimals, so "1024.5" is stored as
        // 1024.
        tfCardInfo.b = toLong(array[0][1]);
        tfCardInfo.a = toLong(array[1][1]);
        tfCardInfo.c = toInt(array[2][1]);
        return tfCardInfo;
    }
    
    public static RouterApi.WanNetWorkInfoEx parseWanNetWorkInfo(final String s) {
        final String[][] array = { { "Roaming_disable_auto_dial", "" }, { "NW_mode", "" }, { "sim_status", "" }, { "version_flag", "" }, { "zimistatus", "" } };
        AjaxHttpRequest.parseXml(s, array, null);
        final RouterApi.WanNetWorkInfoEx wanNetWorkInfoEx = new RouterApi.WanNetWorkInfoEx();
        // b is true only when the value is present and equals 1. The && short-circuits, so empty
        // text never reaches Integer.valueOf.
        wanNetWorkInfoEx.b = (!array[0][1].isEmpty() && Integer.valueOf(array[0][1]) == 1);
        int intValue;
        if (array[1][1].isEmpty()) {
            intValue = 0;
        }
        else {
            intValue = Integer.valueOf(array[1][1]);
        }
        wanNetWorkInfoEx.a = intValue;
        int intValue2;
        // sim_status defaults to 1, not 0, when empty; the other numeric fields here default to 0.
        // Non-numeric text throws NumberFormatException.
        if (array[2][1].isEmpty()) {
            intValue2 = 1;
        }
        else {
            intValue2 = Integer.valueOf(array[2][1]);
        }
        wanNetWorkInfoEx.d = intValue2;
        int intValue3;
        if (array[3][1].isEmpty()) {
            intValue3 = 0;
        }
        else {
            intValue3 = Integer.valueOf(array[3][1]);
        }
        wanNetWorkInfoEx.e = intValue3;
        int intValue4;
        if (array[4][1].isEmpty()) {
            intValue4 = 0;
        }
        else {
            intValue4 = Integer.valueOf(array[4][1]);
        }
        wanNetWorkInfoEx.f = intValue4;
        return wanNetWorkInfoEx;
    }
    
    public static String substringBetween(final String s, final String str, final String str2, final boolean b) {
        // Uses the first occurrence of each marker, each searched from the start of s. The result
        // is null when either marker is missing, and a null s throws NullPointerException.
        final int index = s.indexOf(str);
        final int index2 = s.indexOf(str2);
        String substring;
        if (index != -1 && index2 != -1) {
            // With b true both markers are kept, otherwise both are dropped. For "<a>x</a>" with
            // "<a>" and "</a>", true gives "<a>x</a>" (0 to 4+4) and false gives "x" (3 to 4). An
            // end marker found before the start marker can make substring throw
            // StringIndexOutOfBoundsException.
            if (b) {
                substring = s.substring(index, str2.length() + index2);
            }
            else {
                substring = s.substring(index + str.length(), index2);
            }
        }
        else {
            substring = null;
        }
        return substring;
    }
    
    public static long toLong(final String s) {
        long value = 0L;
        try {
            // Empty text gives 0. Null throws NullPointerException, because only
            // NumberFormatException is caught.
            if (s.isEmpty()) {
                return 0L;
            }
            // Anything from the first dot on is dropped, so "12.7" gives 12. A leading dot at
            // index 0 is not cut, so ".5" fails to parse, is logged and gives 0.
            final int index = s.indexOf(".");
            if (index > 0) {
                value = Long.valueOf(s.substring(0, index));
            }
            else {
                value = Long.valueOf(s);
            }
        }
        catch (NumberFormatException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("NumberFormatException change2Long:input=");
            sb.append(s);
            // The failure is passed to Logger.b, and the initial 0 in value is returned.
            Logger.b(sb.toString());
        }
        return value;
    }
    
    // True only when the value parses to 1.
    public static boolean toBoolean(final String s) {
        boolean value = false;
        try {
            if (s.isEmpty()) {
                return false;
            }
            // Any numeric value other than 1 gives false, for example "2" or "0". Text such as
            // "true" fails to parse, is logged and also gives false.
            if (Integer.valueOf(s) == 1) {
                value = true;
            }
        }
        catch (NumberFormatException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("NumberFormatException change2boolean:input=");
            sb.append(s);
            Logger.b(sb.toString());
        }
        return value;
    }
    
    public static int toInt(final String s) {
        int value = 0;
        try {
            if (s.isEmpty()) {
                return 0;
            }
            // Decimals are not accepted: "12.7" fails, is logged and yields 0, unlike toLong,
            // which truncates. Empty text gives 0 and null throws NullPointerException.
            value = Integer.valueOf(s);
        }
        catch (NumberFormatException ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("NumberFormatException change2int:input=");
            sb.append(s);
            Logger.b(sb.toString());
        }
        return value;
    }
    
    /**
     * Works like toInt but returns n for empty or unparsable input: ("", -1) gives -1, ("x", -1)
     * gives -1 and ("5", -1) gives 5.
     */
    public static int parseIntOrDefault(final String s, final int n) {
        int value;
        try {
            // value is preset to n so that both the early return and the catch yield the default.
            value = n;
            if (s.isEmpty()) {
                return n;
            }
            value = Integer.valueOf(s);
        }
        catch (NumberFormatException ex) {
            value = n;
            final StringBuilder sb = new StringBuilder();
            sb.append("NumberFormatException change2int:input=");
            sb.append(s);
            Logger.b(sb.toString());
        }
        return value;
    }
}
