/*
 * Exposes the router's settings and status calls to the app, keeps the stored account and tracks
 * whether the router is reachable only remotely or locally as well. `initialize` must run first,
 * because it creates the handler, the local API, the account store and the listener lists that
 * every other method uses. Most operation methods pass their callback to `requireApi`. That method
 * returns the local API only when `hasSettingPermission` holds; otherwise it queues a
 * NOT_REACHABLE message that `handleMessage` later delivers through the handler. `setLoggedIn`
 * changes the reachability value and notifies listeners, deferring any removals made during that
 * dispatch. `updateAccount` and `clearAccount` keep the in-memory account and the account store in
 * step.
 */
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
import com.xiaomi.mifi.api.ApnSelectInfo;
import com.xiaomi.mifi.api.ApkUpdateInfo;
import com.xiaomi.mifi.api.CertificationStatus;
import com.xiaomi.mifi.api.ConfigBundle;
import com.xiaomi.mifi.api.ConnectionInfo;
import com.xiaomi.mifi.api.CountHolder;
import com.xiaomi.mifi.api.DeviceInfoBundle;
import com.xiaomi.mifi.api.IntHolder;
import com.xiaomi.mifi.api.ItemList;
import com.xiaomi.mifi.api.KeyValueStore;
import com.xiaomi.mifi.api.ListItem;
import com.xiaomi.mifi.api.LocalRouterApi;
import com.xiaomi.mifi.api.MobilePhoneNumberInfo;
import com.xiaomi.mifi.api.NamedCount;
import com.xiaomi.mifi.api.PackageFlowInfo;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.ResultInfo;
import com.xiaomi.mifi.api.RouterApi;
import com.xiaomi.mifi.api.RouterState;
import com.xiaomi.mifi.api.SmartSetInfo;
import com.xiaomi.mifi.api.StatusRecord;
import com.xiaomi.mifi.api.StringPair;
import com.xiaomi.mifi.api.StringCallback;
import com.xiaomi.mifi.api.TrafficSample;
import com.xiaomi.mifi.api.UnicomIoTCardStatus;
import com.xiaomi.mifi.api.WanInfo;
import com.xiaomi.mifi.api.WifiConfig;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

import java.util.LinkedList;

public class RouterManager implements AppContextProvider {
    /**
     * The only API backend; every call path here ends in it. It is null until `initialize` runs.
     */
    LocalRouterApi localApi;
    public boolean loggedIn = false;
    public boolean backupPrepared = false;
    public boolean downloadNeeded = false;

    /**
     * Set by `initialize`; `setLoggedIn` calls it without a null check, so `initialize` must come
     * first.
     */
    private StringCallback logger = null;
    /**
     * Backed by shared preferences; `updateAccount` and `clearAccount` write through it so the
     * stored account matches `account`.
     */
    private AccountStore accountStore;
    /**
     * May be null when nothing was stored or after `clearAccount`; each reader checks it with
     * `instanceof`, which is false for null.
     */
    private RouterAccount account;

    private RouterCallbackMarker listener;

    private Handler handler;

    /**
     * Null before `initialize`, REMOTE right after it, and afterwards changed only by
     * `setLoggedIn`.
     */
    private RouterReachability reachability;
    /**
     * Listeners are kept in insertion order, and duplicates are allowed, so a listener added twice
     * is called twice.
     */
    private LinkedList<ReachabilityListener> callbacks;
    /**
     * Holds removals requested while `notifyListeners` is iterating `callbacks`. Removing from a
     * LinkedList during a for-each loop would make its fail-fast iterator throw
     * ConcurrentModificationException.
     */
    private LinkedList<ReachabilityListener> pendingRemovals;
    /**
     * True only while `notifyListeners` is looping; `removeReachabilityListener` reads it to
     * choose between removing now and deferring.
     */
    private boolean dispatching;

