/*
 * Builds a dialog with a title, a message and two buttons through the builder's chained setters,
 * shows it over a plain activity, and checks what it displays. It then clicks the positive button
 * and checks that the listener ran and the dialog closed. The main looper is drained after showing
 * and after clicking, so that posted work has run before the assertions.
 */
package com.xiaomi.mifi.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.mifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogBuilderTest {

    @Test
    public void showsTitleAndMessageAndRunsButtonListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write back a value that the test can
        // read.
        final int[] clicked = {0};
        AppDialog dialog = new DialogBuilder(activity)
                .setTitle(R.string.common_hint)
                .setMessage(R.string.package_clearzero_prompt)
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Showing posts layout and window work to the main looper; idling runs it so that the
        // views can be found.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = (TextView) dialog.findViewById(R.id.alert_title);
        TextView message = (TextView) dialog.findViewById(R.id.alert_message);
        // The literal "Notice" here, and "OK" below, tie the test to the default-locale text of
        // those string resources.
        assertEquals("Notice", title.getText().toString());
        assertTrue(title.isShown());
        assertEquals(activity.getString(R.string.package_clearzero_prompt), message.getText().toString());
        assertTrue(message.isShown());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click handler may post both the callback and the dismiss, so the looper is idled
        // again before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The listener receives the button constant it was attached to, not a list position.
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
