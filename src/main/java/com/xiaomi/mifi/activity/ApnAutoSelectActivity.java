/*
 * Bottom-anchored single-choice dialog that offers manual APN selection or manual APN editing. It
 * reads the current mode from the "apn_select_mode" extra and checks the matching row. A tap
 * returns the new mode in the same extra with RESULT_OK and closes the dialog. Mode 1 corresponds
 * to the first row and mode 2 to the second.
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

public class ApnAutoSelectActivity extends BaseActivity implements OnItemClickListener{

    /**
     * Mode code shared with the caller: 1 is the first option and 2 the second; 0 is only the
     * value before the extra is read.
     */
    private int selectMode = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wan_setting_choose);
        // The launching intent must carry extras, since getExtras is dereferenced directly; a
        // missing key reads as 0.
        selectMode = getIntent().getExtras().getInt("apn_select_mode");
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);
        String [] items = {getResources().getString(R.string.apn_manual_select),
                       getResources().getString(R.string.apn_manual_edit)};

        ArrayAdapter<String> arrLangAdpt = new ArrayAdapter<String>(this,R.layout.list_singlechoice_item,R.id.text1);
        for (String item : items) {
            arrLangAdpt.add(item);
        }
        ListView lsvChoose = (ListView) findViewById(R.id.list);
        lsvChoose.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lsvChoose.setAdapter(arrLangAdpt);
        lsvChoose.setOnItemClickListener(this);
       // Every mode other than 2, including 0 and unknown values, checks the first row.
       if(selectMode == 1) {
           lsvChoose.setItemChecked(0, true);
       }
       else if(selectMode == 2) {
           lsvChoose.setItemChecked(1, true);
       }
       else {
           lsvChoose.setItemChecked(0, true);
       }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Only positions 0 and 1 exist, so the default branch would return the incoming mode
        // unchanged.
        switch(position) {
            case 0:
                selectMode = 1;
                break;
            case 1:
                selectMode = 2;
                break;
            default:
                break;
        }
        intent.putExtra("apn_select_mode", selectMode);
        setResult(RESULT_OK, intent);
        this.finish();
    }
}
