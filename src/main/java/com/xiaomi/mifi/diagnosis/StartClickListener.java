/*
 * Acts as a start/cancel toggle for the diagnosis. While checkState is 4 a click stops the task
 * and sets state 3, which ProgressHandler treats as stop. It then shows either the initial screen
 * or the last saved result, depending on whether a check time was stored. In any other state it
 * starts a new check.
 */
package com.xiaomi.mifi.diagnosis;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final NetworkDiagnosisActivity activity;

    StartClickListener(NetworkDiagnosisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.checkState == 4) {
            if (this.activity.checkTask != null) {
                this.activity.checkTask.stop();
            }
            this.activity.checkState = 3;
            // -1 is the default meaning no check has finished yet.
            if (this.activity.lastCheckStore.getLastCheckTime(-1L) == -1L) {
                this.activity.initState();
            } else {
                this.activity.showIdle();
                this.activity.loadLastCheck();
            }
            this.activity.resetProgress();
            return;
        }
        this.activity.startCheck();
    }
}
