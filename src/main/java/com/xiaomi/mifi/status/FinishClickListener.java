/*
 * Closes the StatusResultActivity it was built with when the clicked view is tapped.
 */
package com.xiaomi.mifi.status;

import android.view.View;

class FinishClickListener implements View.OnClickListener{

    final StatusResultActivity activity;
    FinishClickListener(StatusResultActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
