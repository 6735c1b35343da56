/*
 * Opens the payment app's download page in whatever app handles web links, launched from the
 * charge activity's context when the install button is pressed.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PayInstallClickListener implements DialogInterface.OnClickListener {
    final ChargeWebViewClient owner;
    PayInstallClickListener(ChargeWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("https://weixin.qq.com/d");
        owner.activity.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
};
