/*
 * Tests the admin password screen after an admin login that runs before each test. A matching new
 * and confirm password must be saved both on the device and in the app's preferences, and a fresh
 * login with it must work after the session expires. A mismatch must put an error on the confirm
 * field and leave the device password and the screen unchanged.
 */
package com.xiaomi.mifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterSettingActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    private RouterSettingActivity activity;

    @Before
    public void openScreen() {
        AdminLogin.start(env);
        activity = Robolectric.buildActivity(RouterSettingActivity.class).setup().get();
    }

    @Test
    public void changesAdminPasswordAndLogsInWithTheNewOne() {
        String old = env.state().adminPassword;
        // The current-password field starts filled with the device's admin password.
        assertEquals(old, activity.currentPwdEditor.getText().toString());
        activity.newPwdEditor.setText("hotspot42");
        activity.confirmPwdEditor.setText("hotspot42");
        activity.findViewById(R.id.router_setting_confirm).performClick();

        assertTrue(DeviceEnvironment.idleUntil(activity::isFinishing, 20000));
        assertEquals("hotspot42", env.state().adminPassword);
        assertEquals("hotspot42", XMRouterApplication.getPrefs().getString("mifi_admin_pwd", ""));

        // Expiring the session makes the next login authenticate again. The test treats a null
        // from logIn as a successful login with the new password.
        env.device().expireSession();
        assertNull(AdminLogin.logIn("hotspot42"));
    }

    @Test
    public void refusesMismatchedNewPasswords() {
        String old = env.state().adminPassword;
        activity.newPwdEditor.setText("hotspot42");
        activity.confirmPwdEditor.setText("hotspot43");
        activity.findViewById(R.id.router_setting_confirm).performClick();
        // A condition that never holds just runs the looper for 500 ms, so any asynchronous work
        // from the click can happen before the checks.
        DeviceEnvironment.idleUntil(() -> false, 500);

        // getError returns a CharSequence, which String.valueOf turns into a string (and a null
        // into "null") for the comparison.
        assertEquals(activity.getString(R.string.router_setting_new_password_inconsistent),
                String.valueOf(activity.confirmPwdEditor.getError()));
        assertEquals(old, env.state().adminPassword);
        assertTrue(!activity.isFinishing());
    }
}
