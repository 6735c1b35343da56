/*
 * Static helpers for text-entry screens: toggling password masking while keeping the cursor,
 * hiding the soft keyboard, passing focus on click, moving the cursor to the end of the text and
 * setting a screen title. The helpers hold no state and can be called in any order.
 */
package com.xiaomi.mifi.ui;

import android.app.Activity;
import android.app.Service;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mifi.R;

public class InputViewUtil {

    public static void setPasswordVisible(EditText editText, boolean visible) {
        // The cursor start is saved because changing the input type can move the cursor. It is
        // restored after the change.
        int position = editText.getSelectionStart();
        if (visible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        editText.setSelection(position);
    }

    public static void hideSoftInput(Activity context, EditText input) {
        ((InputMethodManager)context.getSystemService(Service.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public static void bindFocusOnClick(View view, View focus){
        // 设置点击事件，点击后让目标控件获得焦点
        if(view != focus){
            view.setOnClickListener(new FocusClickListener(focus));
        }

    }
    public static void focus(EditText editText){
        Editable text = editText.getText();
        if(text != null) {
            // Puts the cursor after the last character. A null text leaves the selection as it is.
            editText.setSelection(text.length());
        }
    }

    public static void setTitle(Activity activity, int textResId) {
        View titleView = activity.findViewById(R.id.module_a_3_return_transparent_title);
        // The transparent title id is tried first, then the plain one. If the view found is not a
        // TextView, nothing is set.
        if (titleView == null) {
            titleView = activity.findViewById(R.id.module_a_3_return_title);
        }
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(textResId);
        }
    }
}
