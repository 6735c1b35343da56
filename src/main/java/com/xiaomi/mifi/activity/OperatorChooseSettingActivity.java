/*
 * Selects the mobile operator either automatically or by a manual pick from a scanned list shown
 * through OperatorChooseAdapter. The automatic button runs SetAutoSelectThread behind a
 * non-cancelable progress dialog. The manual button first asks for confirmation, and
 * OperatorChooseDialogListener handles the positive answer. queryOperators, searchOperators,
 * setOperator and registerOperators each start a background thread, but only queryOperators,
 * setOperator and setAutoOperator show a progress dialog. The shared loadingDialog field holds
 * whichever dialog was created last.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.ListItem;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;

import java.util.ArrayList;

/**
 * 
 * The operator selection activity.
 * 
 */
public class OperatorChooseSettingActivity extends BaseActivity implements
		View.OnClickListener {
	Context context;
	ProgressPercentDialog loadingDialog;
	public ArrayList<ListItem> operators;
	BaseAdapter adapter;
	ListView operatorListView;
	LinearLayout autoChooseLayout;
	LinearLayout chooseList;
	long timestamp;
	Handler handler = new OperatorChooseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.network_choose);
		((TextView) findViewById(R.id.module_a_3_return_title))
				.setText(R.string.choose_operator);
		findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
		findViewById(R.id.manual_select_operator).setOnClickListener(this);
		findViewById(R.id.auto_choose_operator).setOnClickListener(this);
		// Build a network list view.
		operatorListView = (ListView) findViewById(R.id.operator_list_view);
		adapter = new OperatorChooseAdapter(this);
		operatorListView.setAdapter(adapter);
		chooseList = (LinearLayout) findViewById(R.id.choose_list);
		// Hidden with INVISIBLE rather than GONE, so the list keeps its space in the layout while
		// empty.
		if(chooseList!= null)
			chooseList.setVisibility(View.INVISIBLE);
		autoChooseLayout = (LinearLayout) findViewById(R.id.auto_choose_operator);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shows a progress dialog and starts querying the operators on a
	 * background thread.
	 */
	@SuppressWarnings("deprecation")
	final void queryOperators() {
		loadingDialog = new ProgressPercentDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(getString(R.string.get_operator_info));
		loadingDialog.show();
		new OperatorStartScanThread(this).start();
	}

	/**
	 * Starts the manual network list thread without showing a progress dialog.
	 */
	final void searchOperators() {
		new ManualNetworkListThread(this).start();
	}

	/**
	 * Asynchronously switches to automatic operator selection.
	 */
	@SuppressWarnings("deprecation")
	private void setAutoOperator() {
		loadingDialog = new ProgressPercentDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(getString(R.string.set_operator_info));
		loadingDialog.show();
		new SetAutoSelectThread(this).start();
	}

	/**
	 * Asynchronously sets the given operator.
	 */
	@SuppressWarnings("deprecation")
	void setOperator(ListItem item) {
		loadingDialog = new ProgressPercentDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage(getString(R.string.set_operator_info));
		loadingDialog.show();
		new SetManualNetworkThread(this, item).start();
	}

	/**
	 * Starts the PLMN status thread without showing a progress dialog.
	 */
	final void registerOperators() {
		new PlmnStatusThread(this).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.module_a_3_return_btn:
			finish();
			break;
		case R.id.manual_select_operator:
			// A dialog still showing from an earlier step is closed before the confirmation dialog
			// opens over it.
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			new DialogBuilder(this)
					.setTitle(R.string.common_hint)
					.setMessage(R.string.manual_select_operator_notify)
					.setPositiveButton(R.string.ok_button,
							new OperatorChooseDialogListener(this))
					.setNegativeButton(R.string.cancel, null).create().show();
			break;
		case R.id.auto_choose_operator:
			// The old dialog is dismissed before setAutoOperator replaces loadingDialog with a new
			// one.
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
			setAutoOperator();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the network type string, or an empty string for an unknown type.
	 */
	String getNetworkTypeName(int intType) {
		String rat = "";
		switch (intType) {
		case 0:
		case 1:
			rat = "2G";
			break;
		case 2:
			rat = "3G";
			break;
		case 3:
			rat = "2G(EDGE)";
			break;
		case 4:
			rat = "3G(HSDPA)";
			break;
		case 5:
			rat = "3G(HSUPA)";
			break;
		case 6:
			rat = "3G(HSDPA+HSUPA)";
			break;
		case 7:
			rat = "4G(LTE)";
			break;
		default:
			break;
		}
		return rat;
	}

}
