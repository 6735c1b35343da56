/*
 * Click listener that finishes the China Mobile activity when its view is tapped, closing the
 * screen with no further check.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

class ChinaMobileCloseListener
    implements android.view.View.OnClickListener
{

    final ChinaMobileActivity activity;

    ChinaMobileCloseListener(ChinaMobileActivity chinamobileactivity)
    {
        activity = chinamobileactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
