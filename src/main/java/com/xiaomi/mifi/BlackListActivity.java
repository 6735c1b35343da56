/*
 * Lists blacklisted client devices and lets the user select some and remove them from the
 * blacklist. The device lists are public static fields, so they outlive any one activity instance.
 * fetchBlacklist asks the router manager for clients through a load callback. filterBlacklist
 * copies the raw list into filteredBlacklist with this phone's entry first, and updateViewMode
 * switches among the normal, empty and selection layouts. removeSelectedDevices joins the selected
 * MACs and hands them to a background thread behind a non-cancelable progress dialog.
 */
package com.xiaomi.mifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaomi.mifi.api.ClientData;
import com.xiaomi.mifi.api.KeyValueStore;
import com.xiaomi.mifi.api.MacTableManager;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.dialog.SimpleProgressDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.widget.CustomPullDownRefreshListView;
import com.xiaomi.mifi.common.network.WifiUtils;
import com.xiaomi.mifi.utils.AutoConnectWifi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("DefaultLocale")
public class BlackListActivity extends BaseActivity {
  /**
   * Raw client list; filterBlacklist reads it but never changes it.
   */
  public static List<ClientData> blacklistedDevices = new ArrayList<ClientData>();
  /**
   * Display order of blacklistedDevices, cleared in onCreate so rows from an earlier instance are
   * not shown before the new list loads.
   */
  public static List<ClientData> filteredBlacklist = new ArrayList<ClientData>();
  public static KeyValueStore selectedDevice = new KeyValueStore();
  Context context;
  CustomPullDownRefreshListView listView;
  View emptyView;
  BaseAdapter adapter;
  ProgressPercentDialog progressDialog;
  MacTableManager apiClient;
  /**
   * Indexes into filteredBlacklist, not blacklistedDevices; cleared each time selection mode is
   * entered.
   */
  List<Integer> selectedPositions = new ArrayList<Integer>();
  boolean selectionMode = false;
  String localMac = "";
  SimpleProgressDialog loadingDialog = null;
  AppDialog confirmDialog = null;
  int mode = 0;
  AutoConnectWifi pollTask = null;
  Handler handler = new BlackListHandler(this);

  /**
   * The same listener is attached to the text, image and container views of each button below, so
   * each button responds from any of its three views.
   */
  private View.OnClickListener removeListener = new BlackListCheckAllListener(this);

  private View.OnClickListener cancelListener = new BlackListUncheckAllListener(this);

