/*
 * Robolectric tests of the main screen's life and its alerts, run against the device of the
 * DeviceEnvironment rule with the notify service started before each test. Screens are reached as
 * a user would: a click or key starts an intent, started() finds the next start of a given screen
 * on the application's queue, and Robolectric builds that screen from the intent. Results go back
 * to the main screen through receiveResult. The tests cover exit from the menu, logout and login
 * again, the network-lost alert, the lost-admin alert, and that the status poll and the device's
 * push show the same lines.
 */
package com.xiaomi.mifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mifi.activity.MainMenuActivity;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.dialog.AppDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.device.DeviceState;

@RunWith(RobolectricTestRunner.class)
public class RouterMainActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Before
    public void runNotifyService() {
        Start.runNotifyService();
    }

    @Test
    public void exitFromTheMenuClosesTheMainScreen() {
        ActivityController<RouterMainActivity> controller = Robolectric.buildActivity(RouterMainActivity.class).setup();
        RouterMainActivity main = controller.get();
        // Building the main screen registers it with the application, and the end of the test
        // checks that this reference is cleared.
        assertSame(main, XMRouterApplication.getMainActivity());

        // The menu key opens MainMenuActivity, whose first item is exit.
        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Intent menuIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), menuIntent.getComponent().getClassName());
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, menuIntent).setup().get();
        ListView list = menu.findViewById(R.id.main_menu_menu_list);
        shadowOf(list).performItemClick(0);

        Intent exit = shadowOf(menu).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("EXIT", false));
        // CLEAR_TOP with the EXIT extra brings the intent back to the running main screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // newIntent delivers it to the same instance, which finishes itself.
        controller.newIntent(exit);
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the finished screen clears the application's reference to it.
        assertNull(XMRouterApplication.getMainActivity());
    }

    @Test
    public void logoutGoesBackToTheSplashWhereTheAdminPasswordLogsInAgain() {
        // With the statement accepted and the password stored, the splash can log in again after
        // the logout.
        SplashActivityTest.statementAccepted();
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_mac", env.state().mac)
                .putString("mifi_admin_pwd", env.state().adminPassword).commit();
        RouterMainActivity main = Robolectric.buildActivity(RouterMainActivity.class).setup().get();
        main.findViewById(R.id.setting_button).performClick();
        // Settings are started for a result; passing that result back below is what ends the main
        // screen.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings.intent).setup().get();
        setting.findViewById(R.id.logout).performClick();
        ((AppDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        shadowOf(main).receiveResult(settings.intent, shadowOf(setting).getResultCode(), null);
        assertTrue(main.isFinishing());
        // The splash start must be found within 1 s of the result.
        Intent splashIntent = started(SplashActivity.class, 1000);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        EditText password = splash.findViewById(R.id.admin_password);
        // Thirty seconds for the splash to reach the point where it asks for the password.
        assertTrue(DeviceEnvironment.idleUntil(password::isShown, 30000));
        password.setText(env.state().adminPassword);
        splash.findViewById(R.id.admin_login_button).performClick();
        assertNotNull(started(RouterMainActivity.class, 30000));
    }

    @Test
    public void lostDeviceWifiRaisesTheNetworkAlertOnceAndItsExitEndsTheApp() {
        RouterMainActivity main = Robolectric.buildActivity(RouterMainActivity.class).setup().get();
        // Two drops in a row send two connectivity broadcasts, yet only one alert opens.
        env.leaveHotspot();
        env.leaveHotspot();
        Intent alertIntent = started(NetworkChangeActivity.class, 5000);
        assertEquals(NetworkChangeActivity.disconnectAlertType, alertIntent.getStringExtra("alert_type"));
        assertNull(started(NetworkChangeActivity.class, 1000));
        NetworkChangeActivity alert = Robolectric.buildActivity(NetworkChangeActivity.class, alertIntent).setup().get();
        // Switch Wi-Fi keeps the alert up; back without joining, a further drop raises no second one
        alert.findViewById(R.id.button1).performClick();
        env.leaveHotspot();
        assertNull(started(NetworkChangeActivity.class, 1000));
        // Rejoining the hotspot closes the open alert by itself.
        env.joinHotspot();
        assertTrue(DeviceEnvironment.idleUntil(alert::isFinishing, 10000));
        // The alert's result, passed back, leaves the main screen running.
        shadowOf(main).receiveResult(alertIntent, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
        assertFalse(main.isFinishing());

        env.leaveHotspot();
        // After the rejoin, a new drop raises a fresh alert, and its second button ends the main
        // screen through the result.
        alertIntent = started(NetworkChangeActivity.class, 5000);
        alert = Robolectric.buildActivity(NetworkChangeActivity.class, alertIntent).setup().get();
        alert.findViewById(R.id.button2).performClick();
        shadowOf(main).receiveResult(alertIntent, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
        assertTrue(main.isFinishing());
    }

    @Test
    public void adminPasswordChangedOnTheDeviceOpensTheLostAdminAlertOnce() {
        XMRouterApplication app = (XMRouterApplication) RuntimeEnvironment.getApplication();
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_mac", env.state().mac)
                .putString("mifi_admin_pwd", env.state().adminPassword).commit();
        app.bindNotifyService(true);
        ActivityController<RouterMainActivity> controller = Robolectric.buildActivity(RouterMainActivity.class).setup();
        // Waits until the app's service state reads 3 before the password changes on the device.
        assertTrue(DeviceEnvironment.idleUntil(() -> app.getServiceState() == 3, 10000));

        // Changed under the state's lock, as the device may be answering the app at the time.
        synchronized (env.state()) {
            env.state().adminPassword = "changed-on-the-device";
        }
        // the phone joins the hotspot again, and the service signs in anew
        env.joinHotspot();
        Intent lost = started(LoseAdminActivity.class, 10000);
        assertNotNull(lost);
        // Three more seconds prove the alert opened only once.
        assertNull(started(LoseAdminActivity.class, 3000));
        // a connectivity change retries the sign-in, which the device refuses again
        env.joinHotspot();
        // The refused retry opens no second alert.
        assertNull(started(LoseAdminActivity.class, 3000));
        LoseAdminActivity alert = Robolectric.buildActivity(LoseAdminActivity.class, lost).setup().get();
        alert.findViewById(R.id.button3).performClick();
        // The alert's third button starts the main screen, and that intent makes the running one
        // finish.
        controller.newIntent(started(RouterMainActivity.class, 1000));
        assertTrue(controller.get().isFinishing());
    }

    /** The next start of the given screen within the time (other starts are passed over), or null. */
    private static Intent started(Class<?> screen, long timeoutMillis) {
        // The intent is kept in an array so the lambda can set it.
        Intent[] found = new Intent[1];
        DeviceEnvironment.idleUntil(() -> {
            Intent next;
            // Each poll drains the queue of started intents, and those of other screens are
            // dropped, so a later call cannot find them; draining stops at the first match,
            // leaving later starts queued.
            while (found[0] == null
                    && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, timeoutMillis);
        return found[0];
    }

    /** The status poll and the device's push show the plan, the signal and the operator alike. */
    @Test
    public void pollAndPushShowThePlanSignalAndOperatorAlike() {
        DeviceState s = env.state();
        s.planSet = 1;
        s.statMethod = 1;
        // 3L << 30 bytes is 3 times 1073741824 = 3221225472, which the plan line shows as 3GB.
        s.upperLimitMonth = 3L << 30;
        // Roaming set to 1 adds (Roaming) after the operator name.
        s.roaming = 1;
        SplashActivityTest.statementAccepted();
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_mac", s.mac)
                .putString("mifi_admin_pwd", s.adminPassword).commit();
        // The splash logs in, and its next intent, found by Start.nextActivity within 30 s, builds
        // the main screen.
        Intent next = Start.nextActivity(Robolectric.buildActivity(SplashActivity.class, Start.launcherIntent())
                .setup().get(), 30000);
        RouterMainActivity main = Robolectric.buildActivity(RouterMainActivity.class, next).setup().get();
        TextView plan = main.findViewById(R.id.plan_text);
        TextView signal = main.findViewById(R.id.signal_text);
        TextView operator = main.findViewById(R.id.operator_text);
        String roaming = "Operator: " + s.operatorName + " (Roaming)";
        assertTrue(DeviceEnvironment.idleUntil(() -> "Data plan: 3GB".contentEquals(plan.getText())
                && "Signal: 3 of 4".contentEquals(signal.getText()) && roaming.contentEquals(operator.getText()), 30000));

        // A weaker signal comes with the device's push; from then on, through two polls, the lines stay.
        synchronized (s) {
            // An rssi of 10 is shown as 1 of 4 once pushed.
            s.rssi = 10;
        }
        // Eleven seconds of the looper clock, which idleUntil moves on 50 ms per round, so the
        // wait spans looper time rather than real time.
        long end = SystemClock.uptimeMillis() + 11000;
        boolean[] pushed = {false};
        boolean[] differed = {false};
        assertTrue(DeviceEnvironment.idleUntil(() -> {
            // pushed latches once the weaker signal shows; from then on, differed latches if any
            // of the three lines changes.
            pushed[0] |= "Signal: 1 of 4".contentEquals(signal.getText());
            differed[0] |= pushed[0] && !(roaming.contentEquals(operator.getText())
                    && "Signal: 1 of 4".contentEquals(signal.getText()) && "Data plan: 3GB".contentEquals(plan.getText()));
            return pushed[0] && SystemClock.uptimeMillis() > end;
        }, 30000));
        assertFalse(differed[0]);
    }
}
