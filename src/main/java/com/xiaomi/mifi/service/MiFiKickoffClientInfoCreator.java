/*
 * Lets Android's Parcelable mechanism rebuild MiFiKickoffClientInfo objects. createFromParcel
 * passes the parcel to the type's Parcel constructor, and newArray allocates an empty typed array
 * of the requested size.
 */
package com.xiaomi.mifi.service;

import android.os.Parcel;
import android.os.Parcelable;

final class MiFiKickoffClientInfoCreator implements Parcelable.Creator<MiFiKickoffClientInfo> {
    MiFiKickoffClientInfoCreator() {}
       
	@Override
	public MiFiKickoffClientInfo createFromParcel(Parcel in) {
		return createInfo(in);
	}

	@Override
	public MiFiKickoffClientInfo[] newArray(int size) {
		return createArray(size);
	}

    public MiFiKickoffClientInfo createInfo(Parcel in) {
        return new MiFiKickoffClientInfo(in);
    }

    /**
     * The array holds only nulls until elements are read in.
     */
    public MiFiKickoffClientInfo[] createArray(int size) {
        return new MiFiKickoffClientInfo[size];
    }
}