  private View.OnClickListener okListener = new BlackListRemoveClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.blacklist_activity);
    context = this;
    filteredBlacklist.clear();
    ((TextView) findViewById(R.id.module_a_3_return_title)).setText(getString(R.string.blacklist_manage));
    findViewById(R.id.module_a_3_return_btn).setOnClickListener(new BlackListCloseClickListener(this));
    findViewById(R.id.blacklist_remove_txt).setOnClickListener(removeListener);
    findViewById(R.id.blacklist_remove_img).setOnClickListener(removeListener);
    findViewById(R.id.blacklist_remove).setOnClickListener(removeListener);
    findViewById(R.id.blacklist_sel_cancel_txt).setOnClickListener(cancelListener);
    findViewById(R.id.blacklist_sel_cancel_img).setOnClickListener(cancelListener);
    findViewById(R.id.blacklist_select_cancel).setOnClickListener(cancelListener);
    findViewById(R.id.blacklist_sel_ok_txt).setOnClickListener(okListener);
    findViewById(R.id.blacklist_sel_ok_img).setOnClickListener(okListener);
    findViewById(R.id.blacklist_select_ok).setOnClickListener(okListener);
    emptyView = findViewById(R.id.common_white_empty_view);
    ((TextView) findViewById(R.id.common_white_empty_text)).setText(R.string.no_blacklist_client);
    listView = (CustomPullDownRefreshListView) findViewById(R.id.list_view);
    adapter = new BlackListAdapter(this);
    listView.setAdapter(adapter);
    listView.setRefreshListener(new BlackListRetryListener(this));
    localMac = WifiUtils.getMacAddress(this);
    mode = 0;
    fetchBlacklist(false);
    String ssid = XMRouterApplication.routerManager.getSsid();
    String passwd = XMRouterApplication.routerManager.getPassword();
    String bssid = XMRouterApplication.routerManager.getBssid();
    pollTask = new AutoConnectWifi(this, ssid, passwd, bssid);
    apiClient = new MacTableManager(context);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onDestroy() {
    // pollTask is stopped before the activity is torn down.
    pollTask.stopAutoConnect();
    super.onDestroy();

    Logger.info("BlackListActivity: onDestroy()");
  }

  /**
   * Any code other than 1 or 2 falls into the default branch, the normal list with the remove
   * button; 1 shows only the empty view, and 2 clears earlier picks and shows the select bar.
   */
  void updateViewMode(int newMode) {
    switch (newMode) {
    default:
      selectionMode = false;
      findViewById(R.id.common_white_empty_view).setVisibility(View.INVISIBLE);
      findViewById(R.id.blacklist_remove).setVisibility(View.VISIBLE);
      findViewById(R.id.blacklist_select).setVisibility(View.INVISIBLE);
      break;
    case 1:
      selectionMode = false;
      findViewById(R.id.common_white_empty_view).setVisibility(View.VISIBLE);
      findViewById(R.id.blacklist_remove).setVisibility(View.GONE);
      findViewById(R.id.blacklist_select).setVisibility(View.GONE);
      break;
    case 2:
      selectedPositions.clear();
      selectionMode = true;
      findViewById(R.id.common_white_empty_view).setVisibility(View.INVISIBLE);
      findViewById(R.id.blacklist_remove).setVisibility(View.INVISIBLE);
      findViewById(R.id.blacklist_select).setVisibility(View.VISIBLE);
      break;
    }
  }

  public void filterBlacklist() {
    filteredBlacklist.clear();

    ClientData hostDevice = null;

    // Other devices keep server order, and the entry whose MAC matches this phone's, compared
    // ignoring case, is pulled out and placed first, e.g. [A, Local, B] becomes [Local, A, B]. If
    // several entries match, only the last is kept.
    if ((blacklistedDevices != null) && (!blacklistedDevices.isEmpty())) {
      Iterator<ClientData> iterator = blacklistedDevices.iterator();
      while (iterator.hasNext()) {
        ClientData device = iterator.next();
        if (!localMac.equalsIgnoreCase(device.mac)) {
          filteredBlacklist.add(device);
        } else {
          hostDevice = device;
        }
      }
    }

    if (hostDevice != null)
      filteredBlacklist.add(0, hostDevice);
  }

  void fetchBlacklist(boolean isUpdate) {
    // When isUpdate is true the loading dialog is skipped and loadingDialog keeps its previous
    // value.
    if (!isUpdate)
      loadingDialog = SimpleProgressDialog.show(context);
    XMRouterApplication.routerManager.getClientList(new BlackListLoadCallback(this));
  }

  final void reloadBlacklist() {
    // Unlike fetchBlacklist, this shows no loading dialog and uses a separate refresh callback.
    XMRouterApplication.routerManager.getClientList(new BlackListRefreshCallback(this));
  }

  final void removeSelectedDevices() {
    String macList = "";
    // Joins the MACs of the selected rows with commas in selectedPositions order, e.g. positions
    // [0, 2] with MACs m0 and m2 give "m0,m2".
    for (int i = 0; i < selectedPositions.size(); i++) {
      ClientData device = filteredBlacklist.get(selectedPositions.get(i));
      if (i > 0)
        macList += ",";
      macList += device.mac;
    }

    // With nothing selected, no dialog or thread is started.
    if (!macList.isEmpty()) {
      progressDialog = new ProgressPercentDialog(context);
      progressDialog.setCancelable(false);
      progressDialog.setMessage(getString(R.string.set_delete_block_info));
      progressDialog.show();
      Logger.debug("onAddDeviceBlackList begin");
      new BlackListMacFilterThread(this, macList).start();
    }
  }
}
