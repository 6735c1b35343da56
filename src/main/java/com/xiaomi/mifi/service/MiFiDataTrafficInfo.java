package com.xiaomi.mifi.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Used data as the device counts it: the counting method (trafficCode) and the bytes used. Passed from the notify service to the app through
 * INotifyServiceBinder.
 */
public class MiFiDataTrafficInfo implements Parcelable {
    public static final Parcelable.Creator<MiFiDataTrafficInfo> CREATOR = new MiFiDataTrafficInfoCreator();

    public int trafficCode;
    public long trafficBytes;
    public int planStatus;

    public MiFiDataTrafficInfo() {
    }

    MiFiDataTrafficInfo(Parcel in) {
        trafficCode = in.readInt();
        trafficBytes = in.readLong();
        planStatus = in.readInt();
    }

    void update(MifiInfomation info) {
        trafficCode = info.wanStatisticsMethod;
        trafficBytes = info.wanStatisticsValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trafficCode);
        dest.writeLong(trafficBytes);
        dest.writeInt(planStatus);
    }
}
