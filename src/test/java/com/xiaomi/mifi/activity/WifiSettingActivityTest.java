/*
 * Checks the Wi-Fi settings screen end to end against the stubbed device. The test waits for the
 * panel to load with the device's SSID, password and a QR image. It saves a new name and password
 * through the confirmation dialog and builds the reconnect screen from the intent that was
 * started. The reconnect screen must report success once the device holds the new values and the
 * test has rejoined the hotspot.
 */
package com.xiaomi.mifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.dialog.AppDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Test
    public void savesNewNameAndPasswordOnTheDeviceAndRejoins() {
        AdminLogin.start(env);
        WifiSettingActivity activity = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        // The fields are read only after the panel is visible, so they hold the values loaded from
        // the device.
        assertTrue(DeviceEnvironment.idleUntil(() -> activity.wifiPanel.getVisibility() == View.VISIBLE, 20000));
        assertEquals(env.state().ssid, activity.wifi24Name.getText().toString());
        assertEquals(env.state().wifiPassword, activity.wifi24Password.getText().toString());
        // A drawable on the QR image view shows that a code was built for the network.
        assertNotNull(((ImageView) activity.findViewById(R.id.wifi_qr_image)).getDrawable());

        activity.wifi24Name.setText("Travel-Net");
        activity.wifi24Password.setText("summer2024");
        activity.confirmButton.performClick();
        ((AppDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the looper for 200 ms so the reconnect screen has been started before it is looked
        // up.
        DeviceEnvironment.idleUntil(() -> false, 200);
        // Robolectric records started activities instead of launching them, so the reconnect
        // screen is built by hand from this intent.
        Intent reconnect = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiReconnectActivity.class.getName(), reconnect.getComponent().getClassName());

        // The reconnect screen's endless gear animation would otherwise keep moving Robolectric's clock on.
        ShadowChoreographer.setPaused(true);
        WifiReconnectActivity reconnectScreen = Robolectric.buildActivity(WifiReconnectActivity.class, reconnect)
                .setup().get();
        assertTrue(DeviceEnvironment.idleUntil(() -> "Travel-Net".equals(env.state().ssid), 20000));
        assertEquals("summer2024", env.state().wifiPassword);

        // Rejoins the hotspot under the new settings, then allows up to 30 seconds for the success
        // text to appear.
        env.joinHotspot();
        TextView state = (TextView) reconnectScreen.findViewById(R.id.setting_wifi_reonnect_state);
        assertTrue(DeviceEnvironment.idleUntil(() -> reconnectScreen.getString(R.string.wifi_reconnect_state_success)
                .equals(state.getText().toString()), 30000));
    }
}
