/*
 * Screen for APN settings: an auto-select switch plus a row for editing the default APN. onCreate
 * reads the router type, then loads the settings through ApnSettingThread behind a progress dialog
 * that cannot be cancelled. Saving runs ApnLoadThread behind a similar dialog. That thread, the
 * loading thread, the switch listener and the Handler each receive this activity, and
 * saveApnSettings and updateAutoApnView are package-private so classes in this package can call
 * them. The default-setting row opens an editor chosen by router mode, passes apnInfo as a
 * Parcelable, and takes the edited copy back in onActivityResult.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.RouterApi;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.controls.SwitchButton;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.model.NetworkModes;

public class ApnSettingActivity extends BaseActivity implements OnClickListener {

    Context context;
    SwitchButton autoApnSwitch;
    ProgressPercentDialog loadingDialog;
    boolean autoSelectEnabled;
    int routerMode;
    LinearLayout autoApnLayout;
    LinearLayout defaultSettingLayout;
    TextView autoChooseInfo;
    /**
     * onActivityResult matches this request code as the literal 100, so both places must change
     * together.
     */
    private final int requestCode = 100;
    /**
     * Starts as an empty info, so the editor can be opened before any load; it is replaced by the
     * editor's result.
     */
    RouterApi.ApnInfo apnInfo = new RouterApi.ApnInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.apn_setting);
        // Read once here; it decides which editor onClick opens.
        routerMode = XMRouterApplication.routerManager.getRouterType();
        ((TextView) findViewById(R.id.module_a_3_return_title)).setText(R.string.setting_apn);
        findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
        findViewById(R.id.apn_default_setting).setOnClickListener(this);
        autoApnLayout = (LinearLayout) findViewById(R.id.auto_apn_switch);
        defaultSettingLayout = (LinearLayout) findViewById(R.id.apn_default_setting);
        autoChooseInfo = (TextView) findViewById(R.id.auto_choose_apn_info);
        autoApnSwitch = (SwitchButton) findViewById (R.id.auto_apn_enable);
        // The switch starts checked; updateAutoApnView is what changes it later, together with the
        // dependent views.
        if (autoApnSwitch != null) {
            autoApnSwitch.setChecked(true);
        }
        autoApnSwitch.setOnCheckedChangeListener(new ApnSwitchListener(this));
        loadApnSettings();
    }

    private void loadApnSettings() {
        // Each call creates a new dialog and overwrites loadingDialog, so the field reaches only
        // the most recent dialog.
        loadingDialog = new ProgressPercentDialog(this);
        loadingDialog.setMessage(getString(R.string.wifi_info_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Start lengthy operation in a background thread
        Log.d("ApnSettingActivity", "getApnSettingDetail start!");
        ApnSettingThread nThread = new ApnSettingThread(this);
        nThread.start();
    }

    /**
     * Same dialog pattern as loading but with a save message, and it also replaces the dialog held
     * in loadingDialog.
     */
    final void saveApnSettings() {
        loadingDialog = new ProgressPercentDialog(this);
        loadingDialog.setMessage(getString(R.string.apn_setting_save));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        ApnLoadThread aThread = new ApnLoadThread(this);
        aThread.start();
    }

    /**
     * Enabled auto-select hides the default-setting row with INVISIBLE, so its space stays
     * reserved, and gives the switch row the single background. Disabled shows the row and uses
     * the top background. Each view is null-checked before use.
     */
    final void updateAutoApnView(boolean enable) {
        if (autoApnSwitch != null) {
            autoApnSwitch.setChecked(enable);
        }
        if (enable) {
            if(autoChooseInfo != null) {
                autoChooseInfo.setText(R.string.auto_choose_apn_opened_ex);
            }
            if (autoApnLayout != null) {
                autoApnLayout.setBackgroundResource(R.drawable.setting_bg_single);
            }
            if (defaultSettingLayout != null) {
                defaultSettingLayout.setVisibility(View.INVISIBLE);
            }
        }
        else {
            if(autoChooseInfo != null) {
                autoChooseInfo.setText(R.string.auto_choose_apn_closed);
            }
            if (autoApnLayout != null) {
                autoApnLayout.setBackgroundResource(R.drawable.setting_bg_top);
            }
            if (defaultSettingLayout != null) {
                defaultSettingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apn_default_setting:
                Intent mIntent;
                // In MODE_APN_SELECT the select-style editor opens; every other router mode gets
                // ModifyApnActivity.
                if (routerMode == NetworkModes.MODE_APN_SELECT) {
                    mIntent = new Intent(this, ModifyApnSelectActivity.class);
                }
                else {
                    mIntent = new Intent(this, ModifyApnActivity.class);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("mifi_apn_info", apnInfo);
                mIntent.putExtras(bundle);
                startActivityForResult(mIntent, requestCode);
                break;
            case R.id.module_a_3_return_btn:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK result replaces apnInfo; a cancelled editor keeps the previous value.
        // Nothing is sent to the router from this method.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    Log.d("ApnSettingActivity", "onActivityResult start!");
                    apnInfo = data.getParcelableExtra("mifi_apn_info");
                }
                break;
            default:
                break;
        }
    }

    /**
     * A field initializer runs during construction, before onCreate, so the handler already exists
     * when the threads start.
     */
    Handler handler = new ApnSettingHandler(this);
}
