/*
 * Tests AutoConnectWifi's scan, join and timeout cycle using Robolectric's Wi-Fi and connectivity
 * shadows and a paused main looper. Scan results and the current connection are set first, and
 * then startAutoConnect is called with millisecond durations. idle moves looper time so that
 * scheduled scans, connects and timeouts fire at known moments. The callback counts onConnected
 * and onTimeout. One test checks that a join is reported once and cancels the timeout; the other
 * checks that a hotspot never seen times out once and then stops.
 */
package com.xiaomi.mifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AutoConnectWifiTest {
    private static final String SSID = "MiFi_4FC0";
    private static final String BSSID = "8c:be:be:4f:c0:01";

    private Context context;
    private WifiManager wifiManager;
    private int connected;
    private int timedOut;
    private final WifiConnectCallback callback = new WifiConnectCallback() {
        @Override
        public void onConnected() {
            connected++;
        }

        @Override
        public void onTimeout() {
            timedOut++;
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    /**
     * Builds a scan entry carrying only the SSID and BSSID.
     */
    private static ScanResult network(String ssid, String bssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        return result;
    }

    /** The phone is on the given Wi-Fi. */
    private void onWifi(String ssid, String bssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifiManager).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void scanFindsTheHotspotJoinsItAndReportsConnected() {
        // The hotspot is listed after another network, so taking the first entry would not find
        // it.
        shadowOf(wifiManager).setScanResults(Arrays.asList(network("Cafe", "00:11:22:33:44:55"), network(SSID, BSSID)));
        onWifi("Cafe", "00:11:22:33:44:55");
        AutoConnectWifi autoConnect = new AutoConnectWifi(context, SSID, "secret123", BSSID);

        // Following the comment below, 20000 places the first scan at 20 s. 120000 puts the
        // timeout well past the 23 s the test uses before joining.
        autoConnect.startAutoConnect(callback, 20000, 120000, false);
        assertTrue(autoConnect.isActioning());
        // scan at 20 s, connect at 21 s: the hotspot's network is added and enabled
        idle(22);
        // Android stores WifiConfiguration SSIDs wrapped in double quotes, hence the added quotes.
        assertEquals("\"" + SSID + "\"", wifiManager.getConfiguredNetworks().get(0).SSID);
        assertEquals(0, connected);

        onWifi(SSID, BSSID);
        // The state-change broadcast carries a CONNECTED NetworkInfo; together with the connection
        // set by onWifi, it lets the task see the join.
        Intent joined = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        joined.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(joined);
        // One second is enough for the connection to be reported and the action to end; idling
        // past 120 s afterwards proves no timeout is still pending.
        idle(1);
        assertEquals(1, connected);
        assertFalse(autoConnect.isActioning());
        // the timeout was cancelled
        idle(120);
        assertEquals(0, timedOut);
    }

    @Test
    public void hotspotNeverSeenTimesOut() {
        // Only the other network is ever scanned, and no current connection is set.
        shadowOf(wifiManager).setScanResults(Arrays.asList(network("Cafe", "00:11:22:33:44:55")));
        AutoConnectWifi autoConnect = new AutoConnectWifi(context, SSID, "secret123", BSSID);

        autoConnect.startAutoConnect(callback, 20000, 60000, false);
        // 61 s passes the 60000 ms timeout by one second.
        idle(61);
        assertEquals(1, timedOut);
        assertEquals(0, connected);
        assertFalse(autoConnect.isActioning());
        // scanning has stopped
        idle(30);
        // Another 30 s without a second timeout shows that nothing is left scheduled.
        assertEquals(1, timedOut);
    }
}
