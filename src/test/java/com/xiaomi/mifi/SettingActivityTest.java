/*
 * Checks two behaviours of the settings screen against the environment's device. Logging out after
 * confirming clears the stored admin credentials and finishes with result 1. The Wi-Fi settings
 * entry opens only when the stored admin MAC is the device's own. The @Before step runs the notify
 * service and stores the admin password, so each activity starts as it would after a login.
 */
package com.xiaomi.mifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.xiaomi.mifi.activity.WifiSettingActivity;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.dialog.AppDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Before
    public void loggedInApp() {
        Start.runNotifyService();
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", env.state().adminPassword).commit();
    }

    @Test
    public void logoutAfterConfirmForgetsTheAdminAndReportsIt() {
        SharedPreferences prefs = XMRouterApplication.getPrefs();
        // Both values are set so the test can see logout blank each of them.
        prefs.edit().putString("mifi_admin_pwd", env.state().adminPassword)
                .putString("mifi_admin_mac", env.state().mac).commit();
        // setup takes the activity through create, start and resume, so its views exist and their
        // click handlers are bound.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The click only opens a confirm dialog; pressing its positive button on the next line
        // carries out the logout.
        activity.findViewById(R.id.logout).performClick();
        ((AppDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Logout writes empty strings instead of removing the keys, so the null default is never
        // returned.
        assertEquals("", prefs.getString("mifi_admin_pwd", null));
        assertEquals("", prefs.getString("mifi_admin_mac", null));
        // Result code 1 is how the screen tells its caller that a logout happened.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceSettingsNeedTheAdminsWifi() {
        SharedPreferences prefs = XMRouterApplication.getPrefs();
        // A MAC other than the device's, so the permission check for device settings must fail.
        prefs.edit().putString("mifi_admin_mac", "00:11:22:33:44:55").commit();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.wifi_setting).performClick();
        // No screen is started; a dialog with the setting-permission message appears instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AppDialog hint = (AppDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.router_setting_permission),
                ((TextView) hint.findViewById(R.id.alert_message)).getText().toString());
        // Dismissed so that it can't be mistaken for the result of the second click.
        hint.dismiss();

        // With the device's own MAC stored, the same click now opens the Wi-Fi settings screen.
        prefs.edit().putString("mifi_admin_mac", env.state().mac).commit();
        activity.findViewById(R.id.wifi_setting).performClick();
        assertEquals(WifiSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
