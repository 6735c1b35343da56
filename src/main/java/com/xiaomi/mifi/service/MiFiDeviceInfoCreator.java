/*
 * Rebuilds MiFiDeviceInfo objects for Android's Parcelable mechanism. createFromParcel passes the
 * parcel to the type's Parcel constructor, and newArray allocates an empty typed array of the
 * given size.
 */
package com.xiaomi.mifi.service;

import android.os.Parcel;
import android.os.Parcelable;

final class MiFiDeviceInfoCreator implements Parcelable.Creator<MiFiDeviceInfo> {
    MiFiDeviceInfoCreator() {}
       
	@Override
	public MiFiDeviceInfo createFromParcel(Parcel in) {
		return createInfo(in);
	}

	@Override
	public MiFiDeviceInfo[] newArray(int size) {
		return createArray(size);
	}

    public MiFiDeviceInfo createInfo(Parcel in) {
        return new MiFiDeviceInfo(in);
    }

    public MiFiDeviceInfo[] createArray(int size) {
        return new MiFiDeviceInfo[size];
    }
}
