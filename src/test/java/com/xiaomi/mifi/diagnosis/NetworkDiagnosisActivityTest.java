/*
 * Runs the network diagnosis screen against the simulated device from the DeviceEnvironment rule
 * and reads the report rows it builds. Each test sets fields of the device state, starts the check
 * from the button, waits for the report list to appear, and then finds rows by their title string.
 * A row's detail text and its fine-or-fault icon are checked against what that state should
 * produce.
 */
package com.xiaomi.mifi.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.device.DeviceState;

@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosisActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    /** Runs the check from the start button and returns the report rows. */
    private LinearLayout runDiagnosis() {
        // The device is marked as logged in before the activity starts.
        env.state().loggedIn = true;
        NetworkDiagnosisActivity activity = Robolectric.buildActivity(NetworkDiagnosisActivity.class).setup().get();
        activity.findViewById(R.id.networkdiagnosis_check).performClick();
        // The report list only exists once the check has finished. The test polls for up to 40
        // seconds of idling and fails if the list never appears.
        assertTrue(DeviceEnvironment.idleUntil(
                () -> activity.findViewById(R.id.networkdiagnosis_report_list_linearlayout) != null, 40000));
        return activity.findViewById(R.id.networkdiagnosis_report_list_linearlayout);
    }

    /**
     * The row titled with the given string: whether it is shown as fine (status icon, ok mark) or a
     * fault (jump icon, problem mark).
     */
    private static Boolean rowFine(LinearLayout list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.networkdiagnosis_listitem_title);
            if (t != null && title.contentEquals(t.getText())) {
                ImageView status = list.getChildAt(i).findViewById(R.id.networkdiagnosis_listitem_status);
                // A fine row has a status icon and a faulty row has only a jump icon. The icon
                // found must have been created from the matching yes or no drawable, so a row with
                // a status icon showing the no drawable fails here.
                ImageView mark = status != null ? status : list.getChildAt(i).findViewById(R.id.networkdiagnosis_listitem_jump);
                assertEquals(status != null ? R.drawable.yes : R.drawable.no,
                        shadowOf(mark.getDrawable()).getCreatedFromResId());
                // Returns TRUE or FALSE for a matched row. The null below means no row had that
                // title, so comparing it with Boolean.TRUE or FALSE fails clearly rather than
                // throwing.
                return status != null;
            }
        }
        return null;
    }

    /** The text the row with the given title shows. */
    private static String rowDetail(LinearLayout list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.networkdiagnosis_listitem_title);
            if (t != null && title.contentEquals(t.getText())) {
                // The detail view is assumed to exist in any titled row; a row without one would
                // throw here.
                return ((TextView) list.getChildAt(i).findViewById(R.id.networkdiagnosis_listitem_detail)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void rowsFollowTheDevice() {
        DeviceState s = env.state();
        // Network mode 2 must read as the 4G choice. A set roaming flag shows roaming as off, and
        // charger status 0 gives the battery status text for that case.
        s.networkMode = 2;
        s.roamingAutoDialDisabled = 1;
        s.chargerStatus = 0;
        // One Wi-Fi client is added here, yet the row below expects 3, so the count also covers
        // clients the device state already holds.
        s.clients.add(new DeviceState.Client("Tablet", "5c:e0:c5:77:88:99", "192.168.21.102", "wifi"));
        LinearLayout list = runDiagnosis();
        Context c = list.getContext();
        assertEquals(c.getString(R.string.network_choose_4g), rowDetail(list, c.getString(R.string.network_diagnosis_sys_mode)));
        assertEquals(c.getString(R.string.network_diagnosis_protoinfo_roaming_off),
                rowDetail(list, c.getString(R.string.network_diagnosis_protoinfo_roaming)));
        assertEquals("3", rowDetail(list, c.getString(R.string.network_diagnosis_clientInfo)));
        assertEquals(c.getString(R.string.network_diagnosis_rssi_ok),
                rowDetail(list, c.getString(R.string.network_diagnosis_protoinfo_rssi)));
        assertEquals(c.getString(R.string.network_diagnosis_Battery_percent_off),
                rowDetail(list, c.getString(R.string.network_diagnosis_Battery_status)));
    }

    @Test
    public void simWithoutPinIsFine() {
        // With the PIN off, both the SIM row and the PIN row are expected to show as fine.
        env.state().pinEnabled = 0;
        LinearLayout list = runDiagnosis();
        String sim = list.getContext().getString(R.string.network_diagnosis_sim_status);
        assertEquals(Boolean.TRUE, rowFine(list, sim));
        assertEquals(Boolean.TRUE, rowFine(list, list.getContext().getString(R.string.network_diagnosis_pin_status)));
    }

    @Test
    public void missingSimIsAFault() {
        // SIM status 1 must turn the SIM row into a fault with the jump icon.
        env.state().simStatus = 1;
        LinearLayout list = runDiagnosis();
        String sim = list.getContext().getString(R.string.network_diagnosis_sim_status);
        assertEquals(Boolean.FALSE, rowFine(list, sim));
    }
}
