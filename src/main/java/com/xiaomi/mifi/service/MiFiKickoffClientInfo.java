package com.xiaomi.mifi.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The client the device last disconnected: its MAC address (clientName) and kind. Passed from the notify service to the app through
 * INotifyServiceBinder.
 */
public class MiFiKickoffClientInfo implements Parcelable {
    public static final Parcelable.Creator<MiFiKickoffClientInfo> CREATOR = new MiFiKickoffClientInfoCreator();

    public String clientName;
    public int clientType;

    public MiFiKickoffClientInfo() {
    }

    MiFiKickoffClientInfo(Parcel in) {
        clientName = in.readString();
        clientType = in.readInt();
    }

    void update(MifiInfomation info) {
        clientName = info.kickOffMacAddr;
        clientType = info.kickOffClientType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientName);
        dest.writeInt(clientType);
    }
}
