/*
 * Drives the pull-down list with synthetic touch events and checks the header, its label and the
 * refresh callback. setUp gives the list a two-row adapter, makes it the activity's content,
 * counts refresh calls, and reads the pixel threshold from resources. A pull past the threshold
 * raises one refresh and shows the progress spinner. onRefreshComplete then collapses the header,
 * and a pull that is too short collapses it with no refresh; both collapses are waited on by
 * advancing the looper clock.
 */
package com.xiaomi.mifi.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.time.Duration;

import com.xiaomi.mifi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomPullDownRefreshListViewTest {
    private CustomPullDownRefreshListView listView;
    private int refreshCount;
    private int threshold;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new CustomPullDownRefreshListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        activity.setContentView(listView);
        listView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCount++;
            }
        });
        // The threshold is read in pixels from the same dimension the widget uses, so the expected
        // heights follow the test device's density.
        threshold = activity.getResources().getDimensionPixelSize(R.dimen.pull_down_refresh_threshold);
    }

    /**
     * Each event uses a fixed x of 100, and its down time and event time are both now. Dispatching
     * through dispatchTouchEvent goes through the view's full touch handling.
     */
    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        listView.dispatchTouchEvent(event);
        event.recycle();
    }

    private int headerHeight() {
        // The header's pulled height is read from its layout params, not from its measured size.
        return listView.findViewById(R.id.pull_header).getLayoutParams().height;
    }

    @Test
    public void pullPastThresholdRefreshesAndCompleteCollapses() {
        touch(MotionEvent.ACTION_DOWN, 20);
        // The header follows half the finger travel.
        touch(MotionEvent.ACTION_MOVE, 20 + 2 * threshold + 40);
        // The finger travels 2T + 40 from y = 20, so half of that travel is T + 20, which is past
        // the threshold T.
        assertEquals(threshold + 20, headerHeight());
        assertEquals(listView.getContext().getString(R.string.release_to_refresh),
                ((TextView) listView.findViewById(R.id.pull_header_txt)).getText().toString());
        touch(MotionEvent.ACTION_UP, 20 + 2 * threshold + 40);

        assertEquals(1, refreshCount);
        assertEquals(View.VISIBLE, listView.findViewById(R.id.pull_header_prog).getVisibility());

        // The collapse is animated or posted, so two seconds of looper time are run before its end
        // state is checked.
        listView.onRefreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, headerHeight());
        assertEquals(View.GONE, listView.findViewById(R.id.pull_header_prog).getVisibility());
    }

    @Test
    public void shortPullDoesNotRefresh() {
        touch(MotionEvent.ACTION_DOWN, 20);
        // A travel of T gives a header of only T / 2, below the threshold, so releasing should
        // neither refresh nor leave the header open.
        touch(MotionEvent.ACTION_MOVE, 20 + threshold);
        touch(MotionEvent.ACTION_UP, 20 + threshold);
        // Looper time is advanced so that any collapse after release has finished before the
        // height is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(0, refreshCount);
        assertEquals(0, headerHeight());
        assertFalse(listView.findViewById(R.id.pull_header_prog).getVisibility() == View.VISIBLE);
    }
}
