package com.xiaomi.mifi.sms.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.sms.adapter.Selectable;

import java.util.HashSet;

/**
 * Tracks checked rows for a SelectorListView and observes its adapter so outside data changes are
 * reported as selection changes. Selection only counts while selection mode is on and an adapter
 * is set; otherwise the getters return zero, false or an empty set.
 */
class ListSelectionHelper extends DataSetObserver implements ListSelection {
    final SelectorListView listView;

    private ListAdapter adapter = null;
    private Selectable smsAdapter = null;

    private HashSet<Integer> selectedPositions = new HashSet<Integer>();
    private boolean selectionMode = false;

    private boolean ignoreChange = false;

    public ListSelectionHelper(SelectorListView selectorListView) {
        super();
        this.listView = selectorListView;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregister from the old adapter first, or its changes would still reach this observer.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(this);

        this.adapter = adapter;
        
        if (this.adapter != null)
            this.adapter.registerDataSetObserver(this);
        
        if (this.adapter instanceof Selectable)
            this.smsAdapter = (Selectable) this.adapter;
    }

    public void startSelection(Integer idx) {
        // Clears selection, and enables selection mode.
        if (!selectionMode && adapter != null) {
            // Does nothing if selection mode is already on or there is no adapter, so a second
            // long click keeps the current selection.
            selectionMode = true;

            selectedPositions.clear();
            
            // A null index starts with nothing checked and sends no selection-changed callback.
            if (idx != null) {
                toggleSelected(idx);
                dispatchSelectionChanged();
            }

            // The refresh below calls onChanged synchronously; this flag stops that self-made
            // change from being reported as a selection change.
            ignoreChange = true;

            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    public void exitSelection() {
        if (selectionMode && adapter != null) {
            selectionMode = false;

            selectedPositions.clear();

            ignoreChange = true;

            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    public void toggleItem(View view, int position) {
        if (selectionMode && adapter != null) {
            // Toggle selection and update UI.
            boolean selected = toggleSelected(position);

            // Only the tapped row's checkbox is updated; a row without one still changes the
            // stored selection.
            CheckBox cb = (CheckBox) view.findViewById(R.id.sms_list_item_selector);
            if (cb != null) {
                cb.setChecked(selected);
            }
            
            dispatchSelectionChanged();
        }
    }

    /**
     * Returns the position's new state: true if it was just added, false if it was just removed.
     */
    private boolean toggleSelected(int ix) {
        boolean selected = false;
        if (selectedPositions.contains(ix)) {
            selectedPositions.remove(ix);
            selected = false;
        } else {
            selectedPositions.add(ix);
            selected = true;
        }

        return selected;
    }

    private void dispatchSelectionChanged() {
        if (listView.selectorModeCallback != null)
            listView.selectorModeCallback.onSelectionChanged();
    }

    // We get notified whenever the dataset changes, which we want to know about
    // in order to update
    // the state of our helper.
    @Override
    public void onChanged() {
        // A change the helper caused itself is skipped once; outside changes in selection mode are
        // passed on as selection changes.
        if (!ignoreChange && selectionMode) {
            dispatchSelectionChanged();
        }
        
        // Always reset, so only one notification is ever ignored per flag.
        ignoreChange = false;
    }

    /**
     * Attempts to select all items in the mapped {@link ListView} - will only complete if the user is currently in
     * selection mode.
     */
    @Override
    public void selectAll() {
        if (selectionMode && adapter != null) {
            if (smsAdapter != null) {
                // With a Selectable adapter, the values from getAllIds are stored instead of
                // positions 0 to count-1.
                selectedPositions.addAll(smsAdapter.getAllIds());
            } else {
                for (int i = 0; i < adapter.getCount(); i++) {
                    selectedPositions.add(i);
                }
            }
            
            // Check the attached views' checkboxes.
            for (int i = 0; i < listView.getChildCount(); i++) {
                // getChildAt covers only the rows currently laid out, not the whole list.
                CheckBox cb = (CheckBox) listView.getChildAt(i).findViewById(R.id.sms_list_item_selector);
                if (cb != null) {
                    cb.setChecked(true);
                }
            }
            
            dispatchSelectionChanged();
        }
    }

    /**
     * Attempts to deselect all items in the mapped {@link ListView} - will only complete if the user is currently in
     * selection mode.
     */
    @Override
    public void clearSelection() {
        if (selectionMode && adapter != null) {
            selectedPositions.clear();
            
            // Uncheck the attached views' checkboxes.
            for (int i = 0; i < listView.getChildCount(); i++) {
                CheckBox cb = (CheckBox) listView.getChildAt(i).findViewById(R.id.sms_list_item_selector);
                if (cb != null) {
                    cb.setChecked(false);
                }
            }
            
            dispatchSelectionChanged();
        }
    }

    /**
     * Should return the number of items currently selected.
     */
    @Override
    public int getSelectedCount() {
        return (selectionMode && adapter != null) ? selectedPositions.size() : 0;
    }

    /**
     * Should return all the selected positions that are currently selected in the current {@link ListAdapter}.
     */
    @Override
    public HashSet<Integer> getSelectedPositions() {
        // Returns a copy, so callers cannot change the stored selection.
        return (selectionMode && adapter != null) ? new HashSet<Integer>(selectedPositions)
                : new HashSet<Integer>();
    }

    /**
     * Should return <code>true</code> if every item in the {@link ListAdapter} is currently selected.
     */
    @Override
    public boolean isAllSelected() {
        // With a Selectable adapter the count is compared to getSmsCount instead of the adapter's
        // row count.
        if (smsAdapter != null && selectionMode && adapter != null) {
            return selectedPositions.size() == smsAdapter.getSmsCount();
        }
        else {
            return selectionMode && adapter != null && selectedPositions.size() == adapter.getCount();
        }
    }
}
