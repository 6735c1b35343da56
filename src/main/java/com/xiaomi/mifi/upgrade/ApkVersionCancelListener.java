/*
 * Finishes the app update activity whenever the dialog it is attached to is cancelled.
 */
package com.xiaomi.mifi.upgrade;

import android.content.DialogInterface;

class ApkVersionCancelListener implements DialogInterface.OnCancelListener
{
    final ApkVersionUpdateActivity activity;

    ApkVersionCancelListener(ApkVersionUpdateActivity apkActivity)
    {
        super();

        activity = apkActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        activity.finish();
    }
}
