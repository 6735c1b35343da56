/*
 * Selection hooks a list adapter exposes: checkability, selection mode on and off, checked
 * positions in and unchecked positions out.
 */
package com.xiaomi.mifi.file.adapter;

import java.util.HashSet;

public interface CheckableAdapter {
    void setCheckable(boolean checkable);

    void enterSelectionMode();

    void exitSelectionMode();

    void setCheckedPositions(HashSet<Integer> checkedPositions);

    int getUncheckedCount();

    HashSet<Integer> getUncheckedPositions();
}
