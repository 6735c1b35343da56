/*
 * Checks the factory reset screen against the stubbed device. The test changes the admin password
 * before logging in. It then alters the SSID, the Wi-Fi password, the auto-reboot flag and the
 * block list, confirms the reset in the app's dialog, and waits for one reboot. A new DeviceState
 * supplies the defaults that each field must return to, and the app's stored admin password must
 * follow them.
 */
package com.xiaomi.mifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.dialog.AppDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.device.DeviceState;

@RunWith(RobolectricTestRunner.class)
public class SettingRecoveryFactoryActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Test
    public void factoryResetRestoresTheDeviceDefaults() {
        DeviceState s = env.state();
        // Set before AdminLogin.start, so the session uses a password that the reset then has to
        // change back.
        s.adminPassword = "hotspot42";
        AdminLogin.start(env);
        s.ssid = "Changed-Net";
        s.wifiPassword = "changed99";
        s.autoRebootEnabled = 1;
        s.blockList.add("3c:22:fb:44:55:66");
        SettingRecoveryFactoryActivity activity = Robolectric.buildActivity(SettingRecoveryFactoryActivity.class)
                .setup().get();

        // The reset starts only after the positive button of the confirmation dialog that this
        // click opens is pressed.
        activity.findViewById(R.id.recovery_do_recovery).performClick();
        ((AppDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(DeviceEnvironment.idleUntil(() -> s.rebootCount == 1, 20000));
        // A fresh DeviceState holds the defaults, so the checks compare against it instead of
        // repeating literal values.
        DeviceState factory = new DeviceState();
        assertEquals(factory.adminPassword, s.adminPassword);
        assertEquals(factory.ssid, s.ssid);
        assertEquals(factory.wifiPassword, s.wifiPassword);
        assertEquals(0, s.autoRebootEnabled);
        assertTrue(s.blockList.isEmpty());
        // The progress ticks run on the dialog the reset shows, and the app takes the factory password.
        assertTrue(DeviceEnvironment.idleUntil(() -> activity.retryCount >= 5, 20000));
        // After at least five ticks the progress dialog is still open.
        assertTrue(activity.progressDialog.isShowing());
        assertEquals(factory.adminPassword, XMRouterApplication.getPrefs().getString("mifi_admin_pwd", ""));
    }
}
