/*
 * Turns router replies, either XML element text or JSON objects, into plain result objects for the
 * API layer. Each XML handler declares a two-column table of tag names with empty defaults, lets
 * XmlHttpUtils fill the second column, and then copies each row by position into a fresh result.
 * Numeric text goes through parseFlag, parseIntField, parseIntOr or parseLongField, which log and
 * fall back to a default instead of throwing. JSON handlers use org.json: missing keys fall back
 * through optString defaults or caught JSONExceptions, while a malformed top-level text
 * propagates. Some handlers look up a later table under a node named by an earlier value, so their
 * steps must stay in order.
 */
package com.xiaomi.mifi.api;

import android.util.Log;

import java.util.ArrayList;

import com.xiaomi.mifi.common.logging.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

/**
 * Every member is static and none reads or writes a field, so calls do not depend on each other or
 * on call order.
 */
public class RouterResponseParser {

    /**
     * Reads the JSON upgrade reply, accepting either a nested data.currentInfo object or the same
     * keys laid out flat inside data. A top-level text that is not a JSON object makes the
     * constructor throw JSONException out of the method.
     */
    public static ApkUpdateInfo parseUpgradeCheck(String xml) throws JSONException {
        JSONObject a = new JSONObject(xml);
        ApkUpdateInfo c = new ApkUpdateInfo();
        JSONObject b = a.optJSONObject("data");
        if (b != null) {
            try {
                // When currentInfo exists, only its description is copied, and needUpdate is not
                // assigned on this path.
                JSONObject d = b.getJSONObject("currentInfo");
                c.description = d.optString("description", "");
            } catch (JSONException e) {
                // getJSONObject throws when currentInfo is absent or not an object, and that is
                // what selects this flat layout, read from data itself.
                c.link = b.optString("link", "");
                c.description = b.optString("description", "");
                c.hash = b.optString("hash", "");
                c.size = b.optString("size", "");
                c.version = b.optString("toVersion", "");
                // The link decides the flag: {"data":{"link":"http…"}} gives needUpdate true,
                // while an absent or empty link gives optString's "" and so false.
                c.needUpdate = !c.link.isEmpty() ? true : false;
            }
        } else {
            // With no data object, every field except needUpdate keeps the default of
            // ApkUpdateInfo.
            c.needUpdate = false;
        }
        return c;
    }

    public static WanInfo parseSystemStatus(String xml) {
        String a[][] = {// 定义待解析项,包括名字和默认值,解析值存放在该表数组中
                {"Roaming_disable_auto_dial", ""},
                {"NW_mode", ""},
                {"sim_status", ""},
                {"version_flag", ""},
                {"zimistatus", ""},
                {"sys_mode", ""},
                {"sys_submode", ""},};
        XmlHttpUtils.parseXmlValues(xml, a, null);
        WanInfo ck = new WanInfo();

        // Empty text means not roaming. Otherwise the value is a disable flag: "1" gives roaming
        // false and any other number, for example "0", gives true.
        ck.roaming = a[0][1].isEmpty() ? false : (Integer.valueOf(a[0][1]) == 1 ? false : true);
        // These direct Integer.valueOf conversions let a NumberFormatException leave the method
        // for non-numeric text, unlike parseIntField, which logs and yields 0.
        ck.networkChoice = a[1][1].isEmpty() ? 0 : Integer.valueOf(a[1][1]);
        // A missing sim_status becomes 1, not 0, so callers see 1 when the element is absent.
        ck.simState = a[2][1].isEmpty() ? 1 : Integer.valueOf(a[2][1]);
        ck.versionChoice = a[3][1].isEmpty() ? 0 : Integer.valueOf(a[3][1]);
        ck.zimiStatus = a[4][1].isEmpty() ? 0 : Integer.valueOf(a[4][1]);
        ck.sysMode = parseIntField(a[5][1]);
        ck.sysSubMode = parseIntField(a[6][1]);

        return ck;
    }

    /**
     * Copies the three crash-log elements: crashlog_data as text into name, and crashlog_openID
     * and crashlog_size through parseIntField into count and limit, with 0 for empty or
     * non-numeric text.
     */
    public static NamedCount parseCrashLog(String xml) {

        String a[][] = {{"crashlog_data", ""}, {"crashlog_openID", ""}, {"crashlog_size", ""},};
        XmlHttpUtils.parseXmlValues(xml, a, null);
        NamedCount co = new NamedCount();
        co.name = a[0][1];
        co.count = parseIntField(a[1][1]);
        co.limit = parseIntField(a[2][1]);

        return co;
    }

    /**
     * The tag-to-field mapping is purely positional and the field names differ from the tags; for
     * example pin_attempts lands in status and SIMLOCK_STATUS in ip.
     */
    public static ConnectionInfo parsePinStatus(String xml) {

        String a[][] = {{"pin_attempts", ""},
                {"puk_attempts", ""},
                {"pin_enabled", ""},
                {"CURRENT_STATUS", ""},
                {"PN_STATUS", ""},
                {"PU_STATUS", ""},
                {"cmd_status", ""},
                {"SIMLOCK_STATUS", ""},};
        XmlHttpUtils.parseXmlValues(xml, a, null);
        ConnectionInfo ps = new ConnectionInfo();

        // Empty counts become -1 so that a missing element is distinct from zero attempts left.
        // Non-numeric text throws NumberFormatException out of the method.
        ps.status = a[0][1].isEmpty() ? -1 : Integer.valueOf(a[0][1]);
        ps.errorCode = a[1][1].isEmpty() ? -1 : Integer.valueOf(a[1][1]);
        ps.connected = parseFlag(a[2][1]);
        ps.host = a[3][1];
        ps.dns = a[4][1];
        ps.gateway = a[5][1];
        ps.mtu = a[6][1].isEmpty() ? -1 : Integer.valueOf(a[6][1]);
        ps.ip = a[7][1];

        return ps;
    }

    public static StatusRecord parseOtaProgress(RouterApi.OtaAction action, String xml) {

        // The rows start with blank tag names and are named below according to the action. Only
        // column 0 is rewritten, so the empty defaults in column 1 stay.
        String a[][] = {{"", ""}, {"", ""}, {"", ""},};
        if (action == RouterApi.OtaAction.E_BACKUP) {
            a[0][0] = "backup_status";
            a[1][0] = "backup_progress";
            a[2][0] = "backup_fail_cause";
        } else if (action == RouterApi.OtaAction.E_UPGRADE) {
            a[0][0] = "upgrade_status";
            a[1][0] = "progress";
            a[2][0] = "upgrade_fail_cause";
        } else {
            a[0][0] = "status";
            a[1][0] = "progress";
            a[2][0] = "cause";
        }
        XmlHttpUtils.parseXmlValues(xml, a, null);
        StatusRecord sr = new StatusRecord();

        // Row 0 is always the status, row 1 the progress and row 2 the failure cause, whichever
        // names were chosen, so these copies do not depend on the action.
        sr.code = parseIntField(a[0][1]);
        sr.flag = parseIntField(a[1][1]);
        sr.text = a[2][1];

        return sr;
    }

