/*
 * Click handler that empties the folder-name field of the create-folder input view it was built
 * with.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final CreateFolderInputView view;

    ClearTextListener(CreateFolderInputView inputView) {
        this.view = inputView;
    }

    @Override
    public void onClick(View clickedView) {
        this.view.nameInput.setText(null);
    }
}
