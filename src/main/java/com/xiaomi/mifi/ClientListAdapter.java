/*
 * Renders the static ClientActivity.filteredDevices list as rows showing an icon, a display name,
 * IP, MAC and connection time. A selection checkbox appears only while the activity is in
 * selection mode. Tapping a row's info area opens the client's details through
 * ClientItemClickListener, and checkbox changes update the activity's selectedPositions through
 * ClientCheckedChangeListener. getItem returns null and getItemId returns 0, so everything is
 * keyed by position.
 */
package com.xiaomi.mifi;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mifi.api.ClientData;
import com.xiaomi.mifi.api.KeyValueEntry;

class ClientListAdapter extends BaseAdapter {
	final ClientActivity activity;

	ClientListAdapter(ClientActivity clientActivity) {
		this.activity = clientActivity;
	}

	/**
	 * Turns a MAC such as AA:BB:CC:DD:EE:FF into AA-BB-CC-DD-EE-FF, then drops the last 9
	 * characters to keep AA-BB-CC. It asks the api client for an icon name for that prefix, strips
	 * the name's last 4 characters and resolves the rest as a drawable. A null, empty or
	 * unresolvable name falls back to device_list_phone_no.
	 */
	private int getDeviceIconResId(String mac) {
		int resId = 0;
		String prefix = mac.replace(':', '-');
		prefix = prefix.substring(0, prefix.length() - 9);
		String iconName = this.activity.apiClient.getIconByMac(prefix);
		if ((iconName != null) && (!iconName.isEmpty())) {
			resId = this.activity.getResources().getIdentifier(
					iconName.substring(0, iconName.length() - 4), "drawable",
					this.activity.getPackageName());
		}

		if (resId == 0) {
			resId = R.drawable.device_list_phone_no;
		}

		return resId;
	}

	public int getCount() {
		int count = 0;
		if (ClientActivity.filteredDevices.size() > 0) {
			count = 0 + ClientActivity.filteredDevices.size();
		}

		return count;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.client_item_ex, parent, false);

		ImageView icon = (ImageView) convertView.findViewById(R.id.image);

		View meTag = convertView.findViewById(R.id.image_me_tag);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView connTime = (TextView) convertView.findViewById(R.id.conn_time);

		CheckBox box = (CheckBox) convertView.findViewById(R.id.client_main_item_selector);
		// 0 is View.VISIBLE and 8 is View.GONE.
		box.setVisibility(this.activity.selectionMode ? 0 : 8);

		TextView ip = (TextView) convertView.findViewById(R.id.ip);
		TextView mac = (TextView) convertView.findViewById(R.id.mac);

		// Recycled row views keep the previous row's tag and name, so both are reset before being
		// filled.
		meTag.setVisibility(View.INVISIBLE);
		name.setText("");

		// Positions past the end of the list keep the blank row and get no click or checkbox
		// listeners.
		if ((ClientActivity.filteredDevices.size() > 0)
				&& (position < ClientActivity.filteredDevices.size())) {
			ClientData clientData = ClientActivity.filteredDevices.get(position);
			// The row for the device running the app gets the "me" tag and can't be selected.
			if (this.activity.localMac.equalsIgnoreCase(clientData.mac)) {
				meTag.setVisibility(View.VISIBLE);
				box.setVisibility(View.GONE);
			}

			// USB-connected clients are never selectable.
			if (clientData.connectType.equals("USB")) {
				box.setVisibility(View.GONE);
			}

			KeyValueEntry entry;
			if (ClientActivity.deviceHolder == null) {
				entry = null;
			} else {
				entry = ClientActivity.deviceHolder.findEntry(clientData.mac);
			}

			// The name comes first from a non-empty saved entry for the MAC, then from the
			// client's reported name, and last from its IP.
			if ((entry != null) && (!entry.value.isEmpty()))
				name.setText(entry.value);
			else if (TextUtils.isEmpty(clientData.name)) {
				name.setText(clientData.ip);
			} else {
				name.setText(clientData.name);
			}
			icon.setImageResource(getDeviceIconResId(clientData.mac));
			ip.setText(clientData.ip);
			mac.setText(clientData.mac);
			connTime.setText(clientData.connectTime);
			convertView.findViewById(R.id.client_main_info).setOnClickListener(new ClientItemClickListener(this, clientData));

			// The old listener is detached before setChecked, so restoring a recycled box's state
			// doesn't add or remove the previous row's position.
			box.setOnCheckedChangeListener(null);
			if (this.activity.selectionMode) {
				box.setChecked(this.activity.selectedPositions.contains(position));
			}

			box.setOnCheckedChangeListener(new ClientCheckedChangeListener(this, position));
		}
		return convertView;
	}
}
