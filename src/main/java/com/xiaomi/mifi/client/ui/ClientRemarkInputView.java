/*
 * Input view of the nickname dialog, inflated from a layout that must contain the edit field and
 * clear button ids. After inflation it wires a text watcher and the clear button, focuses the
 * field and asks for the keyboard 200 ms later; setup is then called by the activity to fill in
 * the current nickname.
 */
package com.xiaomi.mifi.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.dialog.AppDialog;

import java.util.Timer;

public class ClientRemarkInputView extends LinearLayout {

    EditText editText;
    private View  clearButton;
    private AppDialog dialog;
    private RemarkCallback remarkCallback = null;

    public ClientRemarkInputView(Context context) {
        super(context);
    }

    public ClientRemarkInputView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.editText = (EditText)findViewById(R.id.client_remark_input_view_edit);
        this.clearButton = findViewById(R.id.client_remark_input_view_clear);

        // Register a callback to be invoked when the text changes.
        editText.addTextChangedListener(new BlackListRemoveConfirmListener(this));
        // The keyboard is requested 200 ms later through ShowKeyboardTask on a Timer rather than
        // right away.
        editText.requestFocus();
        new Timer().schedule(new ShowKeyboardTask(this), 200);

        // Register a callback to be invoked when the the user clicks.
        clearButton.setOnClickListener(new ClearTextListener(this));
    }

    public void setup(RemarkCallback callback, AppDialog dialog, String remark) {
        this.remarkCallback = callback;
        this.dialog = dialog;
        editText.setText(remark);
        // Places the cursor after the prefilled text; remark must not be null because its length
        // is read here.
        editText.setSelection(remark.length());
        onSetupDone();
    }

    final void onSetupDone() {
    }

    public EditText getEditText() {
        return editText;
    }
}
