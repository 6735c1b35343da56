/*
 * Walks through the SMS data-usage correction end to end against the simulated device. The test
 * waits until the router manager reports setting permission, then logs in with the admin password.
 * It then picks an operator on the usage screen, starts the query, and checks the message the
 * device sent. It then puts an operator reply into the device inbox and announces it with a
 * broadcast. The activity must then finish with the used, remaining and total amounts converted to
 * bytes.
 */
package com.xiaomi.mifi.sms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.dialog.AppDialog;

import java.time.LocalDateTime;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.device.DeviceState;

/**
 * The SMS data-usage correction: the query goes out through the device and the operator's reply gives
 * the used data back to the plan screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterSmsDataUsageActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Test
    public void operatorReplyGivesTheUsedData() {
        DeviceState state = env.state();
        // Login is tried only after the manager reports setting permission.
        assertTrue(DeviceEnvironment.idleUntil(() -> XMRouterApplication.routerManager.hasSettingPermission(), 10000));
        final boolean[] loggedIn = new boolean[1];
        XMRouterApplication.routerManager.login(state.adminPassword, new ResultCallback<String>() {
            // Only onSuccess2 and onError are written here; the callback's success sets the flag
            // that the next wait polls.
            public void onSuccess2(String s) {
                loggedIn[0] = true;
            }

            public void onError(RouterError e) {
            }
        });
        assertTrue(DeviceEnvironment.idleUntil(() -> loggedIn[0], 10000));

        RouterSmsDataUsageActivity activity = Robolectric.buildActivity(RouterSmsDataUsageActivity.class).setup().get();
        activity.findViewById(R.id.datausage_operator_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView operators = (ListView) ((AppDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.config_selector_list);
        // Item 1 is chosen with no row view; which operator it is depends on the order of the
        // selector's list.
        operators.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.datausage_start).performClick();

        // The query for China Unicom goes out through the device.
        assertTrue(DeviceEnvironment.idleUntil(() -> activity.getStatus() == 4, 10000));
        assertEquals("10010", state.sent.get(state.sent.size() - 1).from);
        assertEquals("CXLL", state.sent.get(state.sent.size() - 1).text);

        LocalDateTime t = LocalDateTime.now();
        // The reply takes the next free inbox index, which is then advanced. Its time is the
        // current time in the comma-separated two-digit field format: year modulo 100, then month,
        // day, hour, minute and second.
        state.inbox.add(new DeviceState.Sms(state.nextSmsIndex++, "10010",
                "Your plan this month: used 1.5 GB, remaining 512 MB, total 2 GB.",
                String.format("%02d,%02d,%02d,%02d,%02d,%02d", t.getYear() % 100, t.getMonthValue(),
                        t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond()), 0));
        // The broadcast is the new-message signal that makes the app read the inbox.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mifi.service.newsmsnotify"));

        assertTrue(DeviceEnvironment.idleUntil(activity::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // 1.5 GB is 1536 MB, so the expected value is 1536 × 1024 × 1024 = 1,610,612,736 bytes.
        // The 512 MB remaining and the 2 GB total are converted the same way, with the total as
        // 2048 MB.
        assertEquals(1536L * 1024 * 1024, result.getLongExtra("correct_data_Value", -1));
        assertEquals(512L * 1024 * 1024, result.getLongExtra("remain_data_Value", -1));
        assertEquals(2048L * 1024 * 1024, result.getLongExtra("total_data_Value", -1));
        assertTrue(result.getBooleanExtra("isStable", false));
    }
}
