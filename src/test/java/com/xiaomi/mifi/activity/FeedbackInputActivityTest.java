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
    public void sendsTheTextWithTheDeviceLogs() {
        AdminLogin.start(env);
        // The app's log folder, which its file log creates on a phone that has run the app for a while.
        assertTrue(new File(UpgradePathConstants.miFiDirectory, "logs").mkdirs());
        FeedbackActivity categories = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        categories.findViewById(R.id.feedback_2).performClick();
        ShadowActivity.IntentForResult input = shadowOf(categories).getNextStartedActivityForResult();
        FeedbackInputActivity activity = Robolectric.buildActivity(FeedbackInputActivity.class, input.intent)
                .setup().get();
        assertFalse(activity.commitButton.isEnabled());

        activity.contentEdit.setText("Pages load slowly in the evening");
        assertTrue(activity.commitButton.isEnabled());
        activity.commitButton.performClick();

        assertTrue(DeviceEnvironment.idleUntil(() -> activity.isFinishing(), 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, logServer.getUploads().size());
        LogUploadStandIn.Upload router = logServer.getUploads().get(1);
        assertEquals("router", router.kind);
        assertTrue(router.extraData.contains("Pages load slowly in the evening"));
        assertTrue(router.files.get("router.log").contains(env.state().logs.get(0)));
    }
}
