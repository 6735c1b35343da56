package com.xiaomi.mifi.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The operator network name the device reports. Passed from the notify service to the app through
 * INotifyServiceBinder.
 */
public class MiFiNetNameinfo implements Parcelable {
    public static final Parcelable.Creator<MiFiNetNameinfo> CREATOR = new MiFiNetNameinfoCreator();

    public String netName;

    public MiFiNetNameinfo() {
    }

    MiFiNetNameinfo(Parcel in) {
        netName = in.readString();
    }

    void update(MifiInfomation info) {
        netName = info.networkName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(netName);
    }
}
