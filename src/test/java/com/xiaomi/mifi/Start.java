package com.xiaomi.mifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.service.NotifyService;

import stub.carrier.CarrierStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README "Start"): runs the device and carrier stand-ins, gives Robolectric the Wi-Fi state of a phone on the
 * device's hotspot, starts the app from its launcher activity with its own Application, accepts the user
 * statement, logs in with the device's admin password and reaches the main screen. Each screen's texts are
 * printed and its PNG saved under target/screens/. Not part of the test suite (its name matches no test
 * pattern): mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Test
    public void start() throws Exception {
        CarrierStandIn.start();
        runNotifyService();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Dialog statement = ShadowDialog.getLatestDialog();
        if (statement != null && statement.isShowing()) {
            Screens.show("1-statement", statement.getWindow().getDecorView());
            ((AppDialog) statement).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        EditText password = splash.findViewById(R.id.admin_password);
        check(DeviceEnvironment.idleUntil(password::isShown, 30000), "the splash did not ask for the admin password");
        Screens.show("2-splash-login", splash);

        password.setText(env.state().adminPassword);
        splash.findViewById(R.id.admin_login_button).performClick();
        Intent main = nextActivity(splash, 30000);
        check(main != null, "the login did not open the main screen");
        RouterMainActivity activity = Robolectric.buildActivity(RouterMainActivity.class, main).setup().get();
        TextView battery = activity.findViewById(R.id.battery_text);
        check(DeviceEnvironment.idleUntil(() -> battery.length() > 0, 30000), "the main screen got no device status");
        // Lets the storage card and data plan requests that follow the first status answer come back.
        DeviceEnvironment.idleUntil(() -> false, 3000);
        Screens.show("3-main", activity);
    }

    /**
     * Robolectric runs no service of its own: this creates the app's notify service and hands its binder to
     * the app's later bindService calls (the bind in the application's onCreate came first and gets none).
     */
    static void runNotifyService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotifyService.class),
                service.get().onBind(new Intent(app, NotifyService.class)));
        service.create();
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
    }

    /** The next activity the given one starts, waiting for the app's delays and the device's replies. */
    static Intent nextActivity(Activity from, long timeoutMillis) {
        Intent[] next = new Intent[1];
        DeviceEnvironment.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
        return next[0];
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new AssertionError(message);
        }
    }
}
