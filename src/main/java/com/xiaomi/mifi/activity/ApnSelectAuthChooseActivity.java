/*
 * Bottom-anchored chooser for the APN authentication type. Mode 1, read from "apn_select_mode",
 * offers only PAP and CHAP; any other mode puts None in front. The current choice arrives as a
 * label string in "apn_auth_choose" and is matched against the displayed labels to check a row. A
 * tap returns the label of that row in the same extra with RESULT_OK.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.BaseActivity;

public class ApnSelectAuthChooseActivity extends BaseActivity implements OnItemClickListener{

    /**
     * Holds the localized label text rather than a code, so the caller and this screen must
     * compare strings taken from the same resources.
     */
    private String selectedAuth = "";
    private int selectMode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wan_setting_choose);
        // Must be non-null, because equals is called on it when the checked row is chosen.
        selectedAuth = getIntent().getExtras().getString("apn_auth_choose");
        selectMode = getIntent().getExtras().getInt("apn_select_mode");
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);
        String [] labels = {getResources().getString(R.string.apn_user_authentication_none),
                       getResources().getString(R.string.apn_user_authentication_pap),
                       getResources().getString(R.string.apn_user_authentication_chap)};
        // In mode 1 the rows are PAP then CHAP, so each index is one lower than in labels.
        String [] manualLabels = {getResources().getString(R.string.apn_user_authentication_pap),
                                getResources().getString(R.string.apn_user_authentication_chap)};

        // Row to pre-check; it stays 0 when the incoming label is not recognized.
        int checked = 0;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.list_singlechoice_item,R.id.text1);
        if(selectMode == 1) {
            for (String label : manualLabels) {
                adapter.add(label);
            }
        }
        else {
            for (String label : labels) {
                adapter.add(label);
            }
        }
        ListView lsvChoose = (ListView) findViewById(R.id.list);
        lsvChoose.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lsvChoose.setAdapter(adapter);
        lsvChoose.setOnItemClickListener(this);
        // For example, mode 1 with the CHAP label checks row 1, and mode 0 with CHAP checks row 2.
        // An unmatched label, such as None in mode 1, falls back to row 0.
        if (selectMode == 1) {
            if (!selectedAuth.equals(manualLabels[0])) {
                if (selectedAuth.equals(manualLabels[1])) {
                    checked = 1;
                }
            }
        }
        else {
            if (!selectedAuth.equals(labels[0])) {
                if (selectedAuth.equals(labels[1])) {
                    checked = 1;
                }
                else if(selectedAuth.equals(labels[2])) {
                    checked = 2;
                }
            }
        }
        lsvChoose.setItemChecked(checked, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Positions map back to labels with the same offset as in onCreate: in mode 1 row 0 is
        // PAP, otherwise row 0 is None.
        if (selectMode == 1) {
            switch (position) {
                case 0:
                    selectedAuth = getResources().getString(R.string.apn_user_authentication_pap);
                    break;
                case 1:
                    selectedAuth = getResources().getString(R.string.apn_user_authentication_chap);
                    break;
                // A position outside the list leaves the incoming label unchanged in the result.
                default:
                    break;
            }
        }
        else {
            switch (position) {
                case 0:
                    selectedAuth = getResources().getString(R.string.apn_user_authentication_none);
                    break;
                case 1:
                    selectedAuth = getResources().getString(R.string.apn_user_authentication_pap);
                    break;
                case 2:
                    selectedAuth = getResources().getString(R.string.apn_user_authentication_chap);
                    break;
                default:
                    break;
            }
        }
        intent.putExtra("apn_auth_choose", selectedAuth);
        setResult(RESULT_OK, intent);
        this.finish();
    }
}
