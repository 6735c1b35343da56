/*
 * Runs the launch screen that gets the phone onto the router's Wi-Fi and signed in as admin before
 * opening RouterMainActivity. onCreate picks a layout by screen height, wires the helper listener
 * classes, may show a statement dialog that must be accepted, and registers a locale-change
 * receiver. onResume then either shows the saved network (LoginType 1) or starts the logo
 * animation and posts message 2 to the SplashMessageHandler. The check and login methods are
 * package-visible, so the handler, listener and router-manager callback classes built with this
 * activity can call them. They move the screen between the panels that showLayoutState draws. A
 * successful login stores the admin password and MAC, then opens the main screen 3 seconds later.
 */
package com.xiaomi.mifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.controls.ResizeLineLayout;
import com.xiaomi.mifi.common.controls.KeyboardStateListener;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.NetworkUtils;
import com.xiaomi.mifi.upgrade.Upgradeutils;
import com.xiaomi.mifi.utils.AutoConnectWifi;
import com.xiaomi.mifi.wifi.WifiEnabler;

import java.util.Locale;

/**
 * Implements KeyboardStateListener so that adminLoginLayout can report keyboard show and hide
 * events to onKeyboardStateChanged.
 */
@SuppressLint("NewApi") public class SplashActivity  extends Activity implements KeyboardStateListener {
    // layout states used by showLayoutState()
    private final static int LOGIN_WAIT =           0;
    private final static int LOGIN_CHECK_ROUTER =   1;
    private final static int LOGIN_SUCCEED =        2;
    /**
     * GET_STATUS and LOGIN_SUCCEED draw the same bind panel with routerSsid; they are kept as
     * separate values for callers.
     */
    private final static int GET_STATUS =           3;
    private final static int LOGIN_MANUAL =         4;

    XMRouterApplication application = null;
    Context context;
    private TextView loginInfoText;
    TextView connectingText;
    private TextView ssidText;
    private TextView ssidAdminText;
    private LinearLayout wifiSetLayout;
    private LinearLayout autoLoginLayout;
    private LinearLayout bindLoginLayout;
    private ResizeLineLayout adminLoginLayout;
    private LinearLayout adjustLayout;

    EditText adminPasswordInput;
    private TextView actionButton;
    private TextView oneKeyLoginButton;
    private TextView adminLoginButton;
    private WifiEnabler wifiHelper;
    AutoConnectWifi loginHelper = null;
    ProgressPercentDialog progressDialog;
    /**
     * SSID shown in the bind and admin panels. It comes from saved prefs (LoginType 1), from the
     * current connection (LoginType 0), or from the saved SSID when checkWifiAndRouter finds it in
     * the scan results.
     */
    String routerSsid;
    ProgressPercentDialog waitDialog = null;
    AppDialog commonDialog = null;
    boolean loginPending = false;
    /**
     * True while the statement dialog is up; onResume skips all of its work while this is set.
     */
    boolean statementShowing;
    /**
     * One-shot flag set only for LoginType 1; onLoginSucceeded clears it the first time it calls
     * onBindMiwifi.
     */
    private boolean needsInitialLogin = false;
    int loginType;
    /**
     * Filled by the QR scan result in onActivityResult and read by connectScannedWifi. An empty
     * encryption string falls into that method's last branch (value 3).
     */
    private String scanEncryption = "";
    private String scanPassword = "";
    private String scanSsid = "";

