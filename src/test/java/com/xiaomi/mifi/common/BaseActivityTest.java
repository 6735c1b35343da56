/*
 * Checks that every open screen built on BaseActivity closes when the app broadcasts the finish
 * action. A bare subclass is started twice and the broadcast is sent through the application. The
 * main looper is then drained so the receivers run before the checks.
 */
package com.xiaomi.mifi.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    /**
     * Adds nothing, so any behaviour seen comes from BaseActivity alone.
     */
    public static class ScreenActivity extends BaseActivity {
    }

    @Test
    public void finishBroadcastClosesOpenScreens() {
        ScreenActivity first = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        ScreenActivity second = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        assertFalse(first.isFinishing());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("finish"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