    /**
     * Order matters here. The handler must exist before anything can post a message, `appContext`
     * must be set before the account store is built from it, and the local API receives this
     * object as its context provider. The receiver is registered on the passed context, not on the
     * application context.
     */
    public void initialize(Context context, StringCallback logger, RouterCallbackMarker callback) {
        this.logger = logger;
        this.listener = callback;
        handler = new RouterManagerHandler(this);
        appContext = context.getApplicationContext();
        accountStore = new SharedPreferencesAccountStore(appContext);
        localApi = new LocalRouterApi(this);

        // Fill in the existing account if any
        account = accountStore.getAccount();

        reachability = RouterReachability.REMOTE;
        callbacks = new LinkedList<ReachabilityListener>();
        pendingRemovals = new LinkedList<ReachabilityListener>();

        // Register the connectivity receiver
        ConnectivityReceiver receiver = new ConnectivityReceiver(this);
        // Listens for the platform connectivity-change broadcast; the receiver is given this
        // manager.
        context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Application context rather than the caller's context, so it is not bound to a single
     * screen's lifetime.
     */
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
     * Maps true to LOCAL_PLUS_REMOTE and false to REMOTE. Listeners hear only about a real change:
     * calling `setLoggedIn(true)` twice logs and notifies once. The public `loggedIn` field is not
     * touched.
     */
    @Override
    public void setLoggedIn(boolean loggedIn) {
        final RouterReachability newReachability = loggedIn ? RouterReachability.LOCAL_PLUS_REMOTE
                : RouterReachability.REMOTE;
        if (newReachability != reachability) {
            reachability = newReachability;
            logger.onSuccess("RouterManager current reachability: " + reachability);
            notifyListeners();
        }
    }

    /**
     * Adding while a dispatch is running makes the ongoing loop throw
     * ConcurrentModificationException on its next step, because the LinkedList iterator is
     * fail-fast.
     */
    public void addReachabilityListener(ReachabilityListener callback) {
        callbacks.add(callback);
    }

    /**
     * During a dispatch the removal is deferred, so the listener still receives the current
     * notification if it has not been reached yet. LinkedList.remove drops only the first matching
     * occurrence.
     */
    public void removeReachabilityListener(ReachabilityListener callback) {
        if (dispatching) {
            pendingRemovals.add(callback);
        } else {
            callbacks.remove(callback);
        }
    }

    /**
     * False only before `initialize`, since `setLoggedIn` never assigns null.
     */
    public boolean hasReachability() {
        return reachability != null;
    }

    public RouterReachability getReachability() {
        return reachability;
    }

    /**
     * Delivers the current reachability to every listener on the calling thread.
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

    /**
     * False when no account is stored and for passport accounts.
     */
    public boolean isLocalAccount() {
        return account != null && account instanceof LocalAccount;
    }

    /**
     * Reads the stored admin password, with a built-in default used when the key is absent. The
     * empty branch therefore runs only when an empty string was saved explicitly. In that case it
     * calls `buildAutoSleepXml(false)` and reports PASSPORT_ACCOUNT_LOGIN_FAILED synchronously,
     * without contacting the router.
     */
    public void autoLogin(ResultCallback<String> loginCallback) {
        String pwd = XMRouterApplication.getPrefs().getString("mifi_admin_pwd", "zimifi");

        if(!pwd.isEmpty()){
            Logger.log("RouterManager, autoLogin,begin");
            localApi.login(pwd,new AutoLoginCallback(this, loginCallback));
        }else{
            localApi.buildAutoSleepXml(false);
            Logger.log("RouterManager, autoLogin,failure 2");
            loginCallback.onError(RouterError.PASSPORT_ACCOUNT_LOGIN_FAILED);
        }
    }


    /**
     * Unlike `autoLogin`, this takes the password from the caller, does not check it for emptiness
     * and uses a different wrapper callback. Neither login passes through `requireApi`, so both
     * work before `hasSettingPermission` holds.
     */
    public void login(String password, ResultCallback<String> loginCallback) {
        localApi.login(password,new AutoLoginWithFlagCallback(this, loginCallback));
    }

    /**
     * Shared pattern for the operations below: when `requireApi` returns null, NOT_REACHABLE has
     * already been queued for the callback, so the method simply does nothing more.
     */
    public void formatStorage(ResultCallback<Void> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.resetRouter(callback);
        }
    }

