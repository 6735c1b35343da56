/*
 * Tests the data-plan value screen, opened with a long dataValue of 0, under a plain Application.
 * The first test picks a unit through the unit list screen and passes its result back by hand. It
 * then checks the input length limit and expects the entered number converted to bytes. The second
 * test checks the refusals for 0 and for 1001, and that an empty field closes the screen with a
 * cancel result.
 */
package com.xiaomi.mifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.xiaomi.mifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SetPackageValueActivityTest {

    @Test
    public void valueInTheChosenUnitIsReturnedInBytes() {
        SetPackageValueActivity value = open();
        value.findViewById(R.id.uint_tv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(value).getNextStartedActivityForResult();
        // The value screen starts the unit screen with 1 under the uint extra.
        assertEquals(1, request.intent.getIntExtra("uint", -1));
        SetPackageValueUnitActivity unit = Robolectric.buildActivity(SetPackageValueUnitActivity.class, request.intent)
                .setup().get();
        // Clicking the first row of the unit list selects MB, as the button label checked below
        // shows.
        shadowOf((ListView) unit.findViewById(R.id.list)).performItemClick(0);
        shadowOf(value).receiveResult(request.intent, shadowOf(unit).getResultCode(), shadowOf(unit).getResultIntent());
        assertEquals("MB", ((Button) value.findViewById(R.id.uint_tv)).getText().toString());

        EditText input = value.findViewById(R.id.flow_eidt);
        input.setText("12345");
        // 12345 becomes 1234, so the field keeps at most four characters of what is set.
        assertEquals("1234", input.getText().toString());
        input.setText("500");
        value.findViewById(R.id.ok).performClick();

        assertTrue(value.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(value).getResultCode());
        // 500 in MB is 500 × 1024 × 1024 = 524,288,000 bytes. The 0 default cannot match.
        assertEquals(500L * 1024 * 1024, shadowOf(value).getResultIntent().getLongExtra("dataValue", 0));
    }

    @Test
    public void emptyOrZeroValueIsRefused() {
        SetPackageValueActivity value = open();
        EditText input = value.findViewById(R.id.flow_eidt);

        // Zero is refused with its own error message, and the screen stays open.
        input.setText("0");
        value.findViewById(R.id.ok).performClick();
        assertFalse(value.isFinishing());
        assertEquals(value.getString(R.string.flow_setting_permission_cannt_zore), input.getError().toString());

        // 1001 fits the four-character limit but gets the general range error instead.
        input.setText("1001");
        value.findViewById(R.id.ok).performClick();
        assertFalse(value.isFinishing());
        assertEquals(value.getString(R.string.flow_setting_permission), input.getError().toString());

        // An empty field is not an error: the screen closes with RESULT_CANCELED and sets no
        // result intent.
        input.setText("");
        value.findViewById(R.id.ok).performClick();
        assertTrue(value.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(value).getResultCode());
        assertNull(shadowOf(value).getResultIntent());
    }

    private static SetPackageValueActivity open() {
        // The 0L literal makes the extra a long, the type the screen's result also uses under
        // dataValue.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPackageValueActivity.class)
                .putExtra("dataValue", 0L);
        return Robolectric.buildActivity(SetPackageValueActivity.class, intent).setup().get();
    }
}
