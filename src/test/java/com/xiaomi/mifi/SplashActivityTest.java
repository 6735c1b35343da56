/*
 * Starts the app from its launcher intent and follows the splash screen to each outcome:
 * auto-login with saved credentials, a refused and then an accepted manual login, the EXIT extra,
 * and the state shown off the device's Wi-Fi. The @Before step runs the notify service first. The
 * login tests mark the user statement as accepted before launch. Every wait goes through
 * DeviceEnvironment.idleUntil, which lets the app's delays and the device's replies happen before
 * an assertion reads the screen.
 */
package com.xiaomi.mifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mifi.application.XMRouterApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.device.DeviceState;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Before
    public void runNotifyService() {
        Start.runNotifyService();
    }

    /** The user statement was accepted on an earlier start. */
    static void statementAccepted() {
        // commit writes synchronously, so both values are in place before the activity is built.
        XMRouterApplication.getPrefs().edit().putInt("version", 1).putInt("showStatement", 1).commit();
    }

    private SplashActivity launch() {
        // setup brings the activity to resumed, so its startup work has begun when the test gets
        // it.
        return Robolectric.buildActivity(SplashActivity.class, Start.launcherIntent()).setup().get();
    }

    @Test
    public void autoLoginOpensMainScreenWithDeviceStatus() {
        DeviceState s = env.state();
        statementAccepted();
        // The device's MAC and password are saved, so the splash can log in without user input.
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_mac", s.mac)
                .putString("mifi_admin_pwd", s.adminPassword).commit();
        // Set before launch, so the status the main screen requests carries these values.
        s.batteryLevel = 64;
        s.operatorName = "Test Carrier";

        // Allows up to 30 seconds for the splash's delays, detection and login before the next
        // screen is started.
        Intent next = Start.nextActivity(launch(), 30000);
        assertNotNull(next);
        assertEquals(RouterMainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric doesn't start the next activity by itself, so the test builds it from the
        // captured intent.
        RouterMainActivity main = Robolectric.buildActivity(RouterMainActivity.class, next).setup().get();
        TextView battery = main.findViewById(R.id.battery_text);
        // The battery text fills with the first status reply; the test waits on it before reading
        // all three fields.
        assertTrue(DeviceEnvironment.idleUntil(() -> battery.length() > 0, 30000));
        // The device's level of 64 appears as "Battery: 64%".
        assertEquals("Battery: 64%", battery.getText().toString());
        assertEquals("Operator: Test Carrier", ((TextView) main.findViewById(R.id.operator_text)).getText().toString());
        assertEquals("Connected devices: " + s.connectedCount(),
                ((TextView) main.findViewById(R.id.device_count_text)).getText().toString());
    }

    @Test
    public void wrongAdminPasswordStaysOnSplashAndRightOneLogsIn() {
        statementAccepted();
        SplashActivity splash = launch();
        EditText password = splash.findViewById(R.id.admin_password);
        // Waits until the password field is shown before typing into it.
        assertTrue(DeviceEnvironment.idleUntil(password::isShown, 30000));

        // The "not-" prefix makes the password wrong whatever the device's real one is.
        password.setText("not-" + env.state().adminPassword);
        splash.findViewById(R.id.admin_login_button).performClick();
        assertTrue(DeviceEnvironment.idleUntil(() -> ShadowToast.getLatestToast() != null, 30000));
        assertEquals(splash.getString(R.string.login_admin_guide_description1), ShadowToast.getTextOfLatestToast());
        assertTrue(password.isShown());
        // After the refusal the field is cleared, no screen is started and the splash stays open.
        assertEquals("", password.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        password.setText(env.state().adminPassword);
        splash.findViewById(R.id.admin_login_button).performClick();
        // With the right password the main screen is started and the splash finishes.
        Intent next = Start.nextActivity(splash, 30000);
        assertNotNull(next);
        assertEquals(RouterMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitIntentClosesTheSplashScreen() {
        // A screen that finishes in onCreate goes straight to onDestroy.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                Start.launcherIntent().putExtra("EXIT", true)).create().destroy().get();
        // finish was called during onCreate, so the screen never reaches the login flow.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void phoneOffTheDeviceWifiGetsNotOnDeviceState() {
        // The phone leaves the device's hotspot before launch, so detection fails from the start.
        env.leaveHotspot();
        statementAccepted();
        SplashActivity splash = launch();
        TextView info = splash.findViewById(R.id.login_info);
        assertTrue(DeviceEnvironment.idleUntil(info::isShown, 30000));
        // Off the device, the splash shows the not-on-device message and the Wi-Fi setup area, and
        // hides admin login.
        assertEquals(splash.getString(R.string.network_not_mifi), info.getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.wifi_set_layout).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.admin_login_layout).getVisibility());
    }
}
