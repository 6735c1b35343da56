/*
 * Lists devices connected to the router, lets the user pick some and add them to the blacklist,
 * and has a button that opens the blacklist screen. fetchDevices loads the client list through the
 * router manager, and filterConnected reorders it into filteredDevices with this phone first.
 * updateViewMode switches among the list, empty and selection layouts, and enables the add button
 * only when countEligibleDevices finds at least one device. addSelectedToBlacklist sends the
 * joined MACs from a background thread behind a non-cancelable progress dialog.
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
public class ClientActivity extends BaseActivity {
  /**
   * Public static, so it outlives any one activity instance; filterConnected reads it without
   * modifying it.
   */
  public static List<ClientData> connectedDevices = new ArrayList<ClientData>();
  /**
   * Cleared in onCreate so rows from an earlier instance are not shown before the new list loads.
   */
  public static List<ClientData> filteredDevices = new ArrayList<ClientData>();
  public static KeyValueStore deviceHolder = new KeyValueStore();
  Context context;
  CustomPullDownRefreshListView listView;
  BaseAdapter adapter;
  String localMac = "";
  SimpleProgressDialog loadingDialog;
  ProgressPercentDialog addDialog;
  MacTableManager apiClient;
  AppDialog confirmDialog = null;
  int mode = 0;
  /**
   * Indexes into filteredDevices; cleared each time selection mode is entered.
   */
  List<Integer> selectedPositions = new ArrayList<Integer>();
  boolean selectionMode = false;
  AutoConnectWifi pollTask = null;
  Handler handler = new ClientActivityHandler(this);

  private View.OnClickListener addListener = new ClientBlockClickListener(this);

  private View.OnClickListener cancelListener = new ClientUnselectClickListener(this);

  /**
   * okListener is a BackPressCallback, attached to the three confirm views below.
   */
  private View.OnClickListener okListener = new BackPressCallback(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.client_activity);
    context = this;
    filteredDevices.clear();

    findViewById(R.id.client_activity_title_back_btn).setOnClickListener(new ClientFinishClickListener(this));
    findViewById(R.id.blacklist_add_txt).setOnClickListener(addListener);
    findViewById(R.id.blacklist_add_img).setOnClickListener(addListener);
    // The text, image and container views share one listener per button, so each button responds
    // from any of its three views.
    findViewById(R.id.blacklist_add).setOnClickListener(addListener);
    findViewById(R.id.blacklist_sel_cancel_txt).setOnClickListener(cancelListener);
    findViewById(R.id.blacklist_sel_cancel_img).setOnClickListener(cancelListener);
    findViewById(R.id.blacklist_select_cancel).setOnClickListener(cancelListener);
    findViewById(R.id.blacklist_sel_ok_txt).setOnClickListener(okListener);
    findViewById(R.id.blacklist_sel_ok_img).setOnClickListener(okListener);
    findViewById(R.id.blacklist_select_ok).setOnClickListener(okListener);

    ((TextView) findViewById(R.id.common_white_empty_text)).setText(R.string.no_client);
    listView = (CustomPullDownRefreshListView) findViewById(R.id.connected_list);
    adapter = new ClientListAdapter(this);
    listView.setAdapter(adapter);
    listView.setRefreshListener(new ClientRefreshCallback(this));

    ((TextView) findViewById(R.id.blacklistbtn)).setOnClickListener(new ClientOpenBlackListListener(this));
    localMac = WifiUtils.getMacAddress(this);
    mode = 0;
    fetchDevices(false);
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
    Logger.info("ClientActivity: onDestroy()");
  }

  void updateViewMode(int newMode) {
    int visibility;
    switch (newMode) {
    // Codes other than 1 and 2 use this normal layout.
    default:
      selectionMode = false;
      findViewById(R.id.common_white_empty_view).setVisibility(View.INVISIBLE);
      findViewById(R.id.blacklist_add).setVisibility(View.VISIBLE);
      // The button views stay visible, and this value only sets their enabled flag; e.g. zero
      // eligible devices disables the add image and text.
      visibility = (countEligibleDevices() <= 0 ? View.INVISIBLE : View.VISIBLE);
      findViewById(R.id.blacklist_add_img).setEnabled(visibility == View.INVISIBLE ? false : true);
      findViewById(R.id.blacklist_add_txt).setEnabled(visibility == View.INVISIBLE ? false : true);
      findViewById(R.id.blacklist_select).setVisibility(View.INVISIBLE);
      break;
    case 1:
      selectionMode = false;
      findViewById(R.id.common_white_empty_view).setVisibility(View.VISIBLE);
      findViewById(R.id.blacklist_add).setVisibility(View.GONE);
      findViewById(R.id.blacklist_select).setVisibility(View.GONE);
      break;
    // Entering selection clears earlier picks so stale indexes into filteredDevices are not
    // reused.
    case 2:
      selectionMode = true;
      selectedPositions.clear();
      findViewById(R.id.common_white_empty_view).setVisibility(View.INVISIBLE);
      findViewById(R.id.blacklist_add).setVisibility(View.INVISIBLE);
      findViewById(R.id.blacklist_select).setVisibility(View.VISIBLE);
      break;
    }
  }

  public void filterConnected() {
    filteredDevices.clear();

    ClientData hostDevice = null;

    // This phone's entry, matched by MAC ignoring case, moves to the front while the others keep
    // server order, e.g. [A, Local, B] becomes [Local, A, B]; with several matches only the last
    // is kept.
    if ((connectedDevices != null) && (!connectedDevices.isEmpty())) {
      Iterator<ClientData> iterator = connectedDevices.iterator();
      while (iterator.hasNext()) {
        ClientData device = iterator.next();
        if (!localMac.equalsIgnoreCase(device.mac)) {
          filteredDevices.add(device);
        } else {
          hostDevice = device;
        }
      }
    }

    if (hostDevice != null)
      filteredDevices.add(0, hostDevice);
  }

  void fetchDevices(boolean isUpdate) {
    // When isUpdate is true the loading dialog is skipped and loadingDialog keeps its previous
    // value.
    if (!isUpdate)
      loadingDialog = SimpleProgressDialog.show(context);
    XMRouterApplication.routerManager.getClientList(new ClientListSuccessCallback(this));
  }

  final void reloadConnected() {
    // Shows no loading dialog and uses a separate refresh callback.
    XMRouterApplication.routerManager.getClientList(new ClientListRefreshCallback(this));
  }

  final void addSelectedToBlacklist() {
    String macList = "";

    // Builds a comma-separated MAC list in selectedPositions order, e.g. positions [1, 3] with
    // MACs m1 and m3 give "m1,m3".
    for (int i = 0; i < selectedPositions.size(); i++) {
      ClientData device = filteredDevices.get(selectedPositions.get(i));
      if (i > 0)
        macList += ",";
      macList += device.mac;
    }

    // An empty selection starts no dialog or thread.
    if (!macList.isEmpty()) {
      addDialog = new ProgressPercentDialog(context);
      addDialog.setCancelable(false);
      addDialog.setMessage(getString(R.string.set_add_block_info));
      addDialog.show();
      new ClientAddBlackListThread(this, macList).start();
    }
  }

  final int countEligibleDevices() {
    int count = 0;
    if (!filteredDevices.isEmpty()) {
      for (int i = 0; i < filteredDevices.size(); i++) {
        ClientData device = filteredDevices.get(i);
        // Counts devices that are neither this phone nor of connect type USB, e.g. [Local, A as
        // USB, B of another type] gives 1.
        if (localMac.equalsIgnoreCase(device.mac))
          continue;
        if (!device.connectType.equals("USB")) {
          count++;
        }
      }
    }
    return count;
  }
}
