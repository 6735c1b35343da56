/*
 * Declares the device requests as asynchronous methods that return nothing themselves. Each takes
 * its arguments plus a ResultCallback whose type argument is the value it delivers, so results
 * arrive only through that callback. Requests with nothing to return use ResultCallback<Void>, and
 * most setters deliver a String. The nested classes are value types some requests exchange:
 * RouterInfo is Serializable so it can be stored, and ApnInfo is Parcelable so it can be passed
 * between Android components.
 */
package com.xiaomi.mifi.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The requests the device answers, and the value types they carry. HttpBasedRouterApi sends them.
 */
public interface RouterApi {

    /**
     * With Void as the type argument, the callback gets no usable result value.
     */
    void resetRouter(ResultCallback<Void> callback);

    void uploadCrashLog(ResultCallback<NamedCount> callback);

    void powerOff(ResultCallback<Void> callback);

    void setWifiSecurity(WifiConfig config, ResultCallback<String> callback);

    void setRoamingAutoDial(boolean enable, ResultCallback<String> callback);

    void setNetworkMode(int mode, ResultCallback<String> callback);

    void setSwitchVersion(int version, ResultCallback<String> callback);

    void getWlanSecurity(ResultCallback<WifiConfig> callback);

    void getRouterStatus(ResultCallback<RouterState> callback);

    void getWanInfo(ResultCallback<WanInfo> callback);

    void getPinPuk(ResultCallback<ConnectionInfo> callback);

    void operatePin(int operation, String pin, String newPin, ResultCallback<ConnectionInfo> callback);

    void startBackupFirmware(ResultCallback<String> callback);

    void prepareBackupFirmware(ResultCallback<String> callback);

    void fetchRouterUpgradeInfo(String band, ResultCallback<DeviceInfoBundle> callback);

    void getDeviceManagement(ResultCallback<DeviceInfoBundle> callback);

    void setDeviceBlocked(boolean blocked, String mac, ResultCallback<String> callback);

    void setWifiSleepTime(boolean enable, int time, ResultCallback<String> callback);

    void setAutoSleep(boolean enable, ResultCallback<String> callback);

    void setAutoSleepFlag(boolean enable, ResultCallback<String> callback);

    void setOption43(boolean enable, ResultCallback<String> callback);

    void setUsbNetMode(boolean enable, ResultCallback<String> callback);

    void setAutoReboot(boolean enable, String time, ResultCallback<String> callback);

    void setAutoSleepStatus(boolean enable, ResultCallback<String> callback);

    void getSmartSetState(ResultCallback<IntHolder> callback);

    void getWlanBasicSettings(ResultCallback<ResultInfo> callback);

    void getWanSettings(ResultCallback<ItemList> callback);

    void setNetworkSelect(ResultCallback<String> callback);

    void setNetworkParam(ResultCallback<String> callback);

    void setCustomNetwork(ListItem network, ResultCallback<String> callback);

    void getWanDetails(ResultCallback<CountHolder> callback);

    void getApnInfo(ResultCallback<ApnInfo> callback);

    void getApnSelect(ResultCallback<ApnSelectInfo> callback);

    void selectApn(String name, ResultCallback<ApnSelectInfo> callback);

    void setApnInfo(ApnInfo apnInfo, ResultCallback<String> callback);

    void setApnList(ApnInfo apnInfo, ResultCallback<String> callback);

    void setApnSelect(ApnInfo apnInfo, ApnSelectInfo selection, ResultCallback<String> callback);

    void setStatistics(PackageFlowInfo info, ResultCallback<String> callback);

    void setStatValue(long value, int type, ResultCallback<String> callback);

    void setStatMethod(long value, int type, ResultCallback<String> callback);

    void resetStatistics(ResultCallback<String> callback);

    void getStatistics(ResultCallback<PackageFlowInfo> callback);

    void getSdInfo(ResultCallback<TrafficSample> callback);

    void getAdminInfo(ResultCallback<TrafficSample> callback);

    /**
     * keepConfig is a boxed Boolean, unlike the primitive flags elsewhere, so null is also a
     * possible argument.
     */
    void restoreDefaults(Boolean keepConfig, ResultCallback<Void> callback);

    void changeAdminPassword(String oldPassword, String newPassword, ResultCallback<String> callback);

    void rebootRouter(ResultCallback<Void> callback);

    void setWebSharedFile(boolean enable, boolean writable, String path, ResultCallback<String> callback);

    void getSmsList(String box, int page, ResultCallback<ConfigBundle> callback);

    void deleteSms(String box, String ids, ResultCallback<Boolean> callback);

    void sendSms(String to, String text, ResultCallback<Boolean> callback);

    void getSmartSetConfig(ResultCallback<SmartSetInfo> callback);

