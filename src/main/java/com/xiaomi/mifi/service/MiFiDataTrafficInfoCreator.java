/*
 * Lets Android's Parcelable mechanism rebuild MiFiDataTrafficInfo objects. createFromParcel hands
 * the parcel to the type's Parcel constructor, and newArray allocates an empty typed array of the
 * requested size.
 */
package com.xiaomi.mifi.service;

import android.os.Parcel;
import android.os.Parcelable;

final class MiFiDataTrafficInfoCreator implements Parcelable.Creator<MiFiDataTrafficInfo> {
    MiFiDataTrafficInfoCreator() {}
       
	@Override
	public MiFiDataTrafficInfo createFromParcel(Parcel in) {
		return createInfo(in);
	}

	@Override
	public MiFiDataTrafficInfo[] newArray(int size) {
		return createArray(size);
	}

    public MiFiDataTrafficInfo createInfo(Parcel in) {
        return new MiFiDataTrafficInfo(in);
    }

    /**
     * Each element of the new array is null until the caller fills it.
     */
    public MiFiDataTrafficInfo[] createArray(int size) {
        return new MiFiDataTrafficInfo[size];
    }
}
