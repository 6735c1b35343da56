/*
 * Click listener bound to one operator row. A tap hands that row's own ListItem to the adapter's
 * activity through setOperator.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

import com.xiaomi.mifi.api.ListItem;

class NetworkItemClickListener implements View.OnClickListener
{
	private final OperatorChooseAdapter adapter;
	private final ListItem item;

	NetworkItemClickListener(final OperatorChooseAdapter adapter, final ListItem item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(final View v)
	{
		this.adapter.activity.setOperator(this.item);
	}
}
