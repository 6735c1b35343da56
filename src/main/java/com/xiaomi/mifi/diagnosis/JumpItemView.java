/*
 * Builds a report row that has a jump icon and fills its title and detail from a DiagnosisItem.
 * The detail text depends on the row's title resource.
 */
package com.xiaomi.mifi.diagnosis;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mifi.R;

class JumpItemView extends ReportItemView {
    @Override
    public void inflateLayout(Context context, int viewId) {
        itemView = LayoutInflater.from(context).inflate(viewId, null);
        titleView = (TextView) itemView.findViewById(R.id.networkdiagnosis_listitem_title);
        detailView = (TextView) itemView.findViewById(R.id.networkdiagnosis_listitem_detail);
        // The icon is looked up by the jump id; StatusItemView uses the status id instead.
        iconView = (ImageView) itemView.findViewById(R.id.networkdiagnosis_listitem_jump);
    }

    @Override
    public void bindItem(Context context, DiagnosisItem item) {
        // The connected-devices row shows the number followed by the unit string with no space,
        // for example 3 becomes "3" plus the unit.
        if (item.titleRes == R.string.network_diagnosis_nr_connected_dev) {
            detailView.setText((item.value + ReportListBuilder.context.getString(R.string.device_unit)).toString());
        } else if (item.titleRes != R.string.network_diagnosis_sleeptime || item.value == R.string.network_diagnosis_wlan_security_ssid_no) {
            setNumberText(detailView, item.value);
        } else {
            detailView.setText((item.value + ReportListBuilder.context.getString(R.string.minute_ex)).toString());
        }
        // Here the title is bound after the detail; StatusItemView binds it first.
        setNumberText(titleView, item.titleRes);
    }
}
