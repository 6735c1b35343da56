/*
 * Holds the latest status of a hotspot device and decodes the device's binary reply frames into
 * public fields. The byte-array constructor and setDeviceInfo read the same main frame. Each other
 * setter reads its own small frame, with multi-byte values in little-endian order and single bytes
 * sign-extended into ints. checkChange compares the main-frame fields of two instances and returns
 * a bit mask of the ones that differ. Some setters depend on earlier calls: authVersionMajor, set
 * by setAuthFlagVersion, gates the network-name methods, and tfInserted gates setTfFreeSize.
 */
package com.xiaomi.mifi.service;

import android.util.Log;

import com.xiaomi.mifi.common.logging.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MifiInfomation {


    public boolean regStatus = false;

    public int netMode = 0;

    public int sigLevel = 0;

    public int batteryLevel = 0;

    public int batteryValue = 0;

    public int batteryStatus = 0;

    public int batterySubStatus;

    public boolean auth = false;

    public int wanStatisticsMethod = 0;
    public long wanStatisticsValue = 0;

    /**
     * These four fields are filled only by setWanStatisticsDetail; until then the limits are 0 and
     * the dates are null.
     */
    public long wanStatisticsWarning;
    public long wanStatisticsUpper;
    public String startDate;
    public String endDate;

    public boolean tfInserted = false;
    public long tfFreeSize = 0;

    public int simStatus = 0;
    public int pinStatus = 0;

    public int activeWlanClientNumber = 0;
    public int chargerCurrent = 0;
    public int outputCurrent = 0;
    public int cDetectStatus = 0;
    public int chargeLeftTime = 0;

    /**
     * Set by setKickOffClient. The no-arg constructor starts it at 255, but a field left untouched
     * defaults to 0.
     */
    public int kickOffClientType;
    public String kickOffMacAddr;

    public int newSmsNumber = 0;

    public int wanRxSpeed = 0;
    public int wanTxSpeed = 0;

    public int authVersionMajor = 0;
    public int authVersionMinor = 0;

    public int roaming = 0;
    public int psLinkState = 0;
    public int networkPlmn = 0;

    public String networkName;

    public int reserved = 0;


    /**
     * Gives an empty status before any frame arrives. kickOffClientType starts at 255 rather than
     * 0, while batterySubStatus, the WAN limits, the dates, the MAC text and the network name keep
     * their Java defaults (0 or null).
     */
    public MifiInfomation() {
        regStatus = false;
        netMode = 0;
        sigLevel = 0;
        batteryLevel = 0;
        batteryValue = 0;
        batteryStatus = 0;

        auth = false;

        wanStatisticsMethod = 0;
        wanStatisticsValue = 0;

        tfInserted = false;
        tfFreeSize = 0;

        simStatus = 0;
        pinStatus = 0;
        activeWlanClientNumber = 0;
        chargerCurrent = 0;
        outputCurrent = 0;
        cDetectStatus = 0;
        chargeLeftTime = 0;

        kickOffClientType = 255;

        newSmsNumber = 0;

        wanRxSpeed = 0;
        wanTxSpeed = 0;

        roaming = 0;
        psLinkState = 0;
        networkPlmn = 0;

        authVersionMajor = 0;
        authVersionMinor = 0;
    }

    /**
     * data must hold at least 24 bytes. Fewer than 11 throws ArrayIndexOutOfBoundsException at the
     * single-byte reads, and 11 to 23 throws BufferUnderflowException at a getInt call.
     */
    public MifiInfomation(byte[] data) {

        Logger.info("MifiInfomationMifiInfomation()");


        // Java bytes are signed, so a raw value from 0x80 to 0xFF reads as negative and gives
        // false; only 1 to 127 give true.
        if (data[0] > 0) {
            regStatus = true;
        } else {
            regStatus = false;
        }
        // Each single byte is sign-extended, so a raw 0xFF becomes -1, not 255.
        netMode = data[1];
        sigLevel = data[2];
        batteryLevel = data[3];

        batteryValue = data[4];

        batteryStatus = data[5];

        batterySubStatus = data[6];

        if (data[7] > 0) {
            tfInserted = true;
        } else {
            tfInserted = false;
        }

        simStatus = data[8];
        pinStatus = data[9];

        activeWlanClientNumber = data[10];

        // the remaining fields are little-endian and start at offset 11
        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.position(11);


        // Offsets are chargerCurrent 11..14, outputCurrent 15..18, cDetectStatus 19 and
        // chargeLeftTime 20..23. For example, bytes E8 03 00 00 at offset 11 give chargerCurrent
        // 1000.
        chargerCurrent = bb.getInt();
        outputCurrent = bb.getInt();
        cDetectStatus = bb.get();
        chargeLeftTime = bb.getInt();

        // The tail is read only for frames of at least 30 bytes: roaming at 24, psLinkState at 25,
        // networkPlmn at 26..29. Shorter frames leave these at 0.
        if (data.length >= 30) {
            roaming = bb.get();
            psLinkState = bb.get();
            networkPlmn = bb.getInt();

            // The resets of auth, the WAN fields, TF size, SMS count, speeds, kickOffClientType
            // (to 255) and version happen only in this branch. With a shorter frame they keep
            // their Java defaults, so kickOffClientType stays 0.
            auth = false;

            wanStatisticsMethod = 0;
            wanStatisticsValue = 0;

            tfFreeSize = 0;


            newSmsNumber = 0;

            wanRxSpeed = 0;
            wanTxSpeed = 0;

            kickOffClientType = 255;

            authVersionMajor = 0;
            authVersionMinor = 0;
        }
    }

    @Override
    public String toString() {
        // The labels use m/mb/mStr prefixes that differ from the field names, so log text won't
        // match a search by field name.
        return "MifiInfomation{" +
                "mbRegStatus=" + regStatus +
                ", mNetMode=" + netMode +
                ", mSigLevel=" + sigLevel +
                ", mBatteryLevel=" + batteryLevel +
                ", mBatteryValue=" + batteryValue +
                ", mBatteryStatus=" + batteryStatus +
                ", mBatterySubStatus=" + batterySubStatus +
                ", mbAuth=" + auth +
                ", mWanStatisticsMethod=" + wanStatisticsMethod +
                ", mWanStatisticsValue=" + wanStatisticsValue +
                ", mWanStatisticsWaining=" + wanStatisticsWarning +
                ", mWanStatisticsUpper=" + wanStatisticsUpper +
                ", mStrStartDate='" + startDate + '\'' +
                ", mStrEndDate='" + endDate + '\'' +
                ", mbTFInsert=" + tfInserted +
                ", mTFFreeSize=" + tfFreeSize +
                ", mSimStatus=" + simStatus +
                ", mPinStatus=" + pinStatus +
                ", mActiveWlanClientNumber=" + activeWlanClientNumber +
                ", mChargerCurrent=" + chargerCurrent +
                ", mOutputCurrent=" + outputCurrent +
                ", mCDetectStatus=" + cDetectStatus +
                ", mChargeLeftTime=" + chargeLeftTime +
                ", mKickOffClientType=" + kickOffClientType +
                ", mKickOffMacAddr='" + kickOffMacAddr + '\'' +
                ", mNewSmsNumber=" + newSmsNumber +
                ", mWanRxSpeed=" + wanRxSpeed +
                ", mWanTxSpeed=" + wanTxSpeed +
                ", mRoaming=" + roaming +
                ", mPsLinkState=" + psLinkState +
                ", mNetworkPlmn=" + networkPlmn +
                ", mNetworkNameStr=" + networkName +
                '}';
    }

    // returns one bit per device field that differs from the given info
    public int checkChange(MifiInfomation mifiInfo) {
        // Example: if only sigLevel and roaming differ, the result is 4 | 32768 = 32772, and 0
        // means no compared field changed. Only the 18 main-frame fields are compared; auth, WAN,
        // TF free size, SMS, speed, kick-off and network name never set a bit. A null argument
        // throws NullPointerException.
        int retValue = 0;

        if (this.regStatus != mifiInfo.regStatus) {
            retValue |= 1;
        }

        if (this.netMode != mifiInfo.netMode) {
            retValue |= (1 << 1);
        }
        if (this.sigLevel != mifiInfo.sigLevel) {
            retValue |= (1 << 2);
        }
        if (this.batteryLevel != mifiInfo.batteryLevel) {
            retValue |= (1 << 3);
        }

        if (this.batteryValue != mifiInfo.batteryValue) {
            retValue |= (1 << 4);
        }

        if (this.batteryStatus != mifiInfo.batteryStatus) {
            retValue |= (1 << 5);
        }

        if (this.batterySubStatus != mifiInfo.batterySubStatus) {
            retValue |= (1 << 6);
        }

        if (this.tfInserted != mifiInfo.tfInserted) {
            retValue |= (1 << 7);
        }
        if (this.simStatus != mifiInfo.simStatus) {
            retValue |= (1 << 8);
        }
        if (this.pinStatus != mifiInfo.pinStatus) {
            retValue |= (1 << 9);
        }
        if (this.activeWlanClientNumber != mifiInfo.activeWlanClientNumber) {
            retValue |= (1 << 10);
        }
        if (this.chargerCurrent != mifiInfo.chargerCurrent) {
            retValue |= (1 << 11);
        }
        if (this.outputCurrent != mifiInfo.outputCurrent) {
            retValue |= (1 << 12);
        }
        if (this.cDetectStatus != mifiInfo.cDetectStatus) {
            retValue |= (1 << 13);
        }
        if (this.chargeLeftTime != mifiInfo.chargeLeftTime) {
            retValue |= (1 << 14);
        }
        if (this.roaming != mifiInfo.roaming) {
            retValue |= (1 << 15);
        }
        if (this.psLinkState != mifiInfo.psLinkState) {
            retValue |= (1 << 16);
        }

        if (this.networkPlmn != mifiInfo.networkPlmn) {
            retValue |= (1 << 17);
        }

        Log.d("MifiInfomation", "CheckChange() retValue = " + retValue);
        return retValue;
    }

    /**
     * Needs at least 9 bytes: the method in byte 0 and a 64-bit little-endian value in bytes 1..8.
     * A shorter array throws BufferUnderflowException.
     */
    public void setWanStatistics(byte[] data) {
        Logger.info("MifiInfomationSetWanStatistics()");

        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        wanStatisticsMethod = bb.get();
        wanStatisticsValue = bb.getLong();
    }

    /**
     * Layout is method at 0, warning at 1..8, upper at 9..16, start date text at 17..25 and end
     * date text at 26..34. data must hold at least 35 bytes, or the copy loops throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setWanStatisticsDetail(byte[] data) {
        Logger.info("MifiInfomationSetWanStatistics()");

        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        wanStatisticsMethod = bb.get();
        wanStatisticsWarning = bb.getLong();
        wanStatisticsUpper = bb.getLong();
        // Each date is a fixed 9 bytes decoded with the platform default charset. The same scratch
        // array is refilled for the end date after startDate has been built from it.
        byte[] date = new byte[9];
        for (int i = 0; i < 9; i++) {
            date[i] = data[17 + i];
        }
        startDate = new String(date);

        for (int i = 0; i < 9; i++) {
            date[i] = data[26 + i];
        }
        endDate = new String(date);
    }

    /**
     * Same layout as the byte-array constructor. A frame shorter than 30 bytes leaves the tail
     * fields at their previous values instead of 0.
     */
    public void setDeviceInfo(byte[] data) {
        Logger.info("MifiInfomationSetDeviceInfomation()");



        if (data[0] > 0) {
            regStatus = true;
        } else {
            regStatus = false;
        }
        netMode = data[1];
        sigLevel = data[2];
        batteryLevel = data[3];

        batteryValue = data[4];

        batteryStatus = data[5];

        batterySubStatus = data[6];

        if (data[7] > 0) {
            tfInserted = true;
        } else {
            tfInserted = false;
        }

        simStatus = data[8];
        pinStatus = data[9];

        activeWlanClientNumber = data[10];

        // Unlike the constructor, this method resets no other fields, so values from the other
        // setters survive a device-info update.
        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.position(11);


        chargerCurrent = bb.getInt();
        outputCurrent = bb.getInt();
        cDetectStatus = bb.get();
        chargeLeftTime = bb.getInt();

        if (data.length >= 30) {
            roaming = bb.get();
            psLinkState = bb.get();
            networkPlmn = bb.getInt();
        }

    }

    public void setAuthFlag(byte[] data) {
        Logger.info("MifiInfomationSetAuthFlag()");

        // Only a byte exactly equal to 1 sets auth; 0, 2 or any negative value clears it.
        if (data[0] == 1) {
            auth = true;
        } else {
            auth = false;
        }
    }

    /**
     * Reads three bytes: the auth flag at 0 and the version major and minor at 1 and 2. A major
     * above 1 enables setNetworkName, clearNetworkName and getNetworkName.
     */
    public void setAuthFlagVersion(byte[] data) {
        Logger.info("MifiInfomationSetAuthFlagVersion()");

        if (data[0] == 1) {
            auth = true;
        } else {
            auth = false;
        }

        authVersionMajor = data[1];
        authVersionMinor = data[2];

    }

    public void setTfInsertFlag(byte[] data) {
        Logger.info("MifiInfomationSetTFInsertFlag()");

        if (data[0] > 0) {
            tfInserted = true;
        } else {
            tfInserted = false;
        }
    }

    public void setTfFreeSize(byte[] data) {
        Logger.info("MifiInfomationSetTFFreeSize()");

        // The frame is ignored unless tfInserted is already true, so the insert flag must arrive
        // first, from setTfInsertFlag or a device frame; otherwise the old size stays. The long
        // needs 8 bytes.
        if (tfInserted) {
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            tfFreeSize = bb.getLong();
        }
    }

    /**
     * Frame layout is type in byte 0, then 17 bytes of address text at 1..17, so at least 18 bytes
     * are needed. The type byte is sign-extended, so 0xFF gives -1, not 255.
     */
    public void setKickOffClient(byte[] data) {
        Log.d("MifiInfomation", "SeKickOffClient()");

        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        kickOffClientType = bb.get();

        byte[] mac = new byte[17];
        for (int i = 0; i < 17; i++) {
            mac[i] = data[1 + i];
        }
        kickOffMacAddr = new String(mac);
    }

    public void setWanSpeed(byte[] data) {

        Log.d("MifiInfomation", "SetWanSpeed()");

        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        // Only an 8-byte frame is read, tx speed first and then rx; any other length leaves both
        // speeds unchanged.
        if (data.length == 8) {
            wanTxSpeed = bb.getInt();
            wanRxSpeed = bb.getInt();
        }
    }

    public void setNewSmsNumber(byte[] data) {

        Log.d("MifiInfomation", "SetWanSpeed()");

        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        // Reads a little-endian int from bytes 0..3. Fewer than 4 bytes throws
        // BufferUnderflowException.
        newSmsNumber = bb.getInt();
    }

    public void setNetworkName(byte[] data) {
        // Ignored when data is null or authVersionMajor is 1 or lower, which keeps the previous
        // name. The text is decoded with the platform default charset.
        if (data != null && authVersionMajor > 1) {
            networkName = new String(data);
        }
    }

    public void clearNetworkName() {
        // With major version 1 or lower, the stored name is left as it is.
        if (authVersionMajor > 1) {
            networkName = "";
        }
    }

    public boolean isAuth() {
        return auth;
    }

    public int getWanStatisticsMethod() {
        return wanStatisticsMethod;
    }

    public long getWanStatisticsValue() {
        return wanStatisticsValue;
    }

    public boolean isTfInserted() {
        return tfInserted;
    }

    public long getTfFreeSize() {
        return tfFreeSize;
    }

    public long getWanStatisticsWarning() {
        return wanStatisticsWarning;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getKickOffClientType() {
        return kickOffClientType;
    }

    public String getKickOffMacAddr() {
        return kickOffMacAddr;
    }

    public int getWanRxSpeed() {
        return wanRxSpeed;
    }

    public int getWanTxSpeed() {
        return wanTxSpeed;
    }

    public int getNewSmsNumber() {
        return newSmsNumber;
    }

    public String getNetworkName() {
        // With major version 1 or lower this returns null, even if networkName holds a value.
        if (authVersionMajor > 1) {
            return networkName;
        } else {
            return null;
        }
    }
}
