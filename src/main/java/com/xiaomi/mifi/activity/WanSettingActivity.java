/*
 * Drives the WAN settings screen: it loads the router's WAN info behind a progress dialog, shows
 * the cached traffic package summary, and launches chooser screens whose results are saved back to
 * the router. Choices flow through settings: onClick passes its networkChoice, mode and
 * versionChoice to a chooser, and onActivityResult reads the reply, starts a save and then updates
 * settings. Every save shows a non-cancelable dialog held in loadingDialog and runs on a worker
 * thread that is given this activity. Rows and switches depend on the router type read in
 * onCreate, and the version row appears only in debug builds on the version-switch models.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.WanSettingInfo;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.FlowPackageInfo;
import com.xiaomi.mifi.common.StorageUtils;
import com.xiaomi.mifi.common.controls.SwitchButton;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.buildflags.BuildFlags;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.utils.AutoConnectWifi;

public class WanSettingActivity extends BaseActivity implements OnClickListener {
    /**
     * Request codes 100 to 103 for the network, more-settings, package and version choosers;
     * onClick and onActivityResult use the same numbers as literals.
     */
    private final int requestChoose;
    private final int requestMoreSetting;
    private final int requestPackageSetting;
    private final int requestVersionChoose;
    ProgressPercentDialog loadingDialog;
    Handler handler;
    /**
     * Current WAN values. It starts as an empty WanSettingInfo, is read by onClick when a chooser
     * is launched, and is updated by onActivityResult after a save starts.
     */
    WanSettingInfo settings;
    AppDialog pendingDialog;
    /**
     * Router type from routerManager, read once in onCreate and used to pick the visible rows and
     * the package screen.
     */
    int networkType;
    SwitchButton roamingSwitch;
    private int selectedNetwork;
    SwitchButton noServiceSwitch;
    private LinearLayout chooseLayout;
    AutoConnectWifi helper;
    /**
     * True when getDeviceCount() equals R.string.china_telcom. Only then can the version chooser
     * be told to preselect its third row.
     */
    boolean isTelcom;
    TextView packageResultView;
    private LinearLayout versionChooseLayout;
    /**
     * Created on first use by loadRouterInfo and reused on later loads, unlike loadingDialog,
     * which is recreated for every save.
     */
    ProgressPercentDialog progressDialog;

    public WanSettingActivity() {
        this.requestChoose = 100;
        this.requestMoreSetting = 101;
        this.requestPackageSetting = 102;
        this.requestVersionChoose = 103;
        this.progressDialog = null;
        this.pendingDialog = null;
        this.settings = new WanSettingInfo();
        this.selectedNetwork = 0;
        this.helper = null;
        this.handler = new WanHandler(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wan_setting);
        this.networkType = XMRouterApplication.routerManager.getRouterType();
        ((TextView) findViewById(R.id.module_a_3_return_title)).setText(R.string.wan_setting);
        findViewById(R.id.module_a_3_return_btn).setOnClickListener(new WanSettingCloseListener(this));
        findViewById(R.id.choose).setOnClickListener(this);
        findViewById(R.id.extern).setOnClickListener(this);
        findViewById(R.id.packagesetting).setOnClickListener(this);
        this.chooseLayout = (LinearLayout) findViewById(R.id.choose);
        this.versionChooseLayout = (LinearLayout) findViewById(R.id.version_choose);
        this.helper = new AutoConnectWifi(this);
        // The version row stays only in debug builds on the two version-switch models, and the
        // choose row then gets the middle-row background; everywhere else the version row is
        // hidden.
        if (BuildFlags.isDebugBuild && (this.networkType == NetworkModes.VERSION_SWITCH_MODEL || this.networkType == NetworkModes.VERSION_SWITCH_MODEL_EX)) {
            // Both branches wire the version row and set the background the same way; they differ
            // only in isTelcom.
            if (((XMRouterApplication) getApplication()).getDeviceCount() == R.string.china_telcom) {
                this.isTelcom = true;
                findViewById(R.id.version_choose).setOnClickListener(this);
                this.chooseLayout.setBackgroundResource(R.drawable.setting_bg_middle);
            } else {
                this.isTelcom = false;
                findViewById(R.id.version_choose).setOnClickListener(this);
                this.chooseLayout.setBackgroundResource(R.drawable.setting_bg_middle);
            }
        } else {
            this.versionChooseLayout.setVisibility(View.GONE);
        }
        // Japan models drop the roaming and more-settings rows and show APN and PIN rows instead,
        // so roamingSwitch stays null on those models.
        if (this.networkType == NetworkModes.JAPAN_MODEL || this.networkType == NetworkModes.JAPAN_MODEL_ALT) {
            findViewById(R.id.data_roam_layout).setVisibility(View.GONE);
            findViewById(R.id.extern).setVisibility(View.GONE);
            findViewById(R.id.apn_setting).setVisibility(View.VISIBLE);
            findViewById(R.id.pin_mananger).setVisibility(View.VISIBLE);
            findViewById(R.id.apn_setting).setOnClickListener(this);
            findViewById(R.id.pin_mananger).setOnClickListener(this);
        } else {
            this.roamingSwitch = (SwitchButton) findViewById(R.id.roaming_dial_enable);
            this.roamingSwitch.setOnCheckedChangeListener(new AutoSwitchListener(this));
        }
        this.noServiceSwitch = (SwitchButton) findViewById(R.id.noservice_switch);
        this.noServiceSwitch.setOnCheckedChangeListener(new NoServiceSwitchListener(this));
        // The summary comes from the cached traffic info; with no cache or no summary view the
        // text is left as the layout defines it.
        FlowPackageInfo pinfo = ((XMRouterApplication) getApplication()).getTrafficCache();
        this.packageResultView = (TextView) findViewById(R.id.package_result_body);
        if (pinfo != null && this.packageResultView != null) {
            String timeType = "";
            // A Japan model with an upper value of 0, or any model with mode 0, shows the not-set
            // text. Otherwise the text is the period label followed by the formatted size.
            if ((this.networkType == NetworkModes.JAPAN_MODEL || this.networkType == NetworkModes.JAPAN_MODEL_ALT) && pinfo.getUpperValue() == 0) {
                this.packageResultView.setText(R.string.package_type_no_set);
            } else if (pinfo.getMode() == 0) {
                this.packageResultView.setText(R.string.package_type_no_set);
            } else {
                switch (pinfo.getMode()) {
                    case 1:
                        timeType = getString(R.string.package_type_every_month);
                        break;
                    case 2:
                        // length of the package period in months, from start and end dates
                        String minValue = pinfo.getStartDate();
                        String maxValue = pinfo.getEndDate();
                        // Each date must contain a comma with a number in field 1, or the split or
                        // valueOf throws. Worked: start 10 and end 1 give 12 - 10 + 1 = 3, the
                        // three-month label; start 1 and end 7 give 6; equal values give 12 - s +
                        // s = 12, one year.
                        String[] minslt = minValue.split("\\,");
                        String[] maxslt = maxValue.split("\\,");
                        int startYear = Integer.valueOf(minslt[1]).intValue();
                        int endYear = Integer.valueOf(maxslt[1]).intValue();
                        int yearcount = 0;
                        if (endYear > startYear) {
                            yearcount = endYear - startYear;
                        } else {
                            yearcount = (12 - startYear) + endYear;
                        }
                        // Any other count leaves timeType empty, so the text becomes a space
                        // followed by the size.
                        if (yearcount == 3) {
                            timeType = getString(R.string.package_type_three_month);
                            break;
                        } else if (yearcount == 6) {
                            timeType = getString(R.string.package_type_ban_year);
                            break;
                        } else if (yearcount == 12) {
                            timeType = getString(R.string.package_type_one_year);
                            break;
                        }
                        break;
                    case 3:
                        timeType = getString(R.string.package_type_no_limit);
                        break;
                }
                // Modes other than 1 to 3 also leave timeType empty.
                this.packageResultView.setText(timeType + " " + StorageUtils.formatSizePrecise(pinfo.getUpperValue()));
            }
        }
        // Runs last, after every view and listener above has been set up.
        loadRouterInfo();
    }

    /**
     * Shows a fresh blocking dialog, then applies the roaming flag on ApplyWanThread.
     * loadingDialog keeps only the newest dialog, so a second save started before the first
     * finishes replaces the reference.
     */
    void saveRoamingSetting(boolean enable) {
        this.loadingDialog = new ProgressPercentDialog(this);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setMessage(getString(R.string.plugin_fangke_save));
        this.loadingDialog.show();
        new ApplyWanThread(this, enable).start();
    }

    /**
     * Same dialog pattern as saveRoamingSetting, but the flag goes to ConnectThread.
     */
    void saveDataRoaming(boolean enable) {
        this.loadingDialog = new ProgressPercentDialog(this);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setMessage(getString(R.string.plugin_fangke_save));
        this.loadingDialog.show();
        new ConnectThread(this, enable).start();
    }

    /**
     * Shows the loading dialog before the asynchronous getWanInfo request is made;
     * LoadWanInfoCallback receives the reply.
     */
    private void loadRouterInfo() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressPercentDialog(this);
        }
        this.progressDialog.setMessage(getString(R.string.wifi_info_loading));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        XMRouterApplication.routerManager.getWanInfo(new LoadWanInfoCallback(this));
    }

    /**
     * Requests the no-service setting; LoadNoServiceCallback handles the reply.
     */
    final void refreshData() {
        XMRouterApplication.routerManager.getNoServiceSetting(new LoadNoServiceCallback(this));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pin_mananger:
                startActivity(new Intent(this, PinManagerActivity.class));
                return;
            case R.id.apn_setting:
                startActivity(new Intent(this, ApnSettingActivity.class));
                return;
            case R.id.choose:
                Intent intent = new Intent(this, WanSettingChooseActivity.class);
                // The chooser needs both extras: mode decides its row set (26 gives the three-row
                // list), and networkChoice decides the preselected row.
                intent.putExtra("network_choose", this.settings.networkChoice);
                intent.putExtra("network_choose_version", this.settings.mode);
                startActivityForResult(intent, 100);
                return;
            case R.id.extern:
                startActivityForResult(new Intent(this, WanMoreSettingActivity.class), 101);
                return;
            case R.id.version_choose:
                Intent iversion = new Intent(this, VersionChooseActivity.class);
                // istelcom is 1 only when the current version is 0 and isTelcom holds;
                // VersionChooseActivity then checks its third row instead of mapping the code.
                if (this.settings.versionChoice == 0) {
                    if (this.isTelcom) {
                        iversion.putExtra("istelcom", 1);
                    } else {
                        iversion.putExtra("istelcom", 0);
                    }
                } else {
                    iversion.putExtra("istelcom", 0);
                }
                iversion.putExtra("version_choose", this.settings.versionChoice);
                startActivityForResult(iversion, 103);
                return;
            case R.id.packagesetting:
                // Japan models use their own package screen; both screens reply to request 102
                // with the summary text in the "Value" extra.
                if (this.networkType == NetworkModes.JAPAN_MODEL || this.networkType == NetworkModes.JAPAN_MODEL_ALT) {
                    startActivityForResult(new Intent(this, PackageSettingMF855JapanActivity.class), 102);
                    return;
                } else {
                    startActivityForResult(new Intent(this, PackageSettingActivity.class), 102);
                    return;
                }
            default:
                return;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // Only then does the result intent carry extras.
                if (resultCode == RESULT_OK) {
                    this.selectedNetwork = data.getExtras().getInt("network_choose");
                    // The save starts before settings.networkChoice is updated, so the next chooser
                    // opens on the new mode.
                    saveNetworkChoice(this.selectedNetwork);
                    this.settings.networkChoice = this.selectedNetwork;
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    String value = data.getExtras().getString("Value");
                    if (this.packageResultView != null) {
                        this.packageResultView.setText(value);
                    }
                }
                break;
            case 103:
                if (resultCode == RESULT_OK) {
                    // Row 0 means version 1, and rows 1 and 2 mean version 0. If the stored
                    // version already counts as that choice (1 or 3 for row 0, 0 or 2 for rows 1
                    // and 2), only a success toast appears; otherwise the save starts and
                    // versionChoice is updated. Example: with 2 stored and row 0 tapped,
                    // saveVersionChoice(1) runs and versionChoice becomes 1.
                    switch (data.getExtras().getInt("version_choose")) {
                        case 0:
                            if (this.settings.versionChoice != 1) {
                                if (this.settings.versionChoice != 3) {
                                    saveVersionChoice(1);
                                    this.settings.versionChoice = 1;
                                    break;
                                }
                            }
                            Toast.makeText(this, R.string.plugin_fangke_save_success, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                        case 2:
                            if (this.settings.versionChoice != 0) {
                                if (this.settings.versionChoice != 2) {
                                    saveVersionChoice(0);
                                    this.settings.versionChoice = 0;
                                    break;
                                }
                            }
                            Toast.makeText(this, R.string.plugin_fangke_save_success, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
            default:
        }
    }

    /**
     * Used for the network chooser result; the mode code goes to SetNetworkModeThread once the
     * blocking dialog is showing.
     */
    private void saveNetworkChoice(int mode) {
        this.loadingDialog = new ProgressPercentDialog(this);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setMessage(getString(R.string.plugin_fangke_save));
        this.loadingDialog.show();
        new SetNetworkModeThread(this, mode).start();
    }

    /**
     * Sends the version code to WanSettingConnectThread under the same non-cancelable dialog.
     */
    private void saveVersionChoice(int type) {
        this.loadingDialog = new ProgressPercentDialog(this);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setMessage(getString(R.string.plugin_fangke_save));
        this.loadingDialog.show();
        new WanSettingConnectThread(this, type).start();
    }
}
