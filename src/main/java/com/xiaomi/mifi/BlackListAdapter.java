/*
 * List adapter for the blacklist screen that reads its rows from the activity's static
 * filteredBlacklist rather than holding data itself. Each row gets a vendor icon looked up by MAC
 * prefix, a name from the static selectedDevice entries, a click listener that opens device
 * details, and a checkbox that records the row's position in the activity's selectedPositions.
 */
package com.xiaomi.mifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mifi.api.ClientData;
import com.xiaomi.mifi.api.KeyValueEntry;

class BlackListAdapter extends BaseAdapter {
    final BlackListActivity activity;

    BlackListAdapter(BlackListActivity activity) {
        this.activity = activity;
    }

    // Resolves the vendor icon from the MAC prefix, falling back to the generic phone icon
    private int getDeviceIconId(String mac) {
        int drawableID = 0;
        // Expects a colon-separated MAC such as "AA:BB:CC:DD:EE:FF": after the swap, dropping the
        // last 9 of its 17 characters leaves the prefix "AA-BB-CC", which is passed to
        // getIconByMac.
        String tmp = mac.replace(':', '-');
        String tmp2 = this.activity.apiClient.getIconByMac(tmp.substring(0, tmp.length() - 9));
        if (!(tmp2 == null || tmp2.isEmpty())) {
            // The returned icon name loses its last four characters before the drawable lookup;
            // getIdentifier yields 0 when no drawable of that name exists, and the check below
            // maps 0 to the phone icon.
            drawableID = this.activity.getResources().getIdentifier(tmp2.substring(0, tmp2.length() - 4), "drawable", this.activity.getPackageName());
        }
        if (drawableID == 0) {
            return R.drawable.device_list_phone_no;
        }
        return drawableID;
    }

    @Override
    public int getCount() {
        int i = 0;
        if (BlackListActivity.filteredBlacklist.size() > 0) {
            i = 0 + BlackListActivity.filteredBlacklist.size();
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.client_item_blacklist, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        View image_me_tag = convertView.findViewById(R.id.image_me_tag);
        TextView textView = (TextView) convertView.findViewById(R.id.mac);
        image_me_tag.setVisibility(View.INVISIBLE);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.client_main_item_selector);
        // 0 and 8 are View.VISIBLE and View.GONE, so checkboxes take up space only in selection
        // mode.
        checkBox.setVisibility(this.activity.selectionMode ? 0 : 8);
        // A position past the filtered list leaves the row's icon, text and listeners as they
        // were.
        if (BlackListActivity.filteredBlacklist.size() > 0 && position < BlackListActivity.filteredBlacklist.size()) {
            ClientData data = BlackListActivity.filteredBlacklist.get(position);
            imageView.setImageResource(getDeviceIconId(data.mac));
            KeyValueEntry e = BlackListActivity.selectedDevice == null ? null : BlackListActivity.selectedDevice.findEntry(data.mac);
            // A saved entry with a non-empty value is shown in place of the MAC.
            if (e == null || e.value.isEmpty()) {
                textView.setText(data.mac);
            } else {
                textView.setText(e.value);
            }
            convertView.findViewById(R.id.client_main_info).setOnClickListener(new BlackListItemClickListener(this, data));
            // a recycled view still carries the listener of its previous position
            checkBox.setOnCheckedChangeListener(null);
            // The checked state is restored from selectedPositions, so a recycled row does not
            // show another row's tick.
            if (this.activity.selectionMode) {
                checkBox.setChecked(this.activity.selectedPositions.contains(Integer.valueOf(position)));
            }
            checkBox.setOnCheckedChangeListener(new BlackListCheckedListener(this, position));
        }
        return convertView;
    }
}
