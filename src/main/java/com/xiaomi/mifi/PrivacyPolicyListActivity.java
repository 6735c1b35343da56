/*
 * Lists privacy policy languages and a return button, all handled by one click listener. The
 * listener tells the views apart by id. The return button finishes this screen. A language row
 * opens PrivacyPolicyActivity with a "Type" extra from 0 to 3.
 */
package com.xiaomi.mifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrivacyPolicyListActivity extends Activity implements View.OnClickListener {
    private LinearLayout simplifiedChineseItem;
    private LinearLayout traditionalChineseItem;
    private LinearLayout englishItem;
    private LinearLayout japaneseItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_license_list_activity);
        ((TextView) findViewById(R.id.module_a_3_return_title)).setText(R.string.privacy_policy);
        findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
        this.simplifiedChineseItem = (LinearLayout) findViewById(R.id.simplified_chinese);
        // The layout may not contain every language row. Only rows that are found get the
        // listener, so missing ones need no handling in onClick.
        if (this.simplifiedChineseItem != null) {
            this.simplifiedChineseItem.setOnClickListener(this);
        }
        this.traditionalChineseItem = (LinearLayout) findViewById(R.id.traditional_chinese);
        if (this.traditionalChineseItem != null) {
            this.traditionalChineseItem.setOnClickListener(this);
        }
        this.englishItem = (LinearLayout) findViewById(R.id.english);
        if (this.englishItem != null) {
            this.englishItem.setOnClickListener(this);
        }
        this.japaneseItem = (LinearLayout) findViewById(R.id.japanese);
        if (this.japaneseItem != null) {
            this.japaneseItem.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The intent is built before the switch. The return-button case finishes without starting
        // it.
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        switch (view.getId()) {
            case R.id.module_a_3_return_btn:
                finish();
                return;
            case R.id.simplified_chinese:
                // The Type values follow row order: simplified Chinese 0, traditional Chinese 1,
                // English 2, Japanese 3. For example, tapping the English row starts
                // PrivacyPolicyActivity with Type 2.
                intent.putExtra("Type", 0);
                break;
            case R.id.traditional_chinese:
                intent.putExtra("Type", 1);
                break;
            case R.id.english:
                intent.putExtra("Type", 2);
                break;
            case R.id.japanese:
                intent.putExtra("Type", 3);
                break;
            // A click from any other view still starts PrivacyPolicyActivity, but with no "Type"
            // extra.
            default:
                break;
        }
        startActivity(intent);
    }
}
