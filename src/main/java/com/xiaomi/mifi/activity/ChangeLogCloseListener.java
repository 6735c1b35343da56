/*
 * Click listener that hands a tap on its view to the change-log activity's onClose and leaves what
 * closing does to the activity.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

final class ChangeLogCloseListener
    implements android.view.View.OnClickListener
{

    final ChangeLogActivity activity;

    ChangeLogCloseListener(ChangeLogActivity changelogactivity)
    {
        activity = changelogactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onClose();
    }
}