    public static RouterApi.OtaSysInfo parseOtaSysInfo(String xml) throws JSONException {

        RouterApi.OtaSysInfo osi = new RouterApi.OtaSysInfo();
        // getInt throws JSONException when code is absent or not numeric, and the exception leaves
        // the method, so a returned object carries a parsed code.
        osi.code = -1;
        JSONObject res = new JSONObject(xml);

        if (res != null) {
            osi.code = res.getInt("code");
            // getJSONObject also throws when data is missing, so a reply without data raises
            // JSONException rather than returning empty fields.
            JSONObject result = res.getJSONObject("data");
            if (result != null) {
                // The nested currentInfo object is tried first. When it is missing, the catch
                // reads the same six keys directly from data, each defaulting to "".
                try {
                    JSONObject currentInfo = result.getJSONObject("currentInfo");
                    osi.hash = currentInfo.optString("hash", "");
                    osi.descrip = currentInfo.optString("description", "");
                    osi.link = currentInfo.optString("link", "");
                    osi.toVersion = currentInfo.optString("toVersion", "");
                    osi.upgradeID = currentInfo.optString("upgradeId", "");
                    osi.size = currentInfo.optString("size", "");
                } catch (JSONException e) {
                    osi.hash = result.optString("hash", "");
                    osi.descrip = result.optString("description", "");
                    osi.link = result.optString("link", "");
                    osi.toVersion = result.optString("toVersion", "");
                    osi.upgradeID = result.optString("upgradeId", "");
                    osi.size = result.optString("size", "");
                }
            }
        }

        return osi;
    }

    /**
     * optString without a default returns "" for an absent key, so a reply lacking url or hash
     * yields empty strings, not null. Text that is not a JSON object throws.
     */
    public static StringPair parseDownloadInfo(String xml) throws JSONException {

        StringPair urlAndHash = new StringPair();

        JSONObject res = new JSONObject(xml);

        if (res != null) {
            urlAndHash.left = res.optString("url");
            urlAndHash.right = res.optString("hash");
        }
        return urlAndHash;
    }

    public static RouterApi.RouterSysInfo parseRouterSysInfo(String xml) {

        // Row order fixes the indices used below. Inserting a row shifts every later a[i] copy.
        String a[][] = {{"systype", ""},
                {"MAC", ""},
                {"SN", ""},
                {"SSID", ""},
                {"DefaultPW", ""},
                {"FullSwVersion", ""},
                {"MiniSwVersion", ""},
                {"HwVersion", ""},
                {"ObmVersion", ""},
                {"Channel", ""},
                {"BatteryLevel", ""},
                {"DeviceID", ""},
        };
        XmlHttpUtils.parseXmlValues(xml, a, null);
        RouterApi.RouterSysInfo rs = new RouterApi.RouterSysInfo();

        rs.systype = a[0][1];
        rs.MAC = a[1][1];
        rs.SN = a[2][1];
        rs.DefaultSsid = a[3][1];
        rs.DefaultPwd = a[4][1];
        rs.FullSwVersion = a[5][1];
        rs.MiniSwVersion = a[6][1];
        rs.HwVersion = a[7][1];
        rs.ObmVersion = a[8][1];
        rs.Channel = a[9][1];
        // Only BatteryLevel is converted, and an empty or non-numeric level becomes 0.
        rs.BatteryLevel = parseIntField(a[10][1]);
        rs.DeviceID = a[11][1];

        return rs;
    }

    /**
     * Builds two device arrays from repeated child entries, known devices and connected clients,
     * then optionally reads the rename settings. Each array's length equals the child count
     * reported by XmlHttpUtils.countChildNodes.
     */
    public static DeviceInfoBundle parseDeviceList(String xml) {

        DeviceInfoBundle di = new DeviceInfoBundle();
        int k;

        // 解析已知设备列表
        di.code = XmlHttpUtils.countChildNodes(xml, "known_devices_list");

        // A list with no children gives a zero-length array, and the loop below does not run.
        di.items = new KnownDevice[di.code];
        String b[][] = {{"mac", ""},
                {"name", ""},
                {"name_type", ""},
                {"blocked", ""},
                {"conn_type", ""},
                {"ip_address", ""},
                {"connected", ""},
                {"conn_time", ""},};
        // The same table b is refilled for index k on every pass, so each value is copied out into
        // a new KnownDevice before the next call overwrites it.
        for (k = 0; k < di.code; k++) {
            XmlHttpUtils.parseValuesAt(xml, b, "known_devices_list", k);
            di.items[k] = new KnownDevice();

            di.items[k].mac = b[0][1];
            di.items[k].name = b[1][1];
            di.items[k].nameType = parseIntField(b[2][1]);
            di.items[k].blocked = parseIntField(b[3][1]);
            di.items[k].connectType = b[4][1];
            di.items[k].ip = b[5][1];
            di.items[k].state = parseIntField(b[6][1]);
            di.items[k].connectTime = b[7][1];
        }

        // 解析已连接设备列表
        di.itemCount = XmlHttpUtils.countChildNodes(xml, "client_list");

        // Sized from client_list the same way. itemCount and details.length stay equal.
        di.details = new ClientDevice[di.itemCount];
        String d[][] = {{"mac", ""},
                {"name", ""},
                {"name_type", ""},
                {"status", ""},
                {"conn_type", ""},
                {"ip_address", ""},
                {"conn_time_at", ""},
                {"conn_time_for", ""},
                {"rx_data_used", ""},
                {"tx_data_used", ""},
                {"rx_data_used_monthly", ""},
                {"tx_data_used_monthly", ""},
                {"rx_data_used_last3day", ""},
                {"tx_data_used_last3day", ""},};
        for (k = 0; k < di.itemCount; k++) {
            // The table d is shared across iterations just like b above.
            XmlHttpUtils.parseValuesAt(xml, d, "client_list", k);

            di.details[k] = new ClientDevice();

            di.details[k].mac = d[0][1];
            di.details[k].name = d[1][1];
            di.details[k].nameType = parseIntField(d[2][1]);
            di.details[k].status = parseIntField(d[3][1]);
            di.details[k].connectType = d[4][1];
            di.details[k].ip = d[5][1];
            di.details[k].onlineTime = d[6][1];
            // conn_time_for is an int, while the traffic counters use parseLongField, which also
            // drops any fractional part, for example "1536.7" becomes 1536.
            di.details[k].connectDuration = parseIntField(d[7][1]);
            di.details[k].rxDataUsed = parseLongField(d[8][1]);
            di.details[k].txDataUsed = parseLongField(d[9][1]);
            di.details[k].rxDataUsedMonthly = parseLongField(d[10][1]);
            di.details[k].txDataUsedMonthly = parseLongField(d[11][1]);
            di.details[k].rxDataUsedLast3Day = parseLongField(d[12][1]);
            di.details[k].txDataUsedLast3Day = parseLongField(d[13][1]);
        }
        String c[][] = {{"zmirename", ""}};
        // Settings are created only when the element exists, whether closed or self-closing.
        // Otherwise settings is null and callers must test for it.
        if (xml.contains("</zmirename>") || xml.contains("<zmirename/>")) {
            di.settings = new KeyValueStore();
            XmlHttpUtils.parseXmlValues(xml, c, null);
            di.settings.parseContent(c[0][1]);
        } else {
            di.settings = null;
        }

        return di;
    }

