/*
 * Backs a list view with an SmsMessage2 list that it keeps by reference and does not copy. Each
 * row is bound through SmsListItem with three values: the edit-mode flag, whether its position is
 * in the selected set, and whether it is the single highlighted position. Both the selected set
 * and selectedPosition hold indexes into smsList, not messages. If that list is reordered or
 * shrunk, they point at different rows.
 */
package com.xiaomi.mifi.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.sms.helper.SmsMessage2;
import com.xiaomi.mifi.sms.ui.SmsListItem;

import java.util.HashSet;
import java.util.List;

public class SmsListAdapter extends BaseAdapter implements Selectable {
  private LayoutInflater inflater;
  private boolean editMode = false;
  private HashSet<Integer> selectedIds= new HashSet<Integer>();
  private List<SmsMessage2> smsList;
  private Context context;
  /**
   * -1 means no row is highlighted, and getSelectedSms returns null for it.
   */
  private int selectedPosition = -1;
  
  public SmsListAdapter(Context context, List<SmsMessage2> innerList) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.smsList = innerList;
  }
  
  public void setSelectedPosition(int position) {
    selectedPosition = position;
  }
  
  public int getSelectedPosition() {
    return selectedPosition;
  }
  
  /**
   * Returns null instead of throwing when the position is -1 or out of range, e.g. position 5 with
   * a list of 3.
   */
  public SmsMessage2 getSelectedSms() {
    SmsMessage2 r = null;
    if (selectedPosition < 0 ||
        smsList == null ||
        smsList.isEmpty() ||
        selectedPosition >= smsList.size()) {
      r = null;
    } else {
      r = smsList.get(selectedPosition);
    }
    return r;
  }

  @Override
  public int getCount() {
    return smsList.size();
  }

  @Override
  public Object getItem(int position) {
    return smsList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SmsListItem smsListItem = null;
    if (convertView == null) {
      // When convertView is given, the row is reused. The inflated layout's root must be an
      // SmsListItem or the cast fails.
      smsListItem = (SmsListItem) inflater.inflate(R.layout.routersms_list_item, parent, false);
    } else {
      smsListItem = (SmsListItem) convertView;
    }
    smsListItem.bind(context, smsList.get(position), editMode, selectedIds.contains(position), 
        position == selectedPosition);
    return smsListItem;
  }
  
  @Override
  public void enableMultiSelect() {
    editMode = true;
  }
  
  @Override
  public void clearSelection() {
    editMode = false;
    selectedIds.clear();
  }
  
  @Override
  public void setSelectedIds(HashSet<Integer> ids) {
    if (ids == null) {
      selectedIds = new HashSet<Integer>();
    } else {
      selectedIds = ids;
    }
  }
  
  @Override
  public int getSmsCount() {
    return smsList.size();
  }
  
  @Override
  public HashSet<Integer> getAllIds() {
    // With 3 messages this returns {0, 1, 2}, the same position-as-id scheme as getItemId.
    HashSet<Integer> idSet = new HashSet<Integer>();
    for (int i = 0; i < smsList.size(); i++) {
      idSet.add(i);
    }
    return idSet;
  }
}
