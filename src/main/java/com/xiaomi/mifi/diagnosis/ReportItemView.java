package com.xiaomi.mifi.diagnosis;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One report row. Subclasses inflate a layout into itemView and fill it from a DiagnosisItem.
 */
abstract class ReportItemView {
    View itemView;
    TextView titleView;
    ImageView iconView;
    TextView detailView;

    public abstract void inflateLayout(Context context, int layoutId);

    public abstract void bindItem(Context context, DiagnosisItem item);

    // values of 1000 and above are string resource ids, smaller ones are plain numbers
    protected void setNumberText(TextView view, int n) {
        // setText(int) resolves a resource, so a raw count has to go through the String overload,
        // e.g. 12 shows "12".
        if (n >= 1000) {
            view.setText(n);
        } else if (n < 1000) {
            view.setText("" + n);
        }
    }
}
