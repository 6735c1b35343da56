package com.xiaomi.mifi.sms.ui;

import java.util.HashSet;

/**
 * Read access and bulk check actions over a list's selected rows. The shown implementation returns
 * zero, false or an empty set outside selection mode.
 */
public interface ListSelection {

    /**
     * Attempts to select all items in the mapped {@link ListView} - will only complete if the user is currently in
     * selection mode.
     */
    public void selectAll();

    /**
     * Attempts to deselect all items in the mapped {@link ListView} - will only complete if the user is currently in
     * selection mode.
     */
    public void clearSelection();

    /**
     * Should return the number of items currently selected.
     */
    public int getSelectedCount();

    /**
     * Should return all the selected positions that are currently selected in the current {@link ListAdapter}.
     */
    public HashSet<Integer> getSelectedPositions();

    /**
     * Should return <code>true</code> if every item in the {@link ListAdapter} is currently selected.
     */
    public boolean isAllSelected();
}