    public void fetchRouterLogs(ResultCallback<NamedCount> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.uploadCrashLog(callback);
        }
    }

    public void shutdown(ResultCallback<Void> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.powerOff(callback);
        }
    }


    public void setWifiConfig(final WifiConfig wifiConfig, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            // The submitted config is handed both to the API and to the wrapper callback that
            // receives the outcome.
            api.setWifiSecurity(wifiConfig, new CachedLoginRequest(this, callback, wifiConfig));
        }
    }

    public void applyWan(boolean enable, ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            // The caller's callback is wrapped rather than passed straight to the API, as it also
            // is in `setNetworkMode` and `saveWanSetting`.
            api.setRoamingAutoDial(enable, new PassthroughStringRequest(this, callback));
        }
    }

    public void setNetworkMode(final int mode, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setNetworkMode(mode, new PassthroughStringRequestB(this, callback));
        }
    }

    public void saveWanSetting(final int profileId, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setSwitchVersion(profileId, new PassthroughStringRequestC(this, callback));
        }
    }

    public void fetchWifiConfig(ResultCallback<WifiConfig> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getWlanSecurity(callback);
        }
    }

    public void queryCardInfo(ResultCallback<RouterState> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getRouterStatus(callback);
        }else{
            if(callback != null){
                callback.onError(RouterError.ERROR_DATACENTER_API_NOT_MIWIFI);
            }
        }
    }

    /**
     * Calls the local API directly without the `requireApi` gate, so no NOT_REACHABLE is produced.
     * `getOtaStatus`, `checkRouterVersion`, `fetchOtaInfo` and `getMacQueryUpgradeInfo` also skip
     * the gate.
     */
    public void checkNewVersion(String url, String version, String channel, String filterId,ResultCallback<ApkUpdateInfo> callback) {
        localApi.registerAccount(url, version, channel, filterId,callback);
    }

    public void getWanInfo(ResultCallback<WanInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getWanInfo(callback);
        }
    }

    public void getPinLockStatus(ResultCallback<ConnectionInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getPinPuk(callback);
        }
    }

    public void sendPinCommand(int operation, String pin, String newPin, ResultCallback<ConnectionInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.operatePin(operation, pin, newPin, callback);
        }
    }

    public void getOtaStatus(final RouterApi.OtaAction action, final ResultCallback<StatusRecord> callback) {
        localApi.startOta(action, callback);
    }

    public void prepareBackup(ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.prepareBackupFirmware(callback);
        }
    }

    public void startBackup(ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.startBackupFirmware(callback);
        }
    }

    public void checkRouterVersion(ResultCallback<RouterApi.RouterSysInfo> callback){
        localApi.fetchSysInfo(callback);
    }

    /**
     * The only operation that returns a synchronous result; the int comes straight from
     * `prepareSession`.
     */
    public int connectWifi(Context context, int securityType, String ssid, String password, String bssid, boolean force) {
        return localApi.prepareSession(context,securityType,ssid,password,bssid,force);
    }


    public void fetchOtaInfo(String url, final ResultCallback<RouterApi.OtaSysInfo> callback) {
        localApi.checkOtaUpdate(url,callback);
    }
    public void getMacQueryUpgradeInfo(String url, ResultCallback<StringPair> callback) {
        localApi.getMacQueryUpgradeInfo(url, callback);
    }
    public void fetchBandInfo(String band, final ResultCallback<DeviceInfoBundle> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.fetchRouterUpgradeInfo(band, callback);
        }
    }

    public void getClientList(ResultCallback<DeviceInfoBundle> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getDeviceManagement(callback);
        }
    }


    public void setMacFilter(boolean enable, String mac, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setDeviceBlocked(enable, mac, callback);
        }
    }


    public void setIntelligentMode(final boolean enable, final int value, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setWifiSleepTime(enable, value, callback);
        }
    }

    public void setIntelligentEnabled(final boolean enable, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setAutoSleep(enable, callback);
        }
    }

    public void connect(final boolean enable, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setAutoSleepFlag(enable, callback);
        }
    }

    public void setOption43(final boolean enable, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setOption43(enable, callback);
        }
    }

    public void setUsbNetMode(final boolean enable, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setUsbNetMode(enable, callback);
        }
    }


    public void setRebootPlan(final boolean enable, final String time,final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setAutoReboot(enable, time,callback);
        }
    }

    public void setAutoSleepStatus(final boolean enabled, final ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setAutoSleepStatus(enabled,callback);
        }
    }

    public void getNoServiceSetting(ResultCallback<IntHolder> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getSmartSetState(callback);
        }
    }

    public void requestSleepAutoInfo(ResultCallback<ResultInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getWlanBasicSettings(callback);
        }
    }

    public void getManualNetworkList(ResultCallback<ItemList> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getWanSettings(callback);
        }
    }

    public void setAutoSelectNetwork(ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setNetworkSelect(callback);
        }
    }

    public void startNetworkScan(ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setNetworkParam(callback);
        }
    }

    public void setManualSelectNetwork(ListItem settings, ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setCustomNetwork(settings,callback);
        }
    }

    public void getPlmnRegisterStatus(ResultCallback<CountHolder> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getWanDetails(callback);
        }
    }

    public void getApnSettings(ResultCallback<RouterApi.ApnInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getApnInfo(callback);
        }
    }

    public void getApnInfo(ResultCallback<ApnSelectInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getApnSelect(callback);
        }
    }

    public void getApnInfoByName(String name, ResultCallback<ApnSelectInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.selectApn(name,callback);
        }
    }

    public void saveApnInfo(final RouterApi.ApnInfo apnInfo, final ResultCallback<String> callback) {
        final RouterApi api = requireApi(callback);
        if (api != null) {
            api.setApnInfo(apnInfo, callback);
        }
    }

    public void updateApn(final RouterApi.ApnInfo apnInfo, final ResultCallback<String> callback) {
        final RouterApi api = requireApi(callback);
        if (api != null) {
            api.setApnList(apnInfo, callback);
        }
    }

    public void saveApnSelect(final RouterApi.ApnInfo apnInfo, final ApnSelectInfo auth,
            final ResultCallback<String> callback) {
        final RouterApi api = requireApi(callback);
        if (api != null) {
            api.setApnSelect(apnInfo, auth, callback);
        }
    }

    public void setPackageInfo(PackageFlowInfo info, ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setStatistics(info, callback);
        }
    }
    public void setTimedReboot(long value, int type , ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setStatValue(value,type,callback);
        }
    }
    public void correctPackageFlow(long value, int type, ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setStatMethod(value,type,callback);
        }
    }

    public void clearPackageFlow(ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.resetStatistics(callback);
        }
    }

    public void getPackageInfo(ResultCallback<PackageFlowInfo> callback) {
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

    /**
     * Takes a boxed Boolean, so null reaches `restoreDefaults` unchanged.
     */
    public void recoverFactory(Boolean keepConfig, final ResultCallback<Void> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.restoreDefaults(keepConfig, callback);
        }
    }

    public void changeRouterPassword(String oldPassword, String newPassword, ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            // The wrapper is given the new password, so the result handler can see the value that
            // was submitted.
            api.changeAdminPassword(oldPassword, newPassword, new SavedAccountRequest(this, callback, newPassword));
        }
    }

    public void reboot(ResultCallback<Void> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.rebootRouter(callback);
        }
    }

    /**
     * This is the condition `requireApi` checks before every gated operation.
     */
    public boolean hasSettingPermission() {
        return localApi.isMifiFull();
    }

    public boolean isRemoteConnected(){
        return localApi.isMifiMini();
    }

    /**
     * Bypasses the gate, so it can run while `hasSettingPermission` is false.
     */
    public void refreshHostManual(ResultCallback<RouterApi.RouterSysInfo> callback) {
        Logger.log("============refreshHostManual()============");
        localApi.registerHandler(callback);
    }


    public String getRouterId(){
        return localApi.getRouterId();
    }

    public String getSystemType() {
        return localApi.getSystemType();
    }

    public String getVersion(){
        return localApi.getFirmwareVersion();
    }

    public String getChannel() {
        return localApi.getChannel();
    }

    public String getFilterId() {
        return localApi.getDeviceSn();
    }

    /**
     * The value comes from the local API's battery-level accessor.
     */
    public int getDeviceCount() {
        return localApi.getBatteryLevel();
    }

    public int getRouterType() {
        return localApi.getProjectId();
    }

    public String getDefaultSsid() {
        return localApi.getDefaultSsid();
    }

    public String getDefaultPassword(){
        return localApi.getDefaultPassword();
    }

    /**
     * The value comes from the local API's serial-number accessor.
     */
    public String getRouterToken() {
        return localApi.getSerialNumber();
    }

    public String getBssid() {
        return localApi.getMac();
    }

    /**
     * Writes the MAC value that `getBssid` reads. `getRouterId` uses a separate accessor, so this
     * call does not change what `getRouterId` returns.
     */
    public void setRouterId(String id){
        localApi.setMac(id);
    }

    public String getSsid(){
        return localApi.getCurrentSsid();
    }

    /**
     * Writes the current SSID that `getSsid` reads.
     */
    public void setRouterHost(String ssid){
        localApi.setCurrentSsid(ssid);
    }

    public String getPassword(){
        return localApi.getVersion();
    }

    /**
     * Pairs with `getPassword`: both go through the local API's version accessors.
     */
    public void setRouterKey(String password){
        localApi.setVersion(password);
    }

    /**
     * Returns nothing; its only effect is calling `markFullSystem` on the local API.
     */
    public void getTrafficCache(){
        localApi.markFullSystem();
    }

    // Only the local API is used; when it is not connected the callback gets NOT_REACHABLE
    private <T> RouterApi requireApi(ResultCallback<T> callback) {
        if(hasSettingPermission()){
            return localApi;
        }else{
            sendMessage(obtainMessage(1, new Object[] {callback, RouterError.NOT_REACHABLE }));
            return null;
        }
    }


    /**
     * A static entry point within the package that reaches the private `updateAccount`.
     */
    static void invokeUpdateAccount(RouterManager manager, String name, String password) {
        manager.updateAccount(name, password);
    }

    /**
     * Null or empty arguments leave the matching field untouched, and the account is saved even
     * when nothing changed. A null account or any other account type is ignored.
     */
    private void updateAccount(String name, String password) {

        if (account instanceof LocalAccount) {
            LocalAccount local = (LocalAccount) account;

            if (!TextUtils.isEmpty(name)) {
                local.setRouterName(name);
            }

            if (!TextUtils.isEmpty(password)) {
                local.setPassword(password);
            }

            // Saved after both edits, so one store write covers a name change and a password
            // change together.
            accountStore.setAccount(account);
        } else if (account instanceof PassportAccount) {

            // Update password only if we also have a local account for its host
            PassportAccount passport = (PassportAccount) account;
            // Looks up the local account for the passport's own router id; this may be null when
            // none exists.
            LocalAccount local = passport.findLocalAccount(passport.getRouterId());

            // A name goes to the passport and, when present, to its local account. A password goes
            // only to the local account. With name "home", password "" and no local account, only
            // the passport's name changes before it is saved.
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
     * The store is cleared before the field, so both end up empty. Afterwards `getRouterInfo`
     * returns a blank RouterInfo and `isLocalAccount` returns false.
     */
    public void clearAccount() {
        accountStore.clearAccount();
        account = null;
    }

    protected void sendMessage(Message message) {
        // Needs the handler created in `initialize`; calling it earlier fails on a null handler.
        handler.sendMessage(message);
    }

    protected Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    @SuppressWarnings("unchecked")
    protected void handleMessage(Message msg) {
        // Message codes: 0 carries {callback, value} for success and 1 carries {callback,
        // RouterError}. Any other code is ignored. The casts are unchecked, so the sender must
        // pair each callback with a value of the type it expects.
        switch (msg.what) {
            case 0: {
                // Deliver a result: {callback, value}
                Object[] args = (Object[]) msg.obj;
                if (args[0] != null) {
                    ResultCallback<Object> callback = (ResultCallback<Object>) args[0];
                    // Success goes through `onSuccess2` with the raw Object value.
                    callback.onSuccess2(args[1]);
                }
                break;
            }

            case 1: {
                // Deliver an error: {callback, RouterError}
                Object[] args = (Object[]) msg.obj;
                if (args[0] != null) {
                    ResultCallback<Object> callback = (ResultCallback<Object>) args[0];
                    callback.onError((RouterError) args[1]);
                }
                break;
            }
        }
    }

    /*
     * Returns basic information about the router of the current account
     */
    public RouterApi.RouterInfo getRouterInfo() {
        // Starts as an empty RouterInfo, which is what a null account or any other account type
        // gets back.
        RouterApi.RouterInfo info = new RouterApi.RouterInfo();
        if (account instanceof LocalAccount) {
            LocalAccount local = (LocalAccount) account;
            info.routerId = local.getRouterIdField();
            info.routerName = local.getRouterName();
            // An empty name falls back to the id, so name "" and id "abc" give routerName "abc".
            if (TextUtils.isEmpty(info.routerName)) {
                info.routerName = info.routerId;
            }
        } else if (account instanceof PassportAccount) {
            PassportAccount passport = (PassportAccount) account;
            // For passport accounts, the object built above is replaced by the one the account
            // returns.
            info = passport.getLastManagedRouter();
        }

        return info;
    }


    public void setFileSharing(boolean enable, boolean writable,String path, ResultCallback<String> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.setWebSharedFile(enable, writable,path, callback);
        }
    }

    public String buildAuthorization(String method, String password) {
        // Computed locally and synchronously from the method and password, with no request sent.
        return localApi.computeSignature(method, password);
    }

    public void getSmsList(String box,int page, ResultCallback<ConfigBundle> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getSmsList(box,page,callback);
        }
    }

    public void deleteSms(String box, String ids, ResultCallback<Boolean> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.deleteSms(box,ids,callback);
        }
    }

    public void sendSms(String to, String text, ResultCallback<Boolean> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.sendSms(to, text, callback);
        }
    }

    public void requestSmartSettings(ResultCallback<SmartSetInfo> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            api.getSmartSetConfig(callback);
        }
    }

    public void saveKeyValueStore(KeyValueStore cache, ResultCallback<KeyValueStore> callback) {
        RouterApi api = requireApi(callback);
        if (api != null) {
            // The store the caller passes is sent as is, and the callback's result type is the
            // same KeyValueStore type.
            api.setZmirename(cache, callback);
        }
    }

    public void registerDevice(String action, String iccid, String expire, ResultCallback<UnicomIoTCardStatus> callback) {
        // These card and device calls go straight to the local API without the reachability gate,
        // so they never receive the queued NOT_REACHABLE.
        localApi.checkIccid(action,iccid,expire,callback);
    }

    public void unregisterDevice(String userId, ResultCallback<UnicomIoTCardStatus> callback) {
        localApi.unregisterDevice(userId,callback);
    }

    public void queryCardStatus(String userId, ResultCallback<MobilePhoneNumberInfo> callback) {
        localApi.fetchDeviceStatus(userId,callback);
    }

    public void queryDataUsage(String packageName, ResultCallback<CertificationStatus> callback) {
        localApi.fetchDeviceDetail(packageName,callback);
    }

    // Whether the router is reachable only remotely or also on the local network
    // Whether the router is reachable only remotely or also on the local network
    public enum RouterReachability {
        /**
         * REMOTE is the value after `initialize` and after `setLoggedIn(false)`; LOCAL_PLUS_REMOTE
         * is set only by `setLoggedIn(true)`.
         */
        REMOTE, LOCAL_PLUS_REMOTE
    }
}
