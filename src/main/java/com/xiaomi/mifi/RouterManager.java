package com.xiaomi.mifi;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.mifi.account.LocalAccount;
import com.xiaomi.mifi.account.PassportAccount;
import com.xiaomi.mifi.account.RouterAccount;
import com.xiaomi.mifi.accountstore.AccountStore;
import com.xiaomi.mifi.accountstore.SharedPreferencesAccountStore;
import com.xiaomi.mifi.api.AppContextProvider;
import com.xiaomi.mifi.api.ApnSelection;
import com.xiaomi.mifi.api.ConfigBundle;
import com.xiaomi.mifi.api.ConnectionInfo;
import com.xiaomi.mifi.api.CustomNetworkConfig;
import com.xiaomi.mifi.api.DeviceInfoBundle;
import com.xiaomi.mifi.api.DeviceManagementInfo;
import com.xiaomi.mifi.api.KeyValueStore;
import com.xiaomi.mifi.api.LocalRouterApi;
import com.xiaomi.mifi.api.MobilePhoneNumberInfo;
import com.xiaomi.mifi.api.NamedCount;
import com.xiaomi.mifi.api.PackageFlowInfo;
import com.xiaomi.mifi.api.RegistrationResult;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.ResultInfo;
import com.xiaomi.mifi.api.RouterApi;
import com.xiaomi.mifi.api.RouterApi$ApnInfo;
import com.xiaomi.mifi.api.RouterApi$OtaAction;
import com.xiaomi.mifi.api.RouterApi$OtaSysInfo;
import com.xiaomi.mifi.api.RouterApi$RouterInfo;
import com.xiaomi.mifi.api.RouterApi$RouterSysInfo;
import com.xiaomi.mifi.api.RouterState;
import com.xiaomi.mifi.api.SmartSetInfo;
import com.xiaomi.mifi.api.SmartSetState;
import com.xiaomi.mifi.api.StatusRecord;
import com.xiaomi.mifi.api.StringCallback;
import com.xiaomi.mifi.api.TrafficSample;
import com.xiaomi.mifi.api.UnicomIoTCardStatus;
import com.xiaomi.mifi.api.WanDetails;
import com.xiaomi.mifi.api.WanInfo;
import com.xiaomi.mifi.api.WanSettings;
import com.xiaomi.mifi.api.WifiConfig;
import com.xiaomi.mifi.api.WlanBasicSettings;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

import java.util.LinkedList;

/**
 * Facade over the router API that all feature calls go through. Each request first passes
 * requireApi, so nothing is sent unless the local router is connected. Errors from that check
 * always reach the callback later through the handler.
 */
public class RouterManager implements AppContextProvider {
    LocalRouterApi localApi;
    public boolean connected = false;

    private StringCallback logger = null;
    private AccountStore accountStore;
    private RouterAccount account;

    private RouterCallbackMarker listener;

    private Handler handler;

    private RouterManager$RouterReachability reachability;
    private LinkedList<ReachabilityListener> callbacks;
    private LinkedList<ReachabilityListener> pendingRemovals;
    private boolean dispatching;

