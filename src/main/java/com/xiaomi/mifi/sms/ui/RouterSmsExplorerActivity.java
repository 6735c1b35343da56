/*
 * Shows the device's SMS inbox or sent box, switched by two tabs that call showBox. Each switch
 * leaves selection mode through SmsMenuPresenter, tells the explorer view's box helper which box
 * to use and starts a full load. showBox ignores switches while RouterSmsExplorerView reports
 * loadingAll. Activity results and the back key go to the explorer view.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.sms.helper.SmsMenuPresenter;

/**
 * The device's SMS boxes: box 1 is the inbox, box 2 the sent box. The list, its menu and the
 * composer live in RouterSmsExplorerView.
 */
public class RouterSmsExplorerActivity extends BaseActivity {
    RouterSmsExplorerView explorerView;
    private SmsMenuPresenter smsHelper;
    private View loadingView;
    private View inboxTab;
    private View sentTab;
    /**
     * Starts at 1, matching the showBox(1) call in onCreate.
     */
    private int boxId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routersms_explorer_activity);
        findViewById(R.id.routersms_title_back).setOnClickListener(new ActivityFinishListener(this));
        findViewById(R.id.routersms_title_refresh).setOnClickListener(new ListRefreshClickListener(this));
        inboxTab = findViewById(R.id.routersms_box_inbox);
        inboxTab.setOnClickListener(new BoxTabClickListener(this, 1));
        sentTab = findViewById(R.id.routersms_box_sent);
        sentTab.setOnClickListener(new BoxTabClickListener(this, 2));
        loadingView = findViewById(R.id.routersms_loading);

        explorerView = (RouterSmsExplorerView) findViewById(R.id.routersms_explorer_view);
        smsHelper = new SmsMenuPresenter((RouterSmsExplorerMenu) findViewById(R.id.routersms_explorer_menu));
        explorerView.init(this);
        // Loads the inbox first; explorerView.init must run before this because showBox reads its
        // fields.
        showBox(1);
    }

    public SmsMenuPresenter getSmsHelper() {
        return smsHelper;
    }

    public int getBoxId() {
        return boxId;
    }

    /**
     * Switches to box 1 or 2 and loads it; ignored while a box is still loading.
     */
    void showBox(int box) {
        // A tap during a load is dropped, so boxId and the tabs stay on the box being loaded.
        if (explorerView.loadingAll) {
            return;
        }
        boxId = box;
        inboxTab.setSelected(box == 1);
        sentTab.setSelected(box == 2);
        refreshList();
        // The box helper is set before loadAll, so the load reads the new box.
        explorerView.smsBoxHelper.setBox(box);
        explorerView.loadAll();
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The loading view and the list are switched as opposites, so at most one of them shows.
     */
    public void setListVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.GONE : View.VISIBLE);
        explorerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves selection mode and redraws the rows without their check boxes.
     */
    public void refreshList() {
        if (explorerView.listView.isSelectionMode()) {
            smsHelper.stopEditing();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        explorerView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the activity closes is left to the
        // explorer view.
        explorerView.onBackPressed();
    }
}
