package com.xiaomi.mifi.sms.ui;

/**
 * Clicks of the SMS explorer's action bar, passed on by RouterSmsExplorerMenu.
 */
public interface SmsMenuListener {
    void onComposeClick();

    void onComposeNewClick();

    void onReplyClick();

    void onDeleteClick();

    void onSelectCancel();

    void onSelectAllToggle();
}
