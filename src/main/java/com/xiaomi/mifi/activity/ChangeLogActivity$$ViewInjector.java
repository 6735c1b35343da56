/*
 * Binds ChangeLogActivity's return button, title and content views by resource id and attaches
 * ChangeLogCloseListener to the button. Each view is required: if one is missing, inject throws
 * IllegalStateException naming its id and field. reset clears all three fields.
 */
package com.xiaomi.mifi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.mifi.R;

public class ChangeLogActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ChangeLogActivity target, Object source) {
        View view;
        // findOptionalView returns null when the view is absent, and the check below turns that
        // into a hard failure.
        view = finder.findOptionalView(source, R.id.module_a_3_return_btn);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131493079' for field 'mModuleA3ReturnBtn' and method 'onClose' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mModuleA3ReturnBtn = (ImageView)view;
        view.setOnClickListener(new ChangeLogCloseListener(target));
        view = finder.findOptionalView(source, R.id.module_a_3_return_title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131493080' for field 'mTitle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mTitle = (TextView)view;
        view = finder.findOptionalView(source, R.id.content);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131492905' for field 'mContent' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mContent = (TextView)view;
    }

    public static void reset(ChangeLogActivity target) {
        target.mModuleA3ReturnBtn = null;
        target.mTitle = null;
        target.mContent = null;
    }
}
