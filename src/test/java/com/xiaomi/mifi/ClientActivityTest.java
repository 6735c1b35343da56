/*
 * Robolectric tests of the connected-device list and the block list, run against the device held
 * by the DeviceEnvironment rule. Before each test the notify service runs, the admin password is
 * stored, logIn signs in through the app's router manager, and the device is placed in the Wi-Fi
 * scan. Each test builds a screen and waits with idleUntil for the rows to load. It then lays the
 * ListView out so rows become children, finds rows by MAC with row(), and acts through clicks and
 * the latest dialog. Last, it checks the device state and the lists again.
 */
package com.xiaomi.mifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mifi.api.MacTableManager;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.dialog.AppDialog;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stub.device.DeviceState;

@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest {
    /**
     * Written in upper case, while the device keeps MACs lower-cased (see the block list checks),
     * so rows are matched ignoring case.
     */
    private static final String LAPTOP = "3C:22:FB:44:55:66";

    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Before
    public void loggedInApp() {
        Start.runNotifyService();
        XMRouterApplication.getPrefs().edit().putString("mifi_admin_pwd", env.state().adminPassword).commit();
        // Needs the password stored just above; logIn fails the setup if no success arrives within
        // 20 s.
        logIn(env);
    }

    /** Logs in through the app's own call, as the start's login does. */
    public static void logIn(DeviceEnvironment env) {
        // A one-element array lets the anonymous callback set the flag; onError leaves it false,
        // so a refused login ends as a failed assertion after 20 s of waiting rather than as an
        // exception.
        final boolean[] done = {false};
        XMRouterApplication.routerManager.login(env.state().adminPassword, new ResultCallback<String>() {
            @Override
            public void onSuccess2(String s) {
                done[0] = true;
            }

            @Override
            public void onError(RouterError error) {
            }
        });
        assertTrue(DeviceEnvironment.idleUntil(() -> done[0], 20000));
    }

    @Before
    public void deviceInScanResults() {
        // The reconnect after a block or unblock looks for the device in the Wi-Fi scan.
        ScanResult result = new ScanResult();
        result.SSID = env.state().ssid;
        result.BSSID = env.state().mac;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Replaces the shadow's scan results with this single entry.
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
    }

    /** The row of the list whose MAC text is mac, or null. */
    private static View row(ListView list, String mac) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView macText = (TextView) list.getChildAt(i).findViewById(R.id.mac);
            // Only rows built by the last layout are searched, and hidden MAC views are skipped;
            // the first match wins.
            if (macText != null && macText.isShown() && mac.equalsIgnoreCase(macText.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static ListView layOut(ListView list) {
        // A ListView has no row children until it is measured and laid out; fixing it at 480 by
        // 1600 pixels lets rows be built for row() to search, and calling this again after a data
        // change rebuilds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static void confirmLatestDialog() {
        AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
        // The positive button of the app's confirm dialog carries out the block or unblock.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void blockingADeviceMovesItToTheBlockList() {
        ClientActivity activity = Robolectric.buildActivity(ClientActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.connected_list);
        // Thirty seconds of real time for the device's client list to arrive and show the laptop.
        assertTrue(DeviceEnvironment.idleUntil(() -> row(layOut(list), LAPTOP) != null, 30000));

        activity.findViewById(R.id.blacklist_add).performClick();
        ((CheckBox) row(layOut(list), LAPTOP).findViewById(R.id.client_main_item_selector)).setChecked(true);
        // Confirms the selection, which brings up the dialog that confirmLatestDialog accepts.
        activity.findViewById(R.id.blacklist_select_ok).performClick();
        confirmLatestDialog();

        // The device drops the blocked client; the screen reconnects and reloads the list.
        assertTrue(DeviceEnvironment.idleUntil(() -> env.state().blockList.contains(LAPTOP.toLowerCase()), 30000));
        // connectedDevices is static and filled by the reload; a size of 1 shows the laptop has
        // dropped out of it.
        assertTrue(DeviceEnvironment.idleUntil(() -> ClientActivity.connectedDevices.size() == 1, 30000));
        // A fresh layout is needed so the list shows the reloaded rows, not the ones built before
        // the block.
        assertEquals(null, row(layOut(list), LAPTOP));

        activity.findViewById(R.id.blacklistbtn).performClick();
        // The block list screen is built from the intent the button started, as the system would.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        BlackListActivity blackList = Robolectric.buildActivity(BlackListActivity.class, opened).setup().get();
        final ListView blocked = (ListView) blackList.findViewById(R.id.list_view);
        assertTrue(DeviceEnvironment.idleUntil(() -> row(layOut(blocked), LAPTOP) != null, 30000));
    }

    @Test
    public void unblockingADeviceBringsItBack() {
        // Stored lower-cased, the form the device keeps after a block.
        env.state().blockList.add(LAPTOP.toLowerCase());
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertTrue(DeviceEnvironment.idleUntil(() -> row(layOut(list), LAPTOP) != null, 30000));

        activity.findViewById(R.id.blacklist_remove).performClick();
        ((CheckBox) row(layOut(list), LAPTOP).findViewById(R.id.client_main_item_selector)).setChecked(true);
        activity.findViewById(R.id.blacklist_select_ok).performClick();
        confirmLatestDialog();

        assertTrue(DeviceEnvironment.idleUntil(() -> env.state().blockList.isEmpty(), 30000));
        // The block list screen shows its empty view once the reload finds no blocked devices.
        assertTrue(DeviceEnvironment.idleUntil(
                () -> activity.findViewById(R.id.common_white_empty_view).getVisibility() == View.VISIBLE, 30000));

        // A new client screen loads from the device again, which now lists the laptop as
        // connected.
        ClientActivity clients = Robolectric.buildActivity(ClientActivity.class).setup().get();
        final ListView connected = (ListView) clients.findViewById(R.id.connected_list);
        assertTrue(DeviceEnvironment.idleUntil(() -> row(layOut(connected), LAPTOP) != null, 30000));
    }

    @Test
    public void thisPhoneComesFirstWithItsTagAndCannotBeSelected() {
        // The device lists the phone last.
        DeviceState.Client phone = env.state().clients.remove(0);
        env.state().clients.add(phone);
        ClientActivity activity = Robolectric.buildActivity(ClientActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.connected_list);
        // Two devices are listed: the phone and the laptop.
        assertTrue(DeviceEnvironment.idleUntil(() -> ClientActivity.filteredDevices.size() == 2, 30000));

        // The app puts the phone first though the device lists it last; PHONE_MAC is lower case,
        // hence the conversion.
        assertEquals(DeviceEnvironment.PHONE_MAC, ClientActivity.filteredDevices.get(0).mac.toLowerCase());
        // Selection mode shows a selector on each row that may be blocked.
        activity.findViewById(R.id.blacklist_add).performClick();
        View me = row(layOut(list), DeviceEnvironment.PHONE_MAC);
        assertNotNull(me);
        assertTrue(me.findViewById(R.id.image_me_tag).isShown());
        assertFalse(me.findViewById(R.id.client_main_item_selector).isShown());
        // The list was laid out just above, so the laptop row is found without another layout;
        // unlike the phone's row, it shows its selector.
        assertTrue(row(list, LAPTOP).findViewById(R.id.client_main_item_selector).isShown());
    }

    // In a Robolectric sandbox of its own (the other tests share the default one): MacsQueryFileDownload and
    // MacTableManager fix the storage folder when their classes load, while each test gets a new folder.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void devicesShowTheVendorIconOfTheServedMacTable() {
        // Mounted external storage with 100000 blocks, all free and available, gives the MAC table
        // download room to store it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The splash's step after the login: the home info, whose first arrival starts the MAC table check.
        ((XMRouterApplication) RuntimeEnvironment.getApplication()).sendDelayedUpdate();
        // Used only to poll isMacTableValid until the served table has been stored.
        MacTableManager table = new MacTableManager(RuntimeEnvironment.getApplication());
        assertTrue(DeviceEnvironment.idleUntil(table::isMacTableValid, 30000));

        ClientActivity activity = Robolectric.buildActivity(ClientActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.connected_list);
        assertTrue(DeviceEnvironment.idleUntil(() -> row(layOut(list), LAPTOP) != null, 30000));
        // The bundled table has no entry for the laptop's vendor prefix; the served one has.
        ImageView icon = (ImageView) row(list, LAPTOP).findViewById(R.id.image);
        // getCreatedFromResId names the resource the drawable came from, so the check reads which
        // vendor icon the row chose.
        assertEquals(R.drawable.device_list_apple, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void connectTimeShowsHoursAndMinutesInTheAppsWords() {
        ClientActivity activity = Robolectric.buildActivity(ClientActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.connected_list);
        assertTrue(DeviceEnvironment.idleUntil(() -> row(layOut(list), LAPTOP) != null, 30000));

        // The device words an hour online "1 hour,0 mins,0 secs".
        TextView time = (TextView) row(list, LAPTOP).findViewById(R.id.conn_time);
        // The seconds are dropped, and hours and minutes are shortened to h and min.
        assertEquals("1 h 0 min", time.getText().toString());
    }
}
