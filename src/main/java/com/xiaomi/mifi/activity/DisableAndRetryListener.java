/*
 * Dialog button listener that disables the confirm button so it cannot be pressed again, then
 * starts saving the wifi settings. It reaches the activity through the wrapping listener, and
 * WifiSettingHandler re-enables the button on message 3 or 4.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;

class DisableAndRetryListener implements DialogInterface.OnClickListener
{
    final SaveConfirmListener listener;

    DisableAndRetryListener(SaveConfirmListener saveconfirmlistener)
    {
        listener = saveconfirmlistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        listener.activity.confirmButton.setEnabled(false);
        listener.activity.saveWifiSettings();
    }
}
