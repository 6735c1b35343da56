/*
 * Shows a menu of extra WAN options and opens the operator choice, APN setting or PIN management
 * screen when its row is tapped. onCreate hides the operator row on the two Japan router types and
 * registers this activity as the click listener for the visible rows. onClick then starts the
 * matching activity without asking for a result.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.model.NetworkModes;

public class WanMoreSettingActivity extends BaseActivity implements OnClickListener {
    Context activityContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        setContentView(R.layout.wan_more_setting);
        findViewById(R.id.module_a_3_return_btn).setOnClickListener(new WanMoreSettingCloseListener(this));
        ((TextView) findViewById(R.id.module_a_3_return_title)).setText(R.string.wan_setting);
        // On Japan models the operator row is removed, so the APN row takes the top-row background
        // and the grouped list still draws its first row correctly.
        if (XMRouterApplication.routerManager.getRouterType() == NetworkModes.JAPAN_MODEL || XMRouterApplication.routerManager.getRouterType() == NetworkModes.JAPAN_MODEL_ALT) {
            findViewById(R.id.choose_operator).setVisibility(View.GONE);
            findViewById(R.id.apn_setting).setBackgroundResource(R.drawable.setting_bg_top);
        } else {
            // The listener is only attached here, so a hidden operator row never receives clicks.
            findViewById(R.id.choose_operator).setOnClickListener(this);
        }
        findViewById(R.id.apn_setting).setOnClickListener(this);
        findViewById(R.id.pin_mananger).setOnClickListener(this);
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Routes by view id; each branch returns at once and unknown ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_operator:
                startActivity(new Intent(this, OperatorChooseSettingActivity.class));
                return;
            case R.id.pin_mananger:
                startActivity(new Intent(this, PinManagerActivity.class));
                return;
            case R.id.apn_setting:
                startActivity(new Intent(this, ApnSettingActivity.class));
                return;
            case R.id.module_a_3_return_btn:
                finish();
                return;
            default:
                return;
        }
    }
}
