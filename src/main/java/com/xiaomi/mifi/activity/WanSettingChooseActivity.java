/*
 * Shows a bottom sheet of network mode choices, preselects the row that matches the current mode
 * code, and returns the mode code of the tapped row. Which list appears depends on the version
 * extra and the router type. onCreate and onItemClick translate codes to rows and back with two
 * parallel switch tables, so both tables must follow the same row order.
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
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.model.NetworkModes;

public class WanSettingChooseActivity extends BaseActivity implements OnItemClickListener {
    private int networkChoice;
    private int routerVersion;
    private int routerType;

    public WanSettingChooseActivity() {
        this.networkChoice = 0;
        this.routerVersion = 0;
        this.routerType = 0;
    }

    public void onCreate(Bundle savedInstanceState) {
        int checkIndex = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wan_setting_choose);
        // The router type comes from the app-wide routerManager, while the version and the current
        // code come from the launching intent, which must carry extras.
        this.routerType = XMRouterApplication.routerManager.getRouterType();
        this.networkChoice = getIntent().getExtras().getInt("network_choose");
        this.routerVersion = getIntent().getExtras().getInt("network_choose_version");
        // A full-width, content-height window pinned to the bottom by Gravity.BOTTOM (80).
        getWindow().setLayout(-1, -2);
        getWindow().getAttributes();
        getWindow().setGravity(80);
        String[] networkStrings = new String[]{getResources().getString(R.string.network_choose_auto),
                getResources().getString(R.string.network_choose_3g_4g),
                getResources().getString(R.string.network_choose_4g),
                getResources().getString(R.string.network_choose_3g),
                getResources().getString(R.string.network_choose_3g_2g),
                getResources().getString(R.string.network_choose_2g)};
        String[] networkStringsb = new String[]{getResources().getString(R.string.network_choose_auto),
                getResources().getString(R.string.network_choose_3g_4g),
                getResources().getString(R.string.network_choose_4g),
                getResources().getString(R.string.network_choose_3g)};
        String[] networkChooseVersion = new String[]{getResources().getString(R.string.network_choose_4g),
                getResources().getString(R.string.network_choose_3g),
                getResources().getString(R.string.network_choose_2g)};
        String[] networkStringsf = new String[]{getResources().getString(R.string.network_choose_auto_ex),
                getResources().getString(R.string.network_choose_3g_4g),
                getResources().getString(R.string.network_choose_4g),
                getResources().getString(R.string.network_choose_3g)};
        ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.list_singlechoice_item, R.id.text1);
        // version 26 only offers 4g, 3g and 2g
        if (this.routerVersion == 26) {
            for (String add : networkChooseVersion) {
                adapter.add(add);
            }
        } else if (this.routerType == NetworkModes.NO_2G_MODEL) {
            for (String add2 : networkStringsb) {
                adapter.add(add2);
            }
        } else if (this.routerType == NetworkModes.VERSION_SWITCH_MODEL_EX) {
            for (String add22 : networkStringsf) {
                adapter.add(add22);
            }
        } else {
            for (String add222 : networkStrings) {
                adapter.add(add222);
            }
        }
        ListView list = (ListView) findViewById(R.id.list);
        // Single choice mode, so only one row shows as checked.
        list.setChoiceMode(1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        this.networkChoice = getIntent().getExtras().getInt("network_choose");
        // Maps mode codes to rows. For version 26: 5 gives row 1, 6 gives row 2, and anything else
        // gives row 0. Otherwise: 2 gives row 2, 3 row 1, 4 row 4, 5 row 3, 6 row 5, and anything
        // else, such as code 1, row 0.
        if (this.routerVersion == 26) {
            switch (this.networkChoice) {
                case 5:
                    checkIndex = 1;
                    break;
                case 6:
                    checkIndex = 2;
                    break;
            }
        } else {
            switch (this.networkChoice) {
                case 2:
                    checkIndex = 2;// 4g
                    break;
                case 3:
                    checkIndex = 1;// 4g/3g
                    break;
                case 4:
                    checkIndex = 4;
                    break;
                case 5:
                    checkIndex = 3;// 3g
                    break;
                case 6:
                    checkIndex = 5;// 2g
                    break;
            }
        }
        list.setItemChecked(checkIndex, true);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        // Reverses the table in onCreate, so a code round-trips. For example, code 5 on the
        // six-row list checks row 3, and tapping row 3 returns 5; on version 26, code 2 checks row
        // 0, which returns 2.
        if (this.routerVersion == 26) {
            switch (position) {
                case 0:
                    this.networkChoice = 2;
                    break;
                case 1:
                    this.networkChoice = 5;
                    break;
                case 2:
                    this.networkChoice = 6;
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    this.networkChoice = 1;// \u81ea\u52a8
                    break;
                case 1:
                    this.networkChoice = 3;
                    break;
                case 2:
                    this.networkChoice = 2;
                    break;
                case 3:
                    this.networkChoice = 5;
                    break;
                case 4:
                    this.networkChoice = 4;
                    break;
                case 5:
                    this.networkChoice = 6;
                    break;
            }
        }
        intent.putExtra("network_choose", this.networkChoice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
