/*
 * Connects the explorer menu to the selectable list and registers itself as the menu's listener.
 * bindListView pulls the checkable selection and the adapter from the list view. After that, each
 * selection change updates four things: the menu's enabled state and count, the adapter's selected
 * positions, and the list's select-all indicator. Editing starts by putting the adapter into
 * multi-select. It ends by clearing the adapter and ending the list's selection.
 */
package com.xiaomi.mifi.sms.helper;

import com.xiaomi.mifi.sms.adapter.Selectable;
import com.xiaomi.mifi.sms.ui.ListSelection;
import com.xiaomi.mifi.sms.ui.RouterSmsExplorerMenu;
import com.xiaomi.mifi.sms.ui.SelectorListView;
import com.xiaomi.mifi.sms.ui.SmsMenuListener;

public class SmsMenuPresenter implements SmsMenuListener {
  private RouterSmsExplorerMenu menu;
  private SelectorListView listView = null;
  private ListSelection checkable = null;
  private Selectable adapter = null;
  
  public SmsMenuPresenter(RouterSmsExplorerMenu m) {
    menu = m;
    // A null menu is allowed; the presenter then has no menu to update.
    if (menu != null) {
      menu.setMenuListener(this);
    }
  }
  
/**
 * Must run before onSelectionChanged or onSelectAllToggle, which use checkable without a null check.
 */
public void bindListView(SelectorListView listView) {
  this.listView = listView;
  this.checkable = this.listView.getSelectorListViewCheckable();
  this.adapter = this.listView.getSelectorListViewAdapter();
  }
  
  public void startEditing() {
    if (this.adapter != null) {
      this.adapter.enableMultiSelect();
    }
  }
  
  /**
   * Clears the adapter's edit mode and selected set before ending the list's selection. This does
   * nothing until bindListView has run.
   */
  public void stopEditing() {
    if (this.listView != null) {
      if (this.adapter != null) {
        this.adapter.clearSelection();
      }
      if (this.listView != null) {
        this.listView.endSelection();
      }
    }
  }

  public void onSelectionChanged() {
      this.checkable.getSelectedPositions();
      if (this.menu != null) {
            // The menu is enabled only while at least one row is checked.
            this.menu.setMenuEnabled(this.checkable.getSelectedCount() != 0);
            this.menu.onSelectionCountChanged(this.checkable.getSelectedCount());
          }
      if (this.adapter != null) {
            this.adapter.setSelectedIds(this.checkable.getSelectedPositions());
          }
      if (this.listView != null) {
            this.listView.notifySelectAll(this.checkable.getSelectedCount() != 0);
          }
    }
  
  @Override
  public void onComposeClick() {
  }

  @Override
  public void onSelectAllToggle() {
    if (this.checkable.isAllSelected()) {
        this.checkable.clearSelection();
    } else {
        this.checkable.selectAll();
    }
  }

  @Override
  public void onDeleteClick() {
  }

  @Override
  public void onReplyClick() {
  }

  @Override
  public void onComposeNewClick() {
  }

  @Override
  public void onSelectCancel() {
  }
}
