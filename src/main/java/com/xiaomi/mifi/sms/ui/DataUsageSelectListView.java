/*
 * A single-choice list shown inside a dialog. setup fills it from a map's values and records the
 * row to preselect. A tap reports the list id and the tapped index back to the data-usage
 * activity. refreshList is called both after inflation and after setup because either can come
 * first. It acts only on the parts that already exist.
 */
package com.xiaomi.mifi.sms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.dialog.AppDialog;

import java.util.Map;

public class DataUsageSelectListView extends LinearLayout implements AdapterView.OnItemClickListener {
  private int listId;
  private Context context;
  private ListView listView;
  private RouterSmsDataUsageActivity activity = null;
  private AppDialog dialog;
  private int selectedIndex = -1;
  ArrayAdapter<String> adapter;

  public DataUsageSelectListView(Context ctx) {
    super(ctx);
    context = ctx;
  }
  
  public DataUsageSelectListView(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
    context = ctx;
  }
  
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    listView = (ListView)findViewById(R.id.config_selector_list);
    listView.setOnItemClickListener(this);
    refreshList();
  }

  public void setup(RouterSmsDataUsageActivity datausage, AppDialog d, int id, int selected, Map<?, String> dataMap) {
    activity = datausage;
    dialog = d;
    listId = id;
    selectedIndex = selected;
    // Row order follows the map's own iteration order, so a reported index is a position in that
    // order.
    String[] data = dataMap.values().toArray(new String[dataMap.size()]);

    adapter = new ArrayAdapter<String>(context, R.layout.list_singlechoice_item, R.id.text1, data);
    refreshList();
  }
  
  private void refreshList() {
    if (listView != null) {
      if (selectedIndex != -1) {
          listView.setSelection(selectedIndex);
      }
      if (adapter != null) {
          listView.setAdapter(adapter);
      }
    }
  }
  
  @Override
  public void onItemClick(AdapterView<?> arg0, View view, int index, long id) {
    if (activity != null) {
      // Taps are ignored until setup has supplied the activity. After that, the dialog is set to
      // close automatically before the choice is reported.
      dialog.setAutoDismiss(true);
      activity.onItemSelected(listId, index);
    }
  }
}
