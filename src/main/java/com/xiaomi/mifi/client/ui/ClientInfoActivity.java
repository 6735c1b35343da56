/*
 * Shows details of one connected or blacklisted device, found by the MAC passed in the intent, and
 * lets the user edit its nickname. onCreate resolves the device and the nickname store from static
 * fields of ClientActivity or BlackListActivity, then fills the views. The more button opens an
 * option list; choosing rename leads to showRemarkDialog, whose OK button calls applyBackName to
 * change the store in memory. On success submitBackName shows a loading dialog and schedules
 * ChangeNameTask, whose callback reports back through handler so the nickname label is refreshed
 * on the thread that created the activity.
 */
package com.xiaomi.mifi.client.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.mifi.BlackListActivity;
import com.xiaomi.mifi.ClientActivity;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.ClientData;
import com.xiaomi.mifi.api.KeyValueStore;
import com.xiaomi.mifi.api.KeyValueEntry;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.common.network.NetworkUtils;

import java.util.Iterator;
import java.util.Timer;

/**
 * 连接设备信息相关Activity
 * 可查看设备详情，修改备注
 */
public class ClientInfoActivity extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RemarkCallback {
    
    /**
     * Labels of the more menu; a picked index is matched by RenameDialogListener's switch, so
     * index 0 must stay the rename entry.
     */
    private static final int[] menuOptions = {
        R.string.device_detail_option_rename};
    String routerMac;
    /** 输入的mac地址 */
    String macAddress;
    /** 是否是黑名单列表传来的 */
    boolean isBlackList;
    /**
     * Device record matched by MAC in onCreate; the activity finishes if none matches, so later
     * methods can rely on it being set.
     */
    ClientData clientData;
    /**
     * Nickname store taken from the source list screen; null hides the nickname row and the more
     * button, and NicknameCallback may replace it with the store returned after a save.
     */
    KeyValueStore nicknameApi;
    /** 记录更改备注名之前的值 */
    String backName;
    /** 点击时转圈的diloog */
    ProgressPercentDialog loadingDialog;
    /** 设备详情的各个view */
    View returnButton, moreButton;
    LinearLayout ipLayout;
    TextView nameText, macText, ipText, nicknameText, connectTypeText,
            connectTimeText, totalConnectTimeText, downloadText,
            connectTimeLabel;
    Context context;
    /**
     * Created while the activity is constructed, so it handles messages on that thread;
     * ClientInfoHandler reads loadingDialog, nicknameText and nicknameApi from this activity.
     */
    Handler handler = new ClientInfoHandler(this);

