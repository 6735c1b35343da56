/*
 * List adapter that shows the activity's operators list, one network_item row per operator,
 * labelled with a localized carrier name plus getNetworkTypeName of its rank. Each row's click
 * goes to a NetworkItemClickListener holding that operator, which reports the choice back to
 * OperatorChooseSettingActivity. The adapter keeps no list of its own and reads the activity's
 * list on every call.
 */
package com.xiaomi.mifi.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.ListItem;

class OperatorChooseAdapter extends BaseAdapter
{
	final OperatorChooseSettingActivity activity;

	OperatorChooseAdapter(final OperatorChooseSettingActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so no rows are shown before operators are set.
		return (this.activity.operators != null) ? this.activity.operators.size() : 0;
	}

	@Override
	public Object getItem(final int position)
	{
		// Rows are not exposed through getItem; the click listener carries each ListItem instead.
		return null;
	}

	@Override
	public long getItemId(final int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		final View v = this.activity.getLayoutInflater().inflate(R.layout.network_item, null);

		// 名称
		final TextView nameText = (TextView) v.findViewById(R.id.name);
		String name = null;

		if (this.activity.operators.size() > 0)
		{
			final ListItem op = this.activity.operators.get(position);

			// A title other than CMCC, UNICOM or CTCC leaves name null, so that row's text is set
			// empty.
			if (op.title.equals("CMCC"))
			{
				name = this.activity.getString(R.string.cmcc) + this.activity.getNetworkTypeName(op.rank);
			}
			else if (op.title.equals("UNICOM"))
			{
				name = this.activity.getString(R.string.china_unicom)
						+ this.activity.getNetworkTypeName(op.rank);
			}
			else if (op.title.equals("CTCC"))
			{
				name = this.activity.getString(R.string.china_telcom)
						+ this.activity.getNetworkTypeName(op.rank);
			}

			nameText.setText(name);

			// Only the last row gets the setting_bg_bottom background.
			if (position == (this.activity.operators.size() - 1))
			{
				final LinearLayout networkMainItemLayout = (LinearLayout) v.findViewById(R.id.network_main_item);
				networkMainItemLayout.setBackgroundResource(R.drawable.setting_bg_bottom);
			}

			final View networkMainItem = v.findViewById(R.id.network_main_item);
			networkMainItem.setOnClickListener(new NetworkItemClickListener(this, op));
		}

		return v;
	}
}