    /**
     * Must run before any other method. The handler, account store and listener lists are all
     * created here, and the other methods use them without null checks. The logger must be
     * non-null because setLoggedIn calls it directly.
     */
    public void initialize(Context context, StringCallback logger, RouterCallbackMarker callback) {
        this.logger = logger;
        this.listener = callback;
        // Created before anything that can post a message, since requireApi and sendMessage use
        // this handler.
        handler = new RouterManagerHandler(this);
        appContext = context.getApplicationContext();
        accountStore = new SharedPreferencesAccountStore(appContext);
        localApi = new LocalRouterApi(this);

        // Fill in the existing account if any
        account = accountStore.getAccount();

        // Starts as REMOTE, so a first setLoggedIn(false) changes nothing and notifies no one.
        reachability = RouterManager$RouterReachability.REMOTE;
        callbacks = new LinkedList<ReachabilityListener>();
        pendingRemovals = new LinkedList<ReachabilityListener>();

        // Register the connectivity receiver
        ConnectivityReceiver receiver = new ConnectivityReceiver(this);
        // The receiver is registered on the passed context, not on appContext, so the registration
        // follows that context's lifetime. The action is the platform's connectivity-change
        // broadcast.
        context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private Context appContext;
    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public StringCallback getStringCallback() {
        return logger;
    }

    /**
     * Listeners are told only when the value actually changes. Repeated calls with the same flag
     * are ignored.
     */
    @Override
    public void setLoggedIn(boolean loggedIn) {
        final RouterManager$RouterReachability newReachability = loggedIn ? RouterManager$RouterReachability.LOCAL_PLUS_REMOTE
                : RouterManager$RouterReachability.REMOTE;
        if (newReachability != reachability) {
            reachability = newReachability;
            logger.onSuccess("RouterManager current reachability: " + reachability);
            notifyListeners();
        }
    }

    /**
     * Must not be called from inside onReachabilityChanged. The list is being iterated then, and
     * adding to it is not deferred the way removal is.
     */
    public void addListener(ReachabilityListener callback) {
        callbacks.add(callback);
    }

    /**
     * During dispatch the removal is queued, because removing from the LinkedList while
     * notifyListeners iterates it would throw ConcurrentModificationException.
     */
    public void removeListener(ReachabilityListener callback) {
        if (dispatching) {
            pendingRemovals.add(callback);
        } else {
            callbacks.remove(callback);
        }
    }

    public RouterManager$RouterReachability getReachability() {
        return reachability;
    }

    /**
     * Iterates the live list, so every removal requested by a listener during this loop waits
     * until the loop ends.
     */
    private void notifyListeners() {
        dispatching = true;
        for (ReachabilityListener callback : callbacks) {
            callback.onReachabilityChanged(reachability);
        }
        dispatching = false;

        // Remove any pending removals
        if (pendingRemovals.size() > 0) {
            for (ReachabilityListener callback : pendingRemovals) {
                callbacks.remove(callback);
            }
            pendingRemovals.clear();
        }
    }

    public boolean isLocalAccount() {
        // The null check is redundant with instanceof, which is false for null. A null account
        // therefore reports false.
        return account != null && account instanceof LocalAccount;
    }

    public void autoLogin(ResultCallback<String> loginCallback) {
        // The preference falls back to a built-in default when unset. The empty branch runs only
        // when an empty string was stored explicitly.
        String pwd = XMRouterApplication.getPrefs().getString("mifi_admin_pwd", "zimifi");

        if(!pwd.isEmpty()){
            Logger.log("RouterManager, autoLogin,begin");
            // The callback is wrapped so the wrapper runs first and then reports to loginCallback.
            localApi.login(pwd,new AutoLoginCallback(this, loginCallback));
        }else{
            // With no stored password the login is not attempted and the caller gets a
            // login-failed error at once.
            localApi.buildAutoSleepXml(false);
            Logger.log("RouterManager, autoLogin,failure 2");
            loginCallback.onError(RouterError.PASSPORT_ACCOUNT_LOGIN_FAILED);
        }
    }


    /**
     * Uses a different wrapper from autoLogin, with the password supplied by the caller rather
     * than read from preferences.
     */
    public void loginWithPassword(String password, ResultCallback<String> loginCallback) {
        localApi.login(password,new AutoLoginWithFlagCallback(this, loginCallback));
    }

    public void restartRouter(ResultCallback<Void> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.resetRouter(callback);
        }
    }