    @Override
    protected void onCreate(Bundle t) {
        super.onCreate(t);
        setContentView(R.layout.client_info_activity);

        this.context = this;
        routerMac = NetworkUtils.getRouterMac(this);
        macAddress = getIntent().getStringExtra("mac");
        // Without a MAC there is nothing to look up, so the screen closes at once.
        if (TextUtils.isEmpty(macAddress)) {
            Logger.e("mMac == null and return!");
            finish();
            return;
        }

        // determine activity type
        String activityType = getIntent().getStringExtra("type");
        // Only the exact value BlackList selects blacklist mode; a missing, empty or any other
        // value means a connected device.
        if (activityType == null || activityType.isEmpty()) {
            isBlackList = false;

        } else if (activityType.equals("BlackList")) {
            isBlackList = true;

        } else {
            isBlackList = false;
        }

        // 在列表中找到这个mac对应的ClientData
        if (!isBlackList) {
            // The MAC comparison ignores case, so upper- and lower-case forms of one address
            // match, and the first match wins.
            if (ClientActivity.connectedDevices != null) {
                for (ClientData cd : ClientActivity.connectedDevices) {
                    if (macAddress.equalsIgnoreCase(cd.mac)) {
                        clientData = cd;
                        break;
                    }
                }
            }
            if (ClientActivity.deviceHolder != null) {
                nicknameApi = ClientActivity.deviceHolder;
            }

        } else {
            if (BlackListActivity.blacklistedDevices != null) {
                for (ClientData cd : BlackListActivity.blacklistedDevices) {
                    if (macAddress.equalsIgnoreCase(cd.mac)) {
                        clientData = cd;
                        break;
                    }
                }
            }
            if (BlackListActivity.selectedDevice != null) {
                nicknameApi = BlackListActivity.selectedDevice;
            }
        }

        // Reached when the selected list is null or holds no entry with this MAC; finishing here
        // happens before any view is looked up.
        if (clientData == null) {
            Logger.e("mCD == null and return!");
            finish();
            return;
        }
        returnButton = findViewById(R.id.module_a_4_return_more_btn);
        moreButton = findViewById(R.id.module_a_4_return_more_more_btn);

        // Without a store the nickname cannot be edited, so the more button is hidden and backName
        // stays null.
        if (nicknameApi == null) {
            moreButton.setVisibility(View.INVISIBLE);
            backName = null;
        } else {
            // backName keeps the nickname stored at open time; applyBackName compares new input
            // against it to skip unchanged saves.
            KeyValueEntry entry = nicknameApi.findEntry(macAddress);
            backName = (entry == null) ? null : entry.value;
        }

        // 设置详情页的各种信息
        nameText = (TextView)findViewById(R.id.name);
        macText = (TextView)findViewById(R.id.mac_address);
        ipText = (TextView)findViewById(R.id.ip_address);
        connectTypeText = (TextView)findViewById(R.id.connect_type_text);
        connectTimeText = (TextView)findViewById(R.id.connect_time);
        totalConnectTimeText = (TextView)findViewById(R.id.tatol_connect_time);
        downloadText = (TextView)findViewById(R.id.download_text);
        ipLayout = (LinearLayout)findViewById(R.id.layout_ip);
        connectTimeLabel = (TextView)findViewById(R.id.connect_time_label);

        if (nameText != null) {
            nameText.setText(clientData.name);
        }
        if (macText != null) {
            macText.setText(clientData.mac);
        }
        if (ipText != null) {
            // The literal NA marks a device without an IP address, and the whole IP row is hidden
            // instead of showing it.
            if (clientData.ip.equals("NA")) {
                ipLayout.setVisibility(View.GONE);
            } else {
                ipText.setText(clientData.ip);
            }
        }
        if (connectTypeText != null) {
            connectTypeText.setText(clientData.connectType);
        }
        // For a blacklisted device the time row is labelled as the last connect time.
        if (isBlackList) {
            if (connectTimeLabel != null) {
                connectTimeLabel.setText(R.string.last_connect_time);
            }
        }
        if (connectTimeText != null) {
            connectTimeText.setText(clientData.connectTime);
        }

        nicknameText = (TextView)findViewById(R.id.device_nickname);
        // A null or empty nickname shows the no_backname placeholder; ClientInfoHandler applies
        // the same rule after a save.
        String backNameToLabel = (backName != null && !backName.isEmpty()) ? backName
                : getString(R.string.no_backname);
        nicknameText.setText(backNameToLabel);
        if (nicknameApi == null) {
            View nicknameView = findViewById(R.id.device_nickname_linear);
            nicknameView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.module_a_4_return_more_title))
        .setText(getString(R.string.client_info));
        // The return button gets its own FinishClickListener, so closing from it happens there
        // rather than in onClick.
        findViewById(R.id.module_a_4_return_more_btn)
        .setOnClickListener(new FinishClickListener(this));
        // The activity itself handles the more button, which opens the options list built in
        // onClick.
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean value) {
        switch (btn.getId()) {
        default:
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.module_a_4_return_more_btn:
            finish();
            break;
        case R.id.module_a_4_return_more_more_btn:
            // Resolves each menu resource id to text in order, so list positions match menuOptions
            // indexes.
            String[] options = new String[menuOptions.length];
            for (int i = 0; i < menuOptions.length; i++) {
                options[i] = getString(menuOptions[i]);
            }

            DialogBuilder dialog = new DialogBuilder(this);
            dialog.setItems(options, new RenameDialogListener(this)).show();
            break;
        default:
            break;
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then schedules ChangeNameTask 100 ms later on a new
     * Timer; ClientInfoHandler dismisses the dialog on both success and failure.
     */
    public void submitBackName(final String nickname) {
        // loading
        loadingDialog = new ProgressPercentDialog(context);
        loadingDialog.setMessage(context
                .getString(R.string.changeing_back_name));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        new Timer().schedule(new ChangeNameTask(this), 100);
    }

    /**
     * Checks the dialog input against the previous nickname and updates the store in memory; only
     * a result of 0 closes the dialog and starts the save, while error codes keep it open with a
     * message on the field.
     */
    final void applyBackName(DialogInterface dialog, EditText v) {
        String backName = v.getText().toString();

        int result;
        // Clearing the field removes the nickname; if there was none before, nothing changes and
        // the method returns with the dialog still open.
        if (backName.isEmpty()) {
            if (this.backName == null || this.backName.isEmpty())
                return;
            // Removal counts as success, result 0, without a code from the store.
            nicknameApi.removeEntry(clientData.mac);
            result = 0;

        } else {
            // An unchanged name returns early with the dialog still open, so no save is sent.
            if (this.backName != null && this.backName.equals(backName))
                return;
            // The store's code decides the outcome: 0 is accepted, -2 and -4 get specific messages
            // below, and any other value the generic failure text.
            result = nicknameApi.setValue(clientData.mac, backName);
        }

        // Example: a stored name of Phone and input Phone returns above; input the store rejects
        // with -2 stays here with nickname_invalid_char shown on the field.
        if (result == 0) {
            ((AppDialog) dialog).dismissDialog(true);
            submitBackName(backName);

        } else if (result == -2) {
            v.setError(getString(R.string.nickname_invalid_char));

        } else if (result == -4) {
            v.setError(getString(R.string.nickname_less_limit_20));

        } else {
            v.setError(getString(R.string.nickname_modify_fail));
        }
    }

    /**
     * 显示修改设备备注名的Dialog，用自定义view的形式
     */
    final void showRemarkDialog() {
        // setup reads the remark's length to place the cursor, so a null nickname becomes empty
        // text.
        String currentBackName = backName == null ? "" : backName;
        ClientRemarkInputView view = (ClientRemarkInputView) getLayoutInflater()
                .inflate(R.layout.client_remark_input_view, null);

        // OK goes to applyBackName through SaveRemarkListener, while Cancel only dismisses the
        // dialog.
        AppDialog dialog = new DialogBuilder(context).setTitle(
                R.string.change_back_name).setView(view).setAutoSize(false)
                .setPositiveButton(R.string.ok_button, new SaveRemarkListener(this, view))
                .setNegativeButton(R.string.cancel, new ConfirmClickListener(this))
                .show();

        // Runs after show, handing the inflated view its dialog and the current nickname.
        view.setup(this, dialog, currentBackName);
    }
}
