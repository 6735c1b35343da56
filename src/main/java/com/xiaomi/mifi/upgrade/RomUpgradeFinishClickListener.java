/*
 * Closes the ROM upgrade activity when the view this listener is set on is clicked.
 */
package com.xiaomi.mifi.upgrade;

import android.view.View;

class RomUpgradeFinishClickListener implements View.OnClickListener
{
    final RomUpgradeActivity activity;

    RomUpgradeFinishClickListener(RomUpgradeActivity romUpgradeActivity)
    {
        super();

        activity = romUpgradeActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
