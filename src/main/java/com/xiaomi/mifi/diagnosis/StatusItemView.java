/*
 * Builds a report row that has a status icon and fills its title and detail from a DiagnosisItem.
 * It works like JumpItemView but binds the title first.
 */
package com.xiaomi.mifi.diagnosis;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mifi.R;

class StatusItemView extends ReportItemView {
    @Override
    public void inflateLayout(Context context, int viewId) {
        itemView = LayoutInflater.from(context).inflate(viewId, null);
        titleView = (TextView) itemView.findViewById(R.id.networkdiagnosis_listitem_title);
        detailView = (TextView) itemView.findViewById(R.id.networkdiagnosis_listitem_detail);
        iconView = (ImageView) itemView.findViewById(R.id.networkdiagnosis_listitem_status);
    }

    @Override
    public void bindItem(Context context, DiagnosisItem item) {
        setNumberText(titleView, item.titleRes);
        // The connected-devices count is followed directly by the unit string.
        if (item.titleRes == R.string.network_diagnosis_nr_connected_dev) {
            detailView.setText((item.value + ReportListBuilder.context.getString(R.string.device_unit)).toString());
        } else if (item.titleRes != R.string.network_diagnosis_sleeptime || item.value == R.string.network_diagnosis_wlan_security_ssid_no) {
            setNumberText(detailView, item.value);
        } else {
            // Minutes get a space: 30 becomes "30 " followed by the minute string.
            detailView.setText(new StringBuilder().append(item.value).append(" ").append(ReportListBuilder.context.getString(R.string.minute_ex)).toString());
        }
    }
}
