/*
 * Drives WanSettingActivity's screen from worker-thread results: each callback writes
 * activity.settings first and then sends a message code, which this handler turns into dialog
 * dismissals, label and switch updates, or the next step. Codes pair up by request: 0/1 load WAN
 * info, 2/3 apply WAN, 4/5 load no-service, 6/7 connect, 8/9 set network mode, 10/11 save
 * settings, and 12/13 auto-connect result. A successful save (10) starts an auto-connect whose
 * listener sends 12 or 13, which end in a restart or exit dialog. pendingDialog holds whichever
 * rebooting or timeout dialog is current, so message 12 can close it.
 */
package com.xiaomi.mifi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.controls.SwitchButton;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.model.NetworkModes;

class WanHandler extends Handler
{
	WanHandler(WanSettingActivity wanSettingActivity)
	{
		activity = wanSettingActivity;
	}

	@Override
	public void handleMessage(Message message)
	{
		// Unknown codes fall to default and do nothing; every case ends in break, so the order of
		// the cases does not matter.
		switch(message.what)
		{
	            default:
	                break;
	
	            // Message 0 follows a successful WAN info load: roaming, networkChoice and
	            // versionChoice were just written, and mode was set to 0.
	            case 0: // '\0'
	            {
	               // roamingSwitch may be null, in which case only the labels below are refreshed.
	               if(activity.roamingSwitch != null)
	               {
	            	   // The checked state comes from settings.roaming; if this fires
	            	   // AutoSwitchListener, the values already match and nothing is saved.
	            	   activity.roamingSwitch.setChecked(activity.settings.roaming);
	               }
	
	                // selectedIdx stays 0 when networkChoice matches no branch, so an unknown
	                // value shows the first entry of the chosen table.
	                int selectedIdx = 0;
	                // Mode 26 uses a three-entry table: networkChoice 2, 5 and 6 pick
	                // network_choose_4g, network_choose_3g and network_choose_2g. For example,
	                // choice 6 gives index 2, and any other choice gives index 0.
	                if(activity.settings.mode == 26) 
	                {
	                    int data[] = {
	                        R.string.network_choose_4g, R.string.network_choose_3g, R.string.network_choose_2g
	                    };
	                    if(activity.settings.networkChoice == 2)
	                    {
	                        selectedIdx = 0;
	                    } else
	                    if(activity.settings.networkChoice == 5)
	                    {
	                        selectedIdx = 1;
	                    } else
	                    if(activity.settings.networkChoice == 6)
	                    {
	                        selectedIdx = 2;
	                    }
	                    TextView v = (TextView)activity.findViewById(R.id.status_result_body);
	                    v.setText(data[selectedIdx]);
	                } else
	                {
	                    // The two six-entry tables differ only at index 0, network_choose_auto
	                    // versus network_choose_auto_ex; the second is used only for
	                    // MULTI_CARRIER_AUTO_EX.
	                    int data[] = {
	                        R.string.network_choose_auto, R.string.network_choose_3g_4g, R.string.network_choose_4g, R.string.network_choose_3g, R.string.network_choose_3g_2g, R.string.network_choose_2g
	                    };
	                    int newdata[] = {
	                        R.string.network_choose_auto_ex, R.string.network_choose_3g_4g, R.string.network_choose_4g, R.string.network_choose_3g, R.string.network_choose_3g_2g, R.string.network_choose_2g
	                    };
	                    // NO_2G maps choices 1, 3, 2 and 5 to indexes 0 to 3, so it never shows
	                    // network_choose_3g_2g or network_choose_2g. For example, choice 3 gives
	                    // index 1, network_choose_3g_4g, while choice 6 falls back to index 0.
	                    if(activity.networkType == NetworkModes.NO_2G)
	                    {
	                        if(activity.settings.networkChoice == 1)
	                        {
	                            selectedIdx = 0;
	                        } else
	                        if(activity.settings.networkChoice == 3)
	                        {
	                            selectedIdx = 1;
	                        } else
	                        if(activity.settings.networkChoice == 2)
	                        {
	                            selectedIdx = 2;
	                        } else
	                        if(activity.settings.networkChoice == 5)
	                        {
	                            selectedIdx = 3;
	                        }
	                    } else
	                    if(activity.networkType == NetworkModes.MULTI_CARRIER_AUTO_EX)
	                    {
	                        // MULTI_CARRIER_AUTO_EX adds choice 4 at index 4,
	                        // network_choose_3g_2g; choice 6 has no branch here and shows index 0,
	                        // network_choose_auto_ex.
	                        if(activity.settings.networkChoice == 1)
	                        {
	                            selectedIdx = 0;
	                        } else
	                        if(activity.settings.networkChoice == 3)
	                        {
	                            selectedIdx = 1;
	                        } else
	                        if(activity.settings.networkChoice == 2)
	                        {
	                            selectedIdx = 2;
	                        } else
	                        if(activity.settings.networkChoice == 5)
	                        {
	                            selectedIdx = 3;
	                        } else
	                        if(activity.settings.networkChoice == 4)
	                        {
	                            selectedIdx = 4;
	                        }
	                    } else
	                    {
	                        // Every other network type maps the full set 1, 3, 2, 5, 4, 6 to
	                        // indexes 0 through 5. For example, choice 4 gives index 4,
	                        // network_choose_3g_2g, and choice 6 gives index 5, network_choose_2g.
	                        if(activity.settings.networkChoice == 1)
	                        {
	                            selectedIdx = 0;
	                        } else
	                        if(activity.settings.networkChoice == 3)
	                        {
	                            selectedIdx = 1;
	                        } else
	                        if(activity.settings.networkChoice == 2)
	                        {
	                            selectedIdx = 2;
	                        } else
	                        if(activity.settings.networkChoice == 5)
	                        {
	                            selectedIdx = 3;
	                        } else
	                        if(activity.settings.networkChoice == 4)
	                        {
	                            selectedIdx = 4;
	                        } else
	                        if(activity.settings.networkChoice == 6)
	                        {
	                            selectedIdx = 5;
	                        }
	                    }
	                    // The label view is looked up on each message rather than kept in a field,
	                    // and it shows the resource picked by selectedIdx.
	                    TextView v = (TextView)activity.findViewById(R.id.status_result_body);
	                    if(activity.networkType == NetworkModes.MULTI_CARRIER_AUTO_EX)
	                    {
	                        v.setText(newdata[selectedIdx]);
	                    } else
	                    {
	                        v.setText(data[selectedIdx]);
	                    }
	                }
	                // refreshData runs on every successful WAN info load, after the network label
	                // and before the version label.
	                activity.refreshData();
	                // The version label is only touched for MULTI_CARRIER and
	                // MULTI_CARRIER_AUTO_EX; for other types it keeps its current text.
	                if(activity.networkType == NetworkModes.MULTI_CARRIER || activity.networkType == NetworkModes.MULTI_CARRIER_AUTO_EX)
	                {
	                    // versionChoice 1 and 3 both show version_cmcc. Values 0 and 2 show
	                    // version_telcom when isTelcom is set and version_unicom otherwise. Any
	                    // other value leaves the text as it is.
	                    if(activity.settings.versionChoice == 1)
	                    {
	                        TextView v = (TextView)activity.findViewById(R.id.version_result_body);
	                        v.setText(R.string.version_cmcc);
	                    } else
	                    if(activity.settings.versionChoice == 0)
	                    {
	                        TextView v = (TextView)activity.findViewById(R.id.version_result_body);
	                        if(activity.isTelcom)
	                        {
	                            v.setText(R.string.version_telcom);
	                        } else
	                        {
	                            v.setText(R.string.version_unicom);
	                        }
	                    } else
	                    if(activity.settings.versionChoice == 3)
	                    {
	                        TextView v = (TextView)activity.findViewById(R.id.version_result_body);
	                        v.setText(R.string.version_cmcc);
	                    } else
	                    if(activity.settings.versionChoice == 2)
	                    {
	                        TextView v = (TextView)activity.findViewById(R.id.version_result_body);
	                        if(activity.isTelcom)
	                        {
	                            v.setText(R.string.version_telcom);
	                        } else
	                        {
	                            v.setText(R.string.version_unicom);
	                        }
	                    }
	                }
	                break;
	            }
	
	            // Message 1 means the WAN info load failed: only progressDialog closes, and
	            // settings stay as they were because the callback wrote nothing.
	            case 1: // '\001'
	            {
	                if(activity.progressDialog != null && activity.progressDialog.isShowing())
	                {
	                	activity.progressDialog.dismiss();
	                }
	                break;
	            }
	
	            // Message 2, apply WAN succeeded; like message 3, it only closes loadingDialog, so
	            // success and failure look alike on screen.
	            case 2:
	            {
	                if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
	                {
	                   activity.loadingDialog.dismiss();
	                }
	                break;
	            }
	            // Message 3, apply WAN failed.
	            case 3:
	            {
	                if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
	                {
	                   activity.loadingDialog.dismiss();
	                }
	                break;
	            }
	
	            // Message 4: LoadNoServiceCallback wrote settings.noService just before sending,
	            // so after progressDialog closes the switch mirrors the loaded value.
	            case 4: // '\004'
	            {
	                if(activity.progressDialog != null && activity.progressDialog.isShowing())
	                {
	                   activity.progressDialog.dismiss();
	                }
	                SwitchButton noServiceSwitch = (SwitchButton)activity.findViewById(R.id.noservice_switch);
	                // If setting the switch fires NoServiceSwitchListener, the values already
	                // match and nothing is saved again.
	                if(activity.settings.noService)
	                {
	                    noServiceSwitch.setChecked(true);
	                } else
	                {
	                    noServiceSwitch.setChecked(false);
	                }
	                break;
	            }
	
	            // Message 5: loading the no-service value failed, so the switch keeps its previous
	            // state.
	            case 5:
	            {
	                if(activity.progressDialog != null && activity.progressDialog.isShowing())
	                {
	                   activity.progressDialog.dismiss();
	                }
	                break;
	            }
	
	            // Messages 6 and 7, connect succeeded or failed, both just close loadingDialog.
	            case 6: // '\006'
	            {
	                if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
	                {
	                   activity.loadingDialog.dismiss();
	                } 
	                break; 
	            }
	
	            case 7: // '\007'
	            {
	                if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
	                {
	                   activity.loadingDialog.dismiss();
	                } 
	                break; 
	            }
	
	            // Message 8, network mode saved: after loadingDialog closes, the network label is
	            // rebuilt with the same tables and rules as message 0, from settings.networkChoice
	            // as the activity holds it now. Roaming, refreshData and the version label are not
	            // touched here.
	            case 8:
	            {
	                if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
	                {
	                   activity.loadingDialog.dismiss();
	                }
	                // As in message 0, an unmatched networkChoice leaves index 0.
	                int selectedIdx = 0;
	                if(activity.settings.mode == 26)
	                {
	                    int data[] = {
	                        R.string.network_choose_4g, R.string.network_choose_3g, R.string.network_choose_2g
	                    };
	                    if(activity.settings.networkChoice == 2)
	                    {
	                        selectedIdx = 0;
	                    } else
	                    if(activity.settings.networkChoice == 5)
	                    {
	                        selectedIdx = 1;
	                    } else
	                    if(activity.settings.networkChoice == 6)
	                    {
	                        selectedIdx = 2;
	                    }
	                    TextView v = (TextView)activity.findViewById(R.id.status_result_body);
	                    v.setText(data[selectedIdx]);
	                } else
	                {
	                    int data[] = {
	                        R.string.network_choose_auto, R.string.network_choose_3g_4g, R.string.network_choose_4g, R.string.network_choose_3g, R.string.network_choose_3g_2g, R.string.network_choose_2g
	                    };
	                    int newdata[] = {
	                        R.string.network_choose_auto_ex, R.string.network_choose_3g_4g, R.string.network_choose_4g, R.string.network_choose_3g, R.string.network_choose_3g_2g, R.string.network_choose_2g
	                    };
	                    if(activity.networkType == NetworkModes.NO_2G)
	                    {
	                        if(activity.settings.networkChoice == 1)
	                        {
	                            selectedIdx = 0;
	                        } else
	                        if(activity.settings.networkChoice == 3)
	                        {
	                            selectedIdx = 1;
	                        } else
	                        if(activity.settings.networkChoice == 2)
	                        {
	                            selectedIdx = 2;
	                        } else
	                        if(activity.settings.networkChoice == 5)
	                        {
	                            selectedIdx = 3;
	                        }
	                    } else
	                    if(activity.networkType == NetworkModes.MULTI_CARRIER_AUTO_EX)
	                    {
	                        if(activity.settings.networkChoice == 1)
	                        {
	                            selectedIdx = 0;
	                        } else
	                        if(activity.settings.networkChoice == 3)
	                        {
	                            selectedIdx = 1;
	                        } else
	                        if(activity.settings.networkChoice == 2)
	                        {
	                            selectedIdx = 2;
	                        } else
	                        if(activity.settings.networkChoice == 5)
	                        {
	                            selectedIdx = 3;
	                        } else
	                        if(activity.settings.networkChoice == 4)
	                        {
	                            selectedIdx = 4;
	                        }
	                    } else
	                    {
	                        if(activity.settings.networkChoice == 1)
	                        {
	                            selectedIdx = 0;
	                        } else
	                        if(activity.settings.networkChoice == 3)
	                        {
	                            selectedIdx = 1;
	                        } else
	                        if(activity.settings.networkChoice == 2)
	                        {
	                            selectedIdx = 2;
	                        } else
	                        if(activity.settings.networkChoice == 5)
	                        {
	                            selectedIdx = 3;
	                        } else
	                        if(activity.settings.networkChoice == 4)
	                        {
	                            selectedIdx = 4;
	                        } else
	                        if(activity.settings.networkChoice == 6)
	                        {
	                            selectedIdx = 5;
	                        }
	                    }
	                    // As in message 0, the table with network_choose_auto_ex is used only for
	                    // MULTI_CARRIER_AUTO_EX.
	                    TextView v = (TextView)activity.findViewById(R.id.status_result_body);
	                    if(activity.networkType == NetworkModes.MULTI_CARRIER_AUTO_EX)
	                    {
	                        v.setText(newdata[selectedIdx]);
	                    } else
	                    {
	                        v.setText(data[selectedIdx]);
	                    }
	                }
	                break;
	            }
	            // Message 9: setting the network mode failed, so the label keeps its previous
	            // text.
	            case 9:
	            {
	                if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
	                {
	                   activity.loadingDialog.dismiss();
	                }
	                break;
	            }
	
	            // Message 10, save succeeded. The steps run in order: close loadingDialog, update
	            // the version label, show the rebooting dialog, then start auto-connect.
	            case 10:
	            {
	                if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
	                {
	                   activity.loadingDialog.dismiss();
	                }
	                // versionChoice 0 or 2 shows version_cmcc; otherwise version_unicom is shown
	                // only when networkChoice is 3. For example, versionChoice 1 with
	                // networkChoice 3 gives version_unicom, and any other combination keeps the
	                // label's text.
	                if(activity.settings.versionChoice == 0 || activity.settings.versionChoice == 2)
	                {
	                    TextView v = (TextView)activity.findViewById(R.id.version_result_body);
	                    v.setText(R.string.version_cmcc);
	                } else
	                if(activity.settings.networkChoice == 3)
	                {
	                    TextView v = (TextView)activity.findViewById(R.id.version_result_body);
	                    v.setText(R.string.version_unicom);
	                }
	                Logger.info("WifiSettingActivity(): MESSAGE_SET_NEW_WIFI_SUCCESS");
	                // pendingDialog is kept in a field so message 12 can close it; it cannot be
	                // cancelled, and its only button leaves through ExitToRouterMainListener.
	                activity.pendingDialog = (new com.xiaomi.mifi.common.dialog.DialogBuilder(activity)).setTitle(R.string.reboot_router_rebooting_title).setMessage(R.string.reboot_router_rebooting_message).setShowTitle(true).setIcon(0).setCancelable(false).setAutoSize(false).setPositiveButton(R.string.quit_application, new ExitToRouterMainListener(this)).create();
	                activity.pendingDialog.show();
	                // SSID, password and BSSID are read back from routerManager after the save and
	                // handed to the helper as the network to join.
	                String ssid = XMRouterApplication.routerManager.getSsid();
	                String pass = XMRouterApplication.routerManager.getPassword();
	                String apwd = XMRouterApplication.routerManager.getBssid();
	                activity.helper.setTarget(ssid, pass, apwd);
	                // Results come back through ConnectResultListener as message 12 on connection
	                // or message 13 on timeout.
	                activity.helper.startAutoConnect(new ConnectResultListener(this), 20000, 120000, true);
	                break;
	            }
	
	            // Message 11: the save failed, so only loadingDialog closes and no auto-connect
	            // starts.
	            case 11: // '\013'
	            {
	                if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
	                {
	                   activity.loadingDialog.dismiss();
	                }
	                break;
	            }
	
	            case 12:
	            {
	                // Message 12: auto-connect reported a connection, and both the loading and the
	                // rebooting dialogs close before anything else.
	                Logger.info("WifiSettingActivity: autoConnectWifi() - MESSAGE_WIFI_AUTO_CONNECTED");
	                if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
	                {
	                	activity.loadingDialog.dismiss();
	                }
	                if(activity.pendingDialog != null && activity.pendingDialog.isShowing())
	                {
	                    activity.pendingDialog.dismiss();
	                }
	                Logger.info("WanSettingActivity-refreshHostManual(1)Start");
	                // refreshHostManual is called with null and nothing here waits for it; then a
	                // non-cancelable success dialog follows, whose OK button restarts the app
	                // through RestartAppListener.
	                XMRouterApplication.routerManager.refreshHostManual(null);
	                Logger.info("WanSettingActivity-refreshHostManual(1)End");
	                (new com.xiaomi.mifi.common.dialog.DialogBuilder(activity)).setCancelable(false).setTitle(R.string.common_hint).setMessage(R.string.wifi_save_success).setPositiveButton(R.string.ok_button, new RestartAppListener(this)).create().show();
	                break;
	            }
	
	            case 13:
	            {
	                // Message 13: auto-connect timed out. loadingDialog closes, and pendingDialog
	                // becomes a non-cancelable dialog offering quit through
	                // ExitToRouterMainOnTimeoutListener or manual connection through
	                // OpenWifiSettingsListener.
	                Logger.info("WifiSettingActivity: autoConnectWifi() - MESSAGE_WIFI_AUTO_CONNECT_TIMEOUT");
	                if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
	                {
	                	activity.loadingDialog.dismiss();
	                }
	                activity.pendingDialog = (new com.xiaomi.mifi.common.dialog.DialogBuilder(activity)).setCancelable(false).setAutoSize(false).setTitle(R.string.common_hint).setMessage(R.string.wifi_auto_connect_timeout).setPositiveButton(R.string.quit_application, new ExitToRouterMainOnTimeoutListener(this)).setNegativeButton(R.string.connect_mifi_manual, new OpenWifiSettingsListener(this)).create();
	                activity.pendingDialog.show();
	                break;
	            }
		}
	}

	/**
	 * Final reference to the activity; every case reads its settings, dialogs or views through it.
	 */
	final WanSettingActivity activity;
}
