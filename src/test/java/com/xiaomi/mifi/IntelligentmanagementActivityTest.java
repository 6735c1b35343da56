/*
 * Robolectric tests of the intelligent-management settings screen against the device held by the
 * DeviceEnvironment rule, with the notify service running and the admin password stored before
 * each test. Each test waits for the screen's progressDialog field to go null, which marks the end
 * of a load or save. It then clicks switches and checks both the device state fields the saves set
 * and, on a screen loaded afresh, the switches' checked state.
 */
package com.xiaomi.mifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.xiaomi.mifi.application.XMRouterApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntelligentmanagementActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Before
    public void loggedInApp() {
        Start.runNotifyService();
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", env.state().adminPassword).commit();
    }

    @Test
    public void switchingAutoOffOnSetsTheDevicesSleepTime() {
        // Auto off starts disabled on the device, so the switch must load unchecked.
        env.state().wifiSleepEnabled = 0;
        IntelligentmanagementActivity activity = Robolectric.buildActivity(IntelligentmanagementActivity.class)
                .setup().get();
        final CompoundButton autoOff = (CompoundButton) activity.findViewById(R.id.wifi_auto_off_switch);
        assertTrue(DeviceEnvironment.idleUntil(() -> activity.progressDialog == null, 30000));
        assertFalse(autoOff.isChecked());

        autoOff.performClick();

        assertTrue(DeviceEnvironment.idleUntil(() -> env.state().wifiSleepEnabled == 1, 30000));
        // Turning auto off on also sends a sleep time, which the device holds as 15.
        assertEquals(15, env.state().wifiSleepTime);
        // The screen reloads the settings after the save.
        assertTrue(DeviceEnvironment.idleUntil(() -> activity.progressDialog == null, 30000));
        assertTrue(autoOff.isChecked());
    }

    @Test
    public void wpsMeteredAndUsbSwitchesEachSaveTheSettingTheyShow() {
        // without zm_enable_wps the WPS save takes no reboot
        env.state().wpsSupported = false;
        IntelligentmanagementActivity activity = Robolectric.buildActivity(IntelligentmanagementActivity.class)
                .setup().get();
        assertTrue(DeviceEnvironment.idleUntil(() -> activity.progressDialog == null, 30000));
        // Switches are clicked one at a time, and each save ends before the next click.
        for (int id : new int[] {R.id.wifi_wps_switch, R.id.wifi_metered_switch, R.id.usb_netcard_switch}) {
            activity.findViewById(id).performClick();
            assertTrue(DeviceEnvironment.idleUntil(() -> activity.progressDialog == null, 30000));
        }
        // Each switch's save set its own device field to 1.
        assertEquals(1, env.state().wpsButtonEffect);
        assertEquals(1, env.state().option43);
        assertEquals(1, env.state().usbNetMode);

        // A second screen loads the values from the device, so its checked switches show what was
        // saved, not the first screen's clicks.
        IntelligentmanagementActivity again = Robolectric.buildActivity(IntelligentmanagementActivity.class)
                .setup().get();
        assertTrue(DeviceEnvironment.idleUntil(() -> again.progressDialog == null, 30000));
        assertTrue(((CompoundButton) again.findViewById(R.id.wifi_wps_switch)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.wifi_metered_switch)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.usb_netcard_switch)).isChecked());
    }
}
