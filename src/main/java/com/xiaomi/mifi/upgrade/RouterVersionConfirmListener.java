/*
 * Finishes the router update activity on any click in its dialog. The which argument is ignored,
 * so every button acts the same.
 */
package com.xiaomi.mifi.upgrade;

import android.content.DialogInterface;

class RouterVersionConfirmListener implements DialogInterface.OnClickListener
{
    final RouterVersionUpdateActivity activity;

    RouterVersionConfirmListener(RouterVersionUpdateActivity routerActivity)
    {
        super();

        this.activity = routerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.activity.finish();
    }
}
