/*
 * Update-settings screen that shows the app and router versions and picks a firmware file name
 * from the router and modem types. It starts version checks by posting handler message 0 for
 * router types 1 to 5, or 52 otherwise, 100 ms after creation. checkRouterVersion2 fills the ROM
 * info from the router manager, or from saved preferences when the system type is neither FULL nor
 * MINI, then queries OTA info. checkAppUpgrade2 asks for a newer app, and both share one progress
 * dialog and the versionInfo holder, which the click handler passes to the update screens.
 */
package com.xiaomi.mifi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.upgrade.ApkVersionUpdateActivity;
import com.xiaomi.mifi.upgrade.RouterVersionUpdateActivity;
import com.xiaomi.mifi.upgrade.UpgradeInfoHolder;
import com.xiaomi.mifi.upgrade.Upgradeutils;

public class UpdateSettingActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Static and -1 until onCreate reads the router type, so the value outlives each activity
     * instance.
     */
    private static int routerType = -1;
    private static Upgradeutils.MifiModem modemType = Upgradeutils.MifiModem.MIFI855_MODEM_UNKNOWN;
    /**
     * Static default "fbf.bin", switched to a modem-specific name for the four MIFI855 modes;
     * nothing in this class sets it back.
     */
    static String firmwareFileName = "fbf.bin";
    Context hostContext;
    /**
     * Created lazily by whichever check runs first and reused by the other.
     */
    ProgressPercentDialog upgradeDialog = null;
    Handler handler = new UpdateSettingHandler(this);
    UpgradeInfoHolder versionInfo = new UpgradeInfoHolder();
    private TextView appVersionView;
    TextView appNewVersionView;
    private TextView mifiVersionView;
    TextView mifiNewVersionView;

    static void log(String msg)
    {
        Logger.info("UpdateSettingActivity: " + msg);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.hostContext = this;
        setContentView(R.layout.updatesettingactivity);
        ((TextView)findViewById(R.id.module_a_3_return_title)).setText(R.string.updatesetting);
        findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
        findViewById(R.id.router_update).setOnClickListener(this);
        findViewById(R.id.client_update).setOnClickListener(this);
        this.appVersionView = ((TextView)findViewById(R.id.app_version));
        this.mifiVersionView = ((TextView)findViewById(R.id.mifi_version));
        this.appNewVersionView = ((TextView)findViewById(R.id.app_new_version));
        this.mifiNewVersionView = ((TextView)findViewById(R.id.mifi_new_version));
        this.appVersionView.setText(Upgradeutils.getVersionName(this));
        this.mifiVersionView.setText(XMRouterApplication.routerManager.getVersion());
        routerType = XMRouterApplication.routerManager.getRouterType();
        modemType = Upgradeutils.getModemType(XMRouterApplication.routerManager.getVersion());
        // Only the four MIFI855 router modes choose a modem-specific file, and any other modem
        // type keeps the current name.
        if ((routerType == NetworkModes.MIFI855_MODE_FIRST) || (routerType == NetworkModes.MIFI855_MODE_SECOND) || (routerType == NetworkModes.MIFI855_MODE_THIRD) || (routerType == NetworkModes.MIFI855_MODE_FOURTH))
        {
            if (modemType == Upgradeutils.MifiModem.MIFI855_MODEM_LWG) {
                firmwareFileName = "fbf_lwg.bin";
            } else {
                if (modemType == Upgradeutils.MifiModem.MIFI855_MODEM_LTG) {
                    firmwareFileName = "fbf_ltg.bin";
                }
            }
        }
        log("onCreate(" + routerType + ", " + modemType.toString() + ", " + firmwareFileName + ")");
        // Router types 1 to 5 start with message 0 and every other type with message 52, in both
        // cases after 100 ms.
        switch (routerType) {
            default:
                handler.sendEmptyMessageDelayed(52, 100L);
                return;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                handler.sendEmptyMessageDelayed(0, 100L);
                return;
        }
    }

    public void onResume()
    {
        super.onResume();
        log("onResume()");
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Removes pending messages with what codes 0 through 51.
        for (int i = 0; i <= 51; i++) {
            handler.removeMessages(i);
        }
        log("onDestroy()");
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            default:
                return;
            case R.id.module_a_3_return_btn:
                finish();
                return;
            case R.id.client_update:
                Intent apkIntent = new Intent(this.hostContext, ApkVersionUpdateActivity.class);
                apkIntent.putExtra("extra_version_info", this.versionInfo.apkInfo);
                startActivity(apkIntent);
                return;
            case R.id.router_update:
                // Router update is ignored when no router type is known (MODE_NONE).
                if (routerType == NetworkModes.MODE_NONE) {
                    return;
                }
                Intent romIntent = new Intent(this.hostContext, RouterVersionUpdateActivity.class);
                romIntent.putExtra("extra_version_info", this.versionInfo.romInfo);
                startActivity(romIntent);
                return;
        }
    }

    public void checkRouterVersion2()
    {
        // An existing dialog is reused as is, so whichever check creates it first fixes its cancel
        // listener.
        if (upgradeDialog == null) {
            upgradeDialog = ProgressPercentDialog.show(hostContext, null, getResources().getText(R.string.check_upgrading));
            upgradeDialog.setCancelable(true);
            upgradeDialog.setOnCancelListener(new UpdateSettingCancelListener(this));
        }
        log("checkRouterVersion(1): system type = " + XMRouterApplication.routerManager.getSystemType());
        log("checkRouterVersion(1): version = " + XMRouterApplication.routerManager.getVersion());
        log("checkRouterVersion(1): channel = " + XMRouterApplication.routerManager.getChannel());
        log("checkRouterVersion(1): filterID = " + XMRouterApplication.routerManager.getFilterId());
        versionInfo.romInfo.setInfo(XMRouterApplication.routerManager.getSystemType(), XMRouterApplication.routerManager.getVersion(), XMRouterApplication.routerManager.getChannel(), XMRouterApplication.routerManager.getFilterId());
        // A FULL system queries OTA info for its own version. A MINI system is marked latest and
        // message 51 is posted. Any other system type falls back to the saved values.
        if (versionInfo.romInfo.getSystemType().equals("FULL"))
        {
            log(" ---- Full System ");
            String romUrl = Upgradeutils.buildRomUrl(routerType, versionInfo.romInfo.getVersion(), versionInfo.romInfo.getChannel(), versionInfo.romInfo.getFilterId());

            XMRouterApplication.routerManager.fetchOtaInfo(romUrl, new UpdateOtaInfoCallback(this));
        } else if (versionInfo.romInfo.getSystemType().equals("MINI"))
        {
            log(" ---- Mini System ");

            versionInfo.romInfo.setLatest(true);
            handler.sendEmptyMessageDelayed(51, 100L);
        } else {
            log(" ---- not Mifi Router ");
            // fall back to the router info saved in the preferences
            String romUrl;
            SharedPreferences preferences = XMRouterApplication.getPrefs();

            String mLastVersion = preferences.getString("mifi_swVersion", "");
            String mLastChannel = preferences.getString("mifi_channel", "");
            String mLastFilterID = preferences.getString("mifi_filterid", "");
            log("mLastVersion = " + mLastVersion + ", mLastChannel = " + mLastChannel + ", mLastFilterID = " + mLastFilterID);
            // If any of the three saved values is empty there is nothing to build a URL from, so
            // message 1 is posted instead of a query.
            if ((mLastVersion.isEmpty()) || (mLastChannel.isEmpty()) || (mLastFilterID.isEmpty())) {
                handler.sendEmptyMessageDelayed(1, 100L);
                return;
            }
            // The screen shows the saved version in place of the one the router manager reported.
            mifiVersionView.setText(mLastVersion);
            versionInfo.romInfo.setInfo(XMRouterApplication.routerManager.getSystemType(), mLastVersion, mLastChannel, mLastFilterID);
            if ((routerType == NetworkModes.MIFI855_MODE_FIRST) || (routerType == NetworkModes.MIFI855_MODE_SECOND) || (routerType == NetworkModes.MIFI855_MODE_THIRD) || (routerType == NetworkModes.MIFI855_MODE_FOURTH))
            {
                // The modem type, and with it the firmware file name, is worked out again from the
                // saved version.
                modemType = Upgradeutils.getModemType(mLastVersion);
                if (modemType == Upgradeutils.MifiModem.MIFI855_MODEM_LWG) {
                    firmwareFileName = "fbf_lwg.bin";
                } else {
                    if (modemType == Upgradeutils.MifiModem.MIFI855_MODEM_LTG) {
                        firmwareFileName = "fbf_ltg.bin";
                    }
                }
            }
            romUrl = Upgradeutils.buildRomUrl(routerType, versionInfo.romInfo.getVersion(), versionInfo.romInfo.getChannel(), versionInfo.romInfo.getFilterId());
            // This path uses the retry variant of the OTA callback, unlike the FULL branch.
            XMRouterApplication.routerManager.fetchOtaInfo(romUrl, new UpdateOtaInfoRetryCallback(this));
        }
    }

    public void checkAppUpgrade2() {
        if (upgradeDialog == null) {
            upgradeDialog = ProgressPercentDialog.show(hostContext, null, getResources().getText(R.string.check_upgrading));
            upgradeDialog.setCancelable(true);
            upgradeDialog.setOnCancelListener(new UpdateSettingDismissListener(this));
        }
        String romUrl;
        SharedPreferences preferences = XMRouterApplication.getPrefs();
        String appVersion = Upgradeutils.formatVersion(Upgradeutils.getVersionName(this));

        String channel = Upgradeutils.getChannelId(this);
        String filterID;
        // The filter ID comes from the router manager when it is non-empty and from the saved
        // "mifi_filterid" otherwise.
        if (XMRouterApplication.routerManager.getFilterId().isEmpty())
            filterID = preferences.getString("mifi_filterid", "");
        else
            filterID = XMRouterApplication.routerManager.getFilterId();
        log("checkAppUpgrade(1): version=" + appVersion);
        log("checkAppUpgrade(1): channel=" + channel);
        log("checkAppUpgrade(1): filterID=" + filterID);

        // An empty ID or the text "SN err!" (in any case) is sent as "0".
        if ((filterID.isEmpty()) || (filterID.equalsIgnoreCase("SN err!")))
            filterID = "0";

        // The check URL is passed through addProxyPort before the request is made.
        romUrl = Upgradeutils.addProxyPort("http://service.example/ota/newversion");
        XMRouterApplication.routerManager.checkNewVersion(romUrl, appVersion, channel, filterID, new UpdateApkCheckCallback(this));
    }
}