    /**
     * receives locale change broadcasts
     */
    private BroadcastReceiver localeReceiver = new SplashFinishReceiver(this);
    /**
     * Guards unregisterLocaleReceiver. onCreate can finish and return before the receiver is
     * registered, and onDestroy must not unregister a receiver that was never added.
     */
    private boolean localeReceiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Only when another activity is already the task root. A fresh launcher MAIN intent, or
        // one whose "source" extra is "pn", just closes this copy so the existing task comes to
        // the front instead of a second splash screen.
        if(!isTaskRoot()){
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null 
                && action.equals(Intent.ACTION_MAIN)){
                finish();
                return;
            }
            if (intent.hasExtra("source") && intent.getStringExtra("source").equals("pn")) {
                finish();
                return;
            }
        }
        
            // intent to exit from MiWifi
            if (this.getIntent().hasExtra("EXIT")) {
                finish();
                return;
            }
            
            application = (XMRouterApplication) getApplication();
            
            // Layout by screen height: 480 or less gets the small layout, 481 to 1279 the mid
            // layout, and 1280 or more the full one. For example, 800 selects splash_activity_mid.
            if (AppGlobals.screenHeight <= 480) {
                this.setContentView(R.layout.splash_activity_480x320);
            } else if (AppGlobals.screenHeight < 1280) {
                this.setContentView(R.layout.splash_activity_mid);
            } else {
                this.setContentView(R.layout.splash_activity);
            }

            this.context = this;
            this.loginInfoText = (TextView) findViewById(R.id.login_info);
            this.actionButton = (TextView) findViewById(R.id.button);
            waitDialog = new ProgressPercentDialog(this);
            oneKeyLoginButton = (TextView) this.findViewById(R.id.one_key_login_button);
            connectingText = (TextView) findViewById(R.id.connecting_text);
            ssidText = (TextView) findViewById(R.id.ssid_1);
            ssidAdminText = (TextView) findViewById(R.id.ssid_admin);
            wifiSetLayout = (LinearLayout) findViewById(R.id.wifi_set_layout);
            autoLoginLayout = (LinearLayout) findViewById(R.id.auto_login_layout);
            bindLoginLayout = (LinearLayout) findViewById(R.id.bind_login_layout);
            adminLoginLayout = (ResizeLineLayout) findViewById(R.id.admin_login_layout);
            adjustLayout = (LinearLayout)this.findViewById(R.id.adjust_layout);
            //find the id and set the listener of keyboard
            adminLoginLayout.setKeyBordStateListener(this);
            oneKeyLoginButton.setOnClickListener(new SplashClickListener(this));
            adminPasswordInput = (EditText) findViewById(R.id.admin_password);
            // The size span sits only on the hint text, so the hint shows at 14 dip while typed
            // characters keep the EditText's own size.
            SpannableString hint = new SpannableString(getString(R.string.admin_password_hint));
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
            hint.setSpan(ass, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannedString ss = new SpannedString(hint);
            adminPasswordInput.setHint(ss);
            ToggleButton showPasswordToggle = (ToggleButton) findViewById(R.id.toggle_admin_password);
            showPasswordToggle.setOnCheckedChangeListener(new SplashCheckedChangeListener(this));
            adminPasswordInput.addTextChangedListener(new PasswordTextWatcher(this));
            adminLoginButton = (TextView) findViewById(R.id.admin_login_button);
            adminLoginButton.setOnClickListener(new SplashPasswordClickListener(this));
            actionButton.setOnClickListener(new SplashWifiSettingsClickListener(this));
            String curLanguage = Locale.getDefault().getLanguage();
            // getLanguage() returns "ja" for Japanese, which matches Locale.JAPANESE ("ja"). Every
            // other language gets the toolbox label and tool_icon, while Japanese gets the
            // check-new-version label and ic13. The null checks let layouts that lack some of
            // these views still work.
            if(!curLanguage.equalsIgnoreCase(Locale.JAPAN.toString()) && !curLanguage.equalsIgnoreCase(Locale.JAPANESE.toString())){
                TextView textView = (TextView)findViewById(R.id.check_new_version_wifi);
                if(textView != null){
                textView.setText(R.string.toolbox);
                }
                textView = (TextView)findViewById(R.id.check_new_version_one);
                if(textView != null){
                textView.setText(R.string.toolbox);
                }
                textView = (TextView)findViewById(R.id.check_new_version_admin);
                if(textView != null){
                textView.setText(R.string.toolbox);
                }
                
                ImageView iv = (ImageView)findViewById(R.id.check_new_version_wifi_icon);
                if(iv != null){
                iv.setImageResource(R.drawable.tool_icon);
                }
                iv = (ImageView)findViewById(R.id.check_new_version_one_icon);
                if(iv != null){
                iv.setImageResource(R.drawable.tool_icon);
                }
                iv = (ImageView)findViewById(R.id.check_new_version_admin_icon);
                if(iv != null){
                iv.setImageResource(R.drawable.tool_icon);
                }
            }else{
                TextView textView = (TextView)findViewById(R.id.check_new_version_wifi);
                if(textView != null){
                    textView.setText(R.string.check_new_version);
                }
                textView = (TextView)findViewById(R.id.check_new_version_one);
                if(textView != null){
                    textView.setText(R.string.check_new_version);
                }
                textView = (TextView)findViewById(R.id.check_new_version_admin);
                if(textView != null){
                    textView.setText(R.string.check_new_version);
                }
                
                ImageView iv = (ImageView)findViewById(R.id.check_new_version_wifi_icon);
                if(iv != null){
                    iv.setImageResource(R.drawable.ic13);
                }
                iv = (ImageView)findViewById(R.id.check_new_version_one_icon);
                if(iv != null){
                    iv.setImageResource(R.drawable.ic13);
                }
                iv = (ImageView)findViewById(R.id.check_new_version_admin_icon);
                if(iv != null){
                    iv.setImageResource(R.drawable.ic13);
                }
            }

            // Each of the three layout variants has its own toolbox entry with a separate
            // listener; layouts missing an entry are skipped.
            LinearLayout layout = (LinearLayout)findViewById(R.id.check_new_version_wifi_layout);
            if(layout != null){
                layout.setOnClickListener(new SplashToolboxClickListener(this));
            }
            layout = (LinearLayout)findViewById(R.id.check_new_version_one_layout);
            if(layout != null){
                layout.setOnClickListener(new SplashToolboxOneClickListener(this));
            }
            layout = (LinearLayout)findViewById(R.id.check_new_version_admin_layout);
            if(layout != null){
                layout.setOnClickListener(new SplashToolboxAdminClickListener(this));
            }

            // LoginType defaults to 0 when the extra is absent. Only 1 turns on the one-time bind
            // step and posts message 1000 after 100 ms.
            loginType = getIntent().getIntExtra("LoginType", 0);
            if (loginType == 1) {
                needsInitialLogin = true;
                handler.sendEmptyMessageDelayed(1000, 100);
            } else {
                needsInitialLogin = false;
            }
            wifiHelper = new WifiEnabler(this);
            statementShowing = false;
            // The dialog cannot be cancelled, so the user must either agree or quit.
            // statementShowing keeps onResume from starting the login flow underneath it.
            if (needsStatement()) {
                statementShowing = true;
                DialogBuilder builder = new DialogBuilder(this);
                View v = View.inflate(this, R.layout.provision_alertdialog, null);
                TextView tv = (TextView)v.findViewById(R.id.text);
                setUserAgreementText(this,tv);
                builder.setView(v);
                builder.setTitle(R.string.statement);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.agree, new SplashStatementAcceptListener(this));
                builder.setNegativeButton(R.string.quit_application, new SplashQuitDialogListener(this));
                builder.create();
                builder.show();
            }
            // Registered last, so the early finish() paths above never register it.
            this.registerLocaleReceiver();
    }
    
    private void registerLocaleReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        this.registerReceiver(localeReceiver, intentFilter);
        localeReceiverRegistered = true;
    }
    
    /**
     * Clears the flag and drops the receiver after unregistering, so a second call does nothing.
     */
    private void unregisterLocaleReceiver(){
        if(localeReceiver != null && localeReceiverRegistered){
            localeReceiverRegistered = false;
            this.unregisterReceiver(localeReceiver);
            localeReceiver = null;
        }
    }
    
    /**
     * Static so other screens can show the same agreement text in any TextView. Parts 2 and 4 of
     * the five concatenated strings become highlighted spans that open the user license and the
     * privacy policy.
     */
    public static void setUserAgreementText(Context context,TextView tv){
        String term = context.getResources().getString(R.string.welcome_user_agreement_content1);
        String term1 = context.getResources().getString(R.string.welcome_user_agreement_content2);
        String term2 = context.getResources().getString(R.string.welcome_user_agreement_content3);
        String term3 = context.getResources().getString(R.string.welcome_user_agreement_content4);
        String term4 = context.getResources().getString(R.string.welcome_user_agreement_content5);
        
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        String total = term + term1 + term2 + term3 + term4;
        spanStr.append(total);

        // Offsets come from the string lengths. With lengths 10, 4, 3, 6 and 2, the license span
        // covers [10,14) and the privacy span covers [17,23), because its start is 10+4+3.
        int userStart = term.length();
        int userEnd = term1.length() + userStart;
        Intent userIntent = new Intent();
        userIntent.setClass(context, UserLicenseActivity.class);
        spanStr.setSpan(new UseLicenseSpan(context), userStart, userEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.user_policy_hightlight_color)),
                userStart, userEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        int privacyStart = term.length() + term1.length() + term2.length();
        int privacyEnd = term3.length() + privacyStart;
        Intent privacyIntent = new Intent(context,PrivacyPolicyActivity.class);
        privacyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        spanStr.setSpan(new PrivacyPolicySpan(context), privacyStart,privacyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.user_policy_hightlight_color)),
                privacyStart,privacyEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spanStr);
        // Without this movement method, touches on link spans in the TextView are not delivered to
        // them.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Clears the pending handler messages 1 to 4 and then ends the whole process rather than
     * leaving it in the background.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handler.removeMessages(3);
        handler.removeMessages(4);
        handler.removeMessages(2);
        handler.removeMessages(1);
        System.exit(0);
    }

    /**
     * Returns true (show the statement) unless the saved "version" equals the installed
     * versionCode and "showStatement" is non-zero. A fresh install reads version 0, so it returns
     * true. If package info cannot be read, it returns false and no statement is shown.
     */
    private boolean needsStatement() {
        boolean res = true;
        SharedPreferences pref = XMRouterApplication.getPrefs();
        int lastVersion = pref.getInt("version", 0);
        try {
            int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (lastVersion == currentVersion) {
                int statement = pref.getInt("showStatement", 0);
                if (statement != 0) {
                    res = false;
                }
            }
        } catch (Exception e) {
            // failed to get PackageInfo
            res = false;
        }
        return res;
    }

    /**
     * copyRomToData runs on every resume, including while the statement dialog is up; the login
     * flow below waits until the statement is no longer showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Upgradeutils.copyRomToData(this);
        if (!statementShowing) {
            SharedPreferences pref = XMRouterApplication.getPrefs();
            if (loginType == 1) {
                this.routerSsid = pref.getString("mifi_ssid", "");
                showLayoutState(GET_STATUS);
            } else {
                // The logo drawable is animated only if it is an AnimationDrawable; other
                // drawables are left static.
                ImageView logoutImageView = (ImageView) findViewById(R.id.splash_logo_anim);
                Drawable mDrawable = logoutImageView.getDrawable();
                if(mDrawable instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) mDrawable;
                    anim.start();    
                }
                // -1 sets the loading text and shows the waiting panel; message 2 then follows
                // after 500 ms.
                showLayoutState(-1);
                handler.sendEmptyMessageDelayed(2, 500);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only message 1 is cancelled on pause; the other pending messages still arrive while
        // paused.
        handler.removeMessages(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("SplashActivity: onDestroy()");
        // Stops any auto-connect started by the login or scan paths before unregistering the
        // locale receiver.
        if (loginHelper != null)
            loginHelper.stopAutoConnect();
        this.unregisterLocaleReceiver();
    }

    /**
     * Chooses the first panel after startup. With Wi-Fi off, it asks the user to turn it on. With
     * Wi-Fi on and an admin MAC saved, it shows the bind panel if the saved network appears in the
     * scan results. In all other cases it shows the "not the router's network" panel with a
     * choose-Wi-Fi button.
     */
    final void checkWifiAndRouter() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(!wm.isWifiEnabled()) {
            ImageView logoutImageView = (ImageView) findViewById(R.id.splash_logo_anim);
            Drawable mDrawable = logoutImageView.getDrawable();
            if(mDrawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) mDrawable;
                anim.stop(); 
            }
            loginInfoText.setText(R.string.no_open_phone_wifi);
            actionButton.setText(R.string.please_open_wifi_2_set);
            showLayoutState(LOGIN_CHECK_ROUTER);
        } else {
            if (XMRouterApplication.isAdminMacSet()) {
                SharedPreferences pref = XMRouterApplication.getPrefs();
                String ssid = pref.getString("mifi_ssid", "");
                String mac = pref.getString("mifi_admin_mac", "");
                String password = pref.getString("mifi_passowrd", "");
                String defaultSsid = pref.getString("mifi_default_ssid", "");
                String defaultPassword = pref.getString("mifi_default_passowrd", "");

                // When the static-IP conflict dialog is shown, no return follows, so the code
                // below still switches to the not-router panel behind the dialog.
                if (NetworkUtils.isStaticIpConflict(context, ssid)) {
                    DialogBuilder builder = new DialogBuilder(this);
                    builder.setTitle(R.string.common_hint);
                    builder.setMessage(R.string.staticip_warning_info);
                    builder.setPositiveButton(R.string.ok_button, new SplashDialogListener(this));
                    builder.create().show();
                } else {
                    AutoConnectWifi wifiChecker = new AutoConnectWifi(this, defaultSsid, defaultPassword, ssid,password,mac);
                    if (wifiChecker != null && wifiChecker.isTargetInScanResults()) {
                        routerSsid = ssid;
                        showLayoutState(LOGIN_SUCCEED);
                        return;
                    }
                }
            }
            ImageView logoutImageView = (ImageView) findViewById(R.id.splash_logo_anim);
            Drawable mDrawable = logoutImageView.getDrawable();
            if(mDrawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) mDrawable;
                anim.stop(); 
            }
            loginInfoText.setText(R.string.network_not_mifi);
            actionButton.setText(R.string.choose_wifi);
            showLayoutState(LOGIN_CHECK_ROUTER);
        }
    }

    /**
     * LoginType 0 reads the SSID currently joined. If an admin MAC is saved and matches, it posts
     * message 3 after 100 ms; otherwise it shows the manual password panel. Any other LoginType
     * keeps the routerSsid loaded in onResume and goes straight to manual login unless there is a
     * static-IP conflict.
     */
    final void checkRouterLogin() {
        if (this.loginType == 0) {
            routerSsid = NetworkUtils.getCurrentSsid(this);
            if (NetworkUtils.isStaticIpConflict(context, routerSsid)) {
                DialogBuilder builder = new DialogBuilder(this);
                builder.setTitle(R.string.common_hint);
                builder.setMessage(R.string.staticip_warning_info);
                builder.setPositiveButton(R.string.ok_button, new SplashQuitDialogCancelListener(this));
                builder.create().show();
            } else if (XMRouterApplication.isAdminMacSet() && XMRouterApplication.isWifiAdminMatched()){
                handler.sendEmptyMessageDelayed(3, 100);
            } else {
                showLayoutState(LOGIN_MANUAL);
            }
        } else {
            if (NetworkUtils.isStaticIpConflict(context, routerSsid)) {
                DialogBuilder builder = new DialogBuilder(this);
                builder.setTitle(R.string.common_hint);
                builder.setMessage(R.string.staticip_warning_info);
                builder.setPositiveButton(R.string.ok_button, new SplashQuitDialogRetryListener(this));
                builder.create().show();
            } else {
                showLayoutState(LOGIN_MANUAL);
            }
        }
    }

    /**
     * Asynchronous; the result arrives in SplashSystemTypeCallback, not as a return value.
     */
    final void checkRouterSystemType() {
        Logger.info("checkRouterSystemType Start");

        XMRouterApplication.routerManager.refreshHostManual(new SplashSystemTypeCallback(this));
    }
    
    final void checkRouterSystemTypeForAutoConnect(){
        Logger.info("checkRouterSystemTypeForAutoConnnect Start");
        XMRouterApplication.routerManager.refreshHostManual(new SplashAutoConnectSystemTypeCallback(this));
    }

    /**
     * Starts the router manager's auto login; the outcome is delivered to SplashAdminMacCallback.
     */
    final void fetchRouterStatus() {
        XMRouterApplication.routerManager.autoLogin(new SplashAdminMacCallback(this));
    }

    /**
     * Marks the router manager as logged in. If the password and device MAC match the saved ones,
     * the notify service is bound with true unless the service state is 3; in state 3 it is bound
     * with false, and the one-time onBindMiwifi runs if still pending. A new password or MAC is
     * saved first and then bound with true.
     */
    void onLoginSucceeded(String password) {
        Logger.debug("onLoginSucceeded for password ");
        XMRouterApplication application = (XMRouterApplication) this.getApplication();
        SharedPreferences pref = XMRouterApplication.getPrefs();

        XMRouterApplication.routerManager.loggedIn = true;
        String adminpwd = pref.getString("mifi_admin_pwd", "");
        String oldMac = pref.getString("mifi_admin_mac", "");
        String mac = NetworkUtils.getCurrentMac(this);
        if (adminpwd.equals(password) && oldMac.equals(mac)) {
            int serviceState = application.getServiceState();
            if (serviceState != 3) {
                application.bindNotifyService(true);
            } else {
                application.bindNotifyService(false);

                if (needsInitialLogin) {
                    needsInitialLogin = false;
                    application.onBindMiwifi();
                }
            }
        } else {
            // Each value is committed on its own, so the password is stored even if the MAC write
            // that follows fails.
            pref.edit().putString("mifi_admin_pwd", password).commit();
            pref.edit().putString("mifi_admin_mac", mac).commit();
            application.bindNotifyService(true);
        }
        application.sendDelayedUpdate();
        // The 3000 ms delay runs on a separate Handler, so the removeMessages calls on the shared
        // handler do not cancel this launch.
        startActivityDelayed(RouterMainActivity.class, 3000, null);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from the UI
     * thread. The runnable opens the given activity with the extras when the delay expires.
     */
    private void startActivityDelayed(final Class<?> clazz, final int delay, final Bundle extras) {
        Handler handler = new Handler();
        Runnable runnable = new SplashLaunchActivityRunnable(this, clazz, extras);
        handler.postDelayed(runnable, delay);
    }

    /**
     * An instance-field initializer, so it already exists when onCreate runs even though it is
     * declared lower in the class.
     */
    Handler handler = new SplashMessageHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Request 100 acts only on RESULT_CANCELED. A "Type" extra of 0 keeps the splash open;
            // any other value closes it and ends the process.
            case 100:
                if (resultCode == RESULT_CANCELED) {
                    int type2=0;
                    type2 = (Integer) intent.getExtras().getInt("Type");
                    Logger.info("SplashActivity onActivityResult type="+type2);
                    if (type2 ==0 ) {
                    } else {
                    this.finish();
                    System.exit(0);
                }
                }
                break;
            case 101:
                // The scan is read as a Wi-Fi QR payload. Each field runs from
                // after its two-letter tag to the next ';'. For "WIFI:T:WPA;S:home;P:abc123;;"
                // this gives password abc123, encryption WPA and SSID home.
                if (resultCode == RESULT_OK) {
                    String scanCodeResult = intent.getExtras().getString("result");
                    if (scanCodeResult.contains("P:")  && scanCodeResult.contains("T:") && scanCodeResult.contains("S:"))
                    {
                        // the scanned password is masked before logging
                        Log.e("\u626b\u63cf\u8fd4\u56de\u7684\u7ed3\ufffd?---->", scanCodeResult.replaceAll("P:[^;]*;", "P:***;"));

                            // Each tag is located by its first occurrence, and the ';' search runs
                            // in the substring that starts at that tag. That is why the order of
                            // the T, S and P fields in the scan does not matter.
                            int start = scanCodeResult.indexOf("P:");
                            String strPassword = scanCodeResult.substring(start);
                            this.scanPassword = strPassword.substring(2, strPassword.indexOf(";"));

                            int startForEncrypt = scanCodeResult.indexOf("T:");
                            String strEncrypt = scanCodeResult.substring(startForEncrypt);
                            this.scanEncryption = strEncrypt.substring(2, strEncrypt.indexOf(";"));

                            int startForSsid = scanCodeResult.indexOf("S:");
                            String strSsid = scanCodeResult.substring(startForSsid);
                            this.scanSsid = strSsid.substring(2, strSsid.indexOf(";"));

                        // If Wi-Fi is off, it is turned on and message 1009 is posted 5 s later
                        // instead of connecting now, giving the radio time to start.
                        if(!wifiHelper.wifiManager.isWifiEnabled()){
                            Toast.makeText(this, "开启wifi设置", Toast.LENGTH_LONG).show();
                            wifiHelper.enableWifi();
                            handler.sendEmptyMessageDelayed(1009, 5000);
                            return;
                        }
                        connectScannedWifi();
                    }
                }
                break;
        }
    }

    /**
     * Shows exactly one panel per state by toggling visibility; values not listed here change
     * nothing. LOGIN_SUCCEED and GET_STATUS leave loginInfoText and connectingText as they were.
     */
    void showLayoutState(int status) {
        switch (status) {
            // No break: -1 sets the loading text and then falls through to draw the LOGIN_WAIT
            // panel.
            case -1:
                connectingText.setText(R.string.splash_loading);
            case LOGIN_WAIT:
                loginInfoText.setVisibility(View.GONE);
                adminLoginLayout.setVisibility(View.GONE);
                bindLoginLayout.setVisibility(View.GONE);
                wifiSetLayout.setVisibility(View.GONE);
                autoLoginLayout.setVisibility(View.VISIBLE);
                connectingText.setVisibility(View.VISIBLE);
                break;
            case LOGIN_CHECK_ROUTER:
                loginInfoText.setVisibility(View.VISIBLE);
                adminLoginLayout.setVisibility(View.GONE);
                bindLoginLayout.setVisibility(View.GONE);
                autoLoginLayout.setVisibility(View.GONE);
                connectingText.setVisibility(View.GONE);
                wifiSetLayout.setVisibility(View.VISIBLE);
                break;
            case LOGIN_SUCCEED:
                ssidText.setText(routerSsid);
                adminLoginLayout.setVisibility(View.GONE);
                autoLoginLayout.setVisibility(View.GONE);
                wifiSetLayout.setVisibility(View.GONE);
                bindLoginLayout.setVisibility(View.VISIBLE);
                break;
            case GET_STATUS:
                ssidText.setText(routerSsid);
                adminLoginLayout.setVisibility(View.GONE);
                autoLoginLayout.setVisibility(View.GONE);
                wifiSetLayout.setVisibility(View.GONE);
                bindLoginLayout.setVisibility(View.VISIBLE);
                break;
            case LOGIN_MANUAL:
                ssidAdminText.setText(routerSsid);
                autoLoginLayout.setVisibility(View.GONE);
                wifiSetLayout.setVisibility(View.GONE);
                bindLoginLayout.setVisibility(View.GONE);
                adminLoginLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the waiting panel and posts message 1005 after 60 s before the login request starts.
     * SplashLoginCallback receives the result of the request.
     */
    void loginWithPassword(String password) {
        connectingText.setText(R.string.splash_loading);
        showLayoutState(LOGIN_WAIT);
        handler.sendEmptyMessageDelayed(1005, 60000); //超时
        XMRouterApplication.routerManager.login(password, new SplashLoginCallback(this));
    }

    final void loginWithSavedCredentials() {
        connectingText.setText(R.string.login_passport_changenetwork_waiting);
        showLayoutState(LOGIN_WAIT);
        SharedPreferences pref = XMRouterApplication.getPrefs();
        String ssid = pref.getString("mifi_ssid", "");
        String mac = pref.getString("mifi_admin_mac", "");
        String password = pref.getString("mifi_passowrd", "");
        // The previous auto-connect is stopped before the field is replaced, so it is not left
        // running with no reference.
        if (loginHelper != null) {
            loginHelper.stopAutoConnect();
        }
        // Connects using the saved SSID, password and admin MAC. The listener gets the outcome;
        // the timing arguments here are 20000 and 120000, while the scan path uses 0 and 120000.
        loginHelper = new AutoConnectWifi(this, ssid, password,mac);
        loginHelper.startAutoConnect(new SplashWifiConnectListener(this),
                20000,120000, false);
    }

    
    /**
     * State 0 shows the statement area and logo again and state 1 hides them, giving the password
     * field room while the keyboard is up. Other values are ignored. The logo view is missing in
     * some layouts, hence the null check.
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        //if the keyboard is shown , the statement and logo will not show
        ImageView imageView = (ImageView)this.findViewById(R.id.splash_logo_anim123);
        switch(state){
        case 0:
            adjustLayout.setVisibility(View.VISIBLE);
            if(imageView != null){
                LayoutParams lp = imageView.getLayoutParams();
                imageView.setVisibility(View.VISIBLE);
            }
            break;
        case 1:
            adjustLayout.setVisibility(View.GONE);
            if(imageView != null){
                LayoutParams lp = imageView.getLayoutParams();
                imageView.setVisibility(View.GONE);
            }
            break;
        }
        
    }
    /**
     * Maps the scanned encryption to the code AutoConnectWifi takes: "None" is 1, "WEP" is 2,
     * anything else is 3. For example, "WPA" or an empty string both give 3. Case is ignored.
     */
    final void connectScannedWifi() {
        int macTypePWD = 0;
        if (this.scanEncryption.equalsIgnoreCase("None"))
        {
            macTypePWD =1;
        }
        else if(this.scanEncryption.equalsIgnoreCase("WEP"))
        {
            macTypePWD =2;
        }
        else
        {
            macTypePWD =3;
        }

            waitDialog.setMessageText(getResources().getString(R.string.scan_connect_wifi));
            waitDialog.setCancelable(false);
            waitDialog.show();
            // The new helper replaces loginHelper, so onDestroy stops this connection attempt. The
            // non-cancellable wait dialog stays up until SplashLoginWaitListener reacts.
            loginHelper = new AutoConnectWifi(this, scanSsid, scanPassword, macTypePWD);
            loginHelper.startAutoConnect(new SplashLoginWaitListener(this),
                    0,120000, false);
    }
}
