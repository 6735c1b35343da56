/*
 * The abstract class maps each public RouterApi call to an endpoint name, form parameters, a
 * parser and a callback, and funnels them all through send. A subclass supplies the URL building,
 * the request pair, the log tag and exception handling. send builds the pair, logs the request and
 * wraps parser and callback in a RouterResponseHandler, which parses the reply and reports to the
 * callback. Calls built through get and post may log in again and repeat; the calls that use send
 * directly do not. The digest header reads the static challenge fields shared by every instance,
 * plus a per-instance nonce-use counter.
 */
package com.xiaomi.mifi.api;

import android.content.Context;
import android.util.Pair;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.common.logging.Logger;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;

/**
 * Sends every device request over the async HTTP client and hands the reply to its parser. Request
 * "foo" goes to API_PATH + "foo": reads as GET with query parameters, sets as POST with form
 * parameters. A reply whose login_status says the session ended logs in again and repeats once.
 */
public abstract class HttpBasedRouterApi implements RouterApi {
    /**
     * Joined to an endpoint name before buildUrl, e.g. "getWanInfo" becomes "/api/getWanInfo".
     */
    public static final String API_PATH = "/api/";

    /** Digest challenge values from /login.cgi: realm, nonce and qop. */
    static String adminPassword;
    /**
     * Holds the nonce of the digest header; like the other challenge fields it is static, so every
     * instance signs with the same challenge.
     */
    static String nonceCount;
    static String qop;

    /**
     * Identity parser for calls whose callback adapter reads the reply text itself: PIN, APN
     * selection, SMS and rename.
     */
    private static final ParserFunction<String> RAW_REPLY = new ParserFunction<String>() {
        public String parse(String reply) {
            return reply;
        }
    };

    protected Context context;
    protected AppContextProvider apiEnvironment;
    AsyncHttpClient httpClient;
    final RequestLogger logger = new RequestLogger();
    /**
     * Digest nc counter, per instance; it is incremented before use, so the first header carries
     * 00000001.
     */
    private int nonceUses;

    /**
     * The context is taken once from the environment; the client is the serialising subclass
     * below.
     */
    public HttpBasedRouterApi(AppContextProvider appEnv) {
        apiEnvironment = appEnv;
        context = appEnv.getContext();
        httpClient = new RouterHttpClient();
    }

    /**
     * Every call in this class passes false for gateway.
     */
    protected abstract String buildUrl(String path, boolean gateway);

    protected abstract String getLogTag();

    /**
     * send passes gateway false and a null token; only the first element reaches the HTTP client,
     * while the whole pair goes to the response handler.
     */
    protected abstract Pair<RequestParams, String> buildRequestPair(List<NameValuePair> params, String url,
            boolean gateway, String token);

    protected abstract int compareVersions(String reply, String expected);

