/*
 * Static helpers for Android screens. They switch a password field between masked and plain text
 * without moving the caret, hide the soft keyboard, move focus when another view is clicked, put
 * the caret at the end of a field, and set the title on whichever of two title views the activity
 * contains.
 */
package com.xiaomi.mifi.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mifi.R;

public class UiUtil {
    public static void setPasswordVisible(EditText edit, boolean visible) {
        // The caret position is saved before the input type changes and restored afterwards, so
        // toggling visibility leaves the caret where the user had it.
        int cursor = edit.getSelectionStart();
        if (visible) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        edit.setSelection(cursor);
    }

    public static void hideSoftInput(Activity activity, EditText edit) {
        InputMethodManager m = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    public static void requestFocusOnClick(View ctrl, final View target) {
        // A view asked to focus itself when clicked is skipped, and its existing click listener is
        // left in place.
        if (ctrl == target) {
            return;
        }
        ctrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.requestFocus();
            }
        });
    }

    public static void moveCursorToEnd(EditText edit) {
        Editable et = edit.getText();
        // If the field has no text, the selection is left alone.
        if (et != null) {
            edit.setSelection(et.length());
        }
    }

    public static void setTitleText(Activity activity, int idResTitle) {
        // The transparent title view is tried first and the plain title view is the fallback; if
        // neither is a TextView, the title stays unchanged.
        View v = activity.findViewById(R.id.module_a_3_return_transparent_title);
        if (v == null) {
            v = activity.findViewById(R.id.module_a_3_return_title);
        }
        if (v instanceof TextView) {
            ((TextView) v).setText(idResTitle);
        }
    }
}
