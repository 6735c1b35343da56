/*
 * Runs the service's message loop, and every branch reads or writes fields of the one
 * NotifyService it was built with. Codes 0, 3, 4, 5, 6, 7 and 8 are timed or self-posted steps:
 * showing the update prompt, disconnecting, initial and periodic data requests, binding, the daily
 * update check and the network-name request. Codes 101 to 112 are connector events. They read
 * their data from service.smsCounter, the object returned by getMifiInfo in code 6, copy it into
 * status and the info holders, and then broadcast an action. Authentication (101) and device info
 * (102) both schedule the same sequence: 4 at 5 ms, 5 at 10 ms and, when the SIM checks pass, 8 at
 * 15 ms.
 */
package com.xiaomi.mifi.service;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.mifi.common.logging.Logger;

class NotifyHandler extends Handler {
    final NotifyService service;

    NotifyHandler(NotifyService service) {
      this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
      // Codes without a case fall to default and change nothing.
      switch (msg.what) {
          case 0: // show the update icon
              Logger.log("Notyfyservice info updateicontimes start show update iocn");
              // Shows the update prompt by setting its state to 1 and resetting its icon counter.
              // Clearing userDown undoes the flag that the set-notify-signal broadcast turns on.
              this.service.status.updateState = 1;
              this.service.status.updateNotified = 1;
              this.service.status.userDown = false;
              break;
          case 3:
              // This case calls the connector without a null check, so it relies on code 6 having
              // created the connector already.
              this.service.status.stopNotification();
              this.service.connector.disConnect();
              break;
          case 4:
              // Scheduled 5 ms after authentication or device info, so this request goes out
              // before the first periodic poll.
              this.service.connector.requestInitialData();
              break;
          case 5: // polled once a minute
              this.service.connector.requestPeriodicData();
              // Removing pending 5s before re-posting keeps at most one poll queued, so a
              // screen-on or connect event cannot start a second 60 s chain. Each run posts the
              // next one, and the chain stops only when something removes message 5, such as
              // screen-off in NotifyReceiver.
              this.service.handler.removeMessages(5);
              this.service.handler.sendEmptyMessageDelayed(5, 60000L);
              break;
          case 6: // MESSAGE_CALL_MIFI_INFO
              Logger.log("Notyfyservice info message hander mifimac is  = " + this.service.pendingPassword);
              Logger.log("Notyfyservice info message hander pwd is  = " + "******");
              if (this.service.connector == null) {
                  // The connector gets the service's handler, so its connection and data events
                  // come back here as the 1xx cases.
                  this.service.connector = new MifiSocketService(this.service.context, this.service.handler);
              }
              this.service.connector.bindMifi(this.service.pendingPassword, this.service.adminPassword);
              // smsCounter is replaced by whatever getMifiInfo returns, and every event case below
              // reads its fields from that object.
              this.service.smsCounter = this.service.connector.getMifiInfo();
              break;
          case 7: // MESSAGE_CALL_APKUPDATE, repeated daily
              Logger.log("Notyfyservice info start MESSAGE_CALL_APKUPDATE");
              this.service.checkApkUpdate();
              this.service.sendActionBroadcast("com.xiaomi.mifi.service.autosmsadjust");
              // 86400000 ms is 24 h, so the update check and the autosmsadjust broadcast repeat
              // once a day.
              this.service.handler.sendEmptyMessageDelayed(7, 86400000);
              break;
          case 8: // MESSAGE_NETWORKSTRING
              Logger.log("Notyfyservice info enter MESSAGE_NETWORKSTRING");
              this.service.connector.sendCode216();
              // Drops any other queued 8, so one scheduling round sends the network-name request
              // only once.
              this.service.handler.removeMessages(8);
              break;
          case 101: // EVENT_ACTION_MIFI_CONNECT_STATE_CHANGE
              // Only arg1 == 3 counts as connected; every other value marks the status
              // disconnected.
              this.service.status.setConnected(msg.arg1 == 3);
              // Only the first 3 after being unauthenticated starts polling. A repeated 3 leaves
              // mifiAuthenticated set.
              if ((msg.arg1 == 3) && (!this.service.mifiAuthenticated)) {
                  this.service.mifiAuthenticated = true;
                  // connectedFlag is set by case 102, so polling starts here only if device info
                  // has already arrived. Otherwise case 102 starts it when it runs.
                  if (this.service.connectedFlag) {
                      // Pending 4s and 5s are cleared before re-posting because 101 and 102 can
                      // both schedule them, and without this the requests would be queued twice.
                      this.service.handler.removeMessages(4);
                      this.service.handler.removeMessages(5);
                      this.service.handler.sendEmptyMessageDelayed(4, 5);
                      this.service.handler.sendEmptyMessageDelayed(5, 10);
                      // The name request needs all four conditions at once. For example, simStatus
                      // 0 and regStatus true but pinStatus 1 posts no 8.
                      if ((this.service.smsCounter.simStatus == 0) && (this.service.smsCounter.pinStatus == 0) && (this.service.smsCounter.regStatus) && (this.service.nameEnabled)) {
                          this.service.handler.sendEmptyMessageDelayed(8, 15);
                      }
                  }
              } else if (msg.arg1 != 3) {
                  // Any state other than 3 hides the notification and clears mifiAuthenticated, so
                  // the next 3 starts polling again.
                  this.service.status.stopNotification();
                  this.service.mifiAuthenticated = false;
              }
              // The raw state and authVersionMajor are stored for every arg1 value before the auth
              // and socketversion broadcasts are sent.
              this.service.connectStatus = msg.arg1;
              this.service.socketVersionMajor = this.service.smsCounter.authVersionMajor;
              Logger.log("Notyfyservice info EVENT_ACTION_MIFI_CONNECT_STATE_CHANGE.mSocketVersionMajor " + this.service.socketVersionMajor);
              this.service.sendActionBroadcast("com.xiaomi.mifi.service.auth");
              this.service.sendActionBroadcast("com.xiaomi.mifi.service.socketversion");
              if ((msg.arg1 == 5) && (this.service.status != null)) {
                  this.service.status.stopNotification();
              }
              break;
          case 104: // EVENT_ACTION_MIFI_KICKOFF_CLIENT
              Logger.log("Notyfyservice info msg.what = EVENT_ACTION_MIFI_KICKOFF_CLIENT");
              // Copies the kickoff data from smsCounter before the clientkickedoff broadcast goes
              // out.
              this.service.kickoffClientInfo.update(this.service.smsCounter);
              this.service.sendActionBroadcast("com.xiaomi.mifi.service.clientkickedoff");
              // The notification and socket are torn down only when isMiFiConnected2 returns true;
              // otherwise only the broadcast is sent.
              if (this.service.isMiFiConnected2()) {
                  Logger.log("Notyfyservice info msg.what = EVENT_ACTION_MIFI_KICKOFF_CLIENT stop notifaction");
                  this.service.status.stopNotification();
                  this.service.connector.disConnect();
              }
              break;
          case 110: // EVENT_ACTION_MIFI_GET_WANSPEED
              // Codes 110, 108 and 109 are only logged, with no state change and no broadcast.
              Logger.log("Notyfyservice info msg.what = EVENT_ACTION_MIFI_GET_WANSPEED");
              break;
          case 108: // EVENT_ACTION_MIFI_GET_TF_STATUS
              Logger.log("Notyfyservice info msg.what = EVENT_ACTION_MIFI_GET_TF_STATUS");
              break;
          case 109: // EVENT_ACTION_MIFI_GET_TF_FREESIZE
              Logger.log("Notyfyservice info msg.what = EVENT_ACTION_MIFI_GET_TF_FREESIZE");
              break;
          case 103: // data traffic warning; the warning state itself is not acted upon
              if (msg.arg1 == 0 || msg.arg1 != 1) {
              }
              // The broadcast is sent whatever arg1 holds.
              this.service.sendActionBroadcast("com.xiaomi.mifi.service.datatrafficwarning");
              break;
          case 106: // EVENT_ACTION_MIFI_GET_STATISTICS
              // Statistics and plan events (107) fill each other's planStatus from the same
              // wanStatisticsMethod, so both holders agree on the method.
              this.service.trafficInfo.update(this.service.smsCounter);
              this.service.trafficPlanInfo.planStatus = this.service.smsCounter.wanStatisticsMethod;
              this.service.status.wanStatisticsMethod = this.service.smsCounter.wanStatisticsMethod;
              this.service.status.wanStatisticsValue = this.service.smsCounter.wanStatisticsValue;
              this.service.status.socketVersionMinor = this.service.smsCounter.authVersionMinor;
              // status.networkMode is filled from authVersionMajor, and the log below prints it as
              // the major socket version.
              this.service.status.networkMode = this.service.smsCounter.authVersionMajor;
              // Both 106 and 107 set wanTrafficAlerted to true.
              this.service.status.wanTrafficAlerted = true;
              Logger.log("Notyfyservice info EVENT_ACTION_MIFI_GET_STATISTICS.mSocketVersionMinor " + this.service.status.socketVersionMinor);
              Logger.log("Notyfyservice info EVENT_ACTION_MIFI_GET_STATISTICS.mSocketVersionMajor " + this.service.status.networkMode);
              // Statistics (106), plan (107) and device info (102) all refresh the notification
              // through showSignalIcon with the same six fields.
              this.service.status.showSignalIcon(this.service.smsCounter.netMode, this.service.smsCounter.batteryLevel, this.service.smsCounter.networkPlmn, this.service.smsCounter.sigLevel, this.service.smsCounter.batteryStatus, this.service.smsCounter.batterySubStatus);
              this.service.sendActionBroadcast("com.xiaomi.mifi.service.datatrafficinfo");
              break;
          case 107: // data traffic plan
              // Counterpart of 106: the plan holder is updated from smsCounter, and the warning
              // and upper limits are copied into status before the redraw.
              this.service.trafficPlanInfo.update(this.service.smsCounter);
              this.service.trafficInfo.planStatus = this.service.smsCounter.wanStatisticsMethod;
              if ((this.service.smsCounter.wanStatisticsWarning != this.service.smsCounter.wanStatisticsUpper) && (this.service.smsCounter.wanStatisticsWarning < this.service.smsCounter.wanStatisticsValue) && (this.service.smsCounter.wanStatisticsValue < this.service.smsCounter.wanStatisticsUpper)) {
              }
              this.service.status.wanStatisticsMethod = this.service.smsCounter.wanStatisticsMethod;
              this.service.status.wanStatisticsWarning = this.service.smsCounter.wanStatisticsWarning;
              this.service.status.wanStatisticsUpper = this.service.smsCounter.wanStatisticsUpper;
              this.service.status.wanTrafficAlerted = true;
              this.service.status.showSignalIcon(this.service.smsCounter.netMode, this.service.smsCounter.batteryLevel, this.service.smsCounter.networkPlmn, this.service.smsCounter.sigLevel, this.service.smsCounter.batteryStatus, this.service.smsCounter.batterySubStatus);
              this.service.sendActionBroadcast("com.xiaomi.mifi.service.datatrafficplan");
              break;
          case 105: // EVENT_ACTION_MIFI_NOTIFY_NEW_SMS
              Logger.log("Notyfyservice info msg.what = EVENT_ACTION_\tMIFI_NOTIFY_NEW_SMS");
              this.service.sendActionBroadcast("com.xiaomi.mifi.service.newsmsnotify");
              break;
          case 112: // EVENT_ACTION_MIFI_NOTIFY_GET_NETWORK_NAME
              Logger.log("Notyfyservice info msg.what = EVENT_ACTION_MIFI_NOTIFY_GET_NETWORK_NAME");
              // Case 102 resets networkName to null, so it stays null until the next 112 delivers
              // a name.
              this.service.status.networkName = this.service.smsCounter.networkName;
              this.service.netNameInfo.update(this.service.smsCounter);
              this.service.sendActionBroadcast("com.xiaomi.mifi.service.netnamenotify");
              Logger.log("Notyfyservice info EVENT_ACTION_MIFI_NOTIFY_GET_NETWORK_NAME.mNetworkNameStr " + this.service.status.networkName);
              break;
          case 102: // device info
              // connectStateCode, retryCount and lastStatusCode cache netMode, batteryLevel and
              // networkPlmn. NotifyReceiver passes these three to showSignalAgain to redraw
              // without new data.
              this.service.deviceInfo.update(this.service.smsCounter);
              this.service.connectStateCode = this.service.smsCounter.netMode;
              this.service.retryCount = this.service.smsCounter.batteryLevel;
              this.service.lastStatusCode = this.service.smsCounter.networkPlmn;
              this.service.status.signalBars = this.service.smsCounter.sigLevel;
              this.service.status.regStatus = this.service.smsCounter.regStatus;
              this.service.status.simStatus = this.service.smsCounter.simStatus;
              this.service.status.networkName = null;
              // Setting connectedFlag lets later authentications in case 101 schedule polling
              // themselves.
              this.service.connectedFlag = true;
              // Clears pending 4, 5 and 8, then re-posts them at 5, 10 and 15 ms, so initial data,
              // periodic polling and the name request run in that order.
              this.service.handler.removeMessages(4);
              this.service.handler.removeMessages(5);
              this.service.handler.removeMessages(8);
              this.service.handler.sendEmptyMessageDelayed(4, 5);
              this.service.handler.sendEmptyMessageDelayed(5, 10);

              if ((this.service.smsCounter.simStatus == 0) && (this.service.smsCounter.pinStatus == 0) && (this.service.smsCounter.regStatus) && (this.service.nameEnabled)) {
                  this.service.handler.sendEmptyMessageDelayed(8, 15);
              }
              this.service.status.showSignalIcon(this.service.smsCounter.netMode, this.service.smsCounter.batteryLevel, this.service.smsCounter.networkPlmn, this.service.smsCounter.sigLevel, this.service.smsCounter.batteryStatus, this.service.smsCounter.batterySubStatus);
              this.service.sendActionBroadcast("com.xiaomi.mifi.service.deviceinfo");
              break;
          default:
              break;
      }
    }
  }
