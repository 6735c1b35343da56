/*
 * Click handler that ends the network-change activity with RESULT_CANCELED and a "Type" extra of
 * 2. This sets it apart from ExitClickListener's Type 3 and the Type 0 success result.
 */
package com.xiaomi.mifi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ExitOnlyClickListener implements View.OnClickListener {
    final NetworkChangeActivity activity;

    ExitOnlyClickListener(NetworkChangeActivity networkChangeActivity) {
        this.activity = networkChangeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("Type", 2);
        this.activity.setResult(Activity.RESULT_CANCELED, intent);
        this.activity.finish();
    }
}
