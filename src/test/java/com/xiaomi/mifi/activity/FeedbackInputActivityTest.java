package com.xiaomi.mifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.upgrade.UpgradePathConstants;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import stub.feedback.LogUploadStandIn;

@RunWith(RobolectricTestRunner.class)
public class FeedbackInputActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    private final LogUploadStandIn logServer = LogUploadStandIn.start();

    @After
    public void stopLogServer() {
        logServer.stop();
    }

    @Test
    public void sendsTheTextWithTheAppAndDeviceLogs() {
        send(true, "Pages load slowly in the evening");

        assertEquals(2, logServer.getUploads().size());
        LogUploadStandIn.Upload app = logServer.getUploads().get(0);
        assertEquals("app", app.kind);
        // the day's log file that the app's logger writes under MiFi/logs
        assertTrue(app.files.get("app.log").contains("APP LOG"));
        LogUploadStandIn.Upload router = logServer.getUploads().get(1);
        assertEquals("router", router.kind);
        assertTrue(router.extraData.contains("Pages load slowly in the evening"));
        assertTrue(router.files.get("router.log").contains(env.state().logs.get(0)));
    }

    @Test
    public void sendsTheTextAloneWithoutTheDeviceLogs() {
        send(false, "Pages load slowly\nin the evening");

        assertEquals(1, logServer.getUploads().size());
        LogUploadStandIn.Upload router = logServer.getUploads().get(0);
        assertEquals("router", router.kind);
        // the line break is escaped inside the JSON string
        assertTrue(router.extraData.contains("Pages load slowly\\u000ain the evening"));
        assertFalse(router.files.get("router.log").contains(env.state().logs.get(0)));
    }

    /**
     * Settings' feedback on a fresh install: a category, the text, "Attach the device logs" left on or cleared,
     * Send.
     */
    private void send(boolean attachLogs, String text) {
        // One storage folder, as on a phone: Robolectric gives each test a new one, while the app's folder
        // constants keep the one of the test that loaded them.
        ShadowEnvironment.setExternalStorageDirectory(
                new File(UpgradePathConstants.miFiDirectory).getParentFile().toPath());
        AdminLogin.start(env);
        FeedbackActivity categories = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        categories.findViewById(R.id.feedback_2).performClick();
        ShadowActivity.IntentForResult input = shadowOf(categories).getNextStartedActivityForResult();
        FeedbackInputActivity activity = Robolectric.buildActivity(FeedbackInputActivity.class, input.intent)
                .setup().get();
        assertFalse(activity.commitButton.isEnabled());

        activity.contentEdit.setText(text);
        assertTrue(activity.commitButton.isEnabled());
        if (!attachLogs) {
            activity.uploadLogCheckBox.performClick();
        }
        activity.commitButton.performClick();

        assertTrue(DeviceEnvironment.idleUntil(() -> activity.isFinishing(), 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
