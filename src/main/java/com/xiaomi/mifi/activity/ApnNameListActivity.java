/*
 * Bottom-anchored list of the APN names passed in "apn_name_list", with the row at
 * "apn_id_selected" checked. Tapping a row returns that row's position in "apn_id_selected" with
 * RESULT_OK and closes the list. The value is a row index into the caller's array, not an
 * identifier from the router.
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

public class ApnNameListActivity extends BaseActivity implements OnItemClickListener{

    private String[] apnNames = null;
    private int selectedId = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wan_setting_choose);
        // The caller must supply this array, because the loop below iterates it without a null
        // check.
        apnNames = getIntent().getExtras().getStringArray("apn_name_list");
        selectedId = getIntent().getExtras().getInt("apn_id_selected");
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);
        String [] names = apnNames;

        ArrayAdapter<String> arrLangAdpt = new ArrayAdapter<String>(this,R.layout.list_singlechoice_item,R.id.text1);
        for (String name : names) {
            arrLangAdpt.add(name);
        }
        ListView lsvChoose = (ListView) findViewById(R.id.list);
        lsvChoose.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lsvChoose.setAdapter(arrLangAdpt);
        lsvChoose.setOnItemClickListener(this);
        // The incoming value is used directly as a row index, so it has to be a valid position in
        // the names array.
        lsvChoose.setItemChecked(selectedId, true);
        // Scrolls only when the checked row is at or after the last visible row, so a selection
        // already on screen causes no scrolling.
        if (selectedId >= lsvChoose.getLastVisiblePosition()) {
            lsvChoose.smoothScrollToPosition(selectedId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // There is only a default branch, so every tapped position is returned exactly as it is.
        switch(position) {
            default:
                selectedId = position;
                break;
        }
        intent.putExtra("apn_id_selected", selectedId);
        setResult(RESULT_OK, intent);
        this.finish();
    }
}
