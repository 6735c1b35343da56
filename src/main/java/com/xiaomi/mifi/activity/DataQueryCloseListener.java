/*
 * Click listener that finishes the data-query activity when its view is tapped, with no
 * confirmation and no state saved here.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

class DataQueryCloseListener
    implements android.view.View.OnClickListener
{

    final ChinaMobileDataQueryActivity activity;

    DataQueryCloseListener(ChinaMobileDataQueryActivity chinamobiledataqueryactivity)
    {
        activity = chinamobiledataqueryactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
