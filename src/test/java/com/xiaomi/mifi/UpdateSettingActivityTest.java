/*
 * Checks the update screen when the device has a newer firmware release and the app has no update.
 * The router manager first reads the device's version and logs in. The update service is then
 * given a ROM release and no APK. The settings screen's update entry opens UpdateSettingActivity,
 * which is checked once its checks finish. Done only marks that some callback came, so these
 * preparatory calls are awaited, not checked for success.
 */
package com.xiaomi.mifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.update.UpdateStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateSettingActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Test
    public void newerFirmwareIsOfferedAndTheAppIsUpToDate() {
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", env.state().adminPassword).commit();
        Done<com.xiaomi.mifi.api.RouterApi.RouterSysInfo> info = new Done<>();
        // Reads the device's system info first; only its arrival is awaited and the result is
        // discarded.
        XMRouterApplication.routerManager.checkRouterVersion(info);
        assertTrue(DeviceEnvironment.idleUntil(() -> info.done, 20000));
        Done<String> login = new Done<>();
        // Logs in before opening the screen; as above, only completion is awaited.
        XMRouterApplication.routerManager.login(env.state().adminPassword, login);
        assertTrue(DeviceEnvironment.idleUntil(() -> login.done, 20000));
        // Offers a 9.0.0 firmware release with a three-byte payload; apk null means no app update
        // is offered.
        env.update().rom = new UpdateStandIn.Release("9.0.0", "Better battery life", new byte[]{1, 2, 3});
        env.update().apk = null;

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.router_update_all).performClick();
        // The click starts the update screen at once, so the intent is already there without
        // waiting.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpdateSettingActivity.class.getName(), next.getComponent().getClassName());
        UpdateSettingActivity activity = Robolectric.buildActivity(UpdateSettingActivity.class, next).setup().get();
        TextView mifiNew = activity.findViewById(R.id.mifi_new_version);

        // The shown firmware version is the part of the full version before the first underscore,
        // e.g. 1.2.3_abc shows as 1.2.3.
        assertEquals(env.state().fullSwVersion.split("_")[0], ((TextView) activity.findViewById(R.id.mifi_version)).getText().toString());
        // the app check follows the firmware check and ends with the progress dialog closed
        assertTrue(DeviceEnvironment.idleUntil(() -> activity.upgradeDialog != null && !activity.upgradeDialog.isShowing(), 20000));
        // The firmware line reports a new version while the app line stays hidden.
        assertEquals(View.VISIBLE, mifiNew.getVisibility());
        assertEquals(activity.getString(R.string.have_new_version), mifiNew.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.app_new_version).getVisibility());
        assertTrue(activity.versionInfo.romInfo.hasNewVersion());
        assertTrue(!activity.versionInfo.apkInfo.isUpdateAvailable());
        // neither check failed
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    static class Done<T> implements ResultCallback<T> {
        /**
         * volatile, so a write made in a callback on another thread is seen by the polling lambda.
         */
        volatile boolean done;

        @Override
        public void onSuccess2(T result) {
            done = true;
        }

        @Override
        public void onError(RouterError error) {
            done = true;
        }
    }
}
