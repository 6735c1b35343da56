/*
 * Gallery subclass that only stores a reference to its hosting Activity. The reference is set and
 * read through its two accessors, and the view adds no drawing or gesture behaviour of its own.
 */
package com.xiaomi.mifi.common.imageviewer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Full-screen gallery of images, one a page, swiped sideways.
 */
@SuppressWarnings("deprecation")
public class ImageNavigatorView extends Gallery {
    private Activity hostActivity;

    public ImageNavigatorView(Context context) {
        super(context);
    }

    public ImageNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHostActivity(Activity activity) {
        this.hostActivity = activity;
    }

    public Activity getHostActivity() {
        return hostActivity;
    }
}
