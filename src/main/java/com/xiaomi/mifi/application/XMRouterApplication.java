/*
 * Holds the app-wide state of the MiFi client: a shared RouterManager, the NotifyService binder,
 * and caches of device, battery and traffic data copied from that binder. onCreate builds the
 * manager and runs the version check and worker pool. Outside the NotifyService.Remote process it
 * also creates the caches, registers the service broadcast receiver and schedules a report
 * message, and it binds NotifyService when the service_enable resource is true. Binder calls go
 * through notifyBinder, which NotifyServiceConnection sets and clears. Bind and report requests
 * made before a binder exists are kept in pendingBind and pendingReport and replayed on connect.
 * The refresh methods push fresh data to mainActivity when one is registered.
 */
package com.xiaomi.mifi.application;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterCallbackMarker;
import com.xiaomi.mifi.RouterMainActivity;
import com.xiaomi.mifi.RouterManager;
import com.xiaomi.mifi.SplashActivity;
import com.xiaomi.mifi.api.RouterState;
import com.xiaomi.mifi.buildflags.BuildFlags;
import com.xiaomi.mifi.common.BatteryInfo;
import com.xiaomi.mifi.common.BuildChannel;
import com.xiaomi.mifi.common.CrashHandler;
import com.xiaomi.mifi.common.FlowPackageInfo;
import com.xiaomi.mifi.common.InstanceHolder;
import com.xiaomi.mifi.common.NetworkInfo2;
import com.xiaomi.mifi.common.PreferenceHelper;
import com.xiaomi.mifi.common.logging.LogSink;
import com.xiaomi.mifi.common.log.MiLiaoDebugLog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.NetworkUtils;
import com.xiaomi.mifi.service.INotifyServiceBinder;
import com.xiaomi.mifi.service.MiFiDataTrafficInfo;
import com.xiaomi.mifi.service.MiFiDataTrafficPlanInfo;
import com.xiaomi.mifi.service.MiFiDeviceInfo;
import com.xiaomi.mifi.service.MiFiNetNameinfo;
import com.xiaomi.mifi.service.NotifyService;
import com.xiaomi.mifi.sms.ui.RouterSmsDataUsage;
import com.xiaomi.mifi.stat.RouterStatReporter;
import com.xiaomi.mifi.ui.util.UiHelper;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class XMRouterApplication extends BaseApplication implements RouterCallbackMarker {
    /**
     * Set in onCreate; getPrefs and isWifiAdminMatched dereference it, so they may only be called
     * after onCreate has run.
     */
    public static Context appContext;
    /**
     * Static so that TrafficQueryThread and its callbacks can reach the same manager without
     * holding the application.
     */
    public static RouterManager routerManager;
    public int simType = 0;
    /**
     * Created in initServices with two core and two maximum threads over an unbounded
     * LinkedBlockingQueue, so extra tasks passed to post wait in the queue instead of being
     * rejected.
     */
    private static ThreadPoolExecutor executor;
    /**
     * Preference key under which the last seen version code is stored.
     **/
    public static String versionPrefKey = "pref_version";
    public static String appTag = "and:";

    private static String adminMac = null;
    public static final String dataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MiFi";
    /**
     * Non-null only between NotifyServiceConnection.onServiceConnected and a disconnect, exitApp
     * or onTerminate; every caller in this class checks it for null first.
     */
    public static INotifyServiceBinder notifyBinder = null;
    /**
     * Private and never reassigned in this class, so getNotifyBinder, getDeviceStatus and
     * registerDataReceivers always take their enabled branch.
     */
    private static boolean notifyEnabled = true;
    public static RouterMainActivity mainActivity = null;
    private static String cachedName = null;
    /**
     * Returned by getDeviceStatus only when notifyEnabled is false, and changed through
     * setNetworkType.
     */
    private static int fallbackState = 1;
    private int savedVersionCode;
    private int currentVersionCode;
    private Typeface dinCondMediumFont;
    private RouterState homeInfo;
    int serviceState;
    private int deviceType;
    int newSmsCount;
    private int uiState;
    public int mifiDisconnected;
    private String appId = "YOUR_APP_ID";
    private String appKey = "YOUR_APP_KEY";
    /**
     * Package-private so that NotifyServiceConnection can replay the deferred OnBindMiwifi call
     * and then clear the flag.
     */
    boolean pendingBind = false;
    /**
     * Makes onHomeInfo queue message 11 only for the first changed home info in this process.
     */
    private boolean firstRun = true;
    /**
     * Stays 0 until refreshTrafficInfo parses a traffic start date, and is reset to 0 late in
     * onCreate.
     */
    private int pendingSmsFlag = 0;
    RouterSmsDataUsage smsUsage = new RouterSmsDataUsage();
    /**
     * The same instance must be passed to bindService and unbindService, because Android matches
     * an unbind by the connection object.
     */
    private ServiceConnection serviceConnection = new NotifyServiceConnection(this);
    Handler messageHandler = new MessageHandler(this);
    FlowPackageInfo trafficCache = null;
    BatteryInfo netInfoCache = null;
    NetworkInfo2 deviceInfoCache = null;
    /**
     * exitApp sets this to null after unregistering it, so the null check there prevents a second
     * unregister.
     */
    private BroadcastReceiver serviceReceiver = new ServiceReceiver(this);
    private Handler reportHandler = new ReportHandler(this);

    public XMRouterApplication() {
    }

    /**
     * Reports smsUsage.isAdjusting(); no network state is checked here.
     */
    public boolean isWifiConnected() {
        return this.smsUsage.isAdjusting();
    }

    public int getServiceState() {
        return this.serviceState;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public INotifyServiceBinder getNotifyBinder() {
        // Returns null until the service has connected, so callers must handle null.
        return notifyEnabled ? notifyBinder : null;
    }

    public static RouterMainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(RouterMainActivity activity) {
        mainActivity = activity;
    }

    private void clearHomeInfo() {
        this.homeInfo = null;
    }

    public static void setAdminMac(String adminMac) {
        XMRouterApplication.adminMac = adminMac;
    }

    /**
     * Reads deviceInfoCache, which initForService creates only outside the NotifyService.Remote
     * process, so calling this there dereferences null.
     */
    public int getDeviceStatus() {
        return notifyEnabled ? this.deviceInfoCache.getSimStatus() : fallbackState;
    }

    public int getDeviceCount() {
        // Returns -1 when the cache was never created, as in the NotifyService.Remote process.
        return this.deviceInfoCache != null ? this.deviceInfoCache.getOperatorName() : -1;
    }

    public static void setNetworkType(int type) {
        fallbackState = type;
    }

    public static void restartToLogin() {
        restartToLogin(1);
    }

    /**
     * LoginType 1 shows the kicked-off notice and the one-key login with the saved admin; 0 checks
     * the device afresh and asks for the admin password when none is saved (after a logout).
     */
    public static void restartToLogin(int loginType) {
        routerManager.loggedIn = false;
        // Asks the service to drop its MiFi binding. A RemoteException is only printed, and the
        // restart continues.
        if(notifyBinder != null) {
            try {
                notifyBinder.UnBindMiwifi();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        // The splash screen is relaunched only when a main activity is registered; otherwise only
        // the logged-in flag and the service binding are reset.
        if(mainActivity != null) {
            mainActivity.finish();
            BaseApplication app = AppGlobals.getApplication();
            // Sends the bare action "finish" from the application so that any receiver listening
            // for it can close too.
            app.sendBroadcast(new Intent("finish"));
            Intent intent = new Intent(app, SplashActivity.class);
            intent.putExtra("LoginType", loginType);
            intent.setFlags(335544320);
            app.startActivity(intent);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // onServiceDisconnected is not called for an explicit unbind, so notifyBinder is cleared
        // here by hand.
        if(notifyBinder != null) {
            Logger.warn("onTerminate,unbindService");
            this.unbindService(this.serviceConnection);
            notifyBinder = null;
        }

    }

    @Override
    public void onCreate() {
        // super.onCreate runs AppGlobals.init and creates the main Handler, so
        // AppGlobals.getApplication is valid from here on.
        super.onCreate();
        appContext = this;
        routerManager = new RouterManager();
        routerManager.initialize(this, new LogSink(), this);
        UiHelper.init(this);
        if(Build.VERSION.SDK_INT >= 9 && !BuildFlags.isDebugBuild) {
            if (BuildFlags.isTestBuild) {

            }

        }

        // Loads the server offset, runs the version check, starts InitTask and creates the
        // executor, in that order.
        this.initServices();
        Logger.info("process name: " + this.getCurrentProcessName());
        Logger.info("Version code: " + this.getVersionName(this));
        Logger.debug("zjstest nProjectType" + this.getPrefs().getInt("mifi_projectid", 0));
        this.clearHomeInfo();
        // This Application is also created in the process named NotifyService.Remote, which skips
        // the caches, receivers and report message. If getCurrentProcessName returns null, equals
        // is false and the main-process setup runs.
        if(!"com.xiaomi.mifi.service.NotifyService.Remote".equals(this.getCurrentProcessName())) {
            this.initForService();
            this.registerDataReceivers();
            this.setUiState(0);
            // Message 1001 goes to ReportHandler after 10 ms, so it is handled after onCreate
            // returns.
            this.reportHandler.sendEmptyMessageDelayed(1001, 10L);
        }

        // Installed in every process, including NotifyService.Remote, because it sits outside the
        // process check.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.create(this.getApplicationContext()));
        InstanceHolder.setInstance(new RouterStatReporter());
        if(appContext.getResources().getBoolean(R.bool.service_enable)) {
            Logger.debug("XM onCreate ");
            // The connection arrives asynchronously through NotifyServiceConnection, so
            // notifyBinder is still null when onCreate returns.
            this.bindService(new Intent(this, NotifyService.class), this.serviceConnection, 1);
        }

        this.pendingSmsFlag = 0;
        this.mifiDisconnected = 0;
        // smsUsage gets its reference to this application last, after the caches exist.
        this.smsUsage.setRouter(this);
    }

    /**
     * Returns true if the directory already exists as a directory or mkdirs creates it. A plain
     * file at that path gives false.
     */
    public static boolean ensureDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MiFi/download");
        return dir.exists()?dir.isDirectory():dir.mkdirs();
    }

    private void initServices() {
        // The offset is kept in preferences across runs and defaults to 0 when nothing has been
        // saved.
        localServerOffset = PreferenceHelper.getLong(this, "local_server_offset", 0L);
        this.checkVersionUpgrade();
        new InitTask(this).execute(new Void[0]);
        executor = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        MiLiaoDebugLog.init(this, "/MiFi/logs/");
        Logger.info("initMain Processprocess com.xiaomi.mifi started.");
        this.mifiDisconnected = 0;
    }

    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) this.getSystemService("activity");
        Iterator iterator = manager.getRunningAppProcesses().iterator();

        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
            if (info.pid == pid) {
                return info.processName;
            }
        }

        return null;
    }

    public static void post(Runnable task) {
        // Requires initServices to have created the executor; tasks run on one of its two threads.
        executor.execute(task);
    }

    /**
     * A saved code of -1 means nothing is stored yet: the current code is saved and onFirstInstall
     * runs. With saved 5 and current 7, 7 is saved and onVersionUpgrade(5, 7) runs. An equal,
     * lower or zero saved code changes nothing. A NameNotFoundException skips both callbacks, and
     * startup continues.
     */
    private void checkVersionUpgrade() {
        try {
            this.savedVersionCode = PreferenceHelper.getInt(this, versionPrefKey, -1);
            this.currentVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            if (this.savedVersionCode == -1) {
                PreferenceHelper.putInt(this, versionPrefKey, this.currentVersionCode);
                this.onFirstInstall();
            } else if (this.savedVersionCode > 0 && this.currentVersionCode > this.savedVersionCode) {
                this.currentVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                PreferenceHelper.putInt(this, versionPrefKey, this.currentVersionCode);
                this.onVersionUpgrade(this.savedVersionCode, this.currentVersionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

    }

    /**
     * Both this and onFirstInstall only call BuildChannel.getBuildChannel, so an upgrade and a
     * first install have the same effect here.
     */
    public void onVersionUpgrade(int oldVersionCode, int newVersionCode) {
        BuildChannel.getBuildChannel(this);
    }

    public void onFirstInstall() {
        BuildChannel.getBuildChannel(this);
    }

    /**
     * Prints to standard output and returns null when the package lookup fails.
     */
    private String getVersionName(Context context) {
        String versionName = null;
        String packageName = this.getPackageName();

        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("no");
        }

        System.out.println("verName" + versionName);
        return versionName;
    }

    /**
     * Returns true only when the top activity of the first running task belongs to another
     * package. An empty task list gives false.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        List tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ActivityManager.RunningTaskInfo topTask = (ActivityManager.RunningTaskInfo) tasks.get(0);
            if (!topTask.topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    public Typeface getDinCondMediumFont() {
        // The typeface is loaded from assets on first use and reused afterwards; getDinMediumFont
        // works the same way.
        if(this.dinCondMediumFont == null) {
            this.dinCondMediumFont = Typeface.createFromAsset(this.getAssets(), "fonts/DINOffc-CondMedi.ttf");
        }

        return this.dinCondMediumFont;
    }

    private Typeface dinMediumFont;
    public Typeface getDinMediumFont() {
        if(this.dinMediumFont == null) {
            this.dinMediumFont = Typeface.createFromAsset(this.getAssets(), "fonts/DINCond-Medium.otf");
        }

        return this.dinMediumFont;
    }



    /**
     * Returns false when no admin MAC is stored, or when the active network fails either the type
     * test or the connected test. Otherwise it returns true only if the stored MAC equals the MAC
     * of the connected Wi-Fi.
     */
    public static boolean isWifiAdminMatched() {
        SharedPreferences sp = getPrefs();
        String macNow = sp.getString("mifi_admin_mac", "");
        boolean isLogined = false;
        if(macNow.isEmpty()) {
            Logger.info("Login WiFi mac is null");
        } else {
            ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService("connectivity");
            NetworkInfo info = manager.getActiveNetworkInfo();
            boolean isWifiConnected = info != null && info.getType() == 1;
            boolean isNetworkConnected = info != null && info.isConnected();
            if(isWifiConnected && isNetworkConnected) {
                Logger.info("Login WiFi mac:" + macNow);
                String currentWifiMac = NetworkUtils.getConnectedWifiMac(AppGlobals.getApplication());
                Logger.info("Current connect WiFi mac:" + currentWifiMac);
                isLogined = macNow.equals(currentWifiMac);
            } else {
                Logger.info("NO WiFi is connected");
            }
        }

        return isLogined;
    }

    /**
     * Returns true unless the stored admin MAC is missing or empty.
     */
    public static boolean isAdminMacSet() {
        boolean isSet = true;
        SharedPreferences sp = getPrefs();
        String macNow = sp.getString("mifi_admin_mac", "");
        if(macNow.isEmpty()) {
            Logger.info("IsBindingWiFi WiFi mac is null");
            isSet = false;
        }

        return isSet;
    }

    public void onHomeInfo(RouterState info) {
        // Home info that has not changed is ignored, so the manager, the preferences and the
        // handler messages are touched only on a change.
        if(info.hasChanged) {
            Logger.info("HandleHomeInfo(" + info.identityInfo.ssid + ")");
            this.routerManager.setRouterHost(info.identityInfo.ssid);
            this.routerManager.setRouterKey(info.identityInfo.password);
            this.routerManager.setRouterId(info.nameInfo.id);
            this.homeInfo = info;
            SharedPreferences sp = getPrefs();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("mifi_ssid", info.identityInfo.ssid);
            editor.putString("mifi_passowrd", info.identityInfo.password);
            editor.putString("mifi_mode", info.identityInfo.mode);
            String ssid = this.routerManager.getDefaultSsid();
            String password = this.routerManager.getDefaultPassword();
            editor.putString("mifi_swVersion", this.routerManager.getVersion());
            editor.putString("mifi_channel", this.routerManager.getChannel());
            editor.putString("mifi_filterid", this.routerManager.getFilterId());
            editor.putString("mifi_default_ssid", ssid);
            editor.putString("mifi_default_passowrd", password);
            // The match ignores case: a device named "mf855" with hardware "MF96 VER.D" is stored
            // as MF885. Any other combination stores the reported name unchanged.
            if (info.modemInfo.deviceName.equalsIgnoreCase("MF855") && info.modemInfo.hardwareVersion.equalsIgnoreCase("MF96 Ver.D")) {
                editor.putString("device_name", "MF885");
            } else {
                editor.putString("device_name", info.modemInfo.deviceName);
            }
            editor.putString("version_num", info.modemInfo.versionNum);
            editor.putString("hardware_version", info.modemInfo.hardwareVersion);
            editor.putInt("mifi_projectid", this.routerManager.getRouterType());
            // hasIccid reads this.homeInfo, which was just set to info, so it tests the new token.
            if(this.hasIccid()) {
                editor.putString("mifi_input_iccid", info.token);
            }

            // commit writes synchronously, so the values are already saved before messages 11 and
            // 13 are queued.
            editor.commit();
            if(this.firstRun) {
                this.firstRun = false;
                this.messageHandler.sendEmptyMessageDelayed(11, 100L);
            }

            Logger.warn("zjstest XMRouterApplication.routerManager.getProjectType=" + this.routerManager.getRouterType());
            this.mifiDisconnected = 0;
            // Unlike message 11, message 13 is queued on every changed home info that carries a
            // non-empty token.
            if(this.hasIccid()) {
                this.messageHandler.sendEmptyMessageDelayed(13, 100L);
            }
        }

    }

    public RouterState getHomeInfo() {
        return this.homeInfo;
    }

    public boolean hasIccid() {
        // Returns false for a missing home info, a null token or an empty token.
        return this.homeInfo != null && this.homeInfo.token != null && !this.homeInfo.token.isEmpty();
    }

    private boolean flagPending = false;

    public void setLoginMode(boolean flag, String name) {
        // Requires homeInfo to be set; onCreate clears it, and only onHomeInfo sets it again. true
        // is stored as 1 and false as 0.
        this.homeInfo.rebootPlanState = flag ?1: 0;
        this.homeInfo.rebootPlanTime = name;
    }

    final void loginWebzmi() {
        // Like fetchUserInfo and fetchTrafficPlan, this reads the token from homeInfo and so needs
        // onHomeInfo to have run; each result arrives on its own callback.
        String iccid = this.getHomeInfo().token;
        XMRouterApplication.routerManager.registerDevice("YOUR_USERNAME", "YOUR_PASSWORD", iccid, new ConnectCallback(this));
    }

    final void fetchUserInfo() {
        String iccid = this.getHomeInfo().token;
        XMRouterApplication.routerManager.unregisterDevice(iccid, new RetryCallback(this));
    }

    final void fetchTrafficPlan() {
        String iccid = this.getHomeInfo().token;
        XMRouterApplication.routerManager.queryCardStatus(iccid, new ListCallback(this));
    }

    public void sendDelayedUpdate() {
        // Queues message 10 on MessageHandler after 100 ms.
        this.messageHandler.sendEmptyMessageDelayed(10, 100L);
    }

    public FlowPackageInfo getTrafficCache() {
        return this.trafficCache;
    }

    public BatteryInfo getNetInfoCache() {
        return this.netInfoCache;
    }

    public NetworkInfo2 getDeviceInfoCache() {
        return this.deviceInfoCache;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public static void setNameStringFlag(boolean nameStringFlag) {
        // Does nothing when the service is not connected; unlike bindNotifyService, the request is
        // not deferred.
        if(notifyBinder != null) {
            Logger.info("SetifGetNameString -> " + nameStringFlag);

            try {
                notifyBinder.SetifGetNameString(nameStringFlag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    public int getUiState() {
        return this.uiState;
    }

    public void setUiState(int state) {
        this.uiState = state;
    }

    public int getNewSmsCount() {
        return this.newSmsCount;
    }

    private void initForService() {
        Logger.info("InitForService");
        // Fresh caches are created on each call, and deviceType and newSmsCount start at 0.
        this.trafficCache = new FlowPackageInfo();
        this.netInfoCache = new BatteryInfo();
        this.deviceInfoCache = new NetworkInfo2();
        this.deviceType = 0;
        this.newSmsCount = 0;
    }

    private void registerDataReceivers() {
        if(notifyEnabled) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.xiaomi.mifi.service.deviceinfo");
            filter.addAction("com.xiaomi.mifi.service.auth");
            filter.addAction("com.xiaomi.mifi.service.datatrafficinfo");
            filter.addAction("com.xiaomi.mifi.service.datatrafficplan");
            filter.addAction("com.xiaomi.mifi.service.clientkickedoff");
            filter.addAction("com.xiaomi.mifi.service.newsmsnotify");
            filter.addAction("com.xiaomi.mifi.service.netnamenotify");
            filter.addAction("com.xiaomi.mifi.service.socketversion");
            filter.addAction("com.xiaomi.mifi.service.autosmsadjust");
            // RECEIVER_NOT_EXPORTED limits delivery of these nine service actions to broadcasts
            // from this app or the system.
            this.registerReceiver(this.serviceReceiver, filter, RECEIVER_NOT_EXPORTED);
        }

    }

    /**
     * Dropped silently when no binder is connected.
     */
    public void pokeReportStatus(int status) {
        if(notifyBinder != null) {
            try {
                notifyBinder.pokeMifiReportStatus(status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    public void unbindNotifyService() {
        if(notifyBinder != null) {
            try {
                notifyBinder.unBindNotifyService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // pendingReport is cleared even when no binder exists, so a later connect will not send a
        // report; the local ServiceConnection stays bound.
        pendingReport = false;
    }

    public void bindNotifyService(boolean isBind) {
        if(appContext.getResources().getBoolean(R.bool.service_enable)) {
            Logger.debug("XM BindNotifyService ");
            if(notifyBinder == null) {
                // While unbound, the report is always deferred, and the bind only when isBind is
                // true; NotifyServiceConnection sends both once the binder arrives.
                this.bindService(new Intent(this, NotifyService.class), this.serviceConnection, 1);
                this.pendingReport = true;
                if(isBind) {
                    this.pendingBind = true;
                }
            } else {
                // When already connected, everything is sent at once, so no deferred request is
                // left.
                this.pendingReport = false;
                if(isBind) {
                    try {
                        notifyBinder.OnBindMiwifi();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    this.pendingBind = false;
                }

                try {
                    notifyBinder.pokeMifiReportStatus(2);
                    // If pokeMifiReportStatus throws, the major version is not refreshed.
                    this.deviceInfoCache.setMajorVersion(notifyBinder.GetMifiSocketVersionMajor());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void onBindMiwifi() {
        if(notifyBinder != null) {
            try {
                notifyBinder.OnBindMiwifi();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Cleared even after a RemoteException, so a failed bind call is not retried on the
            // next connect.
            this.pendingBind = false;
        } else {
            this.pendingBind = true;
        }

    }

    public void exitApp() {
        if(notifyBinder != null) {
            Logger.warn("OnOwnerExit,unbindService");
            this.unbindService(this.serviceConnection);
            notifyBinder = null;
        }

        if(this.serviceReceiver != null) {
            this.unregisterReceiver(this.serviceReceiver);
            this.serviceReceiver = null;
        }

        // Unbinding and unregistering happen first, because System.exit ends the process without
        // further callbacks.
        System.exit(0);
    }

    boolean pendingReport = false;

    public void fetchMacAddressFile() {
        Logger.info("getMacAddressFile begin ");
        // The download runs on its own thread so that the caller is not blocked.
        Thread thread = new DownloadThread(this);
        thread.start();
    }

    final void refreshDeviceInfo() {
        // Needs the caches from initForService. A RemoteException at any step stops the remaining
        // copies and the UI updates.
        try {
            if(notifyBinder != null) {
                MiFiDeviceInfo info = notifyBinder.GetMifiDeviceInfo();
                if(info != null) {
                    this.deviceInfoCache.setNetworkName(info.networkName);
                    this.deviceInfoCache.setPinStatus(info.pinStatus);
                    this.deviceInfoCache.setSimStatus(info.simStatus);
                    this.deviceInfoCache.setNetmode(info.netmode);
                    this.deviceInfoCache.setSignalLevel(info.signalLevel);
                    this.deviceInfoCache.setRoamState(info.roamState);
                    this.deviceInfoCache.setPsConnectStatus(info.psConnectStatus);
                    this.deviceInfoCache.setPlmn(info.plmn);
                    this.netInfoCache.setLevel(info.batteryLevel);
                    this.netInfoCache.setValue(info.batteryValue);
                    this.netInfoCache.setStatus(info.batteryStatus);
                    this.netInfoCache.setSubStatus(info.batterySubStatus);
                    this.netInfoCache.setCDetectStatus(info.cDetectStatus);
                    this.netInfoCache.setChargeLeftTime(info.chargeLeftTime);
                    this.netInfoCache.setChargerCurrent(info.chargerCurrent);
                    this.netInfoCache.setOutputCurrent(info.outputCurrent);
                    this.deviceType = info.deviceType;
                    MiFiNetNameinfo nameinfo = notifyBinder.GetMiFiNetNameinfo();
                    if(nameinfo != null) {
                        this.deviceInfoCache.setMajorVersion(notifyBinder.GetMifiSocketVersionMajor());
                        // When net-name info is available, its name replaces the network name
                        // copied from the device info above.
                        this.deviceInfoCache.setNetworkName(nameinfo.netName);
                    }

                    if(mainActivity != null) {
                        mainActivity.updateNetworkInfo(this.deviceInfoCache);
                        mainActivity.updateBatteryInfo(this.netInfoCache);
                        mainActivity.updateDeviceCount(this.deviceType);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    final void refreshTrafficInfo() {
        try {
            if(notifyBinder != null) {
                MiFiDataTrafficInfo info = notifyBinder.GetMifiDataTrafficInfo();
                if(info != null) {
                    // Each part is copied only when its query returns non-null, so an earlier
                    // value stays in the cache for a missing part.
                    this.trafficCache.setMode(info.trafficCode);
                    this.trafficCache.setTotalUsed(info.trafficBytes);
                }

                MiFiDataTrafficPlanInfo planInfo = notifyBinder.GetMifiDataTrafficPlanInfo();
                if(planInfo != null) {
                    this.trafficCache.setUpperValue(planInfo.upperValue);
                    this.trafficCache.setWarningValue(planInfo.warningValue);
                    this.trafficCache.setStartDate(planInfo.startDate);
                    this.trafficCache.setEndDate(planInfo.endDate);
                }

                MiFiNetNameinfo nameinfo = notifyBinder.GetMiFiNetNameinfo();
                if(nameinfo != null) {
                    this.deviceInfoCache.setMajorVersion(notifyBinder.GetMifiSocketVersionMajor());
                    this.deviceInfoCache.setNetworkName(nameinfo.netName);
                }

                // The start date is parsed only for mode 1 with a major version of 4 or more: " 15
                // " becomes 15, while "abc" logs a warning and sets 0.
                if(this.trafficCache.getMode() == 1 && this.deviceInfoCache.getMajorVersion() >= 4) {
                    try {
                        if(this.trafficCache != null && this.trafficCache.getStartDate() != null) {
                            this.pendingSmsFlag = Integer.valueOf(this.trafficCache.getStartDate().trim()).intValue();
                        }
                    } catch (NumberFormatException e) {
                        Logger.warn("NumberFormatException change2int:input=" + this.trafficCache.getStartDate());
                        this.pendingSmsFlag = 0;
                    }
                }

                if(mainActivity != null) {
                    mainActivity.updateTrafficInfo(this.trafficCache);
                    mainActivity.updateNetworkInfo(this.deviceInfoCache);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public static SharedPreferences getPrefs() {
        // Preferences are named after the package, so every reader and writer in the app shares
        // one file.
        return appContext.getSharedPreferences(appContext.getPackageName(), 4);
    }

    public void reconnectMiFi() {
        try {
            if(notifyBinder != null) {
                this.serviceState = notifyBinder.GetMifiConnectStatus();
                Logger.info("OnReConnectMiFi mSeriveState:" + this.serviceState);
                // The status is always stored, but a reconnect is requested only when it is not 3.
                if(this.serviceState != 3) {
                    notifyBinder.ReConnectToMiwifi();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    private void refreshSmsInfo() {
        if(notifyBinder != null) {
            // The count is reset first, so a RemoteException leaves it at 0 and the UI is told 0.
            this.newSmsCount = 0;

            try {
                this.newSmsCount = notifyBinder.GetMifiNewSmsCount();
                Logger.info("OnUpdateNewSMSInfo mNewSms=" + this.newSmsCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            if(mainActivity != null) {
                mainActivity.updateSmsCount(this.newSmsCount);
            }
        }

    }

    public int getPendingSmsFlag() {
        return this.pendingSmsFlag;
    }

    public int getTrafficStatus() {
        // Returns 0 when no traffic cache exists, as in the NotifyService.Remote process.
        return this.trafficCache != null ? this.trafficCache.getMode():0;
    }

    public void refreshAll() {
        // Device info runs first so that refreshTrafficInfo's version check sees a fresh major
        // version.
        this.refreshDeviceInfo();
        this.refreshTrafficInfo();
        this.refreshSmsInfo();
    }

    public void startTrafficThread(long rebootTime, long enableTime, boolean enable) {
        // The constructor takes its arguments in a different order (enable, enableTime,
        // rebootTime). enable true corrects the package flow before the reboot is set; false sets
        // the reboot only.
        TrafficQueryThread thread = new TrafficQueryThread(this, enable, enableTime, rebootTime);
        thread.start();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }
}
