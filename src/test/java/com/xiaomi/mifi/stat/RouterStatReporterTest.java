/*
 * Checks that RouterStatReporter.trackEvent keeps a count for each event name in the stat_logs
 * preferences. Each count is stored under a key that starts with two router ids. The test polls
 * before asserting because the counters are written off the test thread.
 */
package com.xiaomi.mifi.stat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterStatReporterTest {

    @Test
    public void eachEventCountsUnderItsRouterKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        RouterStatReporter.trackEvent(context, "file_paste_count");
        RouterStatReporter.trackEvent(context, "file_paste_count");
        RouterStatReporter.trackEvent(context, "file_delete_count");
        // the counters are written on the application's worker threads
        SharedPreferences counters = context.getSharedPreferences("stat_logs", 0);
        // Polls at most 100 times at 20 ms intervals, about 2 s, until the two counters add up to
        // 3. If the writes never land, the loop simply ends and the assertions below fail.
        for (int i = 0; i < 100 && counters.getInt("0 0 file_paste_count", 0) + counters.getInt("0 0 file_delete_count", 0) < 3; i++) {
            Thread.sleep(20);
        }
        // no router info yet: both ids are "0"
        assertEquals(2, counters.getInt("0 0 file_paste_count", 0));
        assertEquals(1, counters.getInt("0 0 file_delete_count", 0));
    }
}
