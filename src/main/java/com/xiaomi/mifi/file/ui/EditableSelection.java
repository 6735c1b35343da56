/*
 * Selection queries and bulk select operations over list positions, implemented by
 * EditableListSelector.
 */
package com.xiaomi.mifi.file.ui;

import java.util.HashSet;

public interface EditableSelection {
    void deselectAll();

    int getSelectedCount();

    HashSet<Integer> getSelectedPositions();

    boolean hasSelection();

    boolean isAllSelected();

    void selectAll();
}
