/*
 * Handles upload outcomes posted by FeedbackSubmitThread on this handler's thread: success shows a
 * toast and finishes with RESULT_OK after a delay, while failure shows an error and leaves the
 * form open.
 */
package com.xiaomi.mifi.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.logging.Logger;

class FeedbackHandler extends Handler {
    final FeedbackInputActivity activity;

    FeedbackHandler(FeedbackInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 1:{
                Logger.info("FeedbackInputActivity(handler) MESSAGE_FEEDBACK_SUCCESS");
                // The isShowing check avoids dismissing a dialog that was never shown or is
                // already closed.
                if(activity.progressDialog != null && activity.progressDialog.isShowing()){
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity.context,
                        R.string.feedback_succ,
                        Toast.LENGTH_SHORT).show();
                // The 2000 ms delay lets the success toast appear before the activity closes
                // through message 3.
                activity.handler.sendEmptyMessageDelayed(3, 2000);
                break;
            }
            case 2:{
                // There is no finish here, so the typed text remains on screen.
                Logger.info("FeedbackInputActivity(handler) MESSAGE_FEEDBACK_FAIL");
                if(activity.progressDialog != null && activity.progressDialog.isShowing()){
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity.context,
                        R.string.feedback_error,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            case 3: {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }
        }
    }
};
