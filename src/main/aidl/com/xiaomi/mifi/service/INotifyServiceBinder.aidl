package com.xiaomi.mifi.service;

import com.xiaomi.mifi.service.MiFiDeviceInfo;
import com.xiaomi.mifi.service.MiFiDataTrafficInfo;
import com.xiaomi.mifi.service.MiFiDataTrafficPlanInfo;
import com.xiaomi.mifi.service.MiFiKickoffClientInfo;
import com.xiaomi.mifi.service.MiFiNetNameinfo;

interface INotifyServiceBinder {
    int GetMifiNewSmsCount();
    boolean pokeMifiReportStatus(int kind);
    void unBindNotifyService();
    void OnBindMiwifi();
    void ReConnectToMiwifi();
    void UnBindMiwifi();
    int GetMifiConnectStatus();
    int GetMifiSocketVersionMajor();
    void SetifGetNameString(boolean enabled);
    MiFiDeviceInfo GetMifiDeviceInfo();
    MiFiDataTrafficInfo GetMifiDataTrafficInfo();
    MiFiDataTrafficPlanInfo GetMifiDataTrafficPlanInfo();
    MiFiKickoffClientInfo GetMifiKickoffClientInfo();
    MiFiNetNameinfo GetMiFiNetNameinfo();
}
