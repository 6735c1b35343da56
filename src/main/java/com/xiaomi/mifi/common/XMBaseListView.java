/*
 * ListView that catches an IndexOutOfBoundsException thrown during touch dispatch instead of
 * letting it propagate.
 */
package com.xiaomi.mifi.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class XMBaseListView extends ListView{

	public XMBaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XMBaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XMBaseListView(Context context) {
		super(context);
	}
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IndexOutOfBoundsException ex) {
            // Returning false tells the parent that this event was not consumed, so later events
            // in the same gesture may not be delivered here.
            return false;
        }
    }

}
