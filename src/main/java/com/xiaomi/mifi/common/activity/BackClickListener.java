/*
 * Click handler that holds the web activity and finishes it when the view it is attached to is
 * tapped.
 */
package com.xiaomi.mifi.common.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CustomWebActivity activity;

    /**
     * instantiated in the Activity
     */
    BackClickListener(CustomWebActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
