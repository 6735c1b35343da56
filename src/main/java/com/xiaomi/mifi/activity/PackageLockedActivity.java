/*
 * Shows a full-width popup pinned to the bottom of the screen with setup and cancel buttons. Both
 * buttons set the application UI state to 2 and close the popup; setup also opens
 * PackageSettingActivity first.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;

public class PackageLockedActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	XMRouterApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.package_locked_activity);
		// Window sizing is applied after setContentView: the popup spans the full width, is only
		// as tall as its content, and sits at the bottom.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		app = (XMRouterApplication) getApplication();

		findViewById(R.id.setup).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			if (app != null)
				app.setUiState(2);
			finish();
			break;
		case R.id.setup:
			if (app != null)
				app.setUiState(2);
			// Started before finish so that the settings screen takes this popup's place.
			Intent obtain = new Intent(context, PackageSettingActivity.class);
			startActivity(obtain);
			finish();
			break;
		default:
			break;
		}
	}

}