    /**
     * An empty or non-numeric autosleep_status yields 0.
     */
    public static IntHolder parseAutoSleep(String xml) {
        IntHolder ret = new IntHolder();

        String a[][] = {{"autosleep_status", ""},};
        XmlHttpUtils.parseXmlValues(xml, a, null);

        ret.value = parseIntField(a[0][1]);

        return ret;
    }

    /**
     * The sleep time becomes an int code, and the action is kept as raw text in message.
     */
    public static ResultInfo parseWifiSleep(String xml) {
        ResultInfo ret = new ResultInfo();

        String a[][] = {{"wifi_sleep_time", ""},
                {"wifi_sleep_action", ""},};
        XmlHttpUtils.parseXmlValues(xml, a, null);

        ret.code = parseIntField(a[0][1]);
        ret.message = a[1][1];
        return ret;
    }

    /**
     * The tag name is matched literally as spelled. Each indexed entry is appended to items in
     * document order.
     */
    public static ItemList parseManualNetworks(String xml) {

        ItemList nr = new ItemList();
        nr.count = XmlHttpUtils.countChildNodes(xml, "mannual_network_list");

        String a[][] = {{"name", ""},
                {"act", ""},
                {"plmm_name", ""}};

        for (int i = 0; i < nr.count; i++) {
            XmlHttpUtils.parseValuesAt(xml, a, "mannual_network_list", i);
            ListItem ni = new ListItem();

            ni.title = a[0][1];
            ni.rank = parseIntField(a[1][1]);
            ni.subtitle = a[2][1];

            // Every index produces one ListItem, so items grows by count entries. Fields whose
            // text is missing come out as "" or 0.
            nr.items.add(ni);
        }

        return nr;
    }

    /**
     * Stores NW_register_status as an int, with 0 for an empty or non-numeric value.
     */
    public static CountHolder parseNetworkRegister(String xml) {

        CountHolder nl = new CountHolder();

        String a[][] = {{"NW_register_status", ""},};
        XmlHttpUtils.parseXmlValues(xml, a, null);

        nl.count = parseIntField(a[0][1]);

        return nl;
    }

    /**
     * Reads the automatic-APN settings from anywhere in the document, then the profile fields from
     * the first entry of pdp_supported_list only.
     */
    public static RouterApi.ApnInfo parseApnInfo(String xml) {
        RouterApi.ApnInfo ret = new RouterApi.ApnInfo();

        String a[][] = {{"auto_apn", ""},
                {"auto_apn_action", ""},
        };
        String b[][] = {{"rulename", ""},
                {"connnum", ""},
                {"pconnnum", ""},
                {"enable", ""},
                {"conntype", ""},
                {"default", ""},
                {"secondary", ""},
                {"apn", ""},
                {"lte_apn", ""},
                {"iptype", ""},
                {"qci", ""},
                {"authtype2g3", ""},
                {"usr2g3", ""},
                {"paswd2g3", ""},
                {"authtype4g", ""},
                {"usr4g", ""},
                {"paswd4g", ""},
                {"hastft", ""},
        };

        XmlHttpUtils.parseXmlValues(xml, a, null);
        ret.autoSelect = parseFlag(a[0][1]);
        ret.autoApnAction = parseIntField(a[1][1]);

        // 只读取第一个 PDP 配置
        XmlHttpUtils.parseValuesAt(xml, b, "pdp_supported_list", 0);
        ret.profileName = b[0][1];
        ret.connNum = parseIntField(b[1][1]);
        ret.pConnNum = parseIntField(b[2][1]);
        ret.enable = parseIntField(b[3][1]);
        ret.connType = parseIntField(b[4][1]);
        ret.isDefault = parseIntField(b[5][1]);
        ret.secondary = parseIntField(b[6][1]);
        ret.apnName = b[7][1];
        ret.lteApn = b[8][1];
        ret.ipVersion = parseIntField(b[9][1]);
        ret.qci = parseIntField(b[10][1]);
        // The 2G/3G credentials go to the profile-prefixed fields, and the 4G credentials go to
        // authType, userName and password just below.
        ret.profileAuthType = b[11][1];
        ret.profileUserName = b[12][1];
        ret.profilePassword = b[13][1];
        ret.authType = b[14][1];
        ret.userName = b[15][1];
        ret.password = b[16][1];
        ret.hasTft = parseIntField(b[17][1]);

        return ret;
    }

    /**
     * Fills the APN selection state. The IMSI values, the list name and the selected data stay as
     * text, while the mode, the counts and the selection indices are converted to ints.
     */
    public static ApnSelectInfo parseApnSelection(String xml) {
        ApnSelectInfo ret = new ApnSelectInfo();

        String a[][] = {{"apn_selected_mode", ""},
                {"lastimsi", ""},
                {"imsi_changed", ""},
                {"imsi", ""},
                {"apn_list_name", ""},
                {"apn_list_num", ""},
                {"apnid_selected", ""},
                {"apnid_selected_set", ""},
                {"apnid_selected_action", ""},
                {"apnid_selected_data", ""},
        };

        XmlHttpUtils.parseXmlValues(xml, a, null);
        ret.selectMode = parseIntField(a[0][1]);
        ret.lastImsi = a[1][1];
        ret.imsiChanged = parseIntField(a[2][1]);
        ret.imsi = a[3][1];
        ret.nameList = a[4][1];
        // apn_list_num is written to both nameCount and apnCount, so the two start equal.
        ret.nameCount = ret.apnCount = parseIntField(a[5][1]);
        ret.selectedIndex = parseIntField(a[6][1]);
        ret.selectedSet = parseIntField(a[7][1]);
        ret.selectedAction = parseIntField(a[8][1]);
        ret.apnDetail = a[9][1];

        return ret;
    }

