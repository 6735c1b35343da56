/*
 * Closes the router update activity when any button of its dialog is pressed, whichever button it
 * was.
 */
package com.xiaomi.mifi.upgrade;

import android.content.DialogInterface;

class RouterVersionDismissListener implements DialogInterface.OnClickListener
{
    final RouterVersionUpdateActivity activity;

    RouterVersionDismissListener(RouterVersionUpdateActivity routerActivity)
    {
        super();

        activity = routerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
