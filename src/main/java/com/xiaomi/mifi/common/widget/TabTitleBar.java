/*
 * Keeps a row of tab views in step with a pager. Clicking a tab reads its Integer tag and asks the
 * pager to scroll to that page, while setSelectedTab moves the selected state from the old tab
 * view to the new one. Tabs and fragments are parallel lists indexed by position, and their
 * getters return null for any index outside them.
 */
package com.xiaomi.mifi.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabTitleBar extends LinearLayout implements View.OnClickListener {

    /*
     * each tab view carries its position as an Integer tag
     */
    List<View> tabs = new ArrayList<>();
    List<TabFragment> fragments = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * -1 means no tab is selected yet, so the first setSelectedTab finds no previous view to
     * clear.
     */
    private int currentIndex = -1;

    public TabTitleBar(Context context) {
        this(context, null);
    }

    public TabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedTab(int index) {
        if (currentIndex != index) {
            View v = getCurrentTab();
            if (v != null) {
                v.setSelected(false);
            }
            currentIndex = index;
            v = getCurrentTab();
            // index must lie within tabs here, since getTab returns null otherwise.
            v.setSelected(true);
        }
    }

    public int getTabCount() {
        // The count comes from fragments, not tabs.
        return fragments.size();
    }

    public int getCurrentTabIndex() {
        return currentIndex;
    }

    public TabFragment getCurrentFragment() {
        return getFragment(currentIndex);
    }

    public TabFragment getFragment(int idx) {
        // For example, with two fragments, an idx of 2 or -1 yields null.
        return idx >= 0 && idx < fragments.size() ? fragments.get(idx) : null;
    }

    public View getCurrentTab() {
        return getTab(currentIndex);
    }

    public View getTab(int idx) {
        return idx >= 0 && idx < tabs.size() ? tabs.get(idx) : null;
    }

    @Override
    public void onClick(View v) {
        Integer idx = (Integer) v.getTag();
        // A click on an untagged view, or one made while no pager is set, is ignored.
        if (idx != null && viewPager != null) {
            // true makes the pager animate to the page rather than jump.
            viewPager.setCurrentItem(idx, true);
        }
    }
}
