/*
 * Bottom-sheet menu whose only entry exits the app. Picking it sends RouterMainActivity an "EXIT"
 * extra with clear-top, then closes the menu.
 */
package com.xiaomi.mifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterMainActivity;
import com.xiaomi.mifi.common.BaseActivity;

public class MainMenuActivity extends BaseActivity implements ListView.OnItemClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_menu_activity);

        // Holds a single entry, so position 0 is the only one onItemClick handles.
        String menus[] = {
                getResources().getString(R.string.menu_exit)
        };

        // Full width and content height with bottom gravity place the menu along the bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.main_menu_item, R.id.menu_textview);
        for (String menu : menus) {
            adapter.add(menu);
        }
        ListView listView = (ListView) findViewById(R.id.main_menu_menu_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The application context is used for the intent; the "EXIT" extra is left for
                // RouterMainActivity to act on.
                Intent intent = new Intent(MainMenuActivity.this.getApplicationContext(), RouterMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //if this was previously in the history stack, it will finish those above

                intent.putExtra("EXIT", true);

                startActivity(intent);

                // The menu closes itself too, since clear-top removes only activities above an
                // existing RouterMainActivity.
                finish();

                break;
            default:
                break;
        }
    }
}
