/*
 * Row view for one message in the SMS list, showing the contact name, date, body and a selection
 * checkbox. onFinishInflate looks up the child views, so bind works only on an item inflated from
 * its layout. bind switches between a compact two-line row and an expanded full-text row.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.sms.helper.SmsMessage2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SmsListItem extends LinearLayout {

    private Context context;
    private TextView addressView;
    private TextView contentView;
    private TextView dateView;
    private CheckBox selectorView;

    public SmsListItem(Context context, AttributeSet ats) {
        super(context, ats);
        this.context = context;
    }

    public SmsListItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addressView = (TextView) findViewById(R.id.sms_list_item_address);
        contentView = (TextView) findViewById(R.id.sms_list_item_content);
        dateView = (TextView) findViewById(R.id.sms_list_item_date);
        selectorView = (CheckBox) findViewById(R.id.sms_list_item_selector);
    }

    public String formatDate(Date date) {
        // The pattern depends on how close the date is to now, in the default time zone. Another
        // year gives year-month-day; the same year but another month or day gives month-day; the
        // same day gives hour and minute. A new SimpleDateFormat is created on each call.
        Date now = Calendar.getInstance().getTime();
        String pattern;
        if (now.getYear() != date.getYear()) {
            pattern = "yyyy-MM-dd";
        } else if(now.getMonth()!=date.getMonth()
                ||now.getDate()!=date.getDate()){
            pattern = "M-d";
        } else{
            pattern = "H:m";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    public void bind(Context context, SmsMessage2 smsMessage2, boolean isSelectMode,
                     boolean isSelected, boolean isShowAll) {
        if (isSelectMode) {
            selectorView.setVisibility(View.VISIBLE);
            selectorView.setChecked(isSelected);
        } else {
            selectorView.setVisibility(View.GONE);
        }
        addressView.setText(smsMessage2.getContactName());
        dateView.setText(formatDate(smsMessage2.getDate()));
        contentView.setText(smsMessage2.getBody());
        // bind needs the row to already have layout params. Height is reset to WRAP_CONTENT in
        // both branches so the row resizes to its text.
        android.view.ViewGroup.LayoutParams vgLayout =  this.getLayoutParams();
        // Selection mode always uses the compact 13sp two-line layout, even when isShowAll is set.
        // Otherwise isShowAll selects 20sp text with up to 200 lines.
        if (isSelectMode ||(!isShowAll)) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13f);
            contentView.setMaxLines(2);
            contentView.setMinLines(2);
            vgLayout.height = LayoutParams.WRAP_CONTENT;
            this.setLayoutParams(vgLayout);
        } else {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f);
            contentView.setMaxLines(200);
            contentView.setMinLines(1);
            vgLayout.height = LayoutParams.WRAP_CONTENT;
            this.setLayoutParams(vgLayout);
        }
    }
}
