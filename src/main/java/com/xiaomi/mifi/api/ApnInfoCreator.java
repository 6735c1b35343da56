/*
 * Rebuilds RouterApi.ApnInfo objects from a Parcel for Android's parceling machinery.
 * createFromParcel hands off to readApnInfo, and newArray hands off to newApnInfoArray. A Parcel
 * carries no field names, so the read order must match the order in which the values were written.
 */
package com.xiaomi.mifi.api;

import android.os.Parcel;
import android.os.Parcelable;

final class ApnInfoCreator implements Parcelable.Creator {

    /**
     * Reads twenty values in one fixed sequence. Inserting, dropping or reordering a single read
     * shifts every later field onto the wrong data.
     */
    public final RouterApi.ApnInfo readApnInfo(Parcel parcel) {
        RouterApi.ApnInfo apnInfo = new RouterApi.ApnInfo();
        // The flag travels as an int, and only 1 reads as true; 0 or any other value gives false.
        apnInfo.enabled = parcel.readInt() == 1;
        apnInfo.profileIndex = parcel.readInt();
        apnInfo.profileName = parcel.readString();
        apnInfo.pdpType = parcel.readInt();
        apnInfo.authType = parcel.readString();
        apnInfo.apnClass = parcel.readInt();
        apnInfo.bearer = parcel.readInt();
        apnInfo.mtu = parcel.readInt();
        apnInfo.ipVersion = parcel.readInt();
        apnInfo.apnName = parcel.readString();
        apnInfo.userName = parcel.readString();
        apnInfo.roaming = parcel.readInt();
        apnInfo.status = parcel.readInt();
        apnInfo.password = parcel.readString();
        apnInfo.dns1 = parcel.readString();
        apnInfo.dns2 = parcel.readString();
        apnInfo.proxy = parcel.readString();
        apnInfo.mmsc = parcel.readString();
        apnInfo.mmsProxy = parcel.readString();
        apnInfo.mmsPort = parcel.readInt();
        return apnInfo;
    }

    public final RouterApi.ApnInfo[] newApnInfoArray(int i) {
        return new RouterApi.ApnInfo[i];
    }

    /**
     * The Creator is raw rather than generic, so both overrides return Object types; the typed
     * results come from the two helper methods above.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readApnInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return newApnInfoArray(i);
    }
}
