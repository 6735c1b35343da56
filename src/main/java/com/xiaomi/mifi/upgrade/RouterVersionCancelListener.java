/*
 * Finishes the router update activity whenever the dialog it listens to is cancelled.
 */
package com.xiaomi.mifi.upgrade;

import android.content.DialogInterface;

class RouterVersionCancelListener implements DialogInterface.OnCancelListener
{
    final RouterVersionUpdateActivity activity;

    RouterVersionCancelListener(RouterVersionUpdateActivity routerActivity)
    {
        super();

        activity = routerActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.finish();
    }
}
