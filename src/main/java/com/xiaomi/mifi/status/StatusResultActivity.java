/*
 * Shows a list of status check results that are handed over through the shared AppGlobals cache,
 * and lets the return button close the screen. The list is read from the cache, wrapped in a
 * StatusResultAdapter and then removed from the cache.
 */
package com.xiaomi.mifi.status;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.AppGlobals;

import java.util.ArrayList;

public class StatusResultActivity extends Activity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_result_activity);

        final TextView title = (TextView) findViewById(R.id.module_a_3_return_title);
        title.setText(R.string.status_check_result_title);
        listView = (ListView) findViewById(R.id.status_error_list_view);

        // With no cached entry the list view gets no adapter and shows nothing. This also happens
        // if onCreate runs again after the entry has been removed.
        if(AppGlobals.cache.containsKey("status_check_result")){
            // The cached value must be an ArrayList. Its elements are only cast to StatusItem when
            // the adapter reads them.
            ArrayList<StatusItem> data = (ArrayList<StatusItem>) AppGlobals.cache.get("status_check_result");
            StatusResultAdapter adapter = new StatusResultAdapter(this, data);
            listView.setAdapter(adapter);

            AppGlobals.cache.remove("status_check_result");
        }

        final View button = findViewById(R.id.module_a_3_return_btn);
        button.setOnClickListener(new FinishClickListener(this));
    }

}
