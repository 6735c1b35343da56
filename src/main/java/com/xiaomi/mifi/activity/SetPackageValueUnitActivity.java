/*
 * Shows the unit names from the flowuint array as a single-choice bottom sheet, pre-checks the row
 * given in the "uint" extra, and returns the tapped row index under the same "uint" key. The index
 * is the only contract with the caller, so the array order must match the 0 = MB, 1 = GB mapping
 * used by SetPackageValueActivity.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.BaseActivity;

public class SetPackageValueUnitActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the package-type list layout; only the row texts differ.
        setContentView(R.layout.setpackage_type_activity);
        String[] items = getResources().getStringArray(R.array.flowuint);

        getWindow().setLayout(-1, -2);
        getWindow().getAttributes();
        getWindow().setGravity(80);

        ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.list_singlechoice_item, R.id.text1);
        for (String item : items) {
            adapter.add(item);
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // getExtras() is read without a check, so callers must start this activity with at least
        // one extra. A missing "uint" checks row 0.
        listView.setItemChecked(getIntent().getExtras().getInt("uint", 0), true);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The row position is returned unchanged as the unit index.
        intent.putExtra("uint", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
