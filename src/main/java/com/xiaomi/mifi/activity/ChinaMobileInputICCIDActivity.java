/*
 * Bottom-anchored input screen that collects a card ICCID and opens one of three screens with it.
 * The "type" extra picks the target when OK is pressed. The last ICCID used is kept in preferences
 * under "mifi_input_iccid" and put back in the field the next time the screen opens. OK and Cancel
 * both close this screen.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;

public class ChinaMobileInputICCIDActivity extends BaseActivity implements View.OnClickListener{
    EditText iccidEdit;
    TextView okButton,cancelButton;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chiianmobile_iccid_input_activity);
        // Full width, content height and bottom gravity make the activity sit at the bottom of the
        // screen like a sheet.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);

        iccidEdit = (EditText) findViewById(R.id.flow_eidt);
        okButton = (TextView) findViewById(R.id.ok);
        cancelButton = (TextView) findViewById(R.id.cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        type = 0;
        // With no extra, type stays 0, which matches no branch in onClick, so OK just closes the
        // screen.
        type = getIntent().getIntExtra("type", 0);

        // Restores the saved ICCID and moves the cursor to its end; null or empty values leave the
        // field as laid out.
        String savedIccid = XMRouterApplication.getPrefs().getString("mifi_input_iccid", null);
        if(savedIccid != null && savedIccid.isEmpty() == false) {
            iccidEdit.setText(savedIccid);
            iccidEdit.setSelection(savedIccid.length());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.module_a_3_return_btn:
                finish();
                break;
            case R.id.ok:
                String iccid = iccidEdit.getText().toString();
                // Rejects empty input and input equal to the prompt string, so unedited hint-like
                // text is never sent.
                if (!iccid.isEmpty() && !iccid.equals(getString(R.string.please_input_iccid_info))) {
                    // 1: certification, 2: charge, 3: data query
                    if (type == 1) {
                        Intent intent = new Intent(this, CertificationActivity.class);
                        intent.putExtra("iccid", iccid);

                        // The ICCID is saved only when a target screen is started. commit writes
                        // it synchronously before the new screen opens.
                        SharedPreferences.Editor editor = XMRouterApplication.getPrefs().edit();
                        editor.putString("mifi_input_iccid", iccid);
                        editor.commit();
                        startActivity(intent);
                    } else if (type == 2) {
                        Intent intent = new Intent(this, ChinaMobileActivity.class);
                        intent.putExtra("iccid", iccid);
                        
                        SharedPreferences.Editor editor = XMRouterApplication.getPrefs().edit();
                        editor.putString("mifi_input_iccid", iccid);
                        editor.commit();
                        startActivity(intent);
                    }else if (type == 3) {
                        Intent intent = new Intent(this, ChinaMobileDataQueryActivity.class);
                        intent.putExtra("iccid", iccid);

                        SharedPreferences.Editor editor = XMRouterApplication.getPrefs().edit();
                        editor.putString("mifi_input_iccid", iccid);
                        editor.commit();
                        startActivity(intent);
                    }

                }
                // Runs for every OK press, so invalid input or an unknown type closes the sheet
                // without opening anything.
                finish();
                break;
            // Cancel falls through into default, which only breaks, so the fall-through changes
            // nothing.
            case R.id.cancel:
                finish();
            default:
                break;

        }
    }
}
