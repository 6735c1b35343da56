/*
 * Checks that turning the scheduled reboot plan on sets the reboot time on the stubbed device. The
 * settings screen opens with the plan shown as closed. A click on enable starts the time screen,
 * which the test builds from that intent and whose hour and minute pickers it turns. The test
 * passes the time screen's result back by hand and then waits for the device state and the info
 * label to show 04:30.
 */
package com.xiaomi.mifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RouterRebootSettingsActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Test
    public void switchingThePlanOnSetsTheRebootTimeOnTheDevice() {
        AdminLogin.start(env);
        RouterRebootSettingsActivity activity = Robolectric.buildActivity(RouterRebootSettingsActivity.class)
                .setup().get();
        TextView info = (TextView) activity.findViewById(R.id.reboot_list_plan_info);
        assertEquals(activity.getString(R.string.reboot_plan_close), info.getText().toString());

        activity.findViewById(R.id.reboot_list_plan_enable).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        SetRebootTimeActivity time = Robolectric.buildActivity(SetRebootTimeActivity.class, picker.intent)
                .setup().get();
        turn((NumberPicker) time.findViewById(R.id.Hour), 4);
        turn((NumberPicker) time.findViewById(R.id.Minute), 30);
        time.findViewById(R.id.ok).performClick();
        assertTrue(time.isFinishing());
        // Forwards the time screen's own result code and intent, so the settings screen receives
        // exactly what the picker produced.
        shadowOf(activity).receiveResult(picker.intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());

        assertTrue(DeviceEnvironment.idleUntil(() -> env.state().autoRebootEnabled == 1, 20000));
        assertEquals("04:30", env.state().autoRebootTime);
        // The device state can change before the progress dialog closes, so the label is read only
        // after a separate wait for the dialog.
        assertTrue(DeviceEnvironment.idleUntil(() -> !activity.progressDialog.isShowing(), 5000));
        // The label is the open-plan string, a space, and the time with two digits per part: hour
        // 4 and minute 30 give 04:30.
        assertEquals(activity.getString(R.string.reboot_plan_open) + " 04:30", info.getText().toString());
    }

    /** Turns the picker to a value as a user's swipe does. */
    private static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        // setValue does not call the change listener, so the listener is taken from the shadow and
        // called with the old and new values, as a swipe would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }
}
