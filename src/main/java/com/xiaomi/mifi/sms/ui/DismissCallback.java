/*
 * Dismissal hooks for the explorer's composer dialog. Before dismissal the owner's composer
 * reference is cleared, which makes the cancel, confirm and back-key listeners do nothing
 * afterwards. After dismissal it only logs.
 */
package com.xiaomi.mifi.sms.ui;

import com.xiaomi.mifi.common.dialog.DialogActionListener;
import com.xiaomi.mifi.common.logging.Logger;

class DismissCallback implements DialogActionListener {
    
    final RouterSmsExplorerView owner;

    DismissCallback(RouterSmsExplorerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void beforeDismissCallBack() {
        Logger.log("RouterSms View: beforeDismissCallBack");
        owner.composer = null;
    }

    @Override
    public void afterDismissCallBack() {
        Logger.log("RouterSms View: afterDismissCallBack");
    }

}