    public void fetchRouterStatus(ResultCallback<NamedCount> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.uploadCrashLog(callback);
        }
    }

    public void resetRouter(ResultCallback<Void> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.powerOff(callback);
        }
    }


    public void updateSettings(final WifiConfig wifiConfig, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            // The wrapper also holds wifiConfig, so it has the submitted settings when the request
            // completes.
            api.setWifiSecurity(wifiConfig, new CachedLoginRequest(this, callback, wifiConfig));
        }
    }

    public void setRadioEnabled(boolean enable, ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setRoamingAutoDial(enable, new PassthroughStringRequest(this, callback));
        }
    }

    public void applyProfile(final int profileId, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setNetworkMode(profileId, new NetworkModeRequest(this, callback));
        }
    }

    public void removeProfile(final int profileId, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setSwitchVersion(profileId, new SwitchVersionRequest(this, callback));
        }
    }

    public void fetchNetworkInfo(ResultCallback<WifiConfig> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getWlanSecurity(callback);
        }
    }

    /**
     * Unlike the other fetchers, this also reports an error directly when no API is available.
     */
    public void fetchDeviceList(ResultCallback<RouterState> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getRouterStatus(callback);
        }else{
            if(callback != null){
                // requireApi has already posted NOT_REACHABLE through the handler. The callback
                // therefore sees this error immediately and then NOT_REACHABLE afterwards, two
                // onError calls in total.
                callback.onError(RouterError.ERROR_DATACENTER_API_NOT_MIWIFI);
            }
        }
    }

    /**
     * Goes straight to the local API without the requireApi connectivity check. The same holds for
     * startOta, fetchSysInfo, checkOtaUpdate and the IoT card calls below.
     */
    public void registerAccount(String appId, String accessToken, String macAddr, String accountId,ResultCallback<RegistrationResult> callback) {
        localApi.registerAccount(appId, accessToken, macAddr, accountId,callback);
    }

    public void fetchUpgradeInfo(ResultCallback<WanInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getWanInfo(callback);
        }
    }

    public void fetchWifiSettings(ResultCallback<ConnectionInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getPinPuk(callback);
        }
    }

    public void updateWifiSetting(int nv_set_pin_opr_enable, String puk, String pwd, ResultCallback<ConnectionInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.operatePin(nv_set_pin_opr_enable, puk, pwd, callback);
        }
    }

    public void startOta(final RouterApi$OtaAction action, final ResultCallback<StatusRecord> callback) {
        localApi.startOta(action, callback);
    }

    public void fetchRouterName(ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.startBackupFirmware(callback);
        }
    }

    public void fetchSysInfo(ResultCallback<RouterApi$RouterSysInfo> callback){
        localApi.fetchSysInfo(callback);
    }

    public int prepareSession(Context context, int hostType, String hostId, String host, String port, boolean ipEnabled) {
        return localApi.prepareSession(context,hostType,hostId,host,port,ipEnabled);
    }


    public void checkOtaUpdate(String offset, final ResultCallback<RouterApi$OtaSysInfo> callback) {
        localApi.checkOtaUpdate(offset,callback);
    }
    public void fetchBandInfo(String band, final ResultCallback<DeviceInfoBundle> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.fetchRouterUpgradeInfo(band, callback);
        }
    }

    public void fetchClientList(ResultCallback<DeviceManagementInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getDeviceManagement(callback);
        }
    }


    public void setGuestNetwork(boolean enable, String mac, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setDeviceBlocked(enable, mac, callback);
        }
    }


    public void setPowerMode(final boolean enable, final int value, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setWifiSleepTime(enable, value, callback);
        }
    }

    public void setDhcpEnabled(final boolean enable, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setAutoSleep(enable, callback);
        }
    }

    public void setUpnpEnabled(final boolean enable, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setAutoSleepFlag(enable, callback);
        }
    }

    public void setFirewallEnabled(final boolean enable, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setOption43(enable, callback);
        }
    }

    public void setSleepMode(final boolean b, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setUsbNetMode(b, callback);
        }
    }


    public void setWifiPassword(final boolean manual, final String password,final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setAutoReboot(manual, password,callback);
        }
    }

    public void setMacFilter(final boolean enabled, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setAutoSleepStatus(enabled,callback);
        }
    }

    public void fetchTrafficStats(ResultCallback<SmartSetState> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getSmartSetState(callback);
        }
    }

    public void fetchWanStatus(ResultCallback<WlanBasicSettings> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getWlanBasicSettings(callback);
        }
    }

    public void fetchDeviceInfo(ResultCallback<WanSettings> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getWanSettings(callback);
        }
    }

    public void fetchModelName(ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setNetworkSelect(callback);
        }
    }

    public void fetchFirmwareVersion(ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setNetworkParam(callback);
        }
    }

    public void setLanSettings(CustomNetworkConfig settings, ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setCustomNetwork(settings,callback);
        }
    }

    public void fetchHostInfo(ResultCallback<WanDetails> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getWanDetails(callback);
        }
    }

    public void fetchApnInfo(ResultCallback<RouterApi$ApnInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getApnInfo(callback);
        }
    }

    public void fetchDataUsage(ResultCallback<ApnSelection> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getApnSelect(callback);
        }
    }

    public void fetchDataUsageFor(String version, ResultCallback<ApnSelection> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.selectApn(version,callback);
        }
    }

    public void setApn(final RouterApi$ApnInfo apnInfo, final ResultCallback<String> callback) {
        final RouterApi api = requireApi(callback);
        if (api != null) {
            api.setApnInfo(apnInfo, callback);
        }
    }

    public void addApn(final RouterApi$ApnInfo apnInfo, final ResultCallback<String> callback) {
        final RouterApi api = requireApi(callback);
        if (api != null) {
            api.setApnList(apnInfo, callback);
        }
    }

    public void setApnWithAuth(final RouterApi$ApnInfo apnInfo, final ApnSelection auth,
            final ResultCallback<String> callback) {
        final RouterApi api = requireApi(callback);
        if (api != null) {
            api.setApnSelect(apnInfo, auth, callback);
        }
    }

    public void setWifiSchedule(PackageFlowInfo info, ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setStatistics(info, callback);
        }
    }
    public void setTimedReboot(long month, int day , ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setStatValue(month,day,callback);
        }
    }
    public void setTimedRebootEnabled(long month, int day, ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setStatMethod(month,day,callback);
        }
    }

    public void fetchDeviceLogs(ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.resetStatistics(callback);
        }
    }

    public void fetchWifiSchedule(ResultCallback<PackageFlowInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getStatistics(callback);
        }
    }

    public void fetchPortMapping(ResultCallback<TrafficSample> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getSdInfo(callback);
        }
    }

    public void fetchPortMappingList(ResultCallback<TrafficSample> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getAdminInfo(callback);
        }
    }

    public void setAutoUpdate(Boolean enabled, final ResultCallback<Void> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.restoreDefaults(enabled, callback);
        }
    }

    public void changePassword(String old, String newer, ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            // Only the new password is handed to the wrapper. The old one goes just to the router
            // request.
            api.changeAdminPassword(old, newer, new SavedAccountRequest(this, callback, newer));
        }
    }

    public void fetchLanStatus(ResultCallback<Void> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.rebootRouter(callback);
        }
    }

    /**
     * Evaluated on every requireApi call, so connection state is read fresh for each request
     * rather than cached.
     */
    public boolean isLocalConnected() {
        return localApi.buildNetworkSelectXml();
    }

    public boolean isRemoteConnected(){
        return localApi.buildNetworkParamXml();
    }

    public void refreshRouterInfo(ResultCallback<RouterApi$RouterSysInfo> callback) {
        // Hands the callback to the local API, which keeps it for later results rather than
        // completing it once.
        Logger.log("============refreshHostManual()============");
        localApi.registerHandler(callback);
    }


    public String getRouterId(){
        return localApi.getRouterId();
    }

    public String getRouterName() {
        return localApi.buildResetStatXml();
    }

    public String getRouterIp(){
        return localApi.getRouterIp();
    }

    public String getRouterMac() {
        return localApi.getRouterMac();
    }

    public String getRouterVersion() {
        return localApi.getDeviceSn();
    }

    public int getRouterPort() {
        return localApi.getRouterPort();
    }

    public int getRouterSignal() {
        return localApi.getRouterSignal();
    }

    public String getRouterSerial() {
        return localApi.getRouterSerial();
    }

    public String getRouterHwVersion(){
        return localApi.getRouterHwVersion();
    }

    public String getRouterToken() {
        return localApi.getRouterToken();
    }

    public void setRouterId(String id){
        localApi.encodeUnicodeHex(id);
    }

    public String getRouterHost(){
        return localApi.getRouterHost();
    }

    public void setRouterHost(String host){
        localApi.isValidWepKey(host);
    }

    public String getRouterKey(){
        return localApi.getRouterKey();
    }

    public void setRouterKey(String authKey){
        localApi.isHexString(authKey);
    }

    public void resetSession(){
        localApi.markFullSystem();
    }

    // Only the local API is used; when it is not connected the callback gets NOT_REACHABLE
    private <T> RouterApi requireApi(ResultCallback<T> callback) {
        if(isLocalConnected()){
            return localApi;
        }else{
            sendMessage(obtainMessage(1, new Object[] {callback, RouterError.NOT_REACHABLE }));
            return null;
        }
    }


    private void updateAccount(String name, String password) {

        if (account instanceof LocalAccount) {
            LocalAccount local = (LocalAccount) account;

            if (!TextUtils.isEmpty(name)) {
                local.setRouterName(name);
            }

            if (!TextUtils.isEmpty(password)) {
                local.setPassword(password);
            }

            accountStore.setAccount(account);
        } else if (account instanceof PassportAccount) {

            // Update password only if we also have a local account for its host
            PassportAccount passport = (PassportAccount) account;
            LocalAccount local = passport.findLocalAccount(passport.getRouterId());

            if (!TextUtils.isEmpty(name)) {
                passport.setRouterName(name);
                if (local != null) {
                    local.setRouterName(name);
                }
            }

            if (!TextUtils.isEmpty(password) && local != null) {
                local.setPassword(password);
            }

            accountStore.setAccount(account);
        }
    }

    @Override
    public RouterAccount getAccount() {
        return account;
    }


    /**
     * Clears persisted storage before dropping the in-memory account, so the stored copy is never
     * left behind.
     */
    public void clearAccount() {
        accountStore.clearAccount();
        account = null;
    }

    /**
     * Requires initialize to have run, because handler is null until then.
     */
    protected void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    protected Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    /**
     * Runs on the handler's thread. msg.obj must be an Object[] of {callback, payload}. Any other
     * what value is ignored, and a null callback drops the message silently.
     */
    @SuppressWarnings("unchecked")
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // Deliver a result: {callback, value}
                Object[] args = (Object[]) msg.obj;
                if (args[0] != null) {
                    // Unchecked cast, so the payload type must match what the callback was
                    // declared for, or a ClassCastException surfaces inside the callback.
                    ResultCallback<Object> callback = (ResultCallback<Object>) args[0];
                    callback.onSuccess2(args[1]);
                }
                break;
            }

            case 1: {
                // Deliver an error: {callback, RouterError}
                Object[] args = (Object[]) msg.obj;
                if (args[0] != null) {
                    ResultCallback<Object> callback = (ResultCallback<Object>) args[0];
                    // The second element must be a RouterError for this cast to hold.
                    callback.onError((RouterError) args[1]);
                }
                break;
            }
        }
    }

    /*
     * Returns basic information about the router of the current account
     */
    public RouterApi$RouterInfo buildRouterInfo() {
        RouterApi$RouterInfo info = new RouterApi$RouterInfo();
        if (account instanceof LocalAccount) {
            LocalAccount local = (LocalAccount) account;
            info.routerId = local.getRouterIdField();
            info.routerName = local.getRouterName();
            // An empty name falls back to the id, so a router with id "abc" and no name shows as
            // "abc".
            if (TextUtils.isEmpty(info.routerName)) {
                info.routerName = info.routerId;
            }
        } else if (account instanceof PassportAccount) {
            PassportAccount passport = (PassportAccount) account;
            info = passport.getLastManagedRouter();
        }

        return info;
    }


    public void setRouterMode(boolean b, boolean b1,String curPwd, ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setWebSharedFile(b, b1,curPwd, callback);
        }
    }

    public String computeSignature(String stringExtra, String packageName) {
        return localApi.computeSignature(stringExtra, packageName);
    }

    public void fetchCapability(String id,int pid, ResultCallback<ConfigBundle> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getSmsList(id,pid,callback);
        }
    }

    public void checkPassword(String macAddr, String accessToken, ResultCallback<Boolean> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.deleteSms(macAddr,accessToken,callback);
        }
    }

    public void verifyPassword(String packageName, String stringExtra, ResultCallback<Boolean> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.sendSms(packageName, stringExtra, callback);
        }
    }

    public void fetchRouterSettings(ResultCallback<SmartSetInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getSmartSetConfig(callback);
        }
    }

    public void fetchBeaconInfo(KeyValueStore cache, ResultCallback<KeyValueStore> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setZmirename(cache, callback);
        }
    }

    public void checkIccid(String action, String iccid, String expire, ResultCallback<UnicomIoTCardStatus> callback) {
        localApi.checkIccid(action,iccid,expire,callback);
    }

    public void unregisterDevice(String userId, ResultCallback<UnicomIoTCardStatus> callback) {
        localApi.unregisterDevice(userId,callback);
    }

    public void fetchDeviceStatus(String userId, ResultCallback<MobilePhoneNumberInfo> callback) {
        localApi.fetchDeviceStatus(userId,callback);
    }

    public void fetchDeviceDetail(String packageName, ResultCallback<ResultInfo> callback) {
        localApi.fetchDeviceDetail(packageName,callback);
    }
}
