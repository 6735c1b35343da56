/*
 * Checks a round trip of the router's configuration through the backup screen against the stubbed
 * device environment. After an admin login, a download writes a file that must hold the current
 * SSID. The test then changes the device state, returns the same file as the local explorer's
 * pick, and waits until the upload has put the SSID back, cleared the auto-reboot flag and
 * rebooted the device once.
 */
package com.xiaomi.mifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.file.ui.LocalExplorerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RouterConfigFileActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Test
    public void backsUpTheConfigFileAndRestoresIt() throws Exception {
        AdminLogin.start(env);
        RouterConfigFileActivity activity = Robolectric.buildActivity(RouterConfigFileActivity.class).setup().get();
        String ssid = env.state().ssid;

        activity.findViewById(R.id.router_config_download).performClick();
        // Waits for both the saved path and the closed progress dialog, so the file is complete
        // before it is read. The assert fails if this does not happen within 20000 ms.
        assertTrue(DeviceEnvironment.idleUntil(() -> activity.savedFilePath != null
                && !activity.progressDialog.isShowing(), 20000));
        File backup = new File(activity.savedFilePath);
        assertTrue(backup.getName().startsWith("Mifi_config"));
        String content = new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8);
        // The trailing newline stops a longer SSID that begins with the same text from matching.
        assertTrue(content.contains("ssid=" + ssid + "\n"));

        // Changing the state after the backup makes the restore visible: each changed field must
        // come back to its backed-up value.
        env.state().ssid = "Changed-Net";
        env.state().autoRebootEnabled = 1;
        activity.findViewById(R.id.router_config_upload).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LocalExplorerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Hands the explorer's result back as if the user had picked the backup, giving its
        // absolute path under SelFilename.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("SelFilename", backup.getAbsolutePath()));

        assertTrue(DeviceEnvironment.idleUntil(() -> ssid.equals(env.state().ssid), 20000));
        assertEquals(0, env.state().autoRebootEnabled);
        // The restore must end in exactly one reboot.
        assertEquals(1, env.state().rebootCount);
    }
}
