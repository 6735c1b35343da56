/*
 * Keeps the activity's selectedPositions in step with one row's checkbox: checking adds the row
 * position and unchecking removes it.
 */
package com.xiaomi.mifi;

import android.widget.CompoundButton;

class ClientCheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ClientListAdapter adapter;
  final int position;

  ClientCheckedChangeListener(ClientListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
  {
    if (isChecked)
    {
      adapter.activity.selectedPositions.add(Integer.valueOf(position));
      return;
    }
    // Boxing the position makes this a removal by value, even if the collection is a List.
    adapter.activity.selectedPositions.remove(Integer.valueOf(position));
  }
}
