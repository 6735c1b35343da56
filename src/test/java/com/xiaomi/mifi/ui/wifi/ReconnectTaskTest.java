/*
 * Exercises ReconnectTask, which joins a new network and waits for it, using Robolectric's Wi-Fi
 * and connectivity shadows. onWifi sets which network the phone appears to be on, and idle moves
 * the paused main looper clock forward. This lets each test choose whether the task sees the new
 * SSID before or after its timeout. The listener counts onReconnected and onRetry calls. One test
 * expects a single reconnect within the timeout; the other expects no report of a connection that
 * comes after it.
 */
package com.xiaomi.mifi.ui.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.xiaomi.mifi.ui.widget.ReconnectStateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTaskTest {
    private Context context;
    private WifiManager wifiManager;
    /**
     * Bumped by the listener; JUnit creates a new instance for each test, so both counters start
     * at 0.
     */
    private int reconnected;
    private int retry;
    private final ReconnectStateListener listener = new ReconnectStateListener() {
        @Override
        public void onReconnected() {
            reconnected++;
        }

        @Override
        public void onRetry() {
            retry++;
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    /**
     * Sets ssid as the current connection and marks a connected Wi-Fi network as the active one.
     */
    private void onWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifiManager).setConnectionInfo(info);
        // a real Wi-Fi link always has DHCP info; the app's connectivity receiver reads it
        shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void joinsTheNewNetworkAndReportsReconnected() {
        onWifi("MiFi_4FC0");
        // connect returns true and leaves exactly one configured network, the one it added for
        // MiFi_New.
        assertTrue(new ReconnectTask(listener).connect("MiFi_New", "newsecret1"));
        assertEquals(1, wifiManager.getConfiguredNetworks().size());

        // Five seconds still on the old network must not count as a reconnect.
        idle(5);
        assertEquals(0, reconnected);
        onWifi("MiFi_New");
        // Within two seconds of switching to MiFi_New the task reports once. The further 60 s
        // without a retry shows that success stops the timeout.
        idle(2);
        assertEquals(1, reconnected);
        idle(60);
        assertEquals(0, retry);
    }

    @Test
    public void afterTheTimeoutALateConnectionIsNotReported() {
        onWifi("MiFi_4FC0");
        new ReconnectTask(listener).connect("MiFi_New", "newsecret1");

        // 58 s is enough for the timeout to fire, and it reports exactly one retry.
        idle(58);
        assertEquals(1, retry);
        // the task's connectivity receiver goes with the timeout, so a retry leaves none behind
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver instanceof WifiStateReceiver));
        onWifi("MiFi_New");
        // The explicit broadcast proves that nothing left registered reacts to the late
        // connection.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(2);
        assertEquals(0, reconnected);
    }
}
