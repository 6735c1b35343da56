/*
 * Stops the activity's checkTask, when one exists, and then finishes the activity.
 */
package com.xiaomi.mifi.diagnosis;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final NetworkDiagnosisActivity activity;

    CloseClickListener(NetworkDiagnosisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // checkTask may be null if no check was started.
        if (this.activity.checkTask != null) {
            this.activity.checkTask.stop();
        }
        this.activity.finish();
    }
}
