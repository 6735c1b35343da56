/*
 * Click handler that ends the network-change activity with RESULT_CANCELED and a "Type" extra of
 * 3. The caller can tell this exit apart from the Type 2 and Type 0 results.
 */
package com.xiaomi.mifi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final NetworkChangeActivity activity;

    ExitClickListener(NetworkChangeActivity networkChangeActivity) {
        this.activity = networkChangeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("Type", 3);
        this.activity.setResult(Activity.RESULT_CANCELED, intent);
        this.activity.finish();
    }
}