    /**
     * Reads traffic-plan totals from the WanStatistics node and the clock fields from the
     * time_setting node, using two separate tables.
     */
    public static PackageFlowInfo parseWanStatistics(String xml) {
        PackageFlowInfo ret = new PackageFlowInfo();
        // A raw substring test on the whole reply, so an empty payment_day element still sets the
        // flag while paymentDay below parses to 0.
        ret.hasPaymentDay = xml.contains("payment_day");

        String a[][] = {{"rx_byte_all", ""},
                {"tx_byte_all", ""},
                {"mi_set_flag", ""},
                {"stat_mang_method", ""},
                {"upper_value_unlimit", ""},
                {"upper_value_month", ""},
                {"upper_value_period", ""},
                {"upper_value_daily", ""},
                {"period_start_date", ""},
                {"period_end_date", ""},
                {"total_avaliable_unlimit", ""},
                {"total_available_month", ""},
                {"total_available_period", ""},
                {"total_available_daily", ""},
                {"total_used_unlimit", ""},
                {"total_used_month", ""},
                {"total_used_period", ""},
                {"total_used_daily", ""},
                {"warning_value", ""},

                {"payment_day", ""},
                {"is_daily_avaliable", ""},

                {"year", ""},
                {"month", ""},
                {"day", ""},
                {"hour", ""},
                {"minute", ""},
                {"second", ""},
        };
        String b[][] = {{"year", ""},
                {"month", ""},
                {"day", ""},
                {"hour", ""},
                {"minute", ""},
                {"second", ""},
        };

        // The lookup is scoped to the WanStatistics node, so like-named elements elsewhere in the
        // reply are not picked up.
        XmlHttpUtils.parseXmlValues(xml, a, "WanStatistics");
        ret.rxBytesAll = parseLongField(a[0][1]);
        ret.txBytesAll = parseLongField(a[1][1]);
        ret.initialized = parseFlag(a[2][1]);

        ret.mode = parseIntField(a[3][1]);
        ret.upperLimitUnlimited = parseLongField(a[4][1]);
        ret.upperLimitMonth = parseLongField(a[5][1]);
        ret.upperLimitPeriod = parseLongField(a[6][1]);
        ret.upperLimitDaily = parseLongField(a[7][1]);
        ret.periodStart = a[8][1];
        ret.periodEnd = a[9][1];
        ret.totalAvailableUnlimited = parseLongField(a[10][1]);
        ret.totalAvailableMonth = parseLongField(a[11][1]);
        ret.totalAvailablePeriod = parseLongField(a[12][1]);
        ret.totalAvailableDaily = parseLongField(a[13][1]);
        ret.totalUsedUnlimited = parseLongField(a[14][1]);
        ret.totalUsedMonth = parseLongField(a[15][1]);
        ret.totalUsedPeriod = parseLongField(a[16][1]);
        ret.totalUsedDaily = parseLongField(a[17][1]);
        ret.warningValue = parseLongField(a[18][1]);
        ret.paymentDay = parseIntField(a[19][1]);
        ret.isDailyAvailable = parseIntField(a[20][1]);

        // The date fields come from table b under time_setting. Each missing part is set to 0
        // through parseIntField.
        XmlHttpUtils.parseXmlValues(xml, b, "time_setting");

        ret.date.setYear(parseIntField(b[0][1]));
        ret.date.setMonth(parseIntField(b[1][1]));
        ret.date.setDay(parseIntField(b[2][1]));
        ret.date.setHour(parseIntField(b[3][1]));
        ret.date.setMinute(parseIntField(b[4][1]));
        ret.date.setSecond(parseIntField(b[5][1]));

        return ret;
    }

    /**
     * Total SD size is stored in txCounter, free size in rxCounter and the format-support value in
     * interval. The longs lose any fractional part.
     */
    public static TrafficSample parseSdCardInfo(String xml) {
        TrafficSample ret = new TrafficSample();

        String a[][] = {{"total_sd_size", ""},
                {"free_sd_size", ""},
                {"sd_support_format", ""},
        };

        XmlHttpUtils.parseXmlValues(xml, a, null);
        ret.txCounter = parseLongField(a[0][1]);
        ret.rxCounter = parseLongField(a[1][1]);
        ret.interval = parseIntField(a[2][1]);

        return ret;
    }

    /**
     * Decodes a string in which every four hex digits are one UTF-16 code unit. For example
     * "00410042" becomes "AB".
     */
    public static String decodeHexUnicode(String content) {
        String ret = "";
        String subStr;
        int i;

        if (content == null)
            return ret;

        // Integer division drops any trailing partial group: 9 characters give 2 code units and
        // ignore the ninth.
        int length = content.length() / 4;
        StringBuffer unicodeBytes = new StringBuffer();

        // 每四个十六进制字符表示一个 UTF-16 字符
        for (i = 0; i < length; i++) {
            subStr = content.substring(i * 4, (i + 1) * 4);
            // Integer.parseInt throws NumberFormatException for a non-hex group, and nothing here
            // catches it, so it leaves the method.
            unicodeBytes.append((char) Integer.parseInt(subStr, 16));
        }

        ret = unicodeBytes.toString();
        return ret;
    }

    /**
     * Builds the Wi-Fi configuration in steps. The security mode is read first because it names
     * both the node and the key tag used for the password.
     */
    public static WifiConfig parseWlanSettings(String xml) {

        WifiConfig wifiConfig;

        String a[][] = {{"ssid", ""},
                {"ssid_bcast", ""},
                {"mode", ""},
                {"key", ""}};
        String b[][] = {{"autosleep_status", ""},
                {"wpsbtneffect", ""}};
        String c[][] = {{"option_43", ""}};

        // Must run before table d is built, because a[2][1] holds the mode that the next lookups
        // depend on.
        XmlHttpUtils.parseXmlValues(xml, a, "wlan_security");

        String d[][] = {{"key", ""}, {"encrypt", ""}};
        // In WEP mode the key element is named "key1", so the tag is extended before parsing.
        if (a[2][1].equalsIgnoreCase("WEP")) {
            d[0][0] += "1";
        }
        // The mode value itself is the node name: a mode of "X" makes the key and encrypt lookups
        // search under an "X" node.
        XmlHttpUtils.parseXmlValues(xml, d, a[2][1]);

        wifiConfig = new WifiConfig();

        wifiConfig.valid = true;
        // The SSID is delivered hex-encoded and is decoded through decodeHexUnicode.
        wifiConfig.ssid = decodeHexUnicode(a[0][1]);
        wifiConfig.password = d[0][1];
        // The single encrypt value is assigned to both wepIndex and authType.
        wifiConfig.wepIndex = wifiConfig.authType = parseIntField(d[1][1]);
        wifiConfig.securityType = a[2][1];

        wifiConfig.ssidBroadcast = parseIntField(a[1][1]);

        // The sleep and WPS-button flags are scoped to autosleep_mi, and option_43 to the lan
        // node. parseFlag treats only "1" as true.
        XmlHttpUtils.parseXmlValues(xml, b, "autosleep_mi");
        wifiConfig.autoSleep = parseFlag(b[0][1]);
        wifiConfig.wpsButtonEffect = parseFlag(b[1][1]);

        XmlHttpUtils.parseXmlValues(xml, c, "lan");

        wifiConfig.option43 = parseFlag(c[0][1]);

        return wifiConfig;
    }

