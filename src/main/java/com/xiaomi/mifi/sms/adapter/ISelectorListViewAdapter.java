/*
 * Lets a selection helper switch an adapter's check mode and push it the checked positions.
 */
package com.xiaomi.mifi.sms.adapter;

import java.util.HashSet;

public interface ISelectorListViewAdapter {

    void enterCheckMode();

    void exitCheckMode();

    void setCheckedPositions(HashSet<Integer> hashSet);

    int getTotalCount();

    HashSet<Integer> getAllPositions();
}
