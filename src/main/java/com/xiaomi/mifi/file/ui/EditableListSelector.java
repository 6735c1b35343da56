/*
 * Keeps the set of chosen row positions for an EditableListView during selection mode, and keeps
 * the visible checkboxes and the list's editModeCallback in step with that set. startSelection
 * turns the mode on and endSelection turns it off; both clear the set and refresh the adapter.
 * toggleItem, selectAll and deselectAll act only while the mode is on and an adapter is attached,
 * and each change calls updateSelectionState. Outside the mode, the queries answer empty, zero or
 * false. As the adapter's DataSetObserver, it also passes data changes it did not cause on to the
 * callback.
 */
package com.xiaomi.mifi.file.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.file.adapter.CheckableAdapter;

import java.util.HashSet;

class EditableListSelector extends DataSetObserver implements EditableSelection {
    private ListAdapter adapter = null;
    /**
     * Holds the same object as adapter when that adapter is a CheckableAdapter; its unchecked
     * count and positions then define what "all" means.
     */
    private CheckableAdapter itemAdapter = null;
    final EditableListView listView;
    // Set when this selector triggers the adapter refresh itself, so onChanged skips that one notification.
    private boolean dataChanged = false;
    /**
     * Holds adapter positions, not indexes of child views.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();
    private boolean selectionMode = false;

    public EditableListSelector(EditableListView view) {
        this.listView = view;
    }

    public void clear() {
        this.selectedPositions.clear();
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    /**
     * The old adapter is unregistered first, so it stops calling onChanged once it has been
     * replaced.
     */
    public void setAdapter(ListAdapter listAdapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this);
        }
        this.adapter = listAdapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(this);
        }
        if (this.adapter instanceof CheckableAdapter) {
            this.itemAdapter = (CheckableAdapter) this.adapter;
        }
    }

    /**
     * Does nothing if selection mode is already on or there is no adapter. The first row is
     * toggled and reported here directly, because onChanged will skip the refresh that follows.
     */
    public void startSelection(Integer initialSelection) {
        if (!this.selectionMode && this.adapter != null) {
            this.selectionMode = true;
            this.selectedPositions.clear();
            if (initialSelection != null) {
                toggleSelection(initialSelection.intValue());
                notifySelectionChanged();
            }
            // notifyDataSetChanged makes the list redraw its rows for the new mode.
            this.dataChanged = true;
            ((BaseAdapter) this.adapter).notifyDataSetChanged();
        }
    }

    public void endSelection() {
        if (this.selectionMode && this.adapter != null) {
            this.selectionMode = false;
            this.selectedPositions.clear();
            this.dataChanged = true;
            ((BaseAdapter) this.adapter).notifyDataSetChanged();
        }
    }

    public void toggleItem(View view, int position) {
        boolean isChecked;
        if (this.selectionMode && this.adapter != null) {
            // Single choice allows at most one position: tapping the chosen row clears it, and
            // tapping another row replaces it.
            if (this.listView.isSingleChoiceMode()) {
                if (this.selectedPositions.contains(Integer.valueOf(position))) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
                this.selectedPositions.clear();
                if (isChecked) {
                    this.selectedPositions.add(Integer.valueOf(position));
                }
                // Child index i shows position i plus getFirstVisiblePosition. For example, if the
                // first visible row is 10, position 12 is child 2. Only that child takes
                // isChecked, and every other visible checkbox is cleared.
                for (int i = 0; i < this.listView.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) this.listView.getChildAt(i).findViewById(R.id.file_list_item_selector);
                    if (checkBox != null) {
                        if (i == position - this.listView.getFirstVisiblePosition()) {
                            checkBox.setChecked(isChecked);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }
                }
                notifySelectionChanged();
                return;
            }
            // Multiple choice: only the tapped row's checkbox changes, to the state that
            // toggleSelection returns.
            boolean nowChecked = toggleSelection(position);
            CheckBox itemCheckBox = (CheckBox) view.findViewById(R.id.file_list_item_selector);
            if (itemCheckBox != null) {
                itemCheckBox.setChecked(nowChecked);
            }
            notifySelectionChanged();
        }
    }

    /**
     * Returns the position's new state: true if it was added, false if it was removed.
     */
    private boolean toggleSelection(int position) {
        if (this.selectedPositions.contains(Integer.valueOf(position))) {
            this.selectedPositions.remove(Integer.valueOf(position));
            return false;
        }
        this.selectedPositions.add(Integer.valueOf(position));
        return true;
    }

    private void notifySelectionChanged() {
        if (this.listView.editModeCallback != null) {
            this.listView.editModeCallback.updateSelectionState();
        }
    }

    @Override
    public void onChanged() {
        // Skips the single notification caused by this selector's own refresh; the flag is reset
        // on every call.
        if (!this.dataChanged && this.selectionMode) {
            notifySelectionChanged();
        }
        this.dataChanged = false;
    }

    @Override
    public boolean hasSelection() {
        // With a CheckableAdapter the answer depends only on its unchecked count; otherwise it
        // depends on whether the adapter has rows. The chosen positions themselves are not
        // checked.
        if (!this.selectionMode || this.adapter == null) {
            return false;
        }
        if (this.itemAdapter != null) {
            if (this.itemAdapter.getUncheckedCount() > 0) {
                return true;
            }
            return false;
        } else if (this.adapter.getCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void selectAll() {
        if (this.selectionMode && this.adapter != null) {
            if (this.itemAdapter != null) {
                // addAll on the set ignores positions that are already chosen.
                this.selectedPositions.addAll(this.itemAdapter.getUncheckedPositions());
            } else {
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    this.selectedPositions.add(Integer.valueOf(i));
                }
            }
            // Only rows on screen have child views, so only their checkboxes are ticked here.
            for (int i = 0; i < this.listView.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) this.listView.getChildAt(i).findViewById(R.id.file_list_item_selector);
                if (checkBox != null) {
                    checkBox.setChecked(true);
                }
            }
            notifySelectionChanged();
        }
    }

    @Override
    public void deselectAll() {
        if (this.selectionMode && this.adapter != null) {
            this.selectedPositions.clear();
            for (int i = 0; i < this.listView.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) this.listView.getChildAt(i).findViewById(R.id.file_list_item_selector);
                if (checkBox != null) {
                    checkBox.setChecked(false);
                }
            }
            notifySelectionChanged();
        }
    }

    @Override
    public int getSelectedCount() {
        if (!this.selectionMode || this.adapter == null) {
            return 0;
        }
        return this.selectedPositions.size();
    }

    @Override
    public HashSet<Integer> getSelectedPositions() {
        // Returns a copy, so callers cannot change the internal set.
        return (!this.selectionMode || this.adapter == null) ? new HashSet<>() : new HashSet<>(this.selectedPositions);
    }

    @Override
    public boolean isAllSelected() {
        boolean allSelected = false;
        if (!this.selectionMode || this.adapter == null) {
            return false;
        }
        // Example: if the adapter reports 4 unchecked items and 4 positions are chosen, the result
        // is true; with 3 chosen it is false. Without a CheckableAdapter, the adapter's row count
        // is the target.
        if (this.itemAdapter != null) {
            if (this.selectedPositions.size() == this.itemAdapter.getUncheckedCount()) {
                allSelected = true;
            }
            return allSelected;
        }
        if (this.selectedPositions.size() == this.adapter.getCount()) {
            allSelected = true;
        }
        return allSelected;
    }
}
