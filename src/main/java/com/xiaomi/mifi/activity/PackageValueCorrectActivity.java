/*
 * Collects a used-data amount with an MB or GB unit in a window anchored to the bottom of the
 * screen and returns that amount in bytes. onCreate picks the compact layout when
 * AppGlobals.screenHeight is 480 or less, sets the unit button to "MB" and attaches a
 * DecimalTextWatcher to the input. The unit button opens SetPackageValueUnitActivity, and
 * onActivityResult turns its integer answer (0 for MB, 1 for GB) back into the button text. OK
 * converts the text and the unit to bytes and returns them as "correct_data_Value" with RESULT_OK.
 */
package com.xiaomi.mifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.common.BaseActivity;

/**
 * 校准流量弹窗
 * 
 */
public class PackageValueCorrectActivity extends BaseActivity implements OnClickListener{
	private final int unitRequestCode = 10;
	
	TextView okText;
	TextView cancelText;
	Button unitButton;	
	EditText flowInput;
	/**
	 * Byte count that is returned to the caller; it is 0 for any input of zero or less.
	 */
	private long correctedBytes = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	if (AppGlobals.screenHeight <= 480)
    	{
    		this.setContentView(R.layout.package_value_correct_activity_small);
    	}
    	else
    	{
    		this.setContentView(R.layout.package_value_correct_activity);
    	}   	
		// Full width and content height; together with bottom gravity, this makes the window sit
		// along the bottom of the screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		 Window dialogWindow = getWindow();  
		    dialogWindow.getAttributes();  
		    dialogWindow.setGravity(Gravity.BOTTOM);  //底部显示
    	
    	flowInput =(EditText) findViewById(R.id.flow_eidt);
     
    	okText = (TextView) findViewById(R.id.ok);
    	cancelText = (TextView) findViewById(R.id.cancel);
    
    	unitButton = (Button) findViewById(R.id.uint_tv);
    	okText.setOnClickListener(this);
    	cancelText.setOnClickListener(this);
    	
    	unitButton.setOnClickListener(this);
    	unitButton.setText("MB");
    	this.getResources().getStringArray(R.array.flowuint);
    	// The same view as flowInput, looked up again by R.id.flow_eidt.
    	EditText et = (EditText)findViewById(R.id.flow_eidt);
		et.addTextChangedListener(new DecimalTextWatcher(this));
    
    }
	

	
	public void onResume()
	{
		super.onResume();
		
		
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch(v.getId())
		{		
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
		    String uintString = unitButton.getText().toString();
		    String showString = flowInput.getText().toString();
		   
		    // Empty text, or text equal to the hint string, closes the screen without setting any
		    // result.
		    if(showString.isEmpty()||showString.equals(getString(R.string.please_input_used_flow_info)))
		    {
		     finish();
		     break;
		    }
		    else
		    {
		    // Float.valueOf parses the decimal text, and a value of zero or less gives 0 bytes.
		    Float f = Float.valueOf(showString);
		    if(f <= 0)
		    {
		      correctedBytes = 0;
		    	
		    }
		    else
		    {
		    	if("MB".equals(uintString))
		    	{
		    	   // 1 MB is 1048576 bytes, so 1.5 MB becomes 1572864; the cap is 1000 GB, which
		    	   // is 1073741824000 bytes.
		    	   correctedBytes=(long) (1048576 * (f));
		    	   if(correctedBytes>1000L*1073741824)
		    	   {
		    		   showInputError(flowInput,getString(R.string.flow_correct_permission));
		    		   // break skips finish, so the screen stays open with the error shown on the
		    		   // field.
		    		   break;
		    	   }
		    	   
		    	}
		    	else if("GB".equals(uintString))
		    	{
		    	   // 1 GB is 1073741824 bytes, so 2.5 GB becomes 2684354560.
		    	   correctedBytes=(long) (1073741824 * (f));
		    	   if(correctedBytes>1000L*1073741824)
		    	   {
		    		   showInputError(flowInput,getString(R.string.flow_correct_permission));
		    		   break;
		    	   }
		    		
		    	}
		    	
		    	
		    	
		    }
			Intent i = new Intent();
			
			i.putExtra("correct_data_Value", correctedBytes);
			setResult(Activity.RESULT_OK, i);
			
		    }
			finish();
			break;
		case R.id.module_a_3_return_btn:
			finish();
			break;
	
		//uint
		case R.id.uint_tv:
			intent = new Intent(this, SetPackageValueUnitActivity.class);
			
			// 3 is sent when the button text is neither "MB" nor "GB".
			int uintType = 3;
			if("MB".equals(unitButton.getText().toString()))
			{
				uintType = 0;
			}
			else if("GB".equals(unitButton.getText().toString()))
			{
				uintType = 1;
			}
			
			intent.putExtra("uint", uintType);
			startActivityForResult(intent, unitRequestCode);
			break;
		}
	}
	
	
	
	//在编辑框中显示错误信息，用于提示用户
		private void showInputError(EditText ed, String error) {
			// The field takes focus first, so the error shows on it.
			ed.requestFocus();		
			ed.setError(error);
		}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		Bundle b = (data != null) ? data.getExtras() : null;
		switch(requestCode)
		{
		case unitRequestCode:
			if (b != null)
			{
				String value = null;
				int uintType = b.getInt("uint", 0);
				switch(uintType)
				{
				case 0:
					value ="MB";
					break;
				case 1:
					value ="GB";
					break;				
				}
				unitButton.setText(value);
			}
			break;
		}
	}	
}
