/*
 * Starts the background notify service against the simulated device with a saved MAC and password,
 * and reads the foreground notification it posts. start writes the credentials into the shared
 * preferences named after the package and then creates the service, which logs in on its own. The
 * tests check the connect status, the operator and battery texts in the notification's custom
 * view, and that a low-battery alert wakes the screen once. It must not sound again when the level
 * drops further.
 */
package com.xiaomi.mifi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    private NotifyService start(String password) {
        Application app = RuntimeEnvironment.getApplication();
        // The credentials must be in these preferences before create, since the service reads them
        // when it starts.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_MULTI_PROCESS).edit()
                .putString("mifi_admin_mac", env.state().mac).putString("mifi_admin_pwd", password).commit();
        return Robolectric.buildService(NotifyService.class).create().get();
    }

    private static Notification shown(NotifyService service) {
        return shadowOf(service).getLastForegroundNotification();
    }

    private static String text(NotifyService service, int id) {
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so that their
        // text views can be read.
        View view = shown(service).contentView.apply(service, new FrameLayout(service));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void authenticatesAndShowsOperatorAndBattery() {
        env.state().operatorName = "CHN-UNICOM";
        NotifyService service = start(env.state().adminPassword);

        assertTrue(DeviceEnvironment.idleUntil(() -> shown(service) != null, 10000));
        // A connect status of 3 goes with a completed login here, and 4 with the refused one
        // below.
        assertEquals(3, service.connectStatus);
        // The operator name given by the device is mapped to a string resource rather than shown
        // as it stands.
        assertEquals(service.getString(R.string.chinaunicom4g_string), text(service, R.id.cell_name));
        assertEquals(String.valueOf(env.state().batteryLevel), text(service, R.id.battery_value));
    }

    @Test
    public void wrongPasswordIsRefused() {
        NotifyService service = start("not-the-password");

        assertTrue(DeviceEnvironment.idleUntil(() -> service.connectStatus == 4, 10000));
        // With a wrong password, no foreground notification is posted and the disconnect reason is
        // 1.
        assertEquals(1, service.connector.disconnectReason);
        assertNull(shown(service));
    }

    @Test
    public void lowBatteryAlertSoundsOnce() {
        NotifyService service = start(env.state().adminPassword);
        assertTrue(DeviceEnvironment.idleUntil(() -> shown(service) != null, 10000));
        String lowBattery = service.getString(R.string.battary_islow_string);

        // An alert wakes the screen (with sound and vibration) as it is raised.
        ShadowPowerManager.clearWakeLocks();
        synchronized (env.state()) {
            // The change is made while holding the state object's monitor.
            env.state().batteryLevel = 2;
        }
        assertTrue(DeviceEnvironment.idleUntil(() -> lowBattery.equals(String.valueOf(shown(service).tickerText)), 10000));
        assertNotNull(ShadowPowerManager.getLatestWakeLock());

        ShadowPowerManager.clearWakeLocks();
        synchronized (env.state()) {
            env.state().batteryLevel = 1;
        }
        assertTrue(DeviceEnvironment.idleUntil(() -> "1".equals(text(service, R.id.battery_value)), 10000));
        // At level 1 the ticker keeps the low-battery text, but there is no new wake lock and no
        // sound bit in the defaults, so the alert is not raised a second time.
        assertEquals(lowBattery, String.valueOf(shown(service).tickerText));
        assertNull(ShadowPowerManager.getLatestWakeLock());
        assertEquals(0, shown(service).defaults & Notification.DEFAULT_SOUND);
    }
}