    /**
     * Maps the reply to a status code: 4 for a null reply, 1 for UNAUTHORIZED, 2 for TIMEOUT, 3
     * for KICKOFF, and 0 for anything else, including an empty or missing element.
     */
    public static int parseLoginStatus(String xml) {
        int loginStatus = 0;
        if (null == xml) {
            loginStatus = 4;
        } else {
            String a[][] = {{"login_status", ""},};

            XmlHttpUtils.parseLoginStatus(xml, a);
            // The comparisons ignore case, so "timeout" also yields 2.
            if (a[0][1].compareToIgnoreCase("UNAUTHORIZED") == 0)
                loginStatus = 1;//未登录  unlogged
            else if (a[0][1].compareToIgnoreCase("TIMEOUT") == 0)
                loginStatus = 2;//会话过期   session TimeOut
            else if (a[0][1].compareToIgnoreCase("KICKOFF") == 0)
                loginStatus = 3;//kick off
        }

        return loginStatus;
    }

    /**
     * True only when the text parses to the integer 1. For example "1" and "01" give true, "2"
     * gives false, and "yes" is logged and gives false. The argument must not be null, since
     * isEmpty is called on it.
     */
    private static boolean parseFlag(String flag) {
        boolean ret = false;

        try {
            if (flag.isEmpty())
                return false;
            ret = Integer.valueOf(flag) == 1;
        } catch (NumberFormatException e) {
            Logger.log("NumberFormatException change2boolean:input=" + flag);
        }

        return ret;
    }

    /**
     * Returns 0 both for empty text and for text Integer.valueOf rejects, such as "12.5" or "abc",
     * so a real 0 and a missing value look the same to callers.
     */
    private static int parseIntField(String intField) {
        int val = 0;

        try {
            if (!intField.isEmpty()) {
                val = Integer.valueOf(intField);
            }
        } catch (NumberFormatException e) {
            Logger.log("NumberFormatException change2int:input=" + intField);
        }

        return val;
    }

    /**
     * Like parseIntField, but the caller picks the fallback, so for example -1 can mark a missing
     * value apart from a real 0.
     */
    private static int parseIntOr(String input, int def) {
        int val = def;

        try {
            if (0 != input.length()) {
                val = Integer.valueOf(input);
            }
        } catch (NumberFormatException e) {
            Logger.log("NumberFormatException change2int:input=" + input);
        }

        return val;
    }

    /**
     * Parses a long after cutting at the first dot: "2048.9" gives 2048 and "-1.5" gives -1. A
     * leading dot such as ".5" is not cut, because the dot sits at index 0, so it fails, is logged
     * and gives 0.
     */
    private static long parseLongField(String inputVal) {
        long val = 0;

        try {
            if (!inputVal.isEmpty()) {
                int i = inputVal.indexOf(".");
                if (i > 0) {
                    // 舍去小数部分
                    val = Long.valueOf(inputVal.substring(0, i));
                } else {
                    val = Long.valueOf(inputVal);
                }
            }
        } catch (NumberFormatException e) {
            Logger.log("NumberFormatException change2Long:input=" + inputVal);
        }

        return val;
    }

