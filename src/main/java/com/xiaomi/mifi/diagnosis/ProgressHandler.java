/*
 * Animates the diagnosis progress from 1 to 100, one step every 250 ms, which takes about 25
 * seconds, while showing the matching check step. start() posts the first tick. At progress 5 it
 * posts message 11 to the activity's ResultHandler, which starts the router query chain whose
 * callbacks set the static ok flags. At 100 it reads those flags: if all are true, it saves the
 * time and calls runChecks; if simOk is true but another flag is false, it posts 4000.
 */
package com.xiaomi.mifi.diagnosis;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.model.NetworkModes;

class ProgressHandler extends Handler {
    /**
     * Last step shown, so the same icon and text are not set again.
     */
    private CheckItem currentStep;
    final NetworkDiagnosisActivity activity;
    private int progress = 0;
    /**
     * Index of the next step to compare against; it never passes the last index.
     */
    private int stepIndex = 0;
    /**
     * Never reset, so start() after stop() has no effect.
     */
    private boolean stopped;

    ProgressHandler(NetworkDiagnosisActivity activity) {
        this.activity = activity;
    }

    public void start() {
        sendEmptyMessage(1);
    }

    public void stop() {
        this.stopped = true;
        // Drops the pending tick; the stopped flag also blocks a tick that is already being
        // handled.
        removeMessages(1);
    }

    @Override
    public void handleMessage(Message Msg) {
        // States 3 and 100 end the ticking; StartClickListener sets 3 when a running check is
        // cancelled.
        if (this.activity.checkState == 100 || this.activity.checkState == 3 || this.stopped) {
            return;
        }
        if (this.progress <= 100) {
            this.progress++;
            // Clamp, so progress never exceeds 100 even when this is reached at exactly 100.
            if (this.progress > 100) {
                this.progress = 100;
            }
            updateProgress();
            if (this.progress < 100) {
                // The first tick runs at once, so progress 5 arrives after four 250 ms delays,
                // about 1 second.
                if (this.progress == 5) {
                    this.activity.handler.sendEmptyMessageDelayed(11, 10);
                }
                // No further tick is scheduled at 100, so the final branch runs only once.
                sendEmptyMessageDelayed(1, 250);
            } else if (NetworkDiagnosisActivity.simOk) {
                if (NetworkDiagnosisActivity.clientInfoOk && NetworkDiagnosisActivity.sleepOk && NetworkDiagnosisActivity.sysModeOk && NetworkDiagnosisActivity.wlanSecurityOk && NetworkDiagnosisActivity.pinOk) {
                    // Seconds, to match the key that CheckTimeStore writes.
                    this.activity.lastCheckStore.setLastCheckTime(System.currentTimeMillis() / 1000);
                    this.activity.runChecks(this.activity.routerStatus);
                    return;
                }
                this.activity.handler.sendEmptyMessageDelayed(4000, 10);
            }
        }
    }

    private void updateProgress() {
        CheckItem checkItem;
        this.activity.mCheckingPercentNumeratorText.setText(this.activity.getString(R.string.network_diagnosis_progress_x, new Object[]{Integer.valueOf(this.progress)}));
        this.activity.mProgressBar.setProgress(this.progress);
        int i;
        // Compact primary and secondary router types use their own step array.
        if (XMRouterApplication.routerManager.getRouterType() == NetworkModes.COMPACT_PRIMARY || XMRouterApplication.routerManager.getRouterType() == NetworkModes.COMPACT_SECONDARY) {
            checkItem = NetworkDiagnosisActivity.checkItemsCompact[this.stepIndex];
            i = NetworkDiagnosisActivity.checkItemsCompact.length;
        } else {
            checkItem = NetworkDiagnosisActivity.checkItems[this.stepIndex];
            i = NetworkDiagnosisActivity.checkItems.length;
        }
        // A step shows only once progress reaches its startProgress. For example, with
        // startProgress values 0 and 20, tick 1 shows step 0 and moves the index to 1, and step 1
        // appears at tick 20. At the last index the identity check stops repeat updates.
        if (this.currentStep != checkItem && this.progress >= checkItem.startProgress) {
            this.currentStep = checkItem;
            this.activity.mProgressIcon.setImageResource(checkItem.iconRes);
            this.activity.mHintTitle.setText(checkItem.title);
            this.activity.mHintDetail.setText(checkItem.detail);
            if (this.stepIndex < i - 1) {
                this.stepIndex++;
            }
        }
    }
}
