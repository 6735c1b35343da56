/*
 * Lets Android's Parcelable mechanism rebuild MiFiDataTrafficPlanInfo objects. createFromParcel
 * passes the parcel to the type's Parcel constructor, and newArray allocates an empty typed array
 * of the requested size.
 */
package com.xiaomi.mifi.service;

import android.os.Parcel;
import android.os.Parcelable;

final class MiFiDataTrafficPlanInfoCreator implements Parcelable.Creator<MiFiDataTrafficPlanInfo> {
    MiFiDataTrafficPlanInfoCreator() {}
       
	@Override
	public MiFiDataTrafficPlanInfo createFromParcel(Parcel in) {
		return createInfo(in);
	}

	@Override
	public MiFiDataTrafficPlanInfo[] newArray(int size) {
		return createArray(size);
	}

    public MiFiDataTrafficPlanInfo createInfo(Parcel in) {
        return new MiFiDataTrafficPlanInfo(in);
    }

    /**
     * Each slot starts as null; Parcel code fills the slots afterwards.
     */
    public MiFiDataTrafficPlanInfo[] createArray(int size) {
        return new MiFiDataTrafficPlanInfo[size];
    }
}
