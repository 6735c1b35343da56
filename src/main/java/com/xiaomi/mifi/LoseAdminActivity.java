/*
 * Shows a non-dismissable alert at the bottom of the screen, telling the user they are not the
 * router's administrator. Its only active button is a quit button handled by QuitClickListener,
 * and the back key is swallowed.
 */
package com.xiaomi.mifi;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.common.BaseActivity;

public class LoseAdminActivity extends BaseActivity {
    Button quitButton;
    TextView messageView;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // small screens use the compact dialog layout
        if (AppGlobals.screenHeight <= 480) {
            setContentView(R.layout.ml_alert_dialog_small);
        } else {
            setContentView(R.layout.ml_alert_dialog);
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window is full width and as tall as
        // its content. Gravity 80 is Gravity.BOTTOM.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(80);
        this.titleView = (TextView) findViewById(R.id.alertTitle);
        this.messageView = (TextView) findViewById(R.id.message);
        this.quitButton = (Button) findViewById(R.id.button3);
        findViewById(R.id.button1).setVisibility(View.GONE);
        findViewById(R.id.button2).setVisibility(View.GONE);
        // setFinishOnTouchOutside exists only from API 11, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 11) {
            setFinishOnTouchOutside(false);
        }
        this.titleView.setText(R.string.common_hint);
        this.messageView.setText(R.string.not_admin);
        this.quitButton.setText(R.string.confirm_quit);
        this.quitButton.setOnClickListener(new QuitClickListener(this));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key releases return true without calling super, so back never closes this alert.
        // Every other key gets the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }
}
