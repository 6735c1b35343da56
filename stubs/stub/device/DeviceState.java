// Part of the stand-in for the mobile hotspot device (see DeviceStandIn): everything the device keeps, in memory.
// Tests and the start may read and change these fields directly; requests read and change them too.
package stub.device;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DeviceState {
    // system info
    public String systemType = "FULL";
    /** The device's LAN/Wi-Fi MAC, which a phone on its hotspot sees as the BSSID. */
    public String mac = "02:1a:11:21:5a:3c";
    public String serial = "SN2021091500123";
    public String deviceId = "866000000000123";
    public String defaultSsid = "MiFi-5A3C";
    public String defaultWifiPassword = "12345678";
    public String fullSwVersion = "1.0.8_20210915_MF855";
    public String miniSwVersion = "1.0.2_20210915_MF855";
    public String hwVersion = "MF855 Ver.A";
    public String obmVersion = "1.0.1";
    public String channel = "release";
    public String deviceName = "4G Mobile Hotspot";
    public String modelName = "MF855";
    public String versionDate = "2021-09-15";
    public int batteryLevel = 80;
    /** 1 charging, 0 not. */
    public int chargerStatus = 0;

    // admin
    public String adminPassword;
    /** True between a good login and a reboot, reset, password change or expireSession(). */
    public volatile boolean loggedIn;
    public int rebootCount;
    public int formatCount;
    public volatile boolean poweredOff;

    // Wi-Fi
    public String ssid;
    public String wifiPassword;
    /** Names the reply node that holds key and encrypt: "WPA2-PSK", "Mixed", "WEP", "None". */
    public String securityMode;
    public int encrypt;
    public int ssidBroadcast;
    public int wifiChannel;
    public int wifiEnabled;

    // smart settings
    public int autoSleep;
    public int autoSleepFlag;
    public int wpsButtonEffect;
    public int option43;
    public int usbNetMode;
    public int wifiSleepEnabled;
    /** Minutes. */
    public int wifiSleepTime;
    public String wifiSleepAction;
    public boolean wpsSupported = true;

    // reboot plan
    public int autoRebootEnabled;
    public String autoRebootTime;

    // WAN
    public int networkMode;
    public int roamingAutoDialDisabled;
    public int versionFlag;
    public int zimiStatus;
    public int autoSelectNetwork;
    public String selectedNetwork;
    public int networkRegisterStatus;
    public final List<Network> networks = new ArrayList<Network>();
    public String connType = "lte";
    public String operatorName = "Carrier";
    public String mcc = "460";
    public String mnc = "01";
    /** Signal level as the device reports it: positive, 0 for none; the app counts LTE good from 33. */
    public int rssi = 45;
    public int roaming = 0;
    public String imei = "866000000000123";
    public String imsi = "460011234567890";
    public String iccid = "89860112345678901234";

    // APN
    public int autoApn;
    public int apnSelectedMode;
    public int apnSelectedIndex;
    public final List<ApnProfile> apnProfiles = new ArrayList<ApnProfile>();

    // data plan and traffic counters (bytes)
    public long rxBytes = 734003200L;
    public long txBytes = 104857600L;
    public long monthRxBytes = 629145600L;
    public long monthTxBytes = 83886080L;
    /** Used volume per plan type, as the plan reports it (the app can correct these). */
    public long usedMonth = 712966144L;
    public long usedPeriod = 712966144L;
    public long usedUnlimited = 838860800L;
    public long usedDaily = 20971520L;
    public int planSet;
    public int statMethod;
    public long upperLimitUnlimited;
    public long upperLimitMonth;
    public long upperLimitPeriod;
    public long upperLimitDaily;
    public String periodStart = "";
    public String periodEnd = "";
    public long warningValue;
    public int paymentDay;
    public int dailyAvailable;

    // SIM and PIN
    /** 0 SIM ready, 1 no SIM (as the screens read it). */
    public int simStatus = 0;
    public String pin = "1234";
    public String puk = "12345678";
    public int pinAttempts = 3;
    public int pukAttempts = 10;
    public int pinEnabled = 0;
    /** READY, PIN_LOCK or PUK_LOCK. */
    public String simState = "READY";
    public String phoneNumber = "13800000000";
    public int identityStatus = 1;
    /** Carrier of the card (CarrierCardApi): 1 China Mobile IoT, 2 Unicom IoT, 3 Jiangsu Unicom IoT. */
    public int simKind = 1;

    // SMS
    public final List<Sms> inbox = new ArrayList<Sms>();
    public final List<Sms> sent = new ArrayList<Sms>();
    public int smsCapacity = 100;
    public int smsPageSize = 20;
    public int nextSmsIndex = 1;

    // clients
    public final List<Client> clients = new ArrayList<Client>();
    public final Set<String> blockList = new LinkedHashSet<String>();
    /** Client names set from the app, in the app's own "key=HEX==" form. */
    public String renames = "";

    // storage card (bytes)
    public long sdTotal = 15931539456L;
    public long sdFree = 12884901888L;
    /** 0 when a card is in and usable. */
    public int sdSupportFormat = 0;

    // file sharing of the storage card
    public int webShareEnabled = 1;
    public int webShareWritable = 0;
    public String webSharePath = "/";
    /** The storage card's files (DeviceWebDav): a folder in the temp directory. */
    public java.io.File cardFolder;

    // firmware backup and upgrade: status 0 idle/failed, 2 running, 1 done, 3 failed (flash)
    public int backupStatus;
    public int backupProgress;
    public int upgradeStatus;
    public int upgradeProgress;
    /** The version the uploaded image names; the device runs it once the flash is done. */
    public String upgradeVersion;
    /** The flash stops halfway with status 3 and a cause. */
    public boolean flashFails;

    // device logs and configuration file
    public final List<String> logs = new ArrayList<String>();
    public String crashLogOpenId = "0";

    public DeviceState() {
        applyDefaults();
        networks.add(new Network("CMCC", 7, "46000"));
        networks.add(new Network("UNICOM", 7, "46001"));
        networks.add(new Network("CTCC", 2, "46011"));
        clients.add(new Client("Phone", "a4:5e:60:11:22:33", "192.168.21.100", "wifi"));
        clients.add(new Client("Laptop", "3c:22:fb:44:55:66", "192.168.21.101", "wifi"));
        inbox.add(new Sms(nextSmsIndex++, "10086", "Welcome to your new hotspot.", "21,09,15,10,30,00", 0));
        inbox.add(new Sms(nextSmsIndex++, "10086", "You have used 700 MB this month.", "21,09,20,08,15,00", 1));
        logs.add("boot: system up");
        logs.add("wan: connected lte");
    }

    /** The settings a factory reset puts back (SIM, SMS, counters and the card are kept). */
    public final void applyDefaults() {
        adminPassword = "miwifi";
        ssid = defaultSsid;
        wifiPassword = defaultWifiPassword;
        securityMode = "WPA2-PSK";
        encrypt = 2;
        ssidBroadcast = 1;
        wifiChannel = 6;
        wifiEnabled = 1;
        autoSleep = 0;
        autoSleepFlag = 0;
        wpsButtonEffect = 0;
        option43 = 0;
        usbNetMode = 0;
        wifiSleepEnabled = 0;
        wifiSleepTime = 10;
        wifiSleepAction = "sleep";
        autoRebootEnabled = 0;
        autoRebootTime = "03:00";
        networkMode = 0;
        roamingAutoDialDisabled = 0;
        versionFlag = 0;
        zimiStatus = 0;
        autoSelectNetwork = 1;
        selectedNetwork = "";
        networkRegisterStatus = 1;
        autoApn = 1;
        apnSelectedMode = 1;
        apnSelectedIndex = 0;
        apnProfiles.clear();
        apnProfiles.add(new ApnProfile("Default", "internet", 0, "NULL", "NULL"));
        apnProfiles.add(new ApnProfile("MMS", "mms", 1, "mms", "mms"));
        planSet = 0;
        statMethod = 0;
        upperLimitUnlimited = 0;
        upperLimitMonth = 0;
        upperLimitPeriod = 0;
        upperLimitDaily = 0;
        periodStart = "";
        periodEnd = "";
        warningValue = 0;
        paymentDay = 1;
        dailyAvailable = 0;
        blockList.clear();
        renames = "";
    }

    public int connectedCount() {
        int n = 0;
        for (Client c : clients) {
            if (!blockList.contains(c.mac.toLowerCase())) {
                n++;
            }
        }
        return n;
    }

    public ApnProfile selectedApn() {
        return apnSelectedIndex >= 0 && apnSelectedIndex < apnProfiles.size() ? apnProfiles.get(apnSelectedIndex) : null;
    }

    public static class ApnProfile {
        public String name;
        public String apn;
        /** 0 NONE, 1 PAP, 2 CHAP. */
        public int authType;
        public String user;
        public String password;
        /** 0 IPv4, 1 IPv6, 2 IPv4v6. */
        public int ipType;

        public ApnProfile(String name, String apn, int authType, String user, String password) {
            this.name = name;
            this.apn = apn;
            this.authType = authType;
            this.user = user;
            this.password = password;
        }
    }

    public static class Sms {
        public int index;
        public String from;
        public String text;
        /** yy,MM,dd,HH,mm,ss */
        public String received;
        /** 0 unread, 1 read. */
        public int status;

        public Sms(int index, String from, String text, String received, int status) {
            this.index = index;
            this.from = from;
            this.text = text;
            this.received = received;
            this.status = status;
        }
    }

    public static class Client {
        public String name;
        public String mac;
        public String ip;
        public String connType;
        /** Seconds online. */
        public int onlineSeconds = 3600;
        public long rxBytes = 52428800L;
        public long txBytes = 5242880L;

        public Client(String name, String mac, String ip, String connType) {
            this.name = name;
            this.mac = mac;
            this.ip = ip;
            this.connType = connType;
        }
    }

    public static class Network {
        public String name;
        /** Access technology: 0 GSM, 2 UTRAN, 7 E-UTRAN. */
        public int act;
        public String plmnName;

        public Network(String name, int act, String plmnName) {
            this.name = name;
            this.act = act;
            this.plmnName = plmnName;
        }
    }
}