    /**
     * Reads the large status reply in stages: a whole-document table, then the first PDP context,
     * then SIM data under the node named by proto, then WLAN security under the node named by the
     * mode. Later stages use values from earlier ones.
     */
    public static RouterState parseDeviceStatus(String xml) {
        final String XML_LNAME_UNAUTHORIZED = "<login_status>UNAUTHORIZED</login_status>";
        RouterState rs = new RouterState();

        // hasChanged is set only when this exact element text is absent. Any spacing inside the
        // element defeats the match.
        if (-1 == xml.indexOf(XML_LNAME_UNAUTHORIZED)) {
            rs.hasChanged = true;
        }
        String a[][] = {{"hardware_version", ""},
                {"device_name", ""},
                {"version_num", ""},
                {"version_date", ""},
                {"model_name", ""},
                {"main_chip_name", ""},
                {"ssg_version", ""},
                {"ssg_compile_time", ""},
                {"free_sd_size", ""},
                {"total_sd_size", ""},
                {"Battery_status", ""},
                {"Battery_level", ""},
                {"Battery_percent", ""},
                {"Output_current", ""},
                {"Charger_status", ""},
                //wan
                {"ConnType", ""},
                {"proto", ""},
                {"connect_disconnect", ""},
                {"wan_link_status", ""},
                {"wan_conn_status", ""},
                {"sys_mode", ""},
                {"sys_submode", ""},
                {"tx_rate", ""},
                {"rx_rate", ""},
                // sim
                {"IMEI", ""},
                {"network_name", ""},
                {"roaming_network_name", ""},
                {"auto_apn", ""},
                {"LWG_flag", ""},
                {"ICCID", ""},
                // wlan
                {"channel", ""},
                {"wlan_enable", ""},
                // statistics
                {"rx", ""},
                {"tx", ""},
                {"errors", ""},

                {"rx_byte", ""},
                {"tx_byte", ""},

                {"rx_byte_all", ""},
                {"tx_byte_all", ""},
                {"mi_set_flag", ""},
                {"stat_mang_method", ""},
                {"upper_value_unlimit", ""},
                {"upper_value_month", ""},
                {"upper_value_period", ""},
                {"total_used_unlimit", ""},
                {"total_used_month", ""},
                {"total_used_period", ""},
                {"warning_value", ""},

                {"sms_unread_long_num", ""},
                {"new_sms_num", ""},

                // other
                {"mac", ""},
                {"nr_connected_dev", ""},
                {"autoreboot_enabled", ""},
                {"autoreboot_time", ""},

        };

        // Every copy below uses a fixed index into a, so the table rows and these indices must
        // change together.
        XmlHttpUtils.parseXmlValues(xml, a, null);

        // 设备特性
        rs.modemInfo.hardwareVersion = a[0][1];
        rs.modemInfo.deviceName = a[1][1];
        rs.modemInfo.versionNum = a[2][1];
        rs.modemInfo.versionDate = a[3][1];
        rs.modemInfo.modelName = a[4][1];
        rs.modemInfo.mainChipName = a[5][1];
        rs.modemInfo.ssgVersion = a[6][1];
        rs.modemInfo.ssgCompileTime = a[7][1];

        // 设备资源
        rs.usageInfo.rxCounter = parseLongField(a[8][1]);
        rs.usageInfo.txCounter = parseLongField(a[9][1]);

        // 电池状态
        rs.wanInfo.batteryState = parseIntField(a[10][1]);
        rs.wanInfo.level = parseIntField(a[11][1]);
        rs.wanInfo.percent = parseIntField(a[12][1]);
        rs.wanInfo.outputCurrent = parseIntField(a[13][1]);
        rs.wanInfo.chargerStatus = parseIntField(a[14][1]);

        // 连接状态&sim卡信息
        rs.wifiInfo.connType = a[15][1];
        rs.wifiInfo.proto = a[16][1];
        rs.wifiInfo.connectDisconnect = a[17][1];
        rs.wifiInfo.linkStatus = a[18][1];
        rs.wifiInfo.connStatus = a[19][1];
        rs.wifiInfo.sysMode = parseIntField(a[20][1]);
        rs.wifiInfo.sysSubmode = parseIntField(a[21][1]);
        rs.wifiInfo.txRate = parseIntField(a[22][1]);
        rs.wifiInfo.rxRate = parseIntField(a[23][1]);

        // 网络信息
        rs.wifiInfo.imei = a[24][1];
        rs.wifiInfo.networkName = a[25][1];
        rs.wifiInfo.roamingNetworkName = a[26][1];
        rs.wifiInfo.autoApn = parseIntField(a[27][1]);
        rs.wifiInfo.lwgFlag = parseIntField(a[28][1]);
        // Row 29 is ICCID, and it is stored as token.
        rs.token = a[29][1];

        // wlan
        rs.scheduleInfo.low = parseIntField(a[30][1]);
        rs.scheduleInfo.high = parseIntField(a[31][1]);

        // statistics
        rs.trafficInfo.rxBytes = parseLongField(a[35][1]);
        rs.trafficInfo.txBytes = parseLongField(a[36][1]);
        rs.trafficInfo.rxBytesAll = parseLongField(a[37][1]);
        rs.trafficInfo.txBytesAll = parseLongField(a[38][1]);

        rs.trafficInfo.initialized = parseFlag(a[39][1]);
        rs.trafficInfo.planType = parseIntField(a[40][1]);
        rs.trafficInfo.upperLimitUnlimited = parseLongField(a[41][1]);
        rs.trafficInfo.upperLimitMonth = parseLongField(a[42][1]);
        rs.trafficInfo.upperLimitPeriod = parseLongField(a[43][1]);
        rs.trafficInfo.totalUsedUnlimited = parseLongField(a[44][1]);
        rs.trafficInfo.totalUsedMonth = parseLongField(a[45][1]);
        rs.trafficInfo.totalUsedPeriod = parseLongField(a[46][1]);
        rs.trafficInfo.warningValue = parseLongField(a[47][1]);

        // 未读消息
        rs.countInfo.primary = parseIntField(a[48][1]);
        rs.countInfo.secondary = parseIntField(a[49][1]);

        rs.nameInfo.id = a[50][1];

        rs.valueInfo.deviceCount = parseIntField(a[51][1]);
        // The reboot-plan state falls back to -1 rather than 0 when empty or non-numeric.
        rs.rebootPlanState = parseIntOr(a[52][1], -1);
        rs.rebootPlanTime = a[53][1];

        String pdpCount[][] = {{"success", ""}};
        // Reads the success element of the first pdp_context_list entry into version, with 0 when
        // it is missing.
        XmlHttpUtils.parseValuesAt(xml, pdpCount, "pdp_context_list", 0);
        rs.version = parseIntField(pdpCount[0][1]);

        // Runs after the connection fields are read and before the SIM lookup. connType is
        // overwritten with "disabled" when either proto or connect_disconnect reports disabled.
        if (rs.wifiInfo.proto.equals("disabled") || rs.wifiInfo.connectDisconnect.equals("disabled")) {
            rs.wifiInfo.connType = "disabled";
        }

        // Tag names are matched literally, and the "mmc" row fills network.mcc. The table is
        // looked up under the node named by rs.wifiInfo.proto, so it depends on proto having been read
        // above.
        String c[][] = {{"sim_status", ""},
                {"pin_status", ""},
                {"pin_attempts", ""},
                {"puk_attempts", ""},
                {"rssi", ""},
                {"roaming", ""},
                {"mmc", ""},
                {"mnc", ""},
                {"operator_name", ""},
                {"apn", ""},
                {"lte_apn", ""},
                {"network_type", ""},
                {"authtype2g3g", ""},
                {"username2g3g", ""},
                {"password2g3g", ""},
                {"authtype4g", ""},
                {"username4g", ""},
                {"password4g", ""},
                {"iptype", ""},
        };

        // SIM 信息位于以协议名命名的节点下
        XmlHttpUtils.parseXmlValues(xml, c, rs.wifiInfo.proto);
        // Status, PIN and signal values become ints with a 0 fallback, while the operator codes,
        // APNs and credentials stay as text.
        rs.wifiInfo.modem.simStatus = parseIntField(c[0][1]);
        rs.wifiInfo.modem.pinStatus = parseIntField(c[1][1]);
        rs.wifiInfo.modem.pinAttempts = parseIntField(c[2][1]);
        rs.wifiInfo.modem.pukAttempts = parseIntField(c[3][1]);
        rs.wifiInfo.modem.signal = parseIntField(c[4][1]);
        rs.wifiInfo.modem.roaming = parseIntField(c[5][1]);

        rs.wifiInfo.modem.mcc = c[6][1];
        rs.wifiInfo.modem.mnc = c[7][1];
        rs.wifiInfo.modem.operatorName = c[8][1];
        rs.wifiInfo.modem.apn = c[9][1];
        rs.wifiInfo.modem.lteApn = c[10][1];
        rs.wifiInfo.networkType = parseIntField(c[11][1]);
        rs.wifiInfo.modem.authType2g3g = c[12][1];
        rs.wifiInfo.modem.username2g3g = c[13][1];
        rs.wifiInfo.modem.password2g3g = c[14][1];
        rs.wifiInfo.modem.authType4g = c[15][1];
        rs.wifiInfo.modem.username4g = c[16][1];
        rs.wifiInfo.modem.password4g = c[17][1];
        rs.wifiInfo.modem.ipType = parseIntField(c[18][1]);

        String d[][] = {
                {"ssid", ""},
                {"mode", ""}};

        // The SSID arrives hex-encoded and is decoded in the same way as in parseWlanSettings.
        XmlHttpUtils.parseXmlValues(xml, d, "wlan_security");
        rs.identityInfo.ssid = decodeHexUnicode(d[0][1]);
        rs.identityInfo.mode = d[1][1];

        // In WEP mode the key tag is renamed to "key1", as in parseWlanSettings.
        String e[][] = {{"mode", ""}, {"key", ""}, {"rekey", ""}};
        if (rs.identityInfo.mode.equalsIgnoreCase("WEP")) {
            e[1][0] += "1";
        }

        // The password is assigned only when the lookup reports success, so otherwise
        // RouterState's own default for it remains.
        if (XmlHttpUtils.parseXmlValues(xml, e, rs.identityInfo.mode))
            rs.identityInfo.password = e[1][1];

        return rs;

    }

    /**
     * Returns the text between the first occurrence of each marker. For "<a>5</a>" with "<a>" and
     * "</a>", it returns "5", or "<a>5</a>" when needTag is true. If either marker is missing, it
     * returns null.
     */
    public static String extractBetween(String xml, String tagBegin, String tagEnd, boolean needTag) {
        int iBegin = xml.indexOf(tagBegin);
        int iEnd = xml.indexOf(tagEnd);
        if (iBegin != -1 && iEnd != -1) {
            if (needTag) {
                // The end marker's first occurrence must come after the begin marker. Otherwise
                // substring receives reversed bounds and throws StringIndexOutOfBoundsException.
                return xml.substring(iBegin, iEnd + tagEnd.length());
            }
            return xml.substring(iBegin + tagBegin.length(), iEnd);
        }
        return null;
    }

