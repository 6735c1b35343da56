/*
 * Checks what ApkVersionUpdateActivity shows for the apk release set through env.update(). With a
 * release it shows the new version and its notes; with none it shows the already-latest text. Each
 * test sets the release before building the activity, then polls the version header for up to 5 s
 * because the check completes asynchronously. The content field is read only after the header has
 * changed.
 */
package com.xiaomi.mifi.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.update.UpdateStandIn;

@RunWith(RobolectricTestRunner.class)
public class ApkVersionUpdateActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Test
    public void availableUpdateShowsItsVersionAndDescription() {
        env.update().apk = new UpdateStandIn.Release("99.1.0", "Faster SMS list", new byte[]{1, 2, 3});
        ApkVersionUpdateActivity activity = Robolectric.buildActivity(ApkVersionUpdateActivity.class).setup().get();
        TextView newVersion = activity.findViewById(R.id.app_upgrade_head_new);
        TextView content = activity.findViewById(R.id.content);

        assertTrue(DeviceEnvironment.idleUntil(() -> newVersion.getText().toString().contains("99.1.0"), 5000));
        // Read only once the header shows the version, by which point the check result has
        // arrived.
        assertTrue(content.getText().toString().contains("Faster SMS list"));
    }

    @Test
    public void notesWithoutThisLanguagesSectionAreShownWhole() {
        // The notes carry a marker line and a japanese section only. Under the test's locale no
        // section matches, so the test expects the text to be shown whole, including "SMS fix".
        String notes = "[mult-language support]\r\n[japanese start]\r\nSMS fix\r\n[japanese end]\r\n";
        env.update().apk = new UpdateStandIn.Release("99.1.0", notes, new byte[]{1, 2, 3});
        ApkVersionUpdateActivity activity = Robolectric.buildActivity(ApkVersionUpdateActivity.class).setup().get();
        TextView newVersion = activity.findViewById(R.id.app_upgrade_head_new);

        assertTrue(DeviceEnvironment.idleUntil(() -> newVersion.getText().toString().contains("99.1.0"), 5000));
        assertTrue(((TextView) activity.findViewById(R.id.content)).getText().toString().contains("SMS fix"));
    }

    @Test
    public void noUpdateShowsUpToDate() {
        // A null apk gives the update check no release to offer.
        env.update().apk = null;
        ApkVersionUpdateActivity activity = Robolectric.buildActivity(ApkVersionUpdateActivity.class).setup().get();
        TextView newVersion = activity.findViewById(R.id.app_upgrade_head_new);
        String latest = activity.getString(R.string.app_upgrade_version_already_latest);

        assertTrue(DeviceEnvironment.idleUntil(() -> latest.contentEquals(newVersion.getText()), 5000));
        // The same already-latest string must also appear in module_b_1_2_txt.
        assertEquals(latest, ((TextView) activity.findViewById(R.id.module_b_1_2_txt)).getText().toString());
    }
}
