/*
 * Lists the user license in four languages. Each entry starts UserLicenseActivity with an int
 * extra "Type": 0 for simplified Chinese, 1 for traditional Chinese, 2 for English and 3 for
 * Japanese. The return button finishes the screen instead.
 */
package com.xiaomi.mifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UseLicenseListActivity extends Activity implements View.OnClickListener
{
	private LinearLayout simplifiedChineseItem;
	private LinearLayout traditionalChineseItem;
	private LinearLayout englishItem;
	private LinearLayout japaneseItem;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_license_list_activity);
		
		((TextView)findViewById(R.id.module_a_3_return_title)).setText(R.string.user_license);
		findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
		
		simplifiedChineseItem = (LinearLayout)findViewById(R.id.simplified_chinese);
		// Each item is null-checked, so a layout without that language's row still loads.
		if (simplifiedChineseItem != null)
		{
			simplifiedChineseItem.setOnClickListener(this);
		}
		
		traditionalChineseItem = (LinearLayout)findViewById(R.id.traditional_chinese);
		if (traditionalChineseItem != null)
		{
			traditionalChineseItem.setOnClickListener(this);
		}
		
		englishItem = (LinearLayout)findViewById(R.id.english);
		if (englishItem != null)
		{
			englishItem.setOnClickListener(this);
		}
		
		japaneseItem = (LinearLayout)findViewById(R.id.japanese);
		if (japaneseItem != null)
		{
			japaneseItem.setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		Intent intent = new Intent(UseLicenseListActivity.this, UserLicenseActivity.class);
		switch (v.getId())
		{
		case R.id.module_a_3_return_btn:
			UseLicenseListActivity.this.finish();
			return;
			
		case R.id.simplified_chinese:
			intent.putExtra("Type", 0);
			break;
			
		case R.id.traditional_chinese:
			intent.putExtra("Type", 1);
			break;
			
		case R.id.english:
			intent.putExtra("Type", 2);
			break;
			
		case R.id.japanese:
			intent.putExtra("Type", 3);
			break;
			
		// Any other clicked id still starts UserLicenseActivity, but with no "Type" extra.
		default:
			break;
		}
		UseLicenseListActivity.this.startActivity(intent);
	}
}
