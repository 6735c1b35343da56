/*
 * Finishes the activity on click; unlike CloseClickListener, it does not stop checkTask first.
 */
package com.xiaomi.mifi.diagnosis;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final NetworkDiagnosisActivity activity;

    FinishClickListener(NetworkDiagnosisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
