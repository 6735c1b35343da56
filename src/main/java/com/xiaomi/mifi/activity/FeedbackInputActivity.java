/*
 * Collects feedback text and submits it on a background thread, optionally with router logs.
 * onCreate checks the extras, sets up the form and requests the logs once in advance. On commit, a
 * cancelable progress dialog opens. The logs are then fetched through FeedbackLogCallback, or
 * sendFeedback is called directly when the checkbox is off. FeedbackSubmitThread, FeedbackHandler,
 * FeedbackTextWatcher and FeedbackCancelListener are all built with this activity.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;

public class FeedbackInputActivity extends BaseActivity implements View.OnClickListener {
    TextView commitButton;
    EditText contentEdit;
    CheckBox uploadLogCheckBox;
    ProgressPercentDialog progressDialog = null;
    /**
     * Built with this activity so that code running off the UI thread can post back to it.
     */
    Handler handler = new FeedbackHandler(this);
    Context context;
    /**
     * Category number from FeedbackActivity; 0 means the extra was missing.
     */
    int feedbackType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.feedback_input_activity);

        String title = getIntent().getStringExtra("extra_title");
        feedbackType = getIntent().getIntExtra("extra_feedback_type", 0);
        // Without a usable title or category the screen closes before any view is touched. The
        // return stops the rest of setup from running.
        if(title == null || title.isEmpty() || feedbackType == 0){
            finish();
            return;
        }

        TextView tv = (TextView) findViewById(R.id.module_a_4_return_title);
        tv.setText(title);

        View back = findViewById(R.id.module_a_4_return_btn);
        back.setOnClickListener(this);

        commitButton = (TextView) findViewById(R.id.module_a_4_commit);
        contentEdit = (EditText) findViewById(R.id.content);
        uploadLogCheckBox = (CheckBox) findViewById(R.id.upload_log_btn);
        uploadLogCheckBox.setChecked(true);
        commitButton.setText(R.string.commit);
        commitButton.setOnClickListener(this);
        // Commit starts disabled; the text watcher attached below is the only code here that is
        // handed the edit field's changes.
        commitButton.setEnabled(false);

        contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
        contentEdit.requestFocus();

        // pre pull logs
        Logger.log("onCreate(): XMRouterApplication.routerManager.getRouterLogs()");
        // Starts a log fetch with no callback, so the logs are requested early and the result is
        // not handled here.
        XMRouterApplication.routerManager.fetchRouterLogs((ResultCallback) null);

    }

    /**
     * Submission runs on a new thread, and each call starts another one. The boolean and the
     * string are passed through unchanged.
     */
    final void sendFeedback(boolean fetchLogResult, String logFileName){
        FeedbackSubmitThread thread = new FeedbackSubmitThread(this, fetchLogResult, logFileName);
        thread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.module_a_4_return_btn:
                finish();
                break;
            case R.id.module_a_4_commit:
                // Hides the keyboard before the progress dialog covers the screen.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                progressDialog = ProgressPercentDialog.show(context, null, getString(R.string.feedbacking));
                // The user can cancel the dialog, and the cancel is handled by
                // FeedbackCancelListener.
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new FeedbackCancelListener(this));
                // Log upload is on by default from onCreate. When it is off, sendFeedback gets
                // false and a message string in place of a log file name.
                if(uploadLogCheckBox.isChecked() == true) {
                    Logger.log("module_a_4_commit(): XMRouterApplication.routerManager.getRouterLogs()");
                    XMRouterApplication.routerManager.fetchRouterLogs(new FeedbackLogCallback(this));
                }else{
                    sendFeedback(false, "Uer don't upload router log");
                }

                break;
            default:
                break;
        }
    }

}
