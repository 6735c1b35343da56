/*
 * Checks that the toolbox's scan-to-connect entry opens the barcode capture screen. A scanned
 * Wi-Fi code carrying the device's SSID and password must then end in the auto-connect success
 * toast. The scan result is fed back by hand through receiveResult instead of running the capture
 * screen.
 */
package com.xiaomi.mifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.barcodescanner.CaptureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolboxActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Before
    public void loggedInApp() {
        Start.runNotifyService();
        // Storing the admin password makes the screen start as it would after a login.
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", env.state().adminPassword).commit();
    }

    @Test
    public void scanningTheDevicesWifiCodeJoinsIt() {
        ToolboxActivity activity = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        activity.findViewById(R.id.scan_connect_wifi).performClick();
        // Taken as started-for-result, so the same intent can be handed back to receiveResult.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // Uses the Wi-Fi QR text format, e.g. WIFI:T:WPA;S:name;P:secret;; with the device's own
        // SSID and password filled in.
        Intent result = new Intent().putExtra("result",
                "WIFI:T:WPA;S:" + env.state().ssid + ";P:" + env.state().wifiPassword + ";;");
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, result);

        final String connected = activity.getString(R.string.wifi_auto_connect_success);
        // Polls for up to 30 seconds because the connect finishes asynchronously after the result
        // arrives.
        assertTrue(DeviceEnvironment.idleUntil(() -> connected.equals(ShadowToast.getTextOfLatestToast()), 30000));
    }
}
