/*
 * Rebuilds RouterApi.YeeLinkDeviceList.YeeLinkDevice objects from a Parcel: createFromParcel hands
 * off to readDevice, and newArray hands off to newDeviceArray.
 */
package com.xiaomi.mifi.api;

import android.os.Parcel;
import android.os.Parcelable;

final class YeeLinkDeviceCreator implements Parcelable.Creator {

    public final RouterApi.YeeLinkDeviceList.YeeLinkDevice[] newDeviceArray(int i) {
        return new RouterApi.YeeLinkDeviceList.YeeLinkDevice[i];
    }

    /**
     * Reads two strings, then five ints, in a fixed order: id, name, type, state, power,
     * brightness, color. The order must match the write order exactly, because a Parcel carries no
     * field names.
     */
    public final RouterApi.YeeLinkDeviceList.YeeLinkDevice readDevice(Parcel parcel) {
        RouterApi.YeeLinkDeviceList.YeeLinkDevice yeeLinkDevice = new RouterApi.YeeLinkDeviceList.YeeLinkDevice();
        yeeLinkDevice.id = parcel.readString();
        yeeLinkDevice.name = parcel.readString();
        yeeLinkDevice.type = parcel.readInt();
        yeeLinkDevice.state = parcel.readInt();
        yeeLinkDevice.power = parcel.readInt();
        yeeLinkDevice.brightness = parcel.readInt();
        yeeLinkDevice.color = parcel.readInt();
        return yeeLinkDevice;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readDevice(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return newDeviceArray(i);
    }
}
