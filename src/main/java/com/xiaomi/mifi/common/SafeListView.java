/*
 * ListView that catches index-out-of-bounds exceptions thrown while dispatching touch events and
 * reports the event as unhandled. The three constructors only forward to ListView's.
 */
package com.xiaomi.mifi.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SafeListView extends ListView {

    public SafeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SafeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeListView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stays false when an exception is caught, so a failed dispatch is reported as not
        // consumed.
        boolean dispatchTouchEvent = false;
        try {
            dispatchTouchEvent = super.dispatchTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (IndexOutOfBoundsException e) {
        }

        return dispatchTouchEvent;
    }

}
