/*
 * Implements the AIDL stub for NotifyService. Each method works directly on the service's
 * package-private fields: the connector, the SignalNotifier, the cached info objects and the
 * flags. The binder therefore shares one mutable state with the service, its handler and its
 * receiver. Bind calls read the admin MAC and password from the shared preferences file. Unbind
 * resets the notifier's counters, clears authentication and zeroes last_check, so the next bind
 * runs the update check again.
 */
package com.xiaomi.mifi.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.mifi.common.logging.Logger;

class NotifyServiceBinderImpl extends INotifyServiceBinder.Stub {
    final NotifyService service;

    NotifyServiceBinderImpl(NotifyService s) {
        service = s;
    }

    @Override
    public int GetMifiNewSmsCount() {
        return service.smsCounter.getNewSmsNumber();
    }

    @Override
    public boolean pokeMifiReportStatus(int kind) {
        // A kind outside 0 to 4 matches no case and returns false without doing anything.
        boolean ret = false;
        switch (kind) {
            case 0:
                ret = service.connector.sendCode201();
                break;
            case 1:
                ret = service.connector.sendCode202();
                break;
            case 2:
                // Case 2 reloads the preferences first, then passes the values to the connector
                // even if they are empty, and always reports true.
                service.loadPreferences();
                service.connector.setMifiRegInfo(service.adminMac, service.adminPassword);
                ret = true;
                break;
            case 3:
                ret = service.connector.sendCode203();
                break;
            case 4:
                ret = service.connector.sendCode216();
                break;
        }
        return ret;
    }

    @Override
    public void unBindNotifyService() {
        Logger.log("Notyfyservice info unBindNotifyService");
        // Sets every notifier state and notified flag back to zero and clears userDown.
        service.status.batteryLowNotified = 0;
        service.status.batteryLowState = 0;

        service.status.flowLowState = 0;
        service.status.flowLowNotified = 0;
        service.status.moreStatusFlagA = 0;
        service.status.moreStatusFlagB = 0;
        service.status.flowOverState = 0;
        service.status.flowOverNotified = 0;
        service.status.updateState = 0;

        service.status.updateNotified = 0;

        service.status.wanStatisticsMethod = 0;
        service.status.wanStatisticsValue = 0;
        service.status.wanStatisticsUpper = 0;
        service.status.userDown = false;

        // Clearing this lets the next OnBindMiwifi call bind again.
        service.mifiAuthenticated = false;

        service.status.stopNotification();

        service.connector.disConnect();
        SharedPreferences prefs = service.getSharedPreferences(service.getApplicationContext()
                        .getPackageName(),
                Context.MODE_MULTI_PROCESS);
        // A last_check of 0 makes the next checkUpdateDaily fire immediately.
        prefs.edit().putLong("last_check", 0).commit();
    }

    @Override
    public void OnBindMiwifi() {
        SharedPreferences prefs = service.getSharedPreferences(service.getApplicationContext()
                        .getPackageName(),
                Context.MODE_MULTI_PROCESS);
        // Reads the preferences directly, so service.adminMac and service.adminPassword are left
        // unchanged here.
        String mifimac = prefs.getString("mifi_admin_mac", "");
        String passwd = prefs.getString("mifi_admin_pwd", "");
        Logger.log("Notyfyservice info BindMiwifimifimacaddr is  = "
                + mifimac);
        Logger.log("Notyfyservice info BindMiwifipasswd is  = "
                + (passwd.isEmpty() ? "" : "******"));
        Logger.log("Notyfyservice info BindMiwifibismifiauth is  = "
                + String.valueOf(service.mifiAuthenticated));
        // Binds only when both values are stored and the service is not already authenticated.
        // Otherwise it does nothing, including the daily check.
        if (!passwd.isEmpty() && !mifimac.isEmpty()
                && !service.mifiAuthenticated){
	    service.connector.bindMifi(mifimac, passwd);
	    service.checkUpdateDaily();
	}
    }

    @Override
    public void ReConnectToMiwifi() {
        Logger.log("Notyfyservice info ReConnectToMiwifi");
        service.connector.connect();
    }

    @Override
    public void UnBindMiwifi() {
        Logger.log("Notyfyservice info UnBindMiwifi");
        if (service.connector != null) {
            // Guarded against a null connector, unlike the other connector calls in this class.
            service.connector.unbindMifi();
        }
    }

    @Override
    public int GetMifiConnectStatus() {
        return service.connectStatus;
    }

    @Override
    public int GetMifiSocketVersionMajor() {
        return service.socketVersionMajor;
    }

    @Override
    public void SetifGetNameString(boolean enabled) {
        service.nameEnabled = enabled;
        // Only enabling posts handler message 8, 15 ms later. Disabling just stores the flag.
        if (service.nameEnabled) {
            service.handler.sendEmptyMessageDelayed(8, 15);
        }
    }

    @Override
    public MiFiDeviceInfo GetMifiDeviceInfo() {
        // Returns the service's live object. A caller in another process gets it written to a
        // parcel and rebuilt through its Creator.
        return service.deviceInfo;
    }
    @Override
    public MiFiDataTrafficInfo GetMifiDataTrafficInfo() {
        return service.trafficInfo;
    }
    @Override
    public MiFiDataTrafficPlanInfo GetMifiDataTrafficPlanInfo() {
        return service.trafficPlanInfo;
    }
    @Override
    public MiFiKickoffClientInfo GetMifiKickoffClientInfo() {
        return service.kickoffClientInfo;
    }
    @Override
    public MiFiNetNameinfo GetMiFiNetNameinfo() {
        return service.netNameInfo;
    }
}
