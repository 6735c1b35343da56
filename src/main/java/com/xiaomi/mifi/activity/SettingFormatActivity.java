/*
 * Screen with a single button for formatting the device's storage. The button's listener gets this
 * activity. formatDisk shows a progress dialog the user cannot cancel and asks the router manager
 * to format. The dialog is handed to SettingFormatCallback together with the activity, so the
 * callback owns its dismissal.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;

public class SettingFormatActivity extends BaseActivity {
    /**
     * Holds this activity as a Context in a package-visible field.
     */
    Context activityContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_format_disk_activity);
        this.activityContext = this;
        findViewById(R.id.module_a_3_return_btn).setOnClickListener(new SettingFormatCloseListener(this));

        ((TextView) findViewById(R.id.module_a_3_return_title)).setText(R.string.setting_format_title);
        findViewById(R.id.setting_format_disk_btn).setOnClickListener(new SettingFormatConfirmListener(this));
    }

    /**
     * Package-visible so other classes in this package can start the format. The dialog is shown
     * before the request and can't be dismissed by the user.
     */
    final void formatDisk() {
        ProgressPercentDialog loadingDialog = new ProgressPercentDialog(this);
        loadingDialog.setMessage(getString(R.string.setting_format_formatting));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // SettingFormatCallback receives both the activity and the dialog it must close when the
        // operation reports back.
        XMRouterApplication.routerManager.formatStorage(new SettingFormatCallback(this, loadingDialog));
    }
}
