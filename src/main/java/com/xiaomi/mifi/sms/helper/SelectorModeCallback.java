/*
 * Keeps an SMS explorer menu, a selector list view, that view's checkable and its adapter in step
 * during multi-selection. The constructor registers this object as the menu's listener.
 * bindListView must run before onSelectAllClick or refreshState, because both use the checkable
 * without a null check. refreshState reads the checked count and passes it to the menu, the
 * adapter and the list view, so each reflects the same selection.
 */
package com.xiaomi.mifi.sms.helper;

import com.xiaomi.mifi.sms.adapter.ISelectorListViewAdapter;
import com.xiaomi.mifi.sms.ui.RouterSmsExplorerMenu;
import com.xiaomi.mifi.sms.ui.SelectorListView;

public class SelectorModeCallback
        implements RouterSmsExplorerMenu.IRouterSmsExplorerMenuListener {

    public RouterSmsExplorerMenu menu = null;
    public SelectorListView listView = null;
    public SelectorListView.ISelectorListViewCheckable checkable = null;
    public ISelectorListViewAdapter adapter = null;

    public SelectorModeCallback(RouterSmsExplorerMenu routerSmsExplorerMenu) {
        this.menu = routerSmsExplorerMenu;
        if (this.menu != null) {
            this.menu.setMenuListener(this);
        }
    }

    /**
     * Takes the checkable and the adapter from the view, so both are whatever the view returns at
     * bind time.
     */
    public void bindListView(SelectorListView selectorListView) {
        this.listView = selectorListView;
        this.checkable = this.listView.getSelectorListViewCheckable();
        this.adapter = this.listView.getSelectorListViewAdapter();
    }

    @Override
    public void onDeleteClick() {

    }

    // Toggles between all items checked and none checked
    @Override
    public void onSelectAllClick() {
        if (checkable.isAllChecked()) {
            checkable.uncheckAll();
        } else {
            checkable.checkAll();
        }
    }

    public void startSelection() {
        if (adapter != null) {
            adapter.enterCheckMode();
        }
    }

    /**
     * Returns early when no list view is bound, so the adapter leaves check mode only after
     * bindListView has run.
     */
    public void stopSelection() {
        if (listView == null) {
            return;
        }
        if (adapter != null) {
            adapter.exitCheckMode();
        }
        if (listView != null) {
            listView.exitSelectorMode();
        }
    }

    @Override
    public void onReplyClick() {

    }

    @Override
    public void onForwardClick() {

    }

    @Override
    public void onCopyClick() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * With zero checked items the menu is disabled and the list view is told nothing is checked;
     * one or more enables it.
     */
    public void refreshState() {
        checkable.getCheckedPositions();
        if (menu != null) {
            menu.setMenuEnabled((checkable.count() == 0) ? false : true);
            menu.setCheckedCount(checkable.count());
        }
        if (adapter != null) {
            adapter.setCheckedPositions(checkable.getCheckedPositions());
        }
        if (listView != null) {
            listView.onCheckedChanged((checkable.count() == 0) ? false : true);
        }
    }
}
