package com.xiaomi.mifi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.device.DeviceStandIn;
import stub.device.DeviceState;
import stub.update.UpdateStandIn;

/**
 * Runs the device stand-in (which sets mifi.device.host) and gives Robolectric the network state of a phone:
 * joined to the device's hotspot (Wi-Fi connected and active, the device's SSID and BSSID, DHCP gateway
 * 192.168.21.1, phone address 192.168.21.100) or not (Wi-Fi disconnected, mobile data active). Each change is
 * announced with the CONNECTIVITY_CHANGE broadcast, as the system does. Use as a JUnit rule
 * ({@code @Rule public DeviceEnvironment env = new DeviceEnvironment();}) or call start()/stop().
 */
public class DeviceEnvironment extends ExternalResource {
    public static final String GATEWAY = "192.168.21.1";
    public static final String PHONE_IP = "192.168.21.100";
    public static final String PHONE_MAC = "a4:5e:60:11:22:33";

    private final boolean onHotspot;
    private DeviceStandIn device;
    private UpdateStandIn update;

    /** The phone starts on the device's hotspot. */
    public DeviceEnvironment() {
        this(true);
    }

    public DeviceEnvironment(boolean onHotspot) {
        this.onHotspot = onHotspot;
    }

    /** The phone starts off the device's hotspot (on mobile data). */
    public static DeviceEnvironment notOnHotspot() {
        return new DeviceEnvironment(false);
    }

    public DeviceEnvironment start() {
        device = DeviceStandIn.start();
        try {
            update = new UpdateStandIn().start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        if (onHotspot) {
            joinHotspot();
        } else {
            leaveHotspot();
        }
        return this;
    }

    public void stop() {
        if (update != null) {
            update.stop();
            update = null;
        }
        if (device != null) {
            device.stop();
            device = null;
        }
    }

    /** The update servers' stand-in (app and firmware releases, MAC table). */
    public UpdateStandIn update() {
        return update;
    }

    @Override
    protected void before() {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public DeviceStandIn device() {
        return device;
    }

    public DeviceState state() {
        return device.state;
    }

    /** Wi-Fi connected to the device's hotspot and active. */
    public void joinHotspot() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceState s = device.state;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);

        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + s.ssid + "\"";
        config.BSSID = s.mac;
        int networkId = wifiManager.addNetwork(config);

        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(s.ssid);
        shadowOf(wifiInfo).setBSSID(s.mac);
        shadowOf(wifiInfo).setMacAddress(PHONE_MAC);
        shadowOf(wifiInfo).setInetAddress(address(PHONE_IP));
        shadowOf(wifiInfo).setNetworkId(networkId);
        shadowOf(wifiInfo).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifiInfo).setRssi(-50);
        shadowOf(wifiInfo).setLinkSpeed(72);
        shadowOf(wifiInfo).setFrequency(2437);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);

        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = ipInt(GATEWAY);
        dhcp.serverAddress = ipInt(GATEWAY);
        dhcp.dns1 = ipInt(GATEWAY);
        dhcp.ipAddress = ipInt(PHONE_IP);
        dhcp.netmask = ipInt("255.255.255.0");
        dhcp.leaseDuration = 86400;
        shadowOf(wifiManager).setDhcpInfo(dhcp);

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(wifi).setExtraInfo("\"" + s.ssid + "\"");
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true,
                NetworkInfo.State.DISCONNECTED);
        setNetworks(context, wifi, mobile, wifi);
    }

    /** Wi-Fi disconnected; mobile data connected and active. */
    public void leaveHotspot() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSupplicantState(SupplicantState.DISCONNECTED);
        shadowOf(wifiInfo).setNetworkId(-1);
        shadowOf(wifiInfo).setMacAddress(PHONE_MAC);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true,
                NetworkInfo.State.CONNECTED);
        setNetworks(context, wifi, mobile, mobile);
    }

    private static void setNetworks(Context context, NetworkInfo wifi, NetworkInfo mobile, NetworkInfo active) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(active);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, active);
        context.sendBroadcast(intent);
    }

    /**
     * Runs the main looper (moving its clock on) until the condition holds, waiting in real time for the
     * stand-in's replies. Returns false on timeout.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.nanoTime() + timeoutMillis * 1000000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The address as the int DhcpInfo and WifiInfo hold it (first octet in the low byte). */
    static int ipInt(String dotted) {
        String[] p = dotted.split("\\.");
        return Integer.parseInt(p[0]) | Integer.parseInt(p[1]) << 8 | Integer.parseInt(p[2]) << 16
                | Integer.parseInt(p[3]) << 24;
    }

    private static InetAddress address(String dotted) {
        int ip = ipInt(dotted);
        try {
            return InetAddress.getByAddress(new byte[] {(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16),
                    (byte) (ip >> 24)});
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }
}
