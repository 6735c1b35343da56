/*
 * Turns a list of DiagnosisItem into rows appended to a LinearLayout. Each highlighted item gets a
 * StatusItemView with the ok layout; every other item gets a JumpItemView with the malfunction
 * layout.
 */
package com.xiaomi.mifi.diagnosis;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.mifi.R;

import java.util.ArrayList;

public class ReportListBuilder {

    /**
     * Static, so each new builder overwrites the context seen by every instance.
     */
    static Context context;
    private final LinearLayout container;
    private final boolean compact = false;

    public ReportListBuilder(Context context, LinearLayout c) {
        this.context = context;
        container = c;
    }

    public void populate(float scrX, float scrY, float endX, float endY,
                         ArrayList<DiagnosisItem> items) {
        // One LayoutParams object is shared by all rows, giving each one full width and the fixed
        // listitem_5_height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.listitem_5_height));

        int n_items = items.size();
        for (int i = 0; i < n_items; i++) {
            DiagnosisItem item = items.get(i);
            ReportItemView view;
            if (item.highlighted) {
                view = new StatusItemView();
            } else {
                view = new JumpItemView();
            }
            int layout_id = item.highlighted ? R.layout.networkdiagnosis_report_listitem_ok
                    : R.layout.networkdiagnosis_report_listitem_malfunction;
            // Each row view is inflated and bound before its itemView is added. Rows are appended
            // in list order after any children the container already holds.
            view.inflateLayout(context, layout_id);
            view.bindItem(context, item);
            container.addView(view.itemView, params);
        }
    }
}