    /**
     * Parses an SMS page reply into a ConfigBundle of messages, logging per-stage timings in
     * microseconds as one "+"-separated debug line.
     */
    public static ConfigBundle parseSmsList(String xml) {
        ConfigBundle smsList;
        String debugInfo = "";
        String c[][] = {{"message_flag", ""}, {"sms_cmd", ""}, {"sms_cmd_status_result", ""},};
        String a[][] = {{"tags", ""}, {"mem_store", ""}, {"page_number", ""}, {"total_number", ""},};
        String d[][] = {{"index", ""},
                {"from", ""},
                {"subject", ""},
                {"received", ""},
                {"status", ""},
                {"message_type", ""},
                {"class_type", ""},
        };

        //sms capacity data;
        final String smsCapacityTag = "sms_capacity_info";
        String e[][] = {{"sms_nv_total", ""},
                {"sms_nv_rev_total", ""},
                {"sms_nv_rev_num", ""},
                {"sms_nv_send_total", ""},
                {"sms_nv_send_num", ""},
                {"sms_nv_draftbox_total", ""},
                {"sms_nv_draftbox_num", ""},
                {"sms_nv_rev_long_num", ""},
                {"sms_nv_send_long_num", ""},
        };

        //sms setting data;
        final String smsSettingTag = "sms_setting";
        String f[][] = {{"status_report", ""},
                {"save_time", ""},
                {"sms_center", ""},
                {"save_location", ""},
                {"sms_over_cs", ""},
        };
        long startNS, endNS;
        // nanoTime divided by 1000 gives microseconds. Each stage appends the difference from
        // startNS and then moves startNS forward.
        startNS = System.nanoTime() / 1000;
        Log.e("SMS", "parse sms start-->");
        smsList = new ConfigBundle();
        // enabled is set true here, which selects the extractBetween path for the page header
        // fields.
        smsList.enabled = true;
        final String rootTag[] = {"get_message", "flag", "sms_capacity_info", "sms_setting"};
        if (smsList.enabled) {
            Log.e("SMS", "parse sms-->get_message...");
            // The token is the text inside the first <tags> pair, or null when that pair is
            // absent.
            smsList.token = extractBetween(xml, "<tags>", "</tags>", false);

            String intFiledStr = extractBetween(xml, "<page_number>", "</page_number>", false);
            // An absent element gives 0, while non-numeric text throws NumberFormatException out
            // of the method.
            smsList.page = intFiledStr == null ? 0 : Integer.valueOf(intFiledStr);

            intFiledStr = extractBetween(xml, "<total_number>", "</total_number>", false);
            smsList.pageCount = intFiledStr == null ? 0 : Integer.valueOf(intFiledStr);
            debugInfo += "(";
        } else {
            if (XmlHttpUtils.parseXmlValues(xml, a, rootTag[0])) {
                smsList.token = a[0][1];
                smsList.level = a[1][1].isEmpty() ? 0 : Integer.valueOf(a[1][1]);
                smsList.page = Integer.valueOf(a[2][1]);
                smsList.pageCount = Integer.valueOf(a[3][1]);
            }
            endNS = System.nanoTime() / 1000;
            debugInfo += "(" + String.valueOf(endNS - startNS) + "+";
            startNS = endNS;
            Log.e("SMS", "parse sms-->flag...");
            smsList.identity = new NamedRange();
            if (XmlHttpUtils.parseXmlValues(xml, c, rootTag[1])) {
                smsList.identity.name = c[0][1];
                smsList.identity.min = c[1][1].isEmpty() ? 0 : Integer.valueOf(c[1][1]);
                smsList.identity.max = c[2][1].isEmpty() ? 0 : Integer.valueOf(c[2][1]);
            }
        }
        endNS = System.nanoTime() / 1000;
        debugInfo += String.valueOf(endNS - startNS) + "+";
        startNS = endNS;
        Node root = null;
        Log.e("SMS", "parse sms-->message_list...");
        smsList.entries = new ArrayList<RouterSms>();
        // The tags are kept so that parseRootElement receives a single enclosing element.
        String messageListStr = extractBetween(xml, "<message_list>", "</message_list>", true);
        if (null != messageListStr && !messageListStr.isEmpty()) {
            root = XmlHttpUtils.parseRootElement(messageListStr);
            // A null root gives zero messages, which leaves entries empty.
            int numSms = (null == root) ? 0 : root.getChildNodes().getLength();
            // Holds the start time of each message iteration, and is used only for the timing log.
            long dbNSArray[] = new long[numSms];
            for (int i = 0; i < numSms; i++) {
                dbNSArray[i] = System.nanoTime() / 1000;
                Log.e("SMS", "parse sms-->message_list...(" + i + ")");
                // A message is added only when fillValuesAtIndex reports success, so entries can
                // hold fewer items than numSms.
                if (XmlHttpUtils.fillValuesAtIndex(root, messageListStr, d, i)) {
                    RouterSms sms = new RouterSms();
                    sms.index = d[0][1];
                    // The sender is stored as both address and contactName.
                    sms.address = sms.contactName = d[1][1];
                    sms.body = d[2][1];
                    sms.date = d[3][1];
                    // Empty status, type or class text becomes 0, but non-numeric text throws
                    // NumberFormatException.
                    sms.status = d[4][1].isEmpty() ? 0 : Integer.valueOf(d[4][1]);
                    sms.type = d[5][1].isEmpty() ? 0 : Integer.valueOf(d[5][1]);
                    sms.classType = d[6][1].isEmpty() ? 0 : Integer.valueOf(d[6][1]);
                    smsList.entries.add(sms);
                }
            }
            // Logs the gaps between iteration starts. With startNS 90 and starts 100, 130 and 170,
            // it appends "10+30+40+" and moves startNS to 170.
            if (null != dbNSArray && dbNSArray.length > 0) {
                debugInfo += String.valueOf(dbNSArray[0] - startNS) + "+";
                for (int i = 0; i < numSms - 1; i++) {
                    debugInfo += String.valueOf(dbNSArray[i + 1] - dbNSArray[i]) + "+";
                }
                startNS = dbNSArray[numSms - 1];
            }
        }

        if (!smsList.enabled) {
            endNS = System.nanoTime() / 1000;
            debugInfo += String.valueOf(endNS - startNS) + "+";
            startNS = endNS;
            Log.e("SMS", "parse sms-->" + smsCapacityTag + "...");
            smsList.extra = new SmsCapacity();
            if (XmlHttpUtils.parseXmlValues(xml, e, "sms_capacity_info")) {
                smsList.extra.nvTotal = Integer.valueOf(e[0][1]);
                smsList.extra.revTotal = Integer.valueOf(e[1][1]);
                smsList.extra.revNum = Integer.valueOf(e[2][1]);
                smsList.extra.sendTotal = Integer.valueOf(e[3][1]);
                smsList.extra.sendNum = Integer.valueOf(e[4][1]);
                smsList.extra.draftboxTotal = Integer.valueOf(e[5][1]);
                smsList.extra.draftboxNum = Integer.valueOf(e[6][1]);
                smsList.extra.revLongNum = Integer.valueOf(e[7][1]);
                smsList.extra.sendLongNum = Integer.valueOf(e[8][1]);
            }

            endNS = System.nanoTime() / 1000;
            debugInfo += String.valueOf(endNS - startNS) + "+";
            startNS = endNS;

            Log.e("SMS", "parse sms-->" + smsSettingTag + "...");
            smsList.details = new DeviceDetails();
            if (XmlHttpUtils.parseXmlValues(xml, f, smsSettingTag)) {
                smsList.details.typeCode = Integer.valueOf(f[0][1]);
                smsList.details.subCode = Integer.valueOf(f[1][1]);
                smsList.details.description = f[2][1];
                smsList.details.startValue = Integer.valueOf(f[3][1]);
                smsList.details.endValue = Integer.valueOf(f[4][1]);
            }
            endNS = System.nanoTime() / 1000;
            debugInfo += String.valueOf(endNS - startNS) + "+";
            startNS = endNS;
        }

        Log.e("SMS", "parse sms Over-->");
        // The closing parenthesis ends the timing line opened with "(".
        Log.e("SMS", debugInfo + ")");

        return smsList;
    }

