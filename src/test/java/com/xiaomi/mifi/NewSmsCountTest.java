/*
 * Robolectric test that a new SMS on the device raises the message count on the main screen. It
 * stores the device's MAC and admin password, builds the NotifyService by hand and registers its
 * binder for the app's binds, then binds the app to it as the splash would. Next it opens
 * RouterMainActivity and waits for the starting count. Last, it adds one message to the device's
 * inbox and waits for the count to reach two, with no further action in the app.
 */
package com.xiaomi.mifi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.service.NotifyService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.device.DeviceState;

@RunWith(RobolectricTestRunner.class)
public class NewSmsCountTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Test
    public void newSmsOnTheDeviceRaisesTheMainScreenCount() {
        XMRouterApplication app = (XMRouterApplication) RuntimeEnvironment.getApplication();
        // The MAC and password go into the package-named preferences before the service is bound.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_MULTI_PROCESS).edit()
                .putString("mifi_admin_mac", env.state().mac)
                .putString("mifi_admin_pwd", env.state().adminPassword).commit();
        // Robolectric runs no service: create the notify service and hand its binder to the app's binds
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class);
        // Registered before the app binds, so its bind to NotifyService receives this instance's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotifyService.class),
                service.get().onBind(new Intent(app, NotifyService.class)));
        service.create();
        // as the splash does after its login
        app.bindNotifyService(true);
        RouterMainActivity main = Robolectric.buildActivity(RouterMainActivity.class).setup().get();
        TextView count = main.findViewById(R.id.sms_count_text);
        String one = main.getString(R.string.main_sms_count, 1);
        // Ten seconds for the device's starting inbox to show as a count of one.
        assertTrue(DeviceEnvironment.idleUntil(() -> one.equals(count.getText().toString()), 10000));

        DeviceState s = env.state();
        // The inbox and its index change under the state's lock, as the device answers the app
        // meanwhile.
        synchronized (s) {
            s.inbox.add(new DeviceState.Sms(s.nextSmsIndex++, "10010", "Your balance is 20.", "21,09,21,09,00,00", 0));
        }
        String two = main.getString(R.string.main_sms_count, 2);
        assertTrue(DeviceEnvironment.idleUntil(() -> two.equals(count.getText().toString()), 10000));
    }
}
