/*
 * When the menu's view is clicked, opens an item dialog offering detail, rename, copy and cut. The
 * chosen index goes to FileMenuDialogListener.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.dialog.DialogBuilder;

class FileMenuClickListener implements View.OnClickListener {
    final FileActionMenu menu;

    FileMenuClickListener(FileActionMenu actionMenu) {
        this.menu = actionMenu;
    }

    @Override
    public void onClick(View view) {
        // This order fixes the index passed on: 0 is detail, 1 is rename, 2 is copy and 3 is cut.
        int[] dialogItems = {R.string.file_menu_detail, R.string.file_menu_rename,
                R.string.file_menu_copy, R.string.file_menu_cut};
        String[] itemLabels = new String[dialogItems.length];
        for (int i = 0; i < dialogItems.length; i++) {
            itemLabels[i] = this.menu.getResources().getString(dialogItems[i]);
        }
        new DialogBuilder(this.menu.context).setItems(itemLabels, new FileMenuDialogListener(this)).show();
    }
}
