/*
 * Lets the user pick a data package period from a single-choice list shown as a bottom sheet, then
 * returns the pick to the caller as a numeric type and subtype. onCreate builds one of four lists.
 * The choice depends on the "is_daily_avaliable" and "have_payment_day" extras, and Japan-model
 * devices are cut to their first two rows. It then maps the incoming "type"/"Subtype" extras to a
 * row to pre-check. onItemClick applies the reverse mapping, so the row order in the lists and the
 * two switch tables must change together.
 */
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
    /**
     * Router type read once in onCreate; compared against the two Japan model constants to decide
     * whether the list is cut short.
     */
    private int deviceModel;
    /**
     * 1 when the caller enables the extra every-day row, which shifts every later row down by one.
     * Both the pre-check table in onCreate and the result table in onItemClick branch on it.
     */
    private int dailyAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int checkedPosition;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpackage_type_activity);
        this.deviceModel = XMRouterApplication.routerManager.getRouterType();
        // The two five-row lists differ only in the second row (package_type_every_month vs
        // package_type_every_month_ex); RuleType below picks which one is shown.
        String[] items1 = new String[]{getResources().getString(R.string.package_type_no_limit), getResources().getString(R.string.package_type_every_month), getResources().getString(R.string.package_type_three_month), getResources().getString(R.string.package_type_ban_year), getResources().getString(R.string.package_type_one_year)};
        String[] items2 = new String[]{getResources().getString(R.string.package_type_no_limit), getResources().getString(R.string.package_type_every_month_ex), getResources().getString(R.string.package_type_three_month), getResources().getString(R.string.package_type_ban_year), getResources().getString(R.string.package_type_one_year)};
        // Daily variants: same as above with package_type_every_day inserted at row 1, giving six
        // rows.
        String[] dailyItems1 = new String[]{getResources().getString(R.string.package_type_no_limit), getResources().getString(R.string.package_type_every_day), getResources().getString(R.string.package_type_every_month), getResources().getString(R.string.package_type_three_month), getResources().getString(R.string.package_type_ban_year), getResources().getString(R.string.package_type_one_year)};
        String[] dailyItems2 = new String[]{getResources().getString(R.string.package_type_no_limit), getResources().getString(R.string.package_type_every_day), getResources().getString(R.string.package_type_every_month_ex), getResources().getString(R.string.package_type_three_month), getResources().getString(R.string.package_type_ban_year), getResources().getString(R.string.package_type_one_year)};
        
        // -1/-2 are MATCH_PARENT width and WRAP_CONTENT height, and gravity 80 is Gravity.BOTTOM,
        // so the activity shows as a full-width panel along the bottom edge.
        getWindow().setLayout(-1, -2);
        getWindow().getAttributes();
        getWindow().setGravity(80);
        // True only when the caller passes have_payment_day as exactly 1; a missing extra defaults
        // to 0 and selects the _ex month wording.
        boolean RuleType = getIntent().getExtras().getInt("have_payment_day", 0) == 1;

        this.dailyAvailable = getIntent().getExtras().getInt("is_daily_avaliable",0);

        int added;
        // Rows are added one at a time so the Japan-model loops can stop early; each row is
        // inflated from list_singlechoice_item with its text in text1.
        ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.list_singlechoice_item, R.id.text1);
        // Japanese models only offer the first two entries
        if(this.dailyAvailable == 1){
            if(RuleType) {
                added = 0;
                for(String item:dailyItems1){
                    adapter.add(item);
                    added++;
                    // For other models the continue skips the count check and all rows are added.
                    // For a Japan model the loop breaks once added reaches 2, so a daily list
                    // keeps only "no limit" and "every day".
                    if(deviceModel != NetworkModes.JAPAN_MODEL && deviceModel != NetworkModes.JAPAN_MODEL_ALT){
                        continue;
                    } else if(added >= 2){
                        break;
                    }
                }
            } else {
                added = 0;
                for(String item:dailyItems2){
                    adapter.add(item);
                    added++;
                    if(deviceModel != NetworkModes.JAPAN_MODEL && deviceModel != NetworkModes.JAPAN_MODEL_ALT){
                        continue;
                    } else if(added >= 2){
                        break;
                    }
                }
            }
        } else if (RuleType) {
            added = 0;
            for(String item:items1){
                adapter.add(item);
                added++;
                if(deviceModel != NetworkModes.JAPAN_MODEL && deviceModel != NetworkModes.JAPAN_MODEL_ALT){
                    continue;
                } else if(added >= 2){
                    break;
                }
            }
        } else {
            added = 0;
            for(String item:items2){
                adapter.add(item);
                added++;
                if(deviceModel != NetworkModes.JAPAN_MODEL && deviceModel != NetworkModes.JAPAN_MODEL_ALT){
                    continue;
                } else if(added >= 2){
                    break;
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.list);
        // 1 is CHOICE_MODE_SINGLE, so setItemChecked below marks exactly one row.
        listView.setChoiceMode(1);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        // Current setting from the caller, turned into the row to pre-check. Type 3 is no limit, 4
        // is every day, 1 is monthly, and 2 with Subtype 0/1/2 is the three-month, ban_year and
        // one-year rows.
        int type = getIntent().getExtras().getInt("type", 0);
        int subtype = getIntent().getExtras().getInt("Subtype", 0);
        this.dailyAvailable = getIntent().getExtras().getInt("is_daily_avaliable", 0);
        // With the daily row present, everything after row 1 sits one position lower. Example:
        // type 2, Subtype 1 checks row 4 here but row 3 in the non-daily table.
        if (this.dailyAvailable == 1) {
            switch (type) {
                case 1:
                    checkedPosition = 2;
                    break;
                case 2:
                    if (subtype == 0) {
                        checkedPosition = 3;
                    } else if (subtype == 1) {
                        checkedPosition = 4;
                    } else {
                        checkedPosition = 5;
                    }
                    break;
                case 3:
                    checkedPosition = 0;
                    break;
                case 4:
                    checkedPosition = 1;
                    break;
                // An unknown type returns before setItemChecked, so the list opens with no row
                // checked; the adapter and click listener are already in place.
                default:
                    return;
            }
        } else {
            switch (type) {
                case 1:
                    checkedPosition = 1;
                    break;
                case 2:
                    if (subtype == 0) {
                        checkedPosition = 2;
                    } else if (subtype == 1) {
                        checkedPosition = 3;
                    } else {
                        // Any Subtype other than 0 or 1 falls through to the last row (one year).
                        checkedPosition = 4;
                    }
                    break;
                case 3:
                    checkedPosition = 0;
                    break;
                default:
                    return;
            }
        }
        listView.setItemChecked(checkedPosition, true);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int type ;
        int subType;
        Intent intent = new Intent();

        if(dailyAvailable ==1){
            switch (position) {
                case 0:
                    type = 3;
                    subType = 0;
                    break;
                case 1:
                    type = 4;
                    subType = 0;
                    break;
                case 2:
                    type = 1;
                    subType = 0;
                    break;
                case 3:
                    type = 2;
                    subType = 0;
                    break;
                case 4:
                    type = 2;
                    subType = 1;
                    break;
                case 5:
                    type = 2;
                    subType = 2;
                    break;
                // Positions beyond the known rows report type -1 with Subtype 0.
                default:
                    type = -1;
                    subType = 0;
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    type = 3;
                    subType = 0;
                    break;
                case 1:
                    type = 1;
                    subType = 0;
                    break;
                case 2:
                    type = 2;
                    subType = 0;
                    break;
                case 3:
                    type = 2;
                    subType = 1;
                    break;
                case 4:
                    type = 2;
                    subType = 2;
                    break;
                default:
                    type = -1;
                    subType = 0;
                    break;
            }
        }
        // Both extras are sent back under the same keys they were read from, so the caller can
        // pass the result straight back in next time.
        intent.putExtra("type", type);
        intent.putExtra("Subtype", subType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
