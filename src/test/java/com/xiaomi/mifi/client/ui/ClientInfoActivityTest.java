/*
 * Checks renaming a connected device from its info screen. Before each test, the admin password is
 * stored in the app preferences and the client-list login helper runs. The test waits until two
 * devices are filtered and lays the list out so its rows exist. It clicks the laptop's row and
 * builds the info screen from the started intent. It then opens the more menu, picks the first
 * option, types a nickname into the remark dialog, and waits for the name to show and for the
 * device to record the rename.
 */
package com.xiaomi.mifi.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mifi.ClientActivity;
import com.xiaomi.mifi.ClientActivityTest;
import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;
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
public class ClientInfoActivityTest {
    /**
     * Compared with each row's mac text, so the case and the colons must match what the list
     * displays.
     */
    private static final String LAPTOP = "3C:22:FB:44:55:66";

    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Before
    public void savedAdminPassword() {
        // commit writes synchronously, so the password is stored before the login helper runs.
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", env.state().adminPassword).commit();
        ClientActivityTest.logIn(env);
    }

    @Test
    public void renamingADeviceStoresTheNicknameOnTheDevice() {
        ClientActivity clients = Robolectric.buildActivity(ClientActivity.class).setup().get();
        final ListView list = (ListView) clients.findViewById(R.id.connected_list);
        // filteredDevices is static, so the count is read from the class. The wait ends once both
        // devices are listed.
        assertTrue(DeviceEnvironment.idleUntil(() -> ClientActivity.filteredDevices.size() == 2, 30000));
        // ListView creates its child rows only during layout, so the list is measured and laid out
        // at 480 × 1600 before its children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Rows without a mac view are skipped. The matching row's main info area gets the click
        // that opens the info screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView mac = (TextView) list.getChildAt(i).findViewById(R.id.mac);
            if (mac != null && LAPTOP.equals(mac.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.client_main_info).performClick();
            }
        }
        Intent opened = shadowOf(clients).getNextStartedActivity();
        assertEquals(LAPTOP, opened.getStringExtra("mac"));

        ClientInfoActivity info = Robolectric.buildActivity(ClientInfoActivity.class, opened).setup().get();
        assertEquals("Laptop", ((TextView) info.findViewById(R.id.name)).getText().toString());
        assertEquals(info.getString(R.string.no_backname),
                ((TextView) info.findViewById(R.id.device_nickname)).getText().toString());

        info.findViewById(R.id.module_a_4_return_more_more_btn).performClick();
        AppDialog menu = (AppDialog) ShadowDialog.getLatestDialog();
        // The menu's rows are reached through the dialog controller's list view. Position 0 opens
        // the remark dialog used below.
        ListView options = AppDialog.getController(menu).listView;
        options.performItemClick(null, 0, 0);
        AppDialog remark = (AppDialog) ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.client_remark_input_view_edit)).setText("Work PC");
        remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        final TextView nickname = (TextView) info.findViewById(R.id.device_nickname);
        assertTrue(DeviceEnvironment.idleUntil(() -> "Work PC".equals(nickname.getText().toString()), 30000));
        // The device records the rename starting with the MAC followed by =, so only that prefix
        // is checked.
        assertTrue(env.state().renames.startsWith(LAPTOP + "="));
    }
}
