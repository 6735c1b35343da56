/*
 * Shows three SIM actions (activate, charge, query) and routes each one according to the integer
 * "type" extra read in onCreate. With type 0, every action opens ChinaMobileInputICCIDActivity and
 * passes 1, 2 or 3 to say which action was picked. With type 1, each action opens its own screen
 * with type 1. Any other type value makes the three rows do nothing, so only the return button
 * acts.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;

/**
 * 
 * the type select activity
 * 
 */
public class MiMobileListActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	XMRouterApplication app = null;

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = (XMRouterApplication) getApplication();
		setContentView(R.layout.xiaomi_mobile_list_activity);
		((TextView) findViewById(R.id.module_a_3_return_title))
				.setText(R.string.china_mobile_sim_setup);
		findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
		findViewById(R.id.charge_layout).setOnClickListener(this);
		findViewById(R.id.active_layout).setOnClickListener(this);
		findViewById(R.id.query_layout).setOnClickListener(this);
		// A missing extra yields 0, so a caller that sets no type gets the ICCID-entry route for
		// every action.
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.module_a_3_return_btn:
			finish();
			break;
		case R.id.active_layout:
			// For activation, type 0 sends extra 1 to the ICCID screen, while type 1 goes straight
			// to CertificationActivity.
			if (type == 0) {
				Intent obtain = new Intent(this,
						ChinaMobileInputICCIDActivity.class);
				obtain.putExtra("type", 1);
				startActivity(obtain);
			} else if (type == 1) {
				Intent intent = new Intent(this, CertificationActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}

			break;
		case R.id.charge_layout:
			// For charging, type 0 sends extra 2 to the ICCID screen, while type 1 opens
			// ChinaMobileActivity.
			if (type == 0) {
				Intent obtain = new Intent(this,
						ChinaMobileInputICCIDActivity.class);
				obtain.putExtra("type", 2);
				startActivity(obtain);
			} else if (type == 1) {
				Intent intent = new Intent(this, ChinaMobileActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			break;
		case R.id.query_layout:
			// For querying, type 0 sends extra 3 to the ICCID screen, while type 1 opens
			// ChinaMobileDataQueryActivity.
			if (type == 0) {
				Intent obtain = new Intent(this,
						ChinaMobileInputICCIDActivity.class);
				obtain.putExtra("type", 3);
				startActivity(obtain);
			} else if (type == 1) {
				Intent intent = new Intent(this, ChinaMobileDataQueryActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