    /**
     * Sends are serialised: the app sends from the main thread and from worker threads, and the
     * client keeps its per-context request list unsynchronised while it sends.
     */
    static class RouterHttpClient extends AsyncHttpClient {
        /**
         * Synchronized on the client instance, so only one thread builds and submits a request at
         * a time.
         */
        @Override
        protected synchronized RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface handler, Context context) {
            // A handler made on a thread without a looper answers on the pool thread, as the app's
            // worker threads expect.
            handler.setUsePoolThread(handler.getUseSynchronousMode());
            // The base client does the actual submit once the thread choice is set.
            return super.sendRequest(client, httpContext, uriRequest, contentType, handler, context);
        }
    }

    protected abstract void handleException(Throwable throwable);

    static class RequestLogger {
        void log(String text) {
            Logger.debug(text);
        }

        void logResponse(String reply) {
            Logger.debug("reply: " + reply);
        }
    }

    /**
     * data is not logged on success; only the URL is.
     */
    void logSuccess(String url, String data) {
        Logger.info(getLogTag() + "<== " + url + " success");
    }

    /**
     * The reply text is always logged, with the error appended when one is given.
     */
    void logFailure(String url, String data, Throwable error) {
        Logger.warn(getLogTag() + "<== " + url + " fail: " + data + (error == null ? "" : " " + error));
    }

    /**
     * A null callback is skipped; the raw type means the result's type is not checked here.
     */
    @SuppressWarnings("unchecked")
    void notifySuccess(ResultCallback callback, Object result) {
        if (callback != null) {
            callback.onSuccess2(result);
        }
    }

    void notifyError(ResultCallback callback, RouterError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * The arguments are reordered for the handler's constructor; strict and retryOnLogin pass
     * through unchanged.
     */
    TextHttpResponseHandler createCallback(String method, ParserFunction parser, ResultCallback callback, String url,
            Pair requestPair, boolean strict, boolean retryOnLogin) {
        return new RouterResponseHandler(this, requestPair, strict, retryOnLogin, method, url, parser, callback);
    }

    /** Logs the outcome of a login. */
    public void buildAutoSleepXml(boolean succeeded) {
        Logger.info(getLogTag() + " login " + (succeeded ? "succeeded" : "failed"));
    }

    public void setLoggedIn(boolean loggedIn) {
        // Login state lives in the shared environment, not in this class.
        apiEnvironment.setLoggedIn(loggedIn);
    }

    String buildLoginUrl(String password) {
        // The URL is the same for any password; the password enters only the digest header.
        return "/login.cgi?Action=Digest&username=admin";
    }

    String buildRequestUrl(String path) {
        // A plain request URL is built with gateway false.
        return buildUrl(path, false);
    }

    /**
     * HTTP digest (RFC 2617, qop auth) for user admin over the challenge kept from /login.cgi.
     */
    String buildDigestAuthHeader(String method, String password) {
        // The same fixed URI feeds HA2 and the uri field, so the device computes the same hash.
        String uri = "/login.cgi";
        // Eight lowercase hex digits, e.g. the third header of this instance sends 00000003.
        String nc = String.format("%08x", ++nonceUses);
        // The client nonce is the first 16 hex characters of the MD5 of a random long.
        String cnonce = md5(String.valueOf(new Random().nextLong())).substring(0, 16);
        // HA1 = MD5(admin:realm:password), with the realm held in adminPassword.
        String ha1 = md5("admin:" + adminPassword + ":" + password);
        // HA2 = MD5(method:uri).
        String ha2 = md5(method + ":" + uri);
        // qop-form response: MD5(HA1:nonce:nc:cnonce:qop:HA2).
        String response = md5(ha1 + ":" + nonceCount + ":" + nc + ":" + cnonce + ":" + qop + ":" + ha2);
        // Carries every value used in the hash, so the device can recompute the response.
        return "Digest username=\"admin\", realm=\"" + adminPassword + "\", nonce=\"" + nonceCount
                + "\", uri=\"" + uri + "\", response=\"" + response + "\", qop=" + qop + ", nc=" + nc
                + ", cnonce=\"" + cnonce + "\"";
    }

    public String computeSignature(String method, String password) {
        return buildDigestAuthHeader(method, password);
    }

    private static String md5(String text) {
        try {
            // UTF-8 bytes in, 16 digest bytes out, which become 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops sign extension, so byte -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform; a failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static List<NameValuePair> params(String... pairs) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Arguments are read as key, value; an odd trailing key is dropped, so ("a","1","b")
        // yields only a=1.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            list.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        return list;
    }

    private static String flag(boolean b) {
        // Booleans go to the device as "1" or "0".
        return b ? "1" : "0";
    }

    private void send(String method, String url, List<NameValuePair> params, ParserFunction parser,
            ResultCallback callback, boolean strict, boolean retryOnLogin) {
        // A null params list is passed on to buildRequestPair as is.
        Pair<RequestParams, String> pair = buildRequestPair(params, url, false, null);
        logger.log(getLogTag() + "==> " + method + " " + url);
        TextHttpResponseHandler handler = createCallback(method, parser, callback, url, pair, strict, retryOnLogin);
        // Only "POST" posts form data; any other method string is sent as GET.
        if (method.equals("POST")) {
            httpClient.post(context, url, pair.first, handler);
        } else {
            httpClient.get(context, url, pair.first, handler);
        }
    }

    private void get(String name, List<NameValuePair> params, ParserFunction parser, ResultCallback callback) {
        // strict false and retryOnLogin true: a logged-out reply makes the handler log in again
        // and repeat once.
        send("GET", buildUrl(API_PATH + name, false), params, parser, callback, false, true);
    }

    private void post(String name, List<NameValuePair> params, ParserFunction parser, ResultCallback callback) {
        // Same flags as get, sent as a form POST.
        send("POST", buildUrl(API_PATH + name, false), params, parser, callback, false, true);
    }

    public void fetchSysInfo(ResultCallback<RouterApi.RouterSysInfo> callback) {
        // Sent directly, so a logged-out reply is not retried.
        send("GET", buildUrl(API_PATH + "fetchSysInfo", false), null, new SysInfoParser(this), callback, false, false);
    }

    /**
     * A null action sends no parameters; otherwise the enum constant's name is the action value.
     */
    public void startOta(RouterApi.OtaAction action, ResultCallback<StatusRecord> callback) {
        get("startOta", action == null ? null : params("action", action.name()),
                new OtaProgressParser(this, action), callback);
    }

    public void checkOtaUpdate(String url, ResultCallback<RouterApi.OtaSysInfo> callback) {
        // The URL is used as given, not joined to API_PATH.
        send("GET", url, null, new OtaSysInfoParser(this), callback, false, false);
    }

    public void getMacQueryUpgradeInfo(String url, ResultCallback<StringPair> callback) {
        send("GET", url, null, new DownloadInfoParser(this), callback, false, false);
    }

    public void registerAccount(String url, String version, String channel, String filterId,
            ResultCallback<ApkUpdateInfo> callback) {
        // A GET to the given URL with the version, channel and filterID query parameters.
        send("GET", url, params("version", version, "channel", channel, "filterID", filterId),
                new UpgradeCheckParser(this), callback, false, false);
    }

    public void checkIccid(String action, String iccid, String expire, ResultCallback<UnicomIoTCardStatus> callback) {
        // None of these direct iccid calls log in again on a logged-out reply.
        send("GET", buildUrl(API_PATH + "checkIccid", false),
                params("action", action, "iccid", iccid, "expire", expire), new SmsInfoParser(this), callback,
                false, false);
    }

    public void unregisterDevice(String iccid, ResultCallback<UnicomIoTCardStatus> callback) {
        send("GET", buildUrl(API_PATH + "unregisterDevice", false), params("iccid", iccid),
                new SmsInfoListParser(this), callback, false, false);
    }

    public void fetchDeviceStatus(String iccid, ResultCallback<MobilePhoneNumberInfo> callback) {
        send("GET", buildUrl(API_PATH + "fetchDeviceStatus", false), params("iccid", iccid),
                new WanInfoParser(this), callback, false, false);
    }

    public void fetchDeviceDetail(String iccid, ResultCallback<CertificationStatus> callback) {
        send("GET", buildUrl(API_PATH + "fetchDeviceDetail", false), params("iccid", iccid),
                new ClientInfoParser(this), callback, false, false);
    }

    public void resetRouter(ResultCallback<Void> callback) {
        // A null parser; the reply goes to the response handler with no parsing.
        post("resetRouter", null, null, callback);
    }

    /**
     * The NamedCount reply's name carries the log text that FeedbackLogCallback sends.
     */
    public void uploadCrashLog(ResultCallback<NamedCount> callback) {
        get("uploadCrashLog", null, new CrashLogParser(this), callback);
    }

    public void powerOff(ResultCallback<Void> callback) {
        post("powerOff", null, null, callback);
    }

    public void setWifiSecurity(WifiConfig config, ResultCallback<String> callback) {
        // wepIndex is sent as a decimal string.
        post("setWifiSecurity", params("ssid", config.ssid, "key", config.password, "mode", config.securityType,
                "key_index", String.valueOf(config.wepIndex)), new EmptyParser(this), callback);
    }

    public void setRoamingAutoDial(boolean enable, ResultCallback<String> callback) {
        // The flag is inverted: enable true sends Roaming_disable_auto_dial=0.
        post("setRoamingAutoDial", params("Roaming_disable_auto_dial", flag(!enable)), new EmptyParser(this), callback);
    }

    public void setNetworkMode(int mode, ResultCallback<String> callback) {
        post("setNetworkMode", params("NW_mode", String.valueOf(mode)), new EmptyParser(this), callback);
    }

    public void setSwitchVersion(int version, ResultCallback<String> callback) {
        post("setSwitchVersion", params("version_flag", String.valueOf(version)), new EmptyParser(this), callback);
    }

    public void getWlanSecurity(ResultCallback<WifiConfig> callback) {
        get("getWlanSecurity", null, new WlanSettingsParser(this), callback);
    }

    /** Strict: the parser itself reads a logged-out reply. */
    public void getRouterStatus(ResultCallback<RouterState> callback) {
        // No re-login and repeat either; the parser sees the reply as it comes.
        send("GET", buildUrl(API_PATH + "getRouterStatus", false), null, new DeviceStatusParser(this), callback,
                true, false);
    }

    public void getWanInfo(ResultCallback<WanInfo> callback) {
        get("getWanInfo", null, new SystemStatusParser(this), callback);
    }

    public void getPinPuk(ResultCallback<ConnectionInfo> callback) {
        get("getPinPuk", null, new PinStatusParser(this), callback);
    }

    public void operatePin(int operation, String pin, String newPin, ResultCallback<ConnectionInfo> callback) {
        // The raw reply goes to JsonCallbackAdapter, which reports to the caller's callback.
        post("operatePin", params("pin_opr", String.valueOf(operation), "pin", pin, "new_pin", newPin), RAW_REPLY,
                new JsonCallbackAdapter(this, callback));
    }

    public void startBackupFirmware(ResultCallback<String> callback) {
        post("startBackupFirmware", null, new EmptyParser(this), callback);
    }

    public void prepareBackupFirmware(ResultCallback<String> callback) {
        post("prepareBackupFirmware", null, new EmptyParser(this), callback);
    }

    public void fetchRouterUpgradeInfo(String band, ResultCallback<DeviceInfoBundle> callback) {
        get("fetchRouterUpgradeInfo", params("band", band), new WifiInfoParser(this), callback);
    }

    public void getDeviceManagement(ResultCallback<DeviceInfoBundle> callback) {
        get("getDeviceManagement", null, new WifiInfoParser(this), callback);
    }

    public void setDeviceBlocked(boolean blocked, String mac, ResultCallback<String> callback) {
        // blocked true sends "1", false sends "0".
        post("setDeviceBlocked", params("mac", mac, "blocked", flag(blocked)), new EmptyParser(this), callback);
    }

    public void setWifiSleepTime(boolean enable, int time, ResultCallback<String> callback) {
        // When disabled, 0 is sent whatever the time, e.g. enable false with time 30 sends "0".
        post("setWifiSleepTime", params("wifi_sleep_time", String.valueOf(enable ? time : 0)), new EmptyParser(this),
                callback);
    }

    public void setAutoSleep(boolean enable, ResultCallback<String> callback) {
        post("setAutoSleep", params("autosleep_status", flag(enable)), new EmptyParser(this), callback);
    }

    public void setAutoSleepFlag(boolean enable, ResultCallback<String> callback) {
        post("setAutoSleepFlag", params("autosleep_flag", flag(enable)), new EmptyParser(this), callback);
    }

    public void setOption43(boolean enable, ResultCallback<String> callback) {
        post("setOption43", params("option_43", flag(enable)), new EmptyParser(this), callback);
    }

    public void setUsbNetMode(boolean enable, ResultCallback<String> callback) {
        post("setUsbNetMode", params("NetModStatus", flag(enable)), new EmptyParser(this), callback);
    }

    public void setAutoReboot(boolean enable, String time, ResultCallback<String> callback) {
        // The time string is sent as given, alongside the enable flag.
        post("setAutoReboot", params("autoreboot_enabled", flag(enable), "autoreboot_time", time),
                new EmptyParser(this), callback);
    }

    public void setAutoSleepStatus(boolean enable, ResultCallback<String> callback) {
        post("setAutoSleepStatus", params("wpsbtneffect", flag(enable)), new EmptyParser(this), callback);
    }

    public void getSmartSetState(ResultCallback<IntHolder> callback) {
        get("getSmartSetState", null, new AutoSleepParser(this), callback);
    }

    public void getWlanBasicSettings(ResultCallback<ResultInfo> callback) {
        get("getWlanBasicSettings", null, new WifiSleepParser(this), callback);
    }

    public void getWanSettings(ResultCallback<ItemList> callback) {
        get("getWanSettings", null, new ManualNetworksParser(this), callback);
    }

    public void setNetworkSelect(ResultCallback<String> callback) {
        post("setNetworkSelect", null, new EmptyParser(this), callback);
    }

    public void setNetworkParam(ResultCallback<String> callback) {
        post("setNetworkParam", null, new EmptyParser(this), callback);
    }

    public void setCustomNetwork(ListItem network, ResultCallback<String> callback) {
        // title goes as name, rank as act and subtitle as plmm_name.
        post("setCustomNetwork", params("name", network.title, "act", String.valueOf(network.rank), "plmm_name",
                network.subtitle), new EmptyParser(this), callback);
    }

    public void getWanDetails(ResultCallback<CountHolder> callback) {
        get("getWanDetails", null, new NetworkRegisterParser(this), callback);
    }

    public void getApnInfo(ResultCallback<RouterApi.ApnInfo> callback) {
        get("getApnInfo", null, new ApnInfoParser(this), callback);
    }

    public void getApnSelect(ResultCallback<ApnSelectInfo> callback) {
        get("getApnSelect", null, new ApnSelectionParser(this), callback);
    }

    /**
     * Sent as GET; the raw reply goes to StringCallbackAdapter.
     */
    public void selectApn(String name, ResultCallback<ApnSelectInfo> callback) {
        get("selectApn", params("rulename", name), RAW_REPLY, new StringCallbackAdapter(this, callback));
    }

    private static List<NameValuePair> apnParams(RouterApi.ApnInfo apn) {
        // Shared by the three APN set calls; ipVersion is sent as a decimal string.
        return params("auto_apn", flag(apn.autoSelect), "rulename", apn.profileName, "apn", apn.apnName, "lte_apn",
                apn.lteApn, "iptype", String.valueOf(apn.ipVersion), "authtype4g", apn.authType, "usr4g", apn.userName,
                "paswd4g", apn.password);
    }

    public void setApnInfo(RouterApi.ApnInfo apnInfo, ResultCallback<String> callback) {
        post("setApnInfo", apnParams(apnInfo), new EmptyParser(this), callback);
    }

    public void setApnList(RouterApi.ApnInfo apnInfo, ResultCallback<String> callback) {
        post("setApnList", apnParams(apnInfo), new EmptyParser(this), callback);
    }

    public void setApnSelect(RouterApi.ApnInfo apnInfo, ApnSelectInfo selection, ResultCallback<String> callback) {
        // The selection mode and index come first, then the APN fields are appended.
        List<NameValuePair> list = params("apn_selected_mode", String.valueOf(selection.selectMode), "apnid_selected",
                String.valueOf(selection.selectedIndex));
        list.addAll(apnParams(apnInfo));
        post("setApnSelect", list, new EmptyParser(this), callback);
    }

    public void setStatistics(PackageFlowInfo info, ResultCallback<String> callback) {
        // mi_set_flag is always "1", and every limit is sent whatever the mode.
        post("setStatistics", params("mi_set_flag", "1", "stat_mang_method", String.valueOf(info.mode),
                "upper_value_month", String.valueOf(info.upperLimitMonth), "upper_value_period",
                String.valueOf(info.upperLimitPeriod), "upper_value_unlimit", String.valueOf(info.upperLimitUnlimited),
                "upper_value_daily", String.valueOf(info.upperLimitDaily), "warning_value",
                String.valueOf(info.warningValue), "payment_day", String.valueOf(info.paymentDay), "period_start_date",
                info.periodStart, "period_end_date", info.periodEnd), new EmptyParser(this), callback);
    }

    public void setStatValue(long value, int type, ResultCallback<String> callback) {
        // setStatValue and setStatMethod send the same parameter names to different endpoints.
        post("setStatValue", params("stat_value", String.valueOf(value), "stat_mang_method", String.valueOf(type)),
                new EmptyParser(this), callback);
    }

    public void setStatMethod(long value, int type, ResultCallback<String> callback) {
        post("setStatMethod", params("stat_value", String.valueOf(value), "stat_mang_method", String.valueOf(type)),
                new EmptyParser(this), callback);
    }

    public void resetStatistics(ResultCallback<String> callback) {
        post("resetStatistics", null, new EmptyParser(this), callback);
    }

    public void getStatistics(ResultCallback<PackageFlowInfo> callback) {
        get("getStatistics", null, new WanStatisticsParser(this), callback);
    }

    public void getSdInfo(ResultCallback<TrafficSample> callback) {
        get("getSdInfo", null, new SdCardInfoParser(this), callback);
    }

    public void getAdminInfo(ResultCallback<TrafficSample> callback) {
        get("getAdminInfo", null, new SdCardInfoAltParser(this), callback);
    }

    public void restoreDefaults(Boolean keepConfig, ResultCallback<Void> callback) {
        // A null Boolean sends "0", since only Boolean.TRUE matches equals.
        post("restoreDefaults", params("keep_config", flag(Boolean.TRUE.equals(keepConfig))), null, callback);
    }

    public void changeAdminPassword(String oldPassword, String newPassword, ResultCallback<String> callback) {
        post("changeAdminPassword", params("old_password", oldPassword, "new_password", newPassword),
                new EmptyParser(this), callback);
    }

    public void rebootRouter(ResultCallback<Void> callback) {
        post("rebootRouter", null, null, callback);
    }

    public void setWebSharedFile(boolean enable, boolean writable, String path, ResultCallback<String> callback) {
        post("setWebSharedFile", params("enable", flag(enable), "writable", flag(writable), "path", path),
                new EmptyParser(this), callback);
    }

    /**
     * The page number is sent and is also given to the callback with the raw reply.
     */
    public void getSmsList(String box, int page, ResultCallback<ConfigBundle> callback) {
        get("getSmsList", params("tags", box, "page_number", String.valueOf(page)), RAW_REPLY,
                new SmsListCallback(this, page, callback));
    }

    public void deleteSms(String box, String ids, ResultCallback<Boolean> callback) {
        // The ids string is sent as index and is also given to the callback.
        post("deleteSms", params("tags", box, "index", ids), RAW_REPLY, new SmsDeleteCallback(this, ids, callback));
    }

    public void sendSms(String to, String text, ResultCallback<Boolean> callback) {
        // The recipient goes as to and the text as subject; the callback also receives the
        // recipient.
        post("sendSms", params("to", to, "subject", text), RAW_REPLY, new SmsSendCallback(this, to, callback));
    }

    public void getSmartSetConfig(ResultCallback<SmartSetInfo> callback) {
        get("getSmartSetConfig", null, new WifiSettingsParser(this), callback);
    }

    public void setZmirename(KeyValueStore names, ResultCallback<KeyValueStore> callback) {
        // The whole store goes as one value, its string form.
        post("setZmirename", params("zmirename", names.toString()), RAW_REPLY, new ZmiRenameCallback(this, callback));
    }
}
