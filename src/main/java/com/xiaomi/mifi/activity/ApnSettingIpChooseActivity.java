/*
 * Bottom-anchored chooser for the APN IP version, with rows for the apn_ip_version_v4v6, v4 and v6
 * labels in that order. The current choice arrives as a row index in "apn_ip_choose" and that row
 * is checked. A tap returns the tapped row's index in the same extra with RESULT_OK.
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

public class ApnSettingIpChooseActivity extends BaseActivity implements OnItemClickListener{
	
	/**
	 * Row index shared with the caller: 0, 1 or 2, in the order of labels.
	 */
	private int selectedIp = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wan_setting_choose);
		selectedIp = getIntent().getExtras().getInt("apn_ip_choose");
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setGravity(Gravity.BOTTOM);
		String [] labels = {getResources().getString(R.string.apn_ip_version_v4v6),  
					   getResources().getString(R.string.apn_ip_version_v4),
					   getResources().getString(R.string.apn_ip_version_v6)};
		  
		ArrayAdapter<String> arrLangAdpt = new ArrayAdapter<String>(this,R.layout.list_singlechoice_item,R.id.text1);
		for (String label : labels) {
			arrLangAdpt.add(label);
		}
		ListView lsvChoose = (ListView) findViewById(R.id.list);
		lsvChoose.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lsvChoose.setAdapter(arrLangAdpt);
		lsvChoose.setOnItemClickListener(this);

		selectedIp = getIntent().getExtras().getInt("apn_ip_choose");
		// Used directly as the row index, so the caller must send 0, 1 or 2.
		lsvChoose.setItemChecked(selectedIp, true);
	}

	@Override
	 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 Intent intent = new Intent();
		 // Each case returns its own position, so the result always equals the tapped row for
		 // these three rows.
		 switch(position) {
		 	case 0:
		 		selectedIp = 0;
		 		break;
		 	case 1:
		 		selectedIp = 1;
		 		break;
		 	case 2:
		 		selectedIp = 2;
		 		break;
		 	default:
		 		break;
		 }
		 intent.putExtra("apn_ip_choose", selectedIp);
		 setResult(RESULT_OK, intent);
		 this.finish();
	 }
}
