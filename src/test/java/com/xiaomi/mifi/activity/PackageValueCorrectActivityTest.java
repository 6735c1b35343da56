/*
 * Drives the used-data correction screen under Robolectric, with a plain Application in place of
 * the app's own, by typing a value into the field. It checks that the field keeps two decimals,
 * confirms the value, and reads the byte count that the screen returns as its result.
 */
package com.xiaomi.mifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.xiaomi.mifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PackageValueCorrectActivityTest {

    @Test
    public void usedDataIsReturnedInBytesWithTwoDecimals() {
        PackageValueCorrectActivity correct = Robolectric.buildActivity(PackageValueCorrectActivity.class).setup().get();
        EditText input = correct.findViewById(R.id.flow_eidt);
        input.setText("1.255");
        // Setting 1.255 leaves 1.25, so the third decimal is dropped as the text is set, before
        // the OK click runs.
        assertEquals("1.25", input.getText().toString());

        correct.findViewById(R.id.ok).performClick();

        assertTrue(correct.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(correct).getResultCode());
        // 1.25 × 1024 × 1024 = 1,310,720 bytes. The -1 default makes a missing extra fail the
        // check instead of matching.
        assertEquals(1310720L, shadowOf(correct).getResultIntent().getLongExtra("correct_data_Value", -1));
    }
}
