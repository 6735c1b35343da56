/*
 * Lets a presenter toggle multi-select on an adapter and pass it the selected positions.
 */
package com.xiaomi.mifi.sms.adapter;

import java.util.HashSet;

public interface Selectable {
  public void enableMultiSelect();
  public void setSelectedIds(HashSet<Integer> ids);
  public void clearSelection();
  public int getSmsCount();
  public HashSet<Integer> getAllIds();
}
