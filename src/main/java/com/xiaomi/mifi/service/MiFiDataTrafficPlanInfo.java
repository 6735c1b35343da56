/*
 * Plan values copied from a MifiInfomation by update and carried across processes as a Parcel. The
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them (two
 * longs, two strings, then an int), or every later value comes out shifted.
 */
package com.xiaomi.mifi.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data plan the device keeps: limit, warning value and the plan period. Passed from the notify service to the app through
 * INotifyServiceBinder.
 */
public class MiFiDataTrafficPlanInfo implements Parcelable {
    /**
     * The static field through which Android rebuilds this type from a Parcel.
     */
    public static final Parcelable.Creator<MiFiDataTrafficPlanInfo> CREATOR = new MiFiDataTrafficPlanInfoCreator();

    public long upperValue;
    public long warningValue;
    public String startDate;
    public String endDate;
    public int planStatus;

    public MiFiDataTrafficPlanInfo() {
    }

    MiFiDataTrafficPlanInfo(Parcel in) {
        upperValue = in.readLong();
        warningValue = in.readLong();
        startDate = in.readString();
        endDate = in.readString();
        planStatus = in.readInt();
    }

    /**
     * planStatus is not copied here; it keeps whatever value it had before.
     */
    void update(MifiInfomation info) {
        upperValue = info.wanStatisticsUpper;
        warningValue = info.wanStatisticsWarning;
        startDate = info.startDate;
        endDate = info.endDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(upperValue);
        dest.writeLong(warningValue);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(planStatus);
    }
}
