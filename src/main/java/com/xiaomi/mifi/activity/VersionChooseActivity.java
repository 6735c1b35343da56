/*
 * Shows a bottom-anchored single-choice list of three carrier version rows and returns the tapped
 * row to the caller. onCreate reads the current version code from the launching intent and
 * preselects the matching row. onItemClick puts the row into the "version_choose" extra, sets
 * RESULT_OK and finishes.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.BaseActivity;

public class VersionChooseActivity extends BaseActivity implements OnItemClickListener {

    /**
     * Starts at 0, is overwritten from the intent extra in onCreate, and is replaced by the tapped
     * row in onItemClick.
     */
    private int versionChoice;

    public VersionChooseActivity() {
        this.versionChoice = 0;
    }

    public void onCreate(Bundle savedInstanceState) {
        int checkIndex = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wan_setting_choose);
        // The launching intent must carry extras with "version_choose" and "istelcom"; getExtras()
        // returns null otherwise and this call throws.
        this.versionChoice = getIntent().getExtras().getInt("version_choose");
        // MATCH_PARENT width and WRAP_CONTENT height, with Gravity.BOTTOM (80), make the window a
        // full-width sheet at the bottom of the screen.
        getWindow().setLayout(-1, -2);
        getWindow().getAttributes();
        getWindow().setGravity(80);
        String[] mStrings = new String[]{getResources().getString(R.string.version_cmcc),
                getResources().getString(R.string.version_unicom),
                getResources().getString(R.string.version_telcom)};
        ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.list_singlechoice_item, R.id.text1);
        for (String add : mStrings) {
            adapter.add(add);
        }
        ListView list = (ListView) findViewById(R.id.list);
        // CHOICE_MODE_SINGLE, so setItemChecked below marks exactly one row.
        list.setChoiceMode(1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        this.versionChoice = getIntent().getExtras().getInt("version_choose");
        // Maps the version code to a row. Codes 0 and 2 check row 1, code 1 checks row 0, and 3 or
        // any other value leaves row 0. For example, code 2 checks row 1.
        if (this.versionChoice == 0) {
            checkIndex = 1;
        } else if (this.versionChoice == 1) {
            checkIndex = 0;
        } else if (this.versionChoice == 2) {
            checkIndex = 1;
        } else if (this.versionChoice != 3) {
            checkIndex = 0;
        }
        // An istelcom value of 1 overrides the mapping above and checks row 2.
        if (getIntent().getExtras().getInt("istelcom") == 1) {
            checkIndex = 2;
        }
        list.setItemChecked(checkIndex, true);
    }

    /**
     * Returns the tapped row index with RESULT_OK. The caller maps row 0 and rows 1 and 2 to
     * different versions.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        switch (position) {
            case 0:
                this.versionChoice = 0;
                break;
            case 1:
                this.versionChoice = 1;
                break;
            case 2:
                this.versionChoice = 2;
                break;
            // The list has three rows, so no other position is expected; one would return the
            // version read from the intent unchanged.
            default:
                break;
        }
        intent.putExtra("version_choose", this.versionChoice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
