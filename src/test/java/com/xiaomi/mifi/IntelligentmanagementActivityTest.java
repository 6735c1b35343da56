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
        env.state().wifiSleepEnabled = 0;
        IntelligentmanagementActivity activity = Robolectric.buildActivity(IntelligentmanagementActivity.class)
                .setup().get();
        final CompoundButton autoOff = (CompoundButton) activity.findViewById(R.id.wifi_auto_off_switch);
        assertTrue(DeviceEnvironment.idleUntil(() -> activity.progressDialog == null, 30000));
        assertFalse(autoOff.isChecked());

        autoOff.performClick();

        assertTrue(DeviceEnvironment.idleUntil(() -> env.state().wifiSleepEnabled == 1, 30000));
        assertEquals(15, env.state().wifiSleepTime);
        // The screen reloads the settings after the save.
        assertTrue(DeviceEnvironment.idleUntil(() -> activity.progressDialog == null, 30000));
        assertTrue(autoOff.isChecked());
    }
}
