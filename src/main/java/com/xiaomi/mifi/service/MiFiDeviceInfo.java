/*
 * Snapshot of device state copied in one go from a MifiInfomation by update, then written to and
 * read from a Parcel. writeToParcel and the Parcel constructor both handle the same fields in the
 * same order: the string networkName first, then sixteen ints. Adding, removing or reordering a
 * field in one without the other shifts every later value. Several fields take their value from a
 * source field with a different name, so update is the place to check when a value looks wrong.
 */
package com.xiaomi.mifi.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Device state the notify service read from the device socket: network, SIM, signal and battery, and the number of connected clients (deviceType). Passed from the notify service to the app through
 * INotifyServiceBinder.
 */
public class MiFiDeviceInfo implements Parcelable {
    /**
     * The static field through which Android rebuilds this type from a Parcel.
     */
    public static final Parcelable.Creator<MiFiDeviceInfo> CREATOR = new MiFiDeviceInfoCreator();

    public String networkName;
    public int pinStatus;
    public int simStatus;
    public int netmode;
    public int signalLevel;
    public int roamState;
    public int psConnectStatus;
    public int plmn;
    public int batteryLevel;
    public int batteryValue;
    public int batteryStatus;
    public int batterySubStatus;
    public int cDetectStatus;
    public int chargeLeftTime;
    public int chargerCurrent;
    public int outputCurrent;
    public int deviceType;

    public MiFiDeviceInfo() {
    }

    /**
     * Must mirror writeToParcel field for field, since a Parcel holds no names, only the sequence
     * of values.
     */
    MiFiDeviceInfo(Parcel in) {
        networkName = in.readString();
        pinStatus = in.readInt();
        simStatus = in.readInt();
        netmode = in.readInt();
        signalLevel = in.readInt();
        roamState = in.readInt();
        psConnectStatus = in.readInt();
        plmn = in.readInt();
        batteryLevel = in.readInt();
        batteryValue = in.readInt();
        batteryStatus = in.readInt();
        batterySubStatus = in.readInt();
        cDetectStatus = in.readInt();
        chargeLeftTime = in.readInt();
        chargerCurrent = in.readInt();
        outputCurrent = in.readInt();
        deviceType = in.readInt();
    }

    /**
     * Every field is overwritten, so an updated instance keeps no earlier value; the sources with
     * different names are netMode, sigLevel, roaming, psLinkState, networkPlmn and
     * activeWlanClientNumber.
     */
    void update(MifiInfomation info) {
        networkName = info.networkName;
        pinStatus = info.pinStatus;
        simStatus = info.simStatus;
        netmode = info.netMode;
        signalLevel = info.sigLevel;
        roamState = info.roaming;
        psConnectStatus = info.psLinkState;
        plmn = info.networkPlmn;
        batteryLevel = info.batteryLevel;
        batteryValue = info.batteryValue;
        batteryStatus = info.batteryStatus;
        batterySubStatus = info.batterySubStatus;
        cDetectStatus = info.cDetectStatus;
        chargeLeftTime = info.chargeLeftTime;
        chargerCurrent = info.chargerCurrent;
        outputCurrent = info.outputCurrent;
        deviceType = info.activeWlanClientNumber;
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(networkName);
        dest.writeInt(pinStatus);
        dest.writeInt(simStatus);
        dest.writeInt(netmode);
        dest.writeInt(signalLevel);
        dest.writeInt(roamState);
        dest.writeInt(psConnectStatus);
        dest.writeInt(plmn);
        dest.writeInt(batteryLevel);
        dest.writeInt(batteryValue);
        dest.writeInt(batteryStatus);
        dest.writeInt(batterySubStatus);
        dest.writeInt(cDetectStatus);
        dest.writeInt(chargeLeftTime);
        dest.writeInt(chargerCurrent);
        dest.writeInt(outputCurrent);
        dest.writeInt(deviceType);
    }
}
