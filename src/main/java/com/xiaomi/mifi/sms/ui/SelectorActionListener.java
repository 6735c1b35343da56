package com.xiaomi.mifi.sms.ui;

import com.xiaomi.mifi.sms.helper.SmsMessage2;

/**
 * <p>
 * Defines the callbacks for the events of a {@link SelectorListView}.
 * </p>
 * 
 */
public interface SelectorActionListener {

    public void onDataChanged();

    /**
     * Called when the adapter's selected item is clicked on.
     * 
     * @param sms
     *            - The {@link SmsMessage2} instance attached to the clicked item.
     */
    public void onItemClick(SmsMessage2 sms);
    
    /**
     * Called with the position when a row other than the adapter's selected one is tapped outside
     * selection mode.
     */
    public void onPositionClick(int position);

    public void onSelectionModeChanged(boolean enabled);

    /**
     * Called when the current selection has been changed.
     */
    public void onSelectionChanged();
}
