/*
 * Receives the result of the WPS button save started by RebootSaveThread and turns it into
 * messages on the activity's handler, so UiHandler reacts on its own thread.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.AppGlobals;

/**
 * Maps the WPS button save result to handler messages. The mapping differs when isZmEnableWps is
 * true.
 */
class RouterConnectCallback implements ResultCallback<String> {
    final RebootSaveThread thread;

    RouterConnectCallback(RebootSaveThread rebootSaveThread) {
        this.thread = rebootSaveThread;
    }

    @Override
    public void onSuccess2(String result) {
        // In isZmEnableWps mode, success clears the pending-alert flag and posts 24 to start
        // auto-reconnect. Removing queued 24s first leaves at most one pending.
        if (this.thread.activity.routerStatus.isZmEnableWps()) {
            AppGlobals.networkAlertPending = false;
            this.thread.activity.handler.removeMessages(24);
            this.thread.activity.handler.sendEmptyMessage(24);
            return;
        }
        // Otherwise success sends 15, which dismisses the progress dialog and reloads status.
        this.thread.activity.handler.sendEmptyMessage(15);
    }

    @Override
    public void onError(RouterError error) {
        if (this.thread.activity.routerStatus.isZmEnableWps()) {
            this.thread.activity.handler.removeMessages(24);
            // UiHandler handles 27 in its default branch, which does nothing. The removal above
            // still cancels any queued reconnect.
            this.thread.activity.handler.sendEmptyMessage(27);
            return;
        }
        // 14 shows a save-failed toast.
        this.thread.activity.handler.sendEmptyMessage(14);
    }
}
