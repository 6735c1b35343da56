/*
 * Shows the router's current and available firmware versions and decides how an upgrade may start.
 * onCreate picks the firmware file names from the router model and modem type, then either
 * displays a RomInfo passed in the intent or posts message 0 to the handler. checkRouterVersion
 * reads the router state into romInfo and either requests OTA data asynchronously or posts handler
 * messages. updateViews redraws the screen from romInfo. The static fields are shared with the
 * static checkRouterNeedUpdate2, which reports the result to a listener instead of updating the
 * screen.
 */
package com.xiaomi.mifi.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.BooleanListener;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.upgrade.Upgradeutils.MifiModem;
import com.xiaomi.mifi.upgrade.Upgradeutils.RomInfo;

public class RouterVersionUpdateActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Static, so the value outlives any one activity instance; -1 means not yet read, which
   * checkRouterNeedUpdate2 uses to fill it lazily.
   */
  private static int routerModel = -1;
  private static MifiModem modemType = MifiModem.MIFI855_MODEM_UNKNOWN;
  /**
   * Only onCreate changes these two names, and only for LWG or LTG modems on MIFI855 modes 1 to 4;
   * otherwise the values set earlier in the process stay in effect.
   */
  private static String firmwareFilePrefix = "mifi_";
  static String firmwareFileName = "fbf.bin";
  /**
   * Prefixes every message with TAG; TAG is a constant string, so using it above its declaration
   * still yields the text.
   */
  static void logDebug(String string) {
    Logger.log(TAG + string);
  }
  
  private static final String TAG = "RouterVersionUpdateActivity: ";
  Context context;
  
  TextView currentVersionView, newVersionView, contentView, notifyView;
  TextView actionButton;
  
  RomInfo romInfo = null;
  /**
   * Starts at 0, which the click handler treats as below the 10 percent threshold, so upgrades
   * stay blocked until a level is stored here.
   */
  int phoneBatteryLevel = 0;
  ProgressPercentDialog progressDialog = null;
  
  private BroadcastReceiver batteryReceiver = new RouterBatteryReceiver(this);
  Handler handler = new RouterVersionUpdateHandler(this);
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    context = this;
    
    setContentView(R.layout.router_update_activity);
    
    // 设置页面标题
    TextView title = (TextView)findViewById(R.id.module_a_3_return_title);
    title.setText(R.string.check_router_version_title);
    // 后退按钮
    findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
    
    currentVersionView = (TextView)findViewById(R.id.rom_upgrade_head_current);
    
    newVersionView = (TextView)findViewById(R.id.rom_upgrade_head_new);
    newVersionView.setVisibility(View.INVISIBLE);
    
    contentView = (TextView)findViewById(R.id.content);
    
    notifyView = (TextView)findViewById(R.id.rom_upgrade_notify);
    actionButton = (TextView)findViewById(R.id.module_b_1_2_txt);
    actionButton.setOnClickListener(this);
    actionButton.setVisibility(View.INVISIBLE);
    
    // 监听电池状态
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state
    // right after registration and not only on the next change.
    registerReceiver(batteryReceiver, intentFilter);
    
    routerModel = XMRouterApplication.routerManager.getRouterType();
    
    modemType = Upgradeutils.getModemType(XMRouterApplication.routerManager.getVersion());
    // Only these four models get modem-specific names; any other model, or a modem that is neither
    // LWG nor LTG, keeps the names already set, by default "fbf.bin" and "mifi_".
    if ((routerModel == NetworkModes.MIFI855_MODE_1)
        || (routerModel == NetworkModes.MIFI855_MODE_2)
        || (routerModel == NetworkModes.MIFI855_MODE_3)
        || (routerModel == NetworkModes.MIFI855_MODE_4))
    {
      if (modemType == MifiModem.MIFI855_MODEM_LWG) {
        RouterVersionUpdateActivity.firmwareFileName = "fbf_lwg.bin";
        RouterVersionUpdateActivity.firmwareFilePrefix = "mifi_lwg_";
      }
      else if (modemType == MifiModem.MIFI855_MODEM_LTG) {
        RouterVersionUpdateActivity.firmwareFileName = "fbf_ltg.bin";
        RouterVersionUpdateActivity.firmwareFilePrefix = "mifi_ltg_";
      }
    }
    logDebug("onCreate(" + routerModel + ", " + modemType.toString() + ", "
        + RouterVersionUpdateActivity.firmwareFileName + ", " + RouterVersionUpdateActivity.firmwareFilePrefix + ")");
    
    // A caller that already ran the check passes its RomInfo; without one, a fresh RomInfo is
    // created and the delayed message 0 starts the check after layout.
    romInfo = (RomInfo)getIntent().getSerializableExtra("extra_version_info");
    if(romInfo == null) {
      romInfo = new RomInfo();
      // 检查版本信息
      handler.sendEmptyMessageDelayed(0, 100);
    }else {
      updateViews();
    }
    
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    logDebug("onResume()");
    // 检查手机电量
    handler.sendEmptyMessageDelayed(71, 100);
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    logDebug("onPause()");
    handler.removeMessages(71);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    logDebug("onDestroy()");
    // Nulling the receiver after unregistering keeps a second onDestroy pass from calling
    // unregisterReceiver on a receiver that is no longer registered, which would throw.
    if (batteryReceiver != null) {
      unregisterReceiver(batteryReceiver);
      batteryReceiver = null;
    }
  }
  
  final void updateViews() {
    newVersionView.setVisibility(View.VISIBLE);
    actionButton.setVisibility(View.VISIBLE);
    // Three layouts: "MINI" offers restore or download depending on local firmware, "FULL" offers
    // an upgrade, and any other type offers a download; the last two share the version and
    // description text.
    if (romInfo.getSysType().equals("MINI")) {
      {
        TextView title = (TextView)findViewById(R.id.module_a_3_return_title);
        title.setText(R.string.check_router_version_title2);
      }
      // In MINI mode the version comes straight from the router manager, not from romInfo.
      currentVersionView.setText(getString(R.string.router_version_current) + " " + XMRouterApplication.routerManager.getVersion());
      newVersionView.setText(R.string.rom_upgrade_now2);
      notifyView.setText(R.string.restore_router_notify);
      notifyView.setVisibility(View.VISIBLE);
      
      Logger.log("path = " + context.getFilesDir().getPath());
      
      // The button label tells the user whether a local firmware file can be flashed now
      // (rom_upgrade_now2) or must be downloaded first (rom_upgrade_now3); onClick makes the same
      // choice.
      if (hasLocalFirmware()) {
        contentView.setText("");
        actionButton.setBackgroundResource(R.drawable.common_button_highlight);
        actionButton.setText(R.string.rom_upgrade_now2);
        actionButton.setTextColor(getResources().getColorStateList(R.color.common_button_highlight));
      }
      else {
        contentView.setText(R.string.rom_upgrade_content);
        actionButton.setBackgroundResource(R.drawable.common_button_highlight);
        actionButton.setText(R.string.rom_upgrade_now3);
        actionButton.setTextColor(getResources().getColorStateList(R.color.common_button_highlight));
      }
    }
    else {
      currentVersionView.setText(getString(R.string.router_version_current) + " " + romInfo.getFullswVersion());
      contentView.setText(romInfo.getRomDescription());
      if (romInfo.getSysType().equals("FULL")) {
        TextView title = (TextView)findViewById(R.id.module_a_3_return_title);
        title.setText(R.string.check_router_version_title);
      }
      else {
        TextView title = (TextView)findViewById(R.id.module_a_3_return_title);
        title.setText(R.string.check_router_version_title3);
      }
      if (romInfo.isNeedUpdate()) {
        if (romInfo.getSysType().equals("FULL")) {
          notifyView.setText(R.string.upgrade_router_notify);
          notifyView.setVisibility(View.VISIBLE);
        }
        String string = getString(R.string.rom_upgrade_new_version);
        newVersionView.setText(string + " " + romInfo.getRom2Version());
        newVersionView.setTextColor(Color.BLACK);
        actionButton.setBackgroundResource(R.drawable.common_button_highlight);
        actionButton.setText(romInfo.getSysType().equals("FULL")
            ? R.string.rom_upgrade_now
            : R.string.rom_download_now);
        actionButton.setTextColor(getResources().getColorStateList(R.color.common_button_highlight));
      }
      else {
        newVersionView.setText(R.string.rom_upgrade_version_already_latest);
        newVersionView.setTextColor(Color.rgb(151, 226, 139));
        actionButton.setEnabled(false);
        actionButton.setBackgroundResource(R.drawable.common_button);
        actionButton.setText(R.string.rom_upgrade_version_already_latest);
        actionButton.setTextColor(Color.BLACK);
      }
    }
  }
  
  /////// 版本检查用方法 ///////
  
  public void checkRouterVersion() {
    // Cancelable, so the back key can dismiss it while the OTA request is pending;
    // RouterVersionCancelListener handles the cancel.
    progressDialog =
        ProgressPercentDialog.show(context, null,
            getResources().getText(R.string.check_upgrading));
    
    // 设置ProgressDialog 是否可以按退出按键退出
    progressDialog.setCancelable(true);
    // 对话框取消消息
    progressDialog.setOnCancelListener(new RouterVersionCancelListener(this));
    
    logDebug("checkRouterVersion(2): system type = " + XMRouterApplication.routerManager.getSystemType());
    logDebug("checkRouterVersion(2): version = " + XMRouterApplication.routerManager.getVersion());
    logDebug("checkRouterVersion(2): channel = " + XMRouterApplication.routerManager.getChannel());
    logDebug("checkRouterVersion(2): filterID = " + XMRouterApplication.routerManager.getFilterId());
    
    // romInfo is filled before the branch because the OTA URL below is built from its version,
    // channel and filter ID.
    romInfo.setRomFields(XMRouterApplication.routerManager.getSystemType(),
        XMRouterApplication.routerManager.getVersion(),
        XMRouterApplication.routerManager.getChannel(),
        XMRouterApplication.routerManager.getFilterId());
    
    // 判断当前系统类型
    if (XMRouterApplication.routerManager.hasSettingPermission()) { // Full系统，检查是否有新版本
      logDebug(" ---- Full System ");
      
      // 构造url，异步等待服务器检查版本，并解析结果
      String url = Upgradeutils.buildOtaUrl(routerModel, romInfo.getFullswVersion(), romInfo.getChannel(), romInfo.getFilterID());
      
      XMRouterApplication.routerManager.fetchOtaInfo(url, new RouterOtaInfoCallback(this));
      
    }
    else {
      if (XMRouterApplication.routerManager.isRemoteConnected()) { // Mini系统，允许刷完整版升级包
        logDebug(" ---- Mini System ");
        // A remote-connected router without setting permission is treated as a mini system that
        // always needs the full package, so needUpdate is set to true without asking the server.
        romInfo.setNeedUpdate(true);
        
        handler.sendEmptyMessageDelayed(51, 100);
      }
      else {
        logDebug(" ---- not Mifi Router ");
        // 设备不是mifi router
        handler.sendEmptyMessageDelayed(2, 100);
      }
    }
  }
  
  /**
   * Same branching as checkRouterVersion, but without an activity: the full-system result goes to
   * the listener through RouterOtaForwardCallback, and both the mini and non-MiFi cases report
   * ERROR_DATACENTER_UNKNOWN_ERROR. A null listener is allowed and then gets no result.
   */
  public static void checkRouterNeedUpdate2(Context context, final BooleanListener listener) {
    
    logDebug("checkRouterNeedUpdate(2): system type = " + XMRouterApplication.routerManager.getSystemType());
    logDebug("checkRouterNeedUpdate(2): version = " + XMRouterApplication.routerManager.getVersion());
    logDebug("checkRouterNeedUpdate(2): channel = " + XMRouterApplication.routerManager.getChannel());
    logDebug("checkRouterNeedUpdate(2): filterID = " + XMRouterApplication.routerManager.getFilterId());
    
    // 判断当前系统类型
    if (XMRouterApplication.routerManager.hasSettingPermission()) { // Full系统，检查是否有新版本
      logDebug(" ---- Full System ");
      
      if (routerModel == -1) {
        routerModel = XMRouterApplication.routerManager.getRouterType();
      }
      // 构造url，异步等待服务器检查版本，并解析结果
      String url = Upgradeutils.buildOtaUrl(routerModel, XMRouterApplication.routerManager.getVersion(), XMRouterApplication.routerManager.getChannel(), XMRouterApplication.routerManager.getFilterId());
      
      XMRouterApplication.routerManager.fetchOtaInfo(url, new RouterOtaForwardCallback(listener));
      
    }
    else {
      if (XMRouterApplication.routerManager.isRemoteConnected()) { // Mini系统
        logDebug(" ---- Mini System ");
        if (listener != null) {
          listener.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
        }
        
      }
      else {
        logDebug(" ---- not Mifi Router ");
        // 设备不是mifi router
        if (listener != null) {
          listener.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
        }
      }
    }
  }
  
  // ///// private methods //////
  
  private boolean hasLocalFirmware() {
    // The BSSID with its colons removed forms a per-device file name, for example prefix "mifi_"
    // plus twelve hex digits plus ".bin".
    String romMac = XMRouterApplication.routerManager.getBssid();
    if (!romMac.isEmpty()) {
      romMac = romMac.replaceAll(":", "");
    }
    String firmwareFile = firmwareFilePrefix + romMac + ".bin";
    
    final String miFiFolder = UpgradePathConstants.miFiDirectory;
    final String privateStorage = getFilesDir().getPath();
    
    // The result depends only on firmwareFileName being valid in either the shared MiFi folder or
    // the app's private files directory; either location is enough.
    boolean miFileMiFi = Upgradeutils.isFileValid(miFiFolder, firmwareFileName, null);
    boolean miFileLocal = Upgradeutils.isFileValid(privateStorage, firmwareFileName, null);
    
    boolean macFileMiFi = Upgradeutils.isFileValid(miFiFolder, firmwareFile, null);
    
    return miFileMiFi || miFileLocal;
  }
  
  @Override
  public void onClick(View v) {
    Intent intent;
    
    switch (v.getId()) {
      case R.id.module_a_3_return_btn:
        finish();
        break;
      case R.id.module_b_1_2_txt:
        if (romInfo.isNeedUpdate()) {
          // Cancels any pending battery check message so it cannot run while the upgrade or
          // download screen is starting.
          handler.removeMessages(71);
          if (romInfo.getSysType().equals("FULL") || romInfo.getSysType().equals("MINI")) {
            int deviceCount = XMRouterApplication.routerManager.getDeviceCount();
            // A device count below 1 blocks the upgrade with a hint dialog; the confirm listener
            // handles the user's choice.
            if (deviceCount < 1) {
              DialogBuilder routerDeviceDialog =
                  new DialogBuilder(this).setTitle(R.string.common_hint).setMessage(R.string.Upgrade_notify_router_battery_low)
                      .setPositiveButton(R.string.know_button, new RouterVersionConfirmListener(this));
              routerDeviceDialog.create().show();
            }
            else if (phoneBatteryLevel >= 10) {
              // Mirrors the label in updateViews: a mini system with no local firmware opens the
              // download page in a browser instead of the upgrade screen.
              if (romInfo.getSysType().equals("MINI") && !hasLocalFirmware()) {
                // mini版本，先去下载升级所需新版本升级包
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.router-vendor.example/download.html"));
                startActivity(intent);
                finish();
              }
              else {
                // RomUpgradeActivity gets the same RomInfo under the key onCreate reads, and this
                // activity finishes so back does not return to a stale check.
                intent = new Intent(context, RomUpgradeActivity.class);
                intent.putExtra("extra_version_info", romInfo);
                startActivity(intent);
                finish();
              }
            }
            else {
              // 如果手机电量低于10%，不允许升级
              new DialogBuilder(this)
                  .setTitle(R.string.common_hint)
                  .setMessage(R.string.Upgrade_notify_phone_battery_low)
                  .setPositiveButton(R.string.know_button, new RouterVersionDismissListener(this))
                  .create().show();
            }
          }
          else {
            // System types other than FULL and MINI skip the device-count and battery checks and
            // go straight to the upgrade screen.
            intent = new Intent(context, RomUpgradeActivity.class);
            intent.putExtra("extra_version_info", romInfo);
            startActivity(intent);
            finish();
          }
        }
        else {
          // 不用升级，则重新检查版本
          handler.sendEmptyMessageDelayed(0, 100);
        }
        break;
      default:
        break;
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // On a mini system, back opens a dialog whose button goes through RouterMainLaunchListener
      // instead of closing the screen, and the event is reported as handled.
      if (romInfo.getSysType().equals("MINI")) {
        DialogBuilder mifiSystemDialog =
            new DialogBuilder(this).setTitle(R.string.common_hint)
                .setMessage(R.string.router_is_mini_system_message)
                .setCancelable(true)
                .setPositiveButton(R.string.quit_application, new RouterMainLaunchListener(this));
        mifiSystemDialog.create().show();
      }
      else {
        result = super.onKeyDown(keyCode, event);
      }
    }
    else {
      result = super.onKeyDown(keyCode, event);
    }
    
    return result;
  }
  
}
