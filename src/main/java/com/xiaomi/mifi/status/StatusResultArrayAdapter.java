/*
 * Shows a list of status errors, one row per StatusErrorInfo with its icon, title and body.
 */
package com.xiaomi.mifi.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mifi.R;

import java.util.ArrayList;

public class StatusResultArrayAdapter extends BaseAdapter {
	public final Context context;
	/**
	 * The caller's list is kept as given, so changes to it appear after notifyDataSetChanged.
	 */
	public final ArrayList<StatusErrorInfo> errors;

	public StatusResultArrayAdapter(Context context, ArrayList<StatusErrorInfo> errors) {
		this.context = context;
		this.errors = errors;
	}

	@Override
	public int getCount() {
		return errors.size();
	}

	@Override
	public Object getItem(int i) {
		return errors.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Row ids are positions, so they change when the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A new row is inflated on every call and the convertView argument is ignored, so no row
		// view is reused.
		View rowView = LayoutInflater.from(context).inflate(R.layout.status_result_item, null);

		final StatusErrorInfo err = this.errors.get(i);
		((ImageView) rowView.findViewById(R.id.status_result_icon)).setImageResource(err.iconRes);
		((TextView) rowView.findViewById(R.id.status_result_title)).setText(err.title);
		((TextView) rowView.findViewById(R.id.status_result_body)).setText(err.body);

		final TextView fixButton = (TextView) rowView.findViewById(R.id.status_fix_btn);

		return rowView;
	}
}
