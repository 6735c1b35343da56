/*
 * Moves input focus to the view given at construction whenever the clicked view is tapped.
 */
package com.xiaomi.mifi.ui;

import android.view.View;

final class FocusClickListener implements View.OnClickListener {

    final View view;

    FocusClickListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.requestFocus();
    }
}
