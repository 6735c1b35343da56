/*
 * Robolectric tests of the About screen, reached as a user would: the setting screen's about entry
 * is clicked, and the intent it starts is built into an AboutActivity. The DeviceEnvironment rule
 * puts the phone on the device's hotspot. Before each test the notify service is started and the
 * device's admin password is stored in the app's preferences. One test checks that the serial and
 * the upper-cased MAC from the device state are shown. The other checks that a stored hardware
 * version with no space in it leaves the hardware version text empty.
 */
package com.xiaomi.mifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.xiaomi.mifi.application.XMRouterApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Before
    public void loggedInApp() {
        Start.runNotifyService();
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", env.state().adminPassword).commit();
    }

    @Test
    public void aboutShowsTheDevicesIdentity() {
        AboutActivity about = openAbout();
        assertEquals(env.state().serial, ((TextView) about.findViewById(R.id.app_sn)).getText().toString());
        assertEquals(env.state().mac.toUpperCase(), ((TextView) about.findViewById(R.id.app_mac)).getText().toString());
    }

    @Test
    public void aHardwareVersionWithoutASpaceOpensAboutWithoutIt() {
        XMRouterApplication.getPrefs().edit().putString("device_name", "MF855")
                .putString("hardware_version", "MF96").commit();
        assertEquals("", ((TextView) openAbout().findViewById(R.id.hardware_version)).getText().toString());
    }

    private AboutActivity openAbout() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.about).performClick();
        Intent opened = shadowOf(setting).getNextStartedActivity();
        return Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
    }
}
