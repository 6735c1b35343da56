package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.model.NetworkModes;

public class SetPackageTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private int deviceModel;
    private int dailyAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int i;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpackage_type_activity);
        this.deviceModel = XMRouterApplication.routerManager.getRouterType();
        String[] items1 = new String[]{getResources().getString(R.string.package_type_no_limit), getResources().getString(R.string.package_type_every_month), getResources().getString(R.string.package_type_three_month), getResources().getString(R.string.package_type_ban_year), getResources().getString(R.string.package_type_one_year)};
        String[] items2 = new String[]{getResources().getString(R.string.package_type_no_limit), getResources().getString(R.string.package_type_every_month_ex), getResources().getString(R.string.package_type_three_month), getResources().getString(R.string.package_type_ban_year), getResources().getString(R.string.package_type_one_year)};
        String[] dailyItems1 = new String[]{getResources().getString(R.string.package_type_no_limit), getResources().getString(R.string.package_type_every_day), getResources().getString(R.string.package_type_every_month), getResources().getString(R.string.package_type_three_month), getResources().getString(R.string.package_type_ban_year), getResources().getString(R.string.package_type_one_year)};
        String[] dailyItems2 = new String[]{getResources().getString(R.string.package_type_no_limit), getResources().getString(R.string.package_type_every_day), getResources().getString(R.string.package_type_every_month_ex), getResources().getString(R.string.package_type_three_month), getResources().getString(R.string.package_type_ban_year), getResources().getString(R.string.package_type_one_year)};
        
        getWindow().setLayout(-1, -2);
        getWindow().getAttributes();
        getWindow().setGravity(80);
        boolean RuleType = getIntent().getExtras().getInt("have_payment_day", 0) == 1;

        this.dailyAvailable = getIntent().getExtras().getInt("is_daily_avaliable",0);

        int i2;
        ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.list_singlechoice_item, R.id.text1);
        // Japanese models only offer the first two entries
        if(this.dailyAvailable == 1){
            if(RuleType) {
                i2 = 0;
                for(String item:dailyItems1){
                    adapter.add(item);
                    i2++;
                    if(deviceModel != NetworkModes.JAPAN_MODEL && deviceModel != NetworkModes.JAPAN_MODEL_ALT){
                        continue;
                    } else if(i2 >= 2){
                        break;
                    }
                }
            } else {
                i2 = 0;
                for(String item:dailyItems2){
                    adapter.add(item);
                    i2++;
                    if(deviceModel != NetworkModes.JAPAN_MODEL && deviceModel != NetworkModes.JAPAN_MODEL_ALT){
                        continue;
                    } else if(i2 >= 2){
                        break;
                    }
                }
            }
        } else if (RuleType) {
            i2 = 0;
            for(String item:items1){
                adapter.add(item);
                i2++;
                if(deviceModel != NetworkModes.JAPAN_MODEL && deviceModel != NetworkModes.JAPAN_MODEL_ALT){
                    continue;
                } else if(i2 >= 2){
                    break;
                }
            }
        } else {
            i2 = 0;
            for(String item:items2){
                adapter.add(item);
                i2++;
                if(deviceModel != NetworkModes.JAPAN_MODEL && deviceModel != NetworkModes.JAPAN_MODEL_ALT){
                    continue;
                } else if(i2 >= 2){
                    break;
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setChoiceMode(1);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        int type = getIntent().getExtras().getInt("type", 0);
        int subtype = getIntent().getExtras().getInt("Subtype", 0);
        this.dailyAvailable = getIntent().getExtras().getInt("is_daily_avaliable", 0);
        if (this.dailyAvailable == 1) {
            switch (type) {
                case 1:
                    i = 2;
                    break;
                case 2:
                    if (subtype == 0) {
                        i = 3;
                    } else if (subtype == 1) {
                        i = 4;
                    } else {
                        i = 5;
                    }
                    break;
                case 3:
                    i = 0;
                    break;
                case 4:
                    i = 1;
                    break;
                default:
                    return;
            }
        } else {
            switch (type) {
                case 1:
                    i = 1;
                    break;
                case 2:
                    if (subtype == 0) {
                        i = 2;
                    } else if (subtype == 1) {
                        i = 3;
                    } else {
                        i = 4;
                    }
                    break;
                case 3:
                    i = 0;
                    break;
                default:
                    return;
            }
        }
        listView.setItemChecked(i, true);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int i ;
        int subType;
        Intent intent = new Intent();

        if(dailyAvailable ==1){
            switch (position) {
                case 0:
                    i = 3;
                    subType = 0;
                    break;
                case 1:
                    i = 4;
                    subType = 0;
                    break;
                case 2:
                    i = 1;
                    subType = 0;
                    break;
                case 3:
                    i = 2;
                    subType = 0;
                    break;
                case 4:
                    i = 2;
                    subType = 1;
                    break;
                case 5:
                    i = 2;
                    subType = 2;
                    break;
                default:
                    i = -1;
                    subType = 0;
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    i = 3;
                    subType = 0;
                    break;
                case 1:
                    i = 1;
                    subType = 0;
                    break;
                case 2:
                    i = 2;
                    subType = 0;
                    break;
                case 3:
                    i = 2;
                    subType = 1;
                    break;
                case 4:
                    i = 2;
                    subType = 2;
                    break;
                default:
                    i = -1;
                    subType = 0;
                    break;
            }
        }
        intent.putExtra("type", i);
        intent.putExtra("Subtype", subType);
        setResult(-1, intent);
        finish();
    }
}
