/*
 * Finds out whether the phone's Wi-Fi gateway is the device, keeps the device's system info and
 * detection state, and builds device URLs. registerHandler queues a callback and starts
 * refreshHost, which reads the active network and the DHCP gateway. A gateway shaped like
 * 192.168.x.1 is handed to checkRouterVersion with a SysInfoRefreshCallback. On any other gateway,
 * or with no Wi-Fi, the head of the queue gets an error and finishRefresh runs, which starts
 * another pass while callbacks remain queued. The static hostUrl, or the mifi.device.host property
 * when set, feeds buildUrl and hostUrlFor.
 */
package com.xiaomi.mifi.api;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.account.LocalAccount;
import com.xiaomi.mifi.account.PassportAccount;
import com.xiaomi.mifi.account.RouterAccount;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.AesCrypto;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.WifiUtils;
import com.xiaomi.mifi.model.NetworkModes;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class LocalRouterApi extends HttpBasedRouterApi {
    /**
     * Shared pair of two nulls that buildRequestPair returns when it is given no parameters, so no
     * new pair is built per request.
     */
    private static Pair<RequestParams, String> nullRequestResult = Pair.create(null, null);

    private static String hostUrl;

    public static String connectionAction = "com.xiaomi.mifi.CONNECTION";
    public static String extraConnected = "mifiConnected";
    public static String extraSystemType = "mifiSystemType";

    /**
     * Detection result read by isMifiFull, isMifiMini and getSystemType; refreshHost sets it back
     * to UNKNOWN on each pass that finds no device.
     */
    State state = State.UNKNOWN;
    SysInfoBundle sysInfoHolder;

    @SuppressWarnings("rawtypes")
    static List<ResultCallback> handlers = Collections.synchronizedList(new ArrayList<ResultCallback>());
    /**
     * True while a refresh pass runs; refreshHost does nothing while it is set, so callbacks
     * registered meanwhile wait in the queue.
     */
    private boolean refreshing = false;
    private boolean connected;
    private StringCallback refreshLogger;
    private String gatewayHost;
    private String routerId;

    public LocalRouterApi(AppContextProvider appEnv) {
        super(appEnv);
        sysInfoHolder = new SysInfoBundle();
        refreshLogger = appEnv.getStringCallback();
    }

    /**
     * The handler is queued before the refresh starts; if a pass is already running it waits until
     * finishRefresh calls refreshHost again.
     */
    public void registerHandler(ResultCallback<RouterApi.RouterSysInfo> handler) {
        handlers.add(handler);
        Logger.debug("onConnectivityChanged(): handler = " + handler);
        refreshHost();
    }

    /**
     * The systemType extra is 1 for full, 2 for mini and 0 for any other state. A connection that
     * is up lets the next drop raise the network alert.
     */
    public static void broadcastConnectState(boolean connected, State systemState) {
        Logger.info("setMifiConnectBroadCast(" + connected + ", "
                + (systemState == State.RESULT_MIWIFI_FULL ? "Full"
                        : systemState == State.RESULT_MIWIFI_MINI ? "Mini" : "Unknown")
                + ")");
        int systemType = systemState == State.RESULT_MIWIFI_FULL ? 1
                : systemState == State.RESULT_MIWIFI_MINI ? 2 : 0;
        Intent intent = new Intent();
        intent.setAction(connectionAction);
        intent.putExtra(extraConnected, connected);
        intent.putExtra(extraSystemType, systemType);
        if (connected) {
            AppGlobals.networkAlertPending = true;
        }
        AppGlobals.getApplication().sendBroadcast(intent);
    }

    public boolean isMifiFull() {
        Logger.debug("LocalRouterApi,state=" + state);
        return state == State.RESULT_MIWIFI_FULL;
    }

    public boolean isMifiMini() {
        return state == State.RESULT_MIWIFI_MINI;
    }

    public String getSerialNumber() {
        return sysInfoHolder.sysInfo.SN;
    }

    /**
     * Any state other than full or mini overwrites the stored systype with UnKnown, so the change
     * stays in sysInfo after the call.
     */
    public String getSystemType() {
        if (state != State.RESULT_MIWIFI_FULL && state != State.RESULT_MIWIFI_MINI) {
            sysInfoHolder.sysInfo.systype = "UnKnown";
        }
        return sysInfoHolder.sysInfo.systype;
    }

    /**
     * Returns the first underscore-separated field, e.g. V1.2_x_MF855 gives V1.2; a version with
     * no underscore is returned whole, and null or empty gives an empty string.
     */
    public String getFirmwareVersion() {
        String fullSwVersion = sysInfoHolder.sysInfo.FullSwVersion;
        if (fullSwVersion != null && !fullSwVersion.isEmpty()) {
            String[] fullSwMatches = fullSwVersion.split("_");
            if (fullSwMatches != null) {
                return fullSwMatches[0];
            }
        }
        return "";
    }

    /**
     * The third underscore-separated field of FullSwVersion picks the project, with
     * case-insensitive matching. For example A_B_MF855 with HwVersion MF96 Ver.C gives
     * PROJECT_MF96_C, while a version with fewer than three fields gives PROJECT_DEFAULT. A null
     * or empty version falls back to the saved mifi_projectid preference, or 0.
     */
    public int getProjectId() {
      int projectId;
      String fullSwVersion = sysInfoHolder.sysInfo.FullSwVersion;
      if ((fullSwVersion != null) && (!fullSwVersion.isEmpty())) {
        String[] fullSwMatches = fullSwVersion.split("_");
        if ((fullSwMatches != null) && (fullSwMatches.length >= 3))
        {
          if (fullSwMatches[2].equalsIgnoreCase("MF815"))
            projectId = NetworkModes.PROJECT_MF815;
          else if (fullSwMatches[2].equalsIgnoreCase("MF855"))
          {
            // For MF855 the hardware version refines the project, and any hardware version not
            // listed here keeps PROJECT_MF855.
            String hwVersion = sysInfoHolder.sysInfo.HwVersion;
            if (hwVersion.equalsIgnoreCase("MF96 Ver.B"))
              projectId = NetworkModes.PROJECT_MF96_B;
            else if (hwVersion.equalsIgnoreCase("MF96 Ver.C"))
              projectId = NetworkModes.PROJECT_MF96_C;
            else if (hwVersion.equalsIgnoreCase("MF96 Ver.D"))
              projectId = NetworkModes.PROJECT_MF96_D;
            else
              projectId = NetworkModes.PROJECT_MF855;
          }
          else
          {
            // Any other third field still maps to MF815 when the hardware version is PB05 Ver.A.
            if (sysInfoHolder.sysInfo.HwVersion.equalsIgnoreCase("PB05 Ver.A"))
              projectId = NetworkModes.PROJECT_MF815;
            else {
                projectId = NetworkModes.PROJECT_DEFAULT;
            }
          }
        }
        else {
          projectId = NetworkModes.PROJECT_DEFAULT;
        }
      }
      else
      {
        projectId = XMRouterApplication.getPrefs().getInt("mifi_projectid", 0);
      }
      return projectId;
    }

    public String getChannel() {
        return sysInfoHolder.sysInfo.Channel;
    }

    public String getDeviceSn() {
        return sysInfoHolder.sysInfo.SN;
    }

    public int getBatteryLevel() {
        return sysInfoHolder.sysInfo.BatteryLevel;
    }

    public String getDefaultSsid() {
        return sysInfoHolder.sysInfo.DefaultSsid;
    }

    /**
     * Values longer than 8 characters are treated as encrypted and AES-decrypted with a fixed key.
     * If decryption fails the stack trace is printed and the stored value is returned unchanged,
     * and values of 8 characters or fewer are returned as they are.
     */
    public String getDefaultPassword() {
        String password = sysInfoHolder.sysInfo.DefaultPwd;
        if (password.length() > 8) {
            try {
                password = AesCrypto
                        .decrypt(password, "DEFAULT_PWD_KEY_PLACEHOLDER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return password;
    }

    public String getMac() {
        return sysInfoHolder.sysInfo.MAC;
    }

    public void setMac(String mac) {
        sysInfoHolder.sysInfo.MAC = mac;
    }

    /**
     * The current SSID is kept in the bundle's model field, which setCurrentSsid writes.
     */
    public String getCurrentSsid() {
        Logger.debug("getMifiCurrentSSID: " + sysInfoHolder.model);
        return sysInfoHolder.model;
    }

    public void setCurrentSsid(String ssid) {
        Logger.debug("setMifiCurrentSSID: " + ssid);
        sysInfoHolder.model = ssid;
    }

    public String getVersion() {
        return sysInfoHolder.version;
    }

    public void setVersion(String version) {
        sysInfoHolder.version = version;
    }

    public String getRouterId() {
        return routerId;
    }

    /**
     * Joins the router's Wi-Fi network; returns 1 when the join was started, 0 otherwise.
     */
    public int prepareSession(Context context, int securityType, String ssid, String password, String bssid,
            boolean force) {
        // Security type 1 gets an empty password; every other type passes the given password.
        int networkId = WifiUtils.addWifiNetwork(context, ssid, securityType == 1 ? "" : password);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A negative id means the network could not be added, and the short-circuit then skips
        // enableNetwork; passing true to enableNetwork also disables the other configured
        // networks.
        return networkId >= 0 && wifiManager.enableNetwork(networkId, true) ? 1 : 0;
    }

    public void markFullSystem() {
        state = State.RESULT_MIWIFI_FULL;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    private void refreshHost() {
        refreshLogger.onSuccess("RefreshHost");
        if (!refreshing) {
            refreshLogger.onSuccess("RefreshHost begins");

            refreshing = true;
            // Clearing the host values first keeps addresses from a previous network out of URLs;
            // until they are set again, buildUrl falls back to its default address.
            hostUrl = null;
            gatewayHost = null;
            routerId = null;

            ConnectivityManager connectivityManager = (ConnectivityManager) (context
                    .getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                refreshLogger.onSuccess(activeNetwork.toString());
            }

            boolean wifiConnected = activeNetwork != null
                    && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            boolean connected = activeNetwork != null && activeNetwork.isConnected();
            Logger.debug("refreshHost(): isWifi = " + wifiConnected + ", isConnected = " + connected);

            // Only an active, connected Wi-Fi network is inspected; any other network, or none,
            // takes the not-found branch below.
            if (wifiConnected && connected) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                DhcpInfo dhcp = wifiManager.getDhcpInfo();
                refreshLogger.onSuccess(dhcp.toString());

                // formatIpAddress turns the DHCP gateway integer into dotted form, e.g.
                // 192.168.21.1.
                gatewayHost = Formatter.formatIpAddress(dhcp.gateway);
                hostUrl = "http://" + gatewayHost;

                String[] parts = gatewayHost.split("\\.");
                if (parts.length >= 4 && parts[0].equals("192") && parts[1].equals("168")
                        && parts[3].equals("1")) {
                    Logger.debug("refreshHost(): XMRouterApplication.routerManager.checkRouterVersion()");
                    XMRouterApplication.routerManager.checkRouterVersion(new SysInfoRefreshCallback(this));
                } else {
                    refreshLogger.onSuccess("Host is not MiFi,RefreshHost end");
                    state = State.UNKNOWN;
                    // Only the first queued handler gets the error here; finishRefresh starts
                    // another pass for each handler still queued.
                    if (!handlers.isEmpty()) {
                        ResultCallback<RouterApi.RouterSysInfo> handler = handlers.remove(0);
                        if (handler != null) {
                            handler.onError(RouterError.ERROR_DATACENTER_API_NOT_MIWIFI);
                        }
                    }
                    finishRefresh();
                }
            } else {
                Logger.info("refreshHost(wifi disconnected): not mifi");
                state = State.UNKNOWN;
                // With no Wi-Fi the disconnect is also broadcast and the environment is marked
                // logged out, which the non-device-gateway branch does not do.
                broadcastConnectState(false, state);
                apiEnvironment.setLoggedIn(false);
                if (!handlers.isEmpty()) {
                    ResultCallback<RouterApi.RouterSysInfo> handler = handlers.remove(0);
                    if (handler != null) {
                        handler.onError(RouterError.ERROR_DATACENTER_API_NOT_MIWIFI);
                    }
                }
                finishRefresh();
            }
        }
    }

    private boolean isCurrentWifiAdmin() {
        boolean result = false;
        // An empty saved admin MAC always yields false; otherwise the saved MAC must equal the
        // current BSSID exactly, including letter case.
        String mac = XMRouterApplication.getPrefs().getString("mifi_admin_mac", "");
        if (mac.isEmpty()) {
            Logger.debug("LocalRouterApi WiFi mac is null");
        } else {
            Logger.debug("LocalRouterApi WiFi mac:" + mac);
            String currentMac = WifiUtils.getBssid(AppGlobals.getApplication());
            Logger.debug("LocalRouterApi Current connect WiFi mac:" + currentMac);
            result = mac.equals(currentMac);
        }
        return result;
    }

    /**
     * The flag must be cleared before the queue check, because otherwise refreshHost would return
     * at once and queued handlers would never be served. Once the queue is empty, an UNKNOWN
     * result on connected Wi-Fi whose MAC matches the saved admin MAC is promoted to full, and
     * connected is broadcast.
     */
    final void finishRefresh() {
        refreshing = false;
        refreshLogger.onSuccess(String.format("RefreshHost ends: state=%1$s host=%2$s",
                new Object[] { state.toString(), gatewayHost == null ? "N/A" : gatewayHost,
                        routerId == null ? "N/A" : routerId }));
        if (!handlers.isEmpty()) {
            refreshHost();
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) (context
                    .getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            boolean wifiConnected = (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
            boolean connected = (activeNetwork != null && activeNetwork.isConnected());
            if ((state == State.UNKNOWN) && isCurrentWifiAdmin() && wifiConnected && connected) {
                state = State.RESULT_MIWIFI_FULL;
                Logger.debug("refreshHost(fail): mifi - full system ,mac is same");
                broadcastConnectState(true, state);
            }
        }
    }

    static String parseQuotedValue(String text) {
        // The text after the first equals sign must start with a quote, and the characters up to
        // the next quote are returned, e.g. token="abc" gives abc. Text with no equals sign, or no
        // closing quote, throws.
        String value = text.split("\\=")[1];
        return value.substring(1, value.indexOf('"', 1));
    }

    public void login(final String password, final ResultCallback<String> loginCallback) {
        // The no-cache headers keep any cache from answering the login page; the URL uses the host
        // address rather than the gateway, and LoginResponseHandler gets the password and
        // callback.
        AsyncHttpClient asyncClient = new RouterHttpClient();
        asyncClient.addHeader("Expires", "-1");
        asyncClient.addHeader("Cache-Control", "no-store, no-cache, must-revalidate");
        asyncClient.addHeader("Pragma", "no-cache");
        asyncClient.get(context, buildUrl("/login.cgi", false), null,
                new LoginResponseHandler(this, password, loginCallback));
    }

    /**
     * The device address (host:port) from the system property mifi.device.host, or null when unset.
     * When set, it replaces the Wi-Fi gateway and the default address in every device URL.
     */
    public static String deviceHost() {
        return System.getProperty("mifi.device.host");
    }

    /**
     * host:port of the device from mifi.device.host, or the given default host when unset.
     */
    public static String deviceHostOr(String defaultHost) {
        return TextUtils.isEmpty(deviceHost()) ? defaultHost : deviceHost();
    }

    /**
     * The device's socket channel: the gateway on the given port, or with mifi.device.host set,
     * that host on the next port after its HTTP port.
     */
    public static InetSocketAddress deviceSocketAddress(String gateway, int port) {
        String host = deviceHost();
        if (TextUtils.isEmpty(host)) {
            return new InetSocketAddress(gateway, port);
        }
        int colon = host.lastIndexOf(':');
        return new InetSocketAddress(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)) + 1);
    }

    @Override
    protected String buildUrl(String url, boolean gateway) {
        if (!TextUtils.isEmpty(deviceHost())) {
            url = "http://" + deviceHost() + url;
        } else if (gateway) {
            if (!TextUtils.isEmpty(gatewayHost)) {
                url = "http://" + gatewayHost + url;
            }
        } else if (TextUtils.isEmpty(hostUrl)) {
            url = "http://192.168.21.1" + url;
        } else {
            url = hostUrl + url;
        }
        return url;
    }

    /**
     * Static counterpart of the non-gateway branch of buildUrl, reading the same static hostUrl.
     */
    public static String hostUrlFor(String pageName) {
        if (!TextUtils.isEmpty(deviceHost())) {
            return "http://" + deviceHost() + pageName;
        }
        return TextUtils.isEmpty(hostUrl) ? "http://192.168.21.1" + pageName : hostUrl
                + pageName;
    }

    public String urlFor(String pageName) {
        return hostUrlFor(pageName);
    }

    /**
     * routerId must be set before this call, since routerId.equals throws on null.
     */
    final void checkPassportAccount() {
        RouterAccount account = apiEnvironment.getAccount();
        if (account != null) {
            if (account instanceof PassportAccount) {
                PassportAccount passportAcc = (PassportAccount) account;

                LocalAccount localAccount = passportAcc.findLocalAccount(routerId);
                boolean passwordSaved = localAccount != null
                        && !TextUtils.isEmpty(localAccount.getPassword());

                refreshLogger.onSuccess(String
                        .format("RefreshHost passport: connected router ID=%1$s last managed router ID=%2$s",
                                new Object[] {
                                        TextUtils.isEmpty(routerId) ? "N/A" : routerId,
                                        TextUtils.isEmpty(passportAcc.getRouterId()) ? "N/A"
                                                : passportAcc.getRouterId() }));

                // Because && binds tighter than ||, a passport account is logged out when its
                // router ID differs, or when the router is not in its list and no password is
                // saved for it.
                if (!routerId.equals(passportAcc.getRouterId())
                        || !passportAcc.containsRouter(routerId, false) && !passwordSaved) {
                    refreshLogger.onSuccess("RefreshHost passport: not managing this router");

                    apiEnvironment.setLoggedIn(false);
                } else if (passwordSaved) {
                    refreshLogger.onSuccess("RefreshHost passport: using password");
                }
            } else {
                refreshLogger.onSuccess(String
                        .format("RefreshHost local account: connected router ID=%1$s last managed router ID=%2$s",
                                new Object[] {
                                        TextUtils.isEmpty(routerId) ? "N/A" : routerId,
                                        TextUtils.isEmpty(account.getRouterId()) ? "N/A" : account
                                                .getRouterId() }));

                // A local account stays logged in only when its router ID matches the connected
                // router.
                if (routerId.equals(account.getRouterId())) {
                    LocalAccount modelAcc = (LocalAccount) account;
                } else {
                    apiEnvironment.setLoggedIn(false);
                }
            }
        }
    }

    @Override
    protected String getLogTag() {
        return "L";
    }

    @Override
    protected Pair<RequestParams, String> buildRequestPair(List<NameValuePair> params, String url,
            boolean gateway, String token) {
        Pair<RequestParams, String> result = null;
        if (params != null) {
            RequestParams loginParams = new RequestParams();
            for (NameValuePair param : params) {
                loginParams.put(param.getName(), param.getValue());
            }
            result = Pair.<RequestParams, String> create(loginParams, null);
        } else {
            result = nullRequestResult;
        }
        return result;
    }

    @Override
    protected int compareVersions(String version, String connectedVersion) {
        int result = RouterResponseParser.parseLoginStatus(version);
        switch (result) {
            case 1:
            case 2:
                Logger.debug("getLoginStatus:" + result);
                break;
            case 3:
                XMRouterApplication.restartToLogin();
                break;
            case 0:
            default:
                break;
        }
        return result;
    }

    @Override
    protected void handleException(Throwable throwable) {
    }

    /**
     * This class itself assigns only UNKNOWN and RESULT_MIWIFI_FULL; RESULT_MIWIFI_MINI is only
     * read here.
     */
    enum State {
        UNKNOWN, DETECTING, RESULT_NOT_XIAOQIANG, RESULT_UNINITIALIZED_XIAOQIANG, RESULT_XIAOQIANG, RESULT_MIWIFI_FULL, RESULT_MIWIFI_MINI
    }

}