    /**
     * True only when the exact literal element with value 3 appears. Surrounding spaces or any
     * other value give false.
     */
    public static boolean isSmsCmdStatusError(String xml) {
        return xml.contains("<sms_cmd_status_result>3</sms_cmd_status_result>");
    }

    /**
     * Applies exactly the same literal test as isSmsCmdStatusError.
     */
    public static boolean isSmsCmdStatusRejected(String xml) {
        return xml.contains("<sms_cmd_status_result>3</sms_cmd_status_result>");
    }

    public static SmartSetInfo parseWifiSettings(String xml) {
        //	回应：XML格式
        SmartSetInfo si;

        String a[][] = {{"option_43", ""},
                {"wifi_sleep_time", ""},
                {"autosleep_status", ""},
                {"wpsbtneffect", ""},
                {"NetModStatus", ""},
        };

        // All five values are read document-wide and converted through parseIntField, so a missing
        // element becomes 0.
        XmlHttpUtils.parseXmlValues(xml, a, null);

        si = new SmartSetInfo();
        si.option43 = parseIntField(a[0][1]);
        si.wifiSleepTime = parseIntField(a[1][1]);
        si.autosleepStatus = parseIntField(a[2][1]);
        si.wpsBtnEffect = parseIntField(a[3][1]);
        // The NetModStatus value is stored in usbNetcard.
        si.usbNetcard = parseIntField(a[4][1]);

        // A raw substring test: the flag is set whenever the text "zm_enable_wps" appears anywhere
        // in the reply, whatever its value.
        if (xml.contains("zm_enable_wps"))
            si.setZmEnableWps(true);
        else
            si.setZmEnableWps(false);

        return si;
    }

    /**
     * Unlike parseDeviceList, this always creates the store and passes it the element text, which
     * is "" when the element is absent.
     */
    public static KeyValueStore parseZmiRename(String xml) {
        String a[][] = {{"zmirename", ""}};

        KeyValueStore rs = new KeyValueStore();
        XmlHttpUtils.parseXmlValues(xml, a, null);
        rs.parseContent(a[0][1]);

        return rs;
    }

    /**
     * Reads two nested status codes. message.status "0" sets retStatus, and then resultInfo.status
     * "0" sets the card flag and copies iccid. Only invalid top-level JSON throws out of the
     * method.
     */
    public static UnicomIoTCardStatus parseIccidResponse(String jsonStr) throws JSONException {
        JSONObject a = new JSONObject(jsonStr);

        UnicomIoTCardStatus status = new UnicomIoTCardStatus();
        JSONObject b = a.optJSONObject("data");
        if (b != null) {
            try {
                // getJSONObject throws when message or resultInfo is missing, and the empty catch
                // keeps whatever was set so far.
                JSONObject rtnMsg = b.getJSONObject("message");
                if (rtnMsg != null) {
                    String statusCode = rtnMsg.optString("status");
                    if (statusCode != null && !statusCode.isEmpty()) {
                        // Example: {"data":{"message":{"status":"0"}}} sets retStatus true, then
                        // the missing resultInfo throws, so the card flag stays unset.
                        if (statusCode.equalsIgnoreCase("0")) {
                            status.retStatus = true;
                            JSONObject info = b.getJSONObject("resultInfo");
                            if (info != null) {
                                statusCode = info.optString("status");
                                if (statusCode != null && !statusCode.isEmpty()) {
                                    if (statusCode.equalsIgnoreCase("0")) {
                                        status.isUnicomIoTCard = true;
                                        status.iccid = info.optString("iccid");
                                    }
                                }
                            }
                        } else {
                            // Any non-empty status other than "0" marks the call as failed.
                            status.retStatus = false;
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }

        return status;
    }

    /**
     * A status of "true", in any case, sets both flags. Another non-empty value leaves both at
     * their defaults, and an empty or absent status sets retStatus false.
     */
    public static UnicomIoTCardStatus parseSimpleStatus(String jsonStr) throws JSONException {
        JSONObject a = new JSONObject(jsonStr);

        UnicomIoTCardStatus status = new UnicomIoTCardStatus();
        String statusCode = a.optString("status");
        if (statusCode != null && !statusCode.isEmpty()) {
            if (statusCode.equalsIgnoreCase("true")) {
                status.retStatus = true;
                status.isUnicomIoTCard = true;
            }
        } else {
            status.retStatus = false;
        }

        return status;
    }

    /**
     * getInt throws JSONException when rtnCode is absent. Only a code of 0 reads
     * result.phone_number, and getString throws if that key is missing.
     */
    public static MobilePhoneNumberInfo parsePhoneNumber(String xml) throws JSONException {
        JSONObject res = new JSONObject(xml);
        MobilePhoneNumberInfo rsp = new MobilePhoneNumberInfo();

        if (res != null) {
            rsp.returnCode = res.getInt("rtnCode");
            if (rsp.returnCode == 0) {
                JSONObject result = res.getJSONObject("result");
                if (result != null) {
                    rsp.phoneNumber = result.getString("phone_number");
                }
            }
        }

        return rsp;
    }

    /**
     * Reads rtnCode, then, when it is 0, identity_status from result. A missing key makes getInt
     * or getJSONObject throw JSONException out of the method.
     */
    public static CertificationStatus parseIdentityStatus(String xml) throws JSONException {
        JSONObject res = new JSONObject(xml);
        CertificationStatus rsp = new CertificationStatus();

        if (res != null) {
            rsp.rtnCode = res.getInt("rtnCode");
        }
        if (rsp.rtnCode == 0) {
            JSONObject result = res.getJSONObject("result");
            if (result != null) {
                rsp.status = result.getInt("identity_status");
            }
        }

        return rsp;
    }
}
