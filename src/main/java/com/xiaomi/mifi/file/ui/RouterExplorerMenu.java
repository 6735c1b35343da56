/*
 * A LinearLayout menu for the router explorer, with four items that call an
 * ExplorerActionListener. bindViews must run after the children are inflated; it wires the clicks
 * and hides the menu. Each showMenu first picks its items by whether Selection2 holds a selection:
 * paste and cancel when it does, new folder and upload when it does not.
 */
package com.xiaomi.mifi.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.file.helper.Selection2;

public class RouterExplorerMenu extends LinearLayout implements View.OnClickListener {

    private View newFolderItem;
    private View uploadItem;
    private View pasteItem;
    private View cancelItem;

    private ExplorerActionListener menuListener = null;

    public RouterExplorerMenu(Context context) {
        this(context, null);
    }

    public RouterExplorerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called once after inflation; until then the item fields are null and showMenu would
     * fail.
     */
    public void bindViews() {
        newFolderItem = findViewById(R.id.file_router_explorer_menu_new_folder);
        uploadItem = findViewById(R.id.file_router_explorer_menu_upload_to);
        pasteItem = findViewById(R.id.file_router_explorer_menu_paste);
        cancelItem = findViewById(R.id.file_router_explorer_menu_cancel);
        newFolderItem.setOnClickListener(this);
        uploadItem.setOnClickListener(this);
        pasteItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);
        setVisibility(View.GONE);
    }

    public void setMenuListener(ExplorerActionListener menuListener) {
        this.menuListener = menuListener;
    }

    public void showMenu(boolean refresh) {
        // The items are recomputed on every show, so selection changes made while the menu was
        // hidden are reflected.
        updateButtons();
        setVisibility(View.VISIBLE);
    }

    public void hideMenu(boolean refresh) {
        setVisibility(View.GONE);
    }

    private void updateButtons() {
        // Exactly two of the four items are visible at a time, chosen by whether something is
        // selected.
        if (Selection2.getInstance().hasSelection()) {
            newFolderItem.setVisibility(View.GONE);
            uploadItem.setVisibility(View.GONE);
            pasteItem.setVisibility(View.VISIBLE);
            cancelItem.setVisibility(View.VISIBLE);
        } else {
            newFolderItem.setVisibility(View.VISIBLE);
            uploadItem.setVisibility(View.VISIBLE);
            pasteItem.setVisibility(View.GONE);
            cancelItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every item click is silently ignored.
        switch (v.getId()) {
            case R.id.file_router_explorer_menu_new_folder:
                if (menuListener != null) {
                    menuListener.showCreateFolderDialog();
                }
                break;

            case R.id.file_router_explorer_menu_upload_to:
                if (menuListener != null) {
                    menuListener.openLocalExplorer();
                }
                break;

            case R.id.file_router_explorer_menu_paste:
                if (menuListener != null) {
                    menuListener.pasteFiles();
                }
                break;

            case R.id.file_router_explorer_menu_cancel:
                if (menuListener != null) {
                    menuListener.cancelPaste();
                }
                break;
            default:
                break;
        }
    }
}
