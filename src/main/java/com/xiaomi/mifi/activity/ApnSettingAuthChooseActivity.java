/*
 * Bottom-anchored chooser for APN authentication with three rows: None, PAP and CHAP. The current
 * label from "apn_auth_choose" picks the checked row by string comparison. A tap returns the label
 * of the tapped row in the same extra with RESULT_OK. All three options are always shown, with no
 * mode switch.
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

public class ApnSettingAuthChooseActivity extends BaseActivity implements OnItemClickListener{

	private String selectedAuth = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wan_setting_choose);
		selectedAuth = getIntent().getExtras().getString("apn_auth_choose");

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setGravity(Gravity.BOTTOM);
		String [] labels = {getResources().getString(R.string.apn_user_authentication_none),  
					   getResources().getString(R.string.apn_user_authentication_pap),
					   getResources().getString(R.string.apn_user_authentication_chap)};
	
		int checked = 0;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.list_singlechoice_item,R.id.text1);
		for (String label : labels) {
			adapter.add(label);
		}
		ListView lsvChoose = (ListView) findViewById(R.id.list);
		lsvChoose.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lsvChoose.setAdapter(adapter);
		lsvChoose.setOnItemClickListener(this);

		// Reads the same extra a second time. It must be non-null, since equals is called on it.
		selectedAuth = getIntent().getExtras().getString("apn_auth_choose");
		// For example, an incoming PAP label checks row 1, and an unrecognized label keeps row 0
		// (None).
		if (!selectedAuth.equals(labels[0])) {
		    if (selectedAuth.equals(labels[1])) {
		        checked = 1;
		    }
		    else if(selectedAuth.equals(labels[2])) {
		        checked = 2;
		    }
		}
		lsvChoose.setItemChecked(checked, true);
	}

	 @Override
	 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		 Intent intent = new Intent();
		 // Positions map to the same resource labels that are displayed, so the returned string
		 // matches what the caller compares against.
		 switch(position) {
		 	case 0:
		 		selectedAuth = getResources().getString(R.string.apn_user_authentication_none);
		 		break;
		 	case 1:
		 		selectedAuth = getResources().getString(R.string.apn_user_authentication_pap);
		 		break;
		 	case 2:
		 		selectedAuth = getResources().getString(R.string.apn_user_authentication_chap);
		 		break;
		 	default:
		 		break;
		 }
		 intent.putExtra("apn_auth_choose", selectedAuth);
		 setResult(RESULT_OK, intent);
		 this.finish();
	 }
}