    /**
     * Unlike the other setters, this one delivers a KeyValueStore rather than a String.
     */
    void setZmirename(KeyValueStore names, ResultCallback<KeyValueStore> callback);

    /** The sysinfo reply; systype is "FULL" or "MINI" for a device the app manages. */
    class RouterSysInfo {
        public String systype;
        public String MAC;
        public String SN;
        public String DefaultSsid;
        public String DefaultPwd;
        public String FullSwVersion;
        public String MiniSwVersion;
        public String HwVersion;
        public String ObmVersion;
        public String Channel;
        public int BatteryLevel;
        public String DeviceID;
    }

    /** Kept inside the serialized account, so it must stay Serializable. */
    class RouterInfo implements Serializable {
        /**
         * Changing this value makes accounts serialized under the old value fail to deserialize
         * with InvalidClassException, so it should stay 1L while the fields remain compatible.
         */
        private static final long serialVersionUID = 1L;
        public String routerId;
        public String routerName;
        public String routerPrivateId;
    }

    /**
     * Plain holder for an OTA reply, with size kept as a String rather than a number.
     */
    class OtaSysInfo {
        public int code;
        public String hash;
        public String descrip;
        public String link;
        public String toVersion;
        public String upgradeID;
        public String size;
    }

    /**
     * Has exactly two constants, so a switch over it covers every case with E_BACKUP and
     * E_UPGRADE.
     */
    enum OtaAction {
        E_BACKUP, E_UPGRADE
    }

    /** One APN profile; the screens pass it between activities as a Parcelable. */
    class ApnInfo implements Parcelable {
        /**
         * Android looks up this static CREATOR field to rebuild an ApnInfo from a Parcel.
         * ApnInfoCreator has to read values in the order writeToParcel writes them, or every later
         * field comes out shifted.
         */
        public static final Parcelable.Creator CREATOR = new ApnInfoCreator();

        /**
         * writeToParcel does not write autoSelect, mode, selectedIndex, the three profile
         * credential fields or anything from autoApnAction to hasTft, so those values do not
         * travel through a parcel.
         */
        public boolean autoSelect;
        public int mode;
        public int selectedIndex;
        public String profileName = "";
        public String apnName = "";
        public String userName = "";
        public String password = "";
        public String authType = "";
        public int ipVersion;
        public String profileUserName = "";
        public String profilePassword = "";
        public String profileAuthType = "";

        public boolean enabled;
        public int profileIndex;
        public int pdpType;
        public int apnClass;
        public int bearer;
        public int mtu;
        public int roaming;
        public int status;
        public String dns1;
        public String dns2;
        public String proxy;
        public String mmsc;
        public String mmsProxy;
        public int mmsPort;

        public int autoApnAction;
        public int connNum;
        public int pConnNum;
        public int enable;
        public int connType;
        public int isDefault;
        public int secondary;
        public String lteApn;
        public int qci;
        public int hasTft;

        @Override
        public int describeContents() {
            // Returns 0 because no field is a file descriptor that would need special marshalling.
            return 0;
        }

        /** Same order as ApnInfoCreator reads. */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // enabled is encoded as the int 1 or 0, and the reader has to decode that int the same
            // way.
            parcel.writeInt(enabled ? 1 : 0);
            // Ints and strings are interleaved in a fixed sequence. Inserting or moving a write
            // here without the matching change in ApnInfoCreator corrupts every field read after
            // it.
            parcel.writeInt(profileIndex);
            parcel.writeString(profileName);
            parcel.writeInt(pdpType);
            parcel.writeString(authType);
            parcel.writeInt(apnClass);
            parcel.writeInt(bearer);
            parcel.writeInt(mtu);
            parcel.writeInt(ipVersion);
            parcel.writeString(apnName);
            parcel.writeString(userName);
            parcel.writeInt(roaming);
            parcel.writeInt(status);
            parcel.writeString(password);
            // dns1, dns2, proxy, mmsc and mmsProxy have no initializer and may be null.
            // Parcel.writeString accepts null, and readString gives null back.
            parcel.writeString(dns1);
            parcel.writeString(dns2);
            parcel.writeString(proxy);
            parcel.writeString(mmsc);
            parcel.writeString(mmsProxy);
            parcel.writeInt(mmsPort);
        }
    }

    /**
     * Only groups the nested YeeLinkDevice type and declares no fields of its own.
     */
    class YeeLinkDeviceList {
        /**
         * Plain holder for one device, with strings defaulting to null and ints to 0 until filled.
         */
        public static class YeeLinkDevice {
            public String id;
            public String name;
            public int type;
            public int state;
            public int power;
            public int brightness;
            public int color;
        }
    }
}
