// Stand-in for the traffic-correction SDK (com.miui.sdk.tc is not served anywhere). It keeps small
// tables of provinces, cities, operators and brands, sends the operator's data-usage query SMS through
// the sender the app installs (SmsSender), and reads used, remaining and total data from the reply
// text it is given. No server is involved.
package com.miui.sdk.tc;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TcManager {
    public enum ReturnCode {
        OK, NOT_INITIALIZED, INVALID_CONFIG, NO_SMS_SENDER
    }

    private static final Pattern FIGURE = Pattern.compile(
            "(used|remaining|left|total)\\D{0,24}?(\\d+(?:\\.\\d+)?)\\s*([KMG])B?", Pattern.CASE_INSENSITIVE);

    private static TcManager instance;

    private SharedPreferences store;
    private UserConfig config;

    public static synchronized TcManager getInstance() {
        if (instance == null) {
            instance = new TcManager();
        }
        return instance;
    }

    public ReturnCode init(Context context, String packageName, String appKey, Object listener) {
        if (context == null || packageName == null || packageName.isEmpty() || appKey == null
                || appKey.isEmpty()) {
            return ReturnCode.NOT_INITIALIZED;
        }
        // The settings are kept across runs, as the app sets them only when they change.
        store = context.getSharedPreferences("tc_user_config", Context.MODE_PRIVATE);
        if (store.contains("operator")) {
            config = new UserConfig();
            config.setProvince(store.getString("province", ""));
            config.setCity(store.getString("city", ""));
            config.setOperator(store.getString("operator", ""));
            config.setBrand(store.getString("brand", ""));
        }
        return ReturnCode.OK;
    }

    public void setImsi(String imsi) {
    }

    public ReturnCode setConfig(UserConfig userConfig) {
        if (store == null) {
            return ReturnCode.NOT_INITIALIZED;
        }
        try {
            Integer province = Integer.valueOf(userConfig.province);
            if (!getProvinces().containsKey(province)
                    || !getCities(province).containsKey(Integer.valueOf(userConfig.city))
                    || !getBrands(userConfig.operator).containsKey(userConfig.brand)) {
                return ReturnCode.INVALID_CONFIG;
            }
        } catch (NumberFormatException e) {
            return ReturnCode.INVALID_CONFIG;
        }
        config = userConfig;
        store.edit().putString("province", userConfig.province).putString("city", userConfig.city)
                .putString("operator", userConfig.operator).putString("brand", userConfig.brand).commit();
        return ReturnCode.OK;
    }

    /** Sends the query SMS of the configured operator. */
    public ReturnCode startCorrection() {
        if (store == null) {
            return ReturnCode.NOT_INITIALIZED;
        }
        if (config == null) {
            return ReturnCode.INVALID_CONFIG;
        }
        if (SmsSender.realSender == null) {
            return ReturnCode.NO_SMS_SENDER;
        }
        SmsSender.realSender.sendTextMessage(queryNumber(config.operator), queryText(config.operator), 0);
        return ReturnCode.OK;
    }

    /**
     * Reads a reply: code 0 with the figures found, 1 when not configured, 2 when the sender is not the
     * operator's query number, 3 when the text holds no data figure.
     */
    public DataUsage getResult(String body, String number) {
        DataUsage usage = new DataUsage();
        if (config == null) {
            usage.returnCode = 1;
            return usage;
        }
        if (number == null || !number.endsWith(queryNumber(config.operator))) {
            usage.returnCode = 2;
            return usage;
        }
        DataUsage.PackageDetail detail = new DataUsage.PackageDetail();
        boolean found = false;
        Matcher m = FIGURE.matcher(body == null ? "" : body);
        while (m.find()) {
            long bytes = toBytes(m.group(2), m.group(3));
            String word = m.group(1).toLowerCase(Locale.US);
            if (word.equals("used")) {
                detail.used = bytes;
            } else if (word.equals("total")) {
                detail.total = bytes;
            } else {
                detail.remain = bytes;
            }
            found = true;
        }
        if (!found) {
            usage.returnCode = 3;
            return usage;
        }
        if (detail.total < 0 && detail.used >= 0 && detail.remain >= 0) {
            detail.total = detail.used + detail.remain;
        }
        detail.stable = detail.total >= 0;
        usage.daily = detail;
        return usage;
    }

    public Map<Integer, String> getProvinces() {
        Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        map.put(11, "Beijing");
        map.put(31, "Shanghai");
        map.put(32, "Jiangsu");
        map.put(44, "Guangdong");
        return map;
    }

    public Map<Integer, String> getCities(Integer province) {
        Map<Integer, String> map = new LinkedHashMap<Integer, String>();
        if (province == null) {
            return map;
        }
        switch (province) {
            case 11:
                map.put(1101, "Beijing");
                break;
            case 31:
                map.put(3101, "Shanghai");
                break;
            case 32:
                map.put(3201, "Nanjing");
                map.put(3205, "Suzhou");
                break;
            case 44:
                map.put(4401, "Guangzhou");
                map.put(4403, "Shenzhen");
                break;
        }
        return map;
    }

    public Map<String, String> getOperators() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("CMCC", "China Mobile");
        map.put("UNICOM", "China Unicom");
        map.put("TELECOM", "China Telecom");
        return map;
    }

    public Map<String, String> getBrands(String operator) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if ("CMCC".equals(operator)) {
            map.put("GOTONE", "GoTone");
            map.put("MZONE", "M-Zone");
            map.put("EASYOWN", "Easy Own");
        } else if ("UNICOM".equals(operator)) {
            map.put("WO", "Wo");
            map.put("UNICOM_OTHER", "Other plans");
        } else if ("TELECOM".equals(operator)) {
            map.put("TIANYI", "Tianyi");
        }
        return map;
    }

    private static String queryNumber(String operator) {
        if ("UNICOM".equals(operator)) {
            return "10010";
        }
        if ("TELECOM".equals(operator)) {
            return "10001";
        }
        return "10086";
    }

    private static String queryText(String operator) {
        return "TELECOM".equals(operator) ? "108" : "CXLL";
    }

    private static long toBytes(String value, String unit) {
        double v = Double.parseDouble(value);
        switch (Character.toUpperCase(unit.charAt(0))) {
            case 'G':
                v *= 1024;
            case 'M':
                v *= 1024;
            default:
                v *= 1024;
        }
        return (long) v;
    }
}
