/*
 * Returns to the main router screen on a dialog button click and closes the router update
 * activity.
 */
package com.xiaomi.mifi.upgrade;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.mifi.RouterMainActivity;

class RouterMainLaunchListener implements DialogInterface.OnClickListener
{
    final RouterVersionUpdateActivity activity;

    RouterMainLaunchListener(RouterVersionUpdateActivity routerActivity)
    {
        super();

        this.activity = routerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // 确定，跳转到首页界面
        Intent intent = new Intent(this.activity.getApplicationContext(), RouterMainActivity.class);
        // If a RouterMainActivity already exists in the task, CLEAR_TOP finishes the activities
        // above it. The EXIT extra travels with the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        this.activity.startActivity(intent);

        this.activity.finish();
    }
}
