/*
 * Lists six feedback categories; tapping one opens FeedbackInputActivity with that category's
 * title and number. A successful result from that screen also closes this one, so the user returns
 * past both.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.BaseActivity;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.feedback_activity);

        TextView title = (TextView) findViewById(R.id.module_a_3_return_title);
        title.setText(R.string.feedback);

        View close = findViewById(R.id.module_a_3_return_btn);
        close.setOnClickListener(this);

        findViewById(R.id.feedback_1).setOnClickListener(this);
        findViewById(R.id.feedback_2).setOnClickListener(this);
        findViewById(R.id.feedback_3).setOnClickListener(this);
        findViewById(R.id.feedback_4).setOnClickListener(this);
        findViewById(R.id.feedback_5).setOnClickListener(this);
        findViewById(R.id.feedback_6).setOnClickListener(this);

    }

    /**
     * Maps category numbers 1 to 6 to title strings. For example, 3 gives power_feedback.
     */
    void openFeedbackInput(int type){
        String titleString = null;

        // Any other number leaves titleString null, and FeedbackInputActivity finishes at once
        // when its title is null or empty.
        switch(type){
            case 1:
                titleString = getString(R.string.internet_feedback);
                break;
            case 2:
                titleString = getString(R.string.throughput_feedback);
                break;
            case 3:
                titleString = getString(R.string.power_feedback);
                break;
            case 4:
                titleString = getString(R.string.smartctl_feedback);
                break;
            case 5:
                titleString = getString(R.string.proposal_feedback);
                break;
            case 6:
                titleString = getString(R.string.other_feedback);
                break;
        }

        Intent intent = new Intent(this, FeedbackInputActivity.class);
        intent.putExtra("extra_title", titleString);
        intent.putExtra("extra_feedback_type", type);
        // The class hash serves as the request code; onActivityResult recomputes the same value to
        // recognise the reply.
        startActivityForResult(intent, FeedbackActivity.class.hashCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed input screen leaves the category list open so another category can
        // be chosen.
        if (requestCode == FeedbackActivity.class.hashCode()
                && resultCode == RESULT_OK) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.module_a_3_return_btn:
                finish();
                break;
            case R.id.feedback_1:
                openFeedbackInput(1);
                break;
            case R.id.feedback_2:
                openFeedbackInput(2);
                break;
            case R.id.feedback_3:
                openFeedbackInput(3);
                break;
            case R.id.feedback_4:
                openFeedbackInput(4);
                break;
            case R.id.feedback_5:
                openFeedbackInput(5);
                break;
            case R.id.feedback_6:
                openFeedbackInput(6);
                break;
            default:
                break;
        }
    }
}
