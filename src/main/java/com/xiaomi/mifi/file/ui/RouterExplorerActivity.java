/*
 * Hosts the router file explorer: onCreate binds the action bar and menu into a
 * FileActionController, attaches the explorer view, and calls connectRouter at once. connectRouter
 * shows the loading view and asks a RouterFileClient to check the router root, with a callback
 * that gets the result. showState switches between the loading, refresh and explorer views using
 * integer codes, and setLoading and setRefreshVisible map onto codes 0 and 5. The shared
 * Selection2 singleton is cleared when the activity is destroyed.
 */
package com.xiaomi.mifi.file.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.file.helper.FileActionController;
import com.xiaomi.mifi.file.helper.RouterFileClient;
import com.xiaomi.mifi.file.helper.Selection2;

public class RouterExplorerActivity extends Activity {

    private FileActionController fileActionHelper;

    private View loadingView = null;
    private View refreshView = null;
    private View menuView = null;
    RouterExplorerView explorerView = null;

    /**
     * Set false in onResume and true in onPause.
     */
    private boolean paused = false;

    private RouterFileClient routerFileBrowser = null;
    Handler handler = new ActivityMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_router_explorer_activity);
        FileActionBar actionBar = (FileActionBar) findViewById(R.id.file_action_bar);
        actionBar.bindViews();
        FileActionMenu actionMenu = (FileActionMenu) findViewById(R.id.file_action_menu);
        actionMenu.bindViews();

        fileActionHelper = new FileActionController(actionBar, actionMenu);

        findViewById(R.id.file_router_explorer_title_return).setOnClickListener(new FinishClickListener(this));
        loadingView = findViewById(R.id.common_white_loading_view);
        refreshView = findViewById(R.id.common_white_refresh_view);
        explorerView = (RouterExplorerView) findViewById(R.id.file_router_explorer_view);
        explorerView.attachActivity(this);
        findViewById(R.id.common_white_refresh_icon).setOnClickListener(new MenuActionClickListener(this));

        // check router status
        connectRouter();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Code 0 shows only the loading view, 1 only the refresh view, 5 only the explorer, and 3
     * hides all three; any other value changes nothing.
     */
    void showState(int newState) {
        if (0 == newState) {
            refreshView.setVisibility(View.GONE);
            explorerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else if (1 == newState) {
            loadingView.setVisibility(View.GONE);
            explorerView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        } else if (3 == newState) {
            loadingView.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            explorerView.setVisibility(View.GONE);
        } else if (5 == newState) {
            loadingView.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
            explorerView.setVisibility(View.VISIBLE);
        }
    }

    public void setLoading(boolean loading1) {
        if (loading1) {
            showState(0);
        } else {
            showState(5);
        }
    }

    public void setRefreshVisible(boolean visible) {
        if (visible) {
            showState(5);
        } else {
            showState(0);
        }
    }

    public FileActionController getFileActionHelper() {
        return fileActionHelper;
    }

    public void resetActions() {
        fileActionHelper.exitSelection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != explorerView) {
            // Only request code 100 is forwarded to the explorer view; other results just go to
            // super.
            if (requestCode == 100) {
                explorerView.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading or refresh view covers the explorer, back finishes the activity;
        // otherwise the explorer view handles it.
        if (explorerView == null || explorerView.isShown() == false) {
            super.onBackPressed();
            return;
        }
        explorerView.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear selection
        Selection2.getInstance().clear();
    }

    public RouterFileClient getRouterFileBrowser() {
        return routerFileBrowser;
    }

    final void connectRouter() {
        showState(0);
        // The client is made once and reused on later calls.
        if (routerFileBrowser == null) {
            routerFileBrowser = new RouterFileClient();
        }
        // The host comes from LocalRouterApi, with a fixed default when none is known.
        routerFileBrowser.checkRoot("http://" + com.xiaomi.mifi.api.LocalRouterApi.deviceHostOr("192.168.21.1") + "/", new RootCheckCallback(this));
    }
}
