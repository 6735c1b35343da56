/*
 * Rebuilds MiFiNetNameinfo objects for Android's Parcelable mechanism. createFromParcel passes the
 * parcel to the type's Parcel constructor, and newArray returns an empty typed array of the given
 * size.
 */
package com.xiaomi.mifi.service;

import android.os.Parcel;
import android.os.Parcelable;

final class MiFiNetNameinfoCreator implements Parcelable.Creator<MiFiNetNameinfo> {
    MiFiNetNameinfoCreator() {}
       
	@Override
	public MiFiNetNameinfo createFromParcel(Parcel in) {
		return createInfo(in);
	}

	@Override
	public MiFiNetNameinfo[] newArray(int size) {
		return createArray(size);
	}

    public MiFiNetNameinfo createInfo(Parcel in) {
        return new MiFiNetNameinfo(in);
    }

    public MiFiNetNameinfo[] createArray(int size) {
        return new MiFiNetNameinfo[size];
    }
}
