/*
 * Manages the SIM PIN through four panels in one layout: a main panel with a lock switch, a lock
 * panel that both toggles the lock and unlocks a locked SIM, a PIN change panel, and a PUK panel
 * that sets a new PIN. onCreate binds the views, shows the main panel and calls loadWanInfo, which
 * queries XMRouterApplication.routerManager through PinStatusCallback. Each panel reads its titles
 * and choices from pinStatus. Each confirm button checks the inputs, shows a non-cancelable
 * progress dialog and schedules a task on a java.util.Timer 100 ms later; the task carries a
 * command number and the entered codes. The visible panel is the only page state, and currentPage
 * reads it back for the back key.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.ConnectionInfo;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.controls.SwitchButton;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;

import java.util.Timer;

public class PinManagerActivity extends BaseActivity implements OnClickListener
{	
	/**
	 * This activity as a Context, used for toasts and string lookups.
	 */
	Context hostContext;
	
	ProgressPercentDialog loadingDialog;
	
	private View mainPanel;
	private View lockPanel;
	private View modifyPanel;
	private View pukPanel;
	private SwitchButton simLockSwitch;
	
	/**
	 * Holds the PIN state. connected means the PIN lock is on, host holds a SIM state string such
	 * as "READY" or "PIN_LOCK", status is formatted into the PIN titles, and errorCode is
	 * formatted into the PUK title.
	 */
	ConnectionInfo pinStatus = new ConnectionInfo();
	
	/**
	 * Maps a handler message code to a name for logging. Codes outside 0 to 5 give "unknown msg
	 * ID=" followed by the number, so 7 gives "unknown msg ID=7".
	 */
	final String getMessageName(int what)
	{
		String retVal;
		
		switch (what)
		{
		case 0:
			retVal = "MSG_WHAT_GET_WANINFO";
			break;
		case 1:
			retVal = "MSG_WHAT_GET_PINPUKINFO";
			break;
		case 3:
			retVal = "MSG_WHAT_SET_SIM_PINMODIFY";
			break;
		case 2:
			retVal = "MSG_WHAT_SET_SIM_PINLOCK";
			break;
		case 5:
			retVal = "MSG_WHAT_SET_SIM_PUKPINMODIFY";
			break;
			
		case 4:
			retVal = "MSG_WHAT_UNLOCK_SIM";
			break;
							
		default:
			retVal = "unknown msg ID=" + what;
			break;
		}
		
		return retVal;
	}
	
	/**
	 * PinManagerHandler receives this activity when the field is initialized, before onCreate
	 * runs.
	 */
	Handler uiHandler = new PinManagerHandler(this);
	
	/**
	 * Must run after setContentView, because every lookup here needs the inflated layout.
	 */
	protected void bindViews()
	{
		this.mainPanel = this.findViewById(R.id.pin_manager_main);
		this.lockPanel = this.findViewById(R.id.pin_manager_lock);//锁pin码界面
		this.modifyPanel = this.findViewById(R.id.pin_manager_modify_pin);//改pin码界面
		this.simLockSwitch = (SwitchButton)this.findViewById(R.id.sim_lock_enable);
		this.pukPanel =this.findViewById(R.id.puk_manager_modify_pin);  //解Pin操作（用puk码）
		
		
		TextView returnText = (TextView) this.findViewById(R.id.module_a_3_return_title);
		returnText.setText(R.string.setting_pin);
		this.findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
		
		this.findViewById(R.id.sim_pin_modify).setOnClickListener(this);
		
		this.findViewById(R.id.pin_lock_confirm).setOnClickListener(this);
		this.findViewById(R.id.pin_modify_confirm).setOnClickListener(this);
		this.findViewById(R.id.puk_pin_modify_confirm).setOnClickListener(this);
		
	
		
		// Each lock-panel editor gets a PinInputWatcher built only from this activity, with no
		// view ids, unlike the change and PUK editors below.
		this.bindToggleWatcher(
			(ToggleButton)findViewById(R.id.pin_lock_input_cur_toggle),
			(EditText)findViewById(R.id.pin_lock_input_cur_editor));
		
		this.bindToggleWatcher(
			(ToggleButton)findViewById(R.id.pin_lock_input_confirm_toggle),
			(EditText)findViewById(R.id.pin_lock_input_confirm_editor));
		
		// All three change-panel watchers get the same pair, the current-PIN editor and the change
		// confirm button, so an edit in any of the three is handled against that one pair.
		this.bindInputWatcher(
			(ToggleButton)findViewById(R.id.pin_input_current_toggle),
			(EditText)findViewById(R.id.pin_input_current_editor),
			R.id.pin_input_current_editor,
			R.id.pin_modify_confirm);
		
		this.bindInputWatcher(
			(ToggleButton)findViewById(R.id.pin_input_new_toggle),
			(EditText)findViewById(R.id.pin_input_new_editor),
			R.id.pin_input_current_editor,
			R.id.pin_modify_confirm);
		
		this.bindInputWatcher(
			(ToggleButton)findViewById(R.id.pin_input_new_confirm_toggle),
			(EditText)findViewById(R.id.pin_input_new_confirm_editor),
			R.id.pin_input_current_editor,
			R.id.pin_modify_confirm);
		
		// The PUK panel uses the same arrangement: each watcher gets the PUK editor and the PUK
		// confirm button.
		this.bindInputWatcher(
				(ToggleButton)findViewById(R.id.puk_input_current_toggle),
				(EditText)findViewById(R.id.puk_input_current_editor),
				R.id.puk_input_current_editor,
				R.id.puk_pin_modify_confirm);
			
			this.bindInputWatcher(
				(ToggleButton)findViewById(R.id.puk_pin_input_new_toggle),
				(EditText)findViewById(R.id.puk_pin_input_new_editor),
				R.id.puk_input_current_editor,
				R.id.puk_pin_modify_confirm);
			
			  
			this.bindInputWatcher(
				(ToggleButton)findViewById(R.id.puk_pin_input_new_confirm_toggle),
				(EditText)findViewById(R.id.puk_pin_input_new_confirm_editor),
				R.id.puk_input_current_editor,
				R.id.puk_pin_modify_confirm);  // 解PIN操作
	
	
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		hostContext = this;
		
		this.setContentView(R.layout.pin_manager);
		
		this.bindViews();
		
		// The main panel appears before any state has been loaded, so the switch starts from the
		// default pinStatus.
		this.showPage(0);
		
		this.loadWanInfo();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Shows one panel, hides the rest and empties that panel's editors. Index 0 is the main panel,
	 * 1 the PIN change panel, 2 the lock toggle, 3 the SIM unlock on the same lock panel, and 4
	 * the PUK entry.
	 */
	final void showPage(int index)
	{
		switch(index)
		{
		case 0:
			this.mainPanel.setVisibility(View.VISIBLE);
			this.lockPanel.setVisibility(View.GONE);
			this.modifyPanel.setVisibility(View.GONE);
			this.pukPanel.setVisibility(View.GONE);
    
			// Removing the listener first keeps setChecked from firing PinLockCheckedListener for
			// this update from code; the listener is attached again right after.
			this.simLockSwitch.setOnCheckedChangeListener(null);
			this.simLockSwitch.setChecked(this.pinStatus.connected);
			this.simLockSwitch.setOnCheckedChangeListener(new PinLockCheckedListener(this));
			
			// The PIN change row is enabled and visible only while the PIN lock is on.
			this.findViewById(R.id.sim_pin_modify).setEnabled(this.pinStatus.connected);
			this.findViewById(R.id.sim_pin_modify).setVisibility(this.pinStatus.connected ? View.VISIBLE : View.GONE);
			
			this.simLockSwitch.setEnabled(true);
	
			
			break;
		case 1:
			this.mainPanel.setVisibility(View.GONE);
			this.lockPanel.setVisibility(View.GONE);  
			
			TextView titleView = (TextView)this.findViewById(R.id.pin_modify_title);
			titleView.setText(String.format(hostContext.getString(R.string.pin_input_title), pinStatus.status));
			
			((TextView)this.findViewById(R.id.pin_input_current_editor)).setText("");
			((TextView)this.findViewById(R.id.pin_input_new_editor)).setText("");
			((TextView)this.findViewById(R.id.pin_input_new_confirm_editor)).setText("");
			// Each time the panel opens, its confirm button starts disabled and all three editors
			// are emptied.
			this.findViewById(R.id.pin_modify_confirm).setEnabled(false);
			
			this.modifyPanel.setVisibility(View.VISIBLE);
			this.pukPanel.setVisibility(View.GONE);
		
			
			break;
			
		case 2:
			this.mainPanel.setVisibility(View.GONE);
			
			titleView = (TextView)this.findViewById(R.id.pin_manager_lock_title);
			titleView.setText(String.format(hostContext.getString(R.string.pin_input_title), pinStatus.status));
			
			TextView promptView = (TextView)this.findViewById(R.id.pin_manager_lock_prompt);
			// The prompt follows the lock state: it asks to disable the lock when it is on and to
			// enable it when it is off. currentPage compares this text to tell page 2 from page 3.
			promptView.setText(pinStatus.connected ? R.string.pin_input_prompt_disable_lock : R.string.pin_input_prompt_enable_lock);
			
			((TextView)this.findViewById(R.id.pin_lock_input_cur_editor)).setText("");
			((TextView)this.findViewById(R.id.pin_lock_input_confirm_editor)).setText("");
			this.findViewById(R.id.pin_lock_confirm).setEnabled(false);
			
			this.lockPanel.setVisibility(View.VISIBLE);
			this.modifyPanel.setVisibility(View.GONE);
			
			this.pukPanel.setVisibility(View.GONE);
			
			break;
			
		case 3://未解pin锁操作
			this.mainPanel.setVisibility(View.GONE);
			
			titleView = (TextView)this.findViewById(R.id.pin_manager_lock_title);
			titleView.setText(String.format(hostContext.getString(R.string.pin_input_title), this.pinStatus.status));
			
			promptView = (TextView)this.findViewById(R.id.pin_manager_lock_prompt);
			// currentPage reports page 3 when it finds this text in the prompt.
			promptView.setText(R.string.pin_input_prompt_unlock_sim);
			
			((TextView)this.findViewById(R.id.pin_lock_input_cur_editor)).setText("");
			((TextView)this.findViewById(R.id.pin_lock_input_confirm_editor)).setText("");
			this.findViewById(R.id.pin_lock_confirm).setEnabled(false);
			
			this.lockPanel.setVisibility(View.VISIBLE);
			this.modifyPanel.setVisibility(View.GONE);
			this.pukPanel.setVisibility(View.GONE);
			 
			
			break;
		
		case 4://锁puk码
			
			
			this.mainPanel.setVisibility(View.GONE);
			this.lockPanel.setVisibility(View.GONE);

			titleView = (TextView)this.findViewById(R.id.pin_unlock_puk_title);
			// The PUK title formats errorCode, whereas the PIN titles format status.
			titleView.setText(String.format(hostContext.getString(R.string.pin_puk_input_title), pinStatus.errorCode)); 
			((TextView)this.findViewById(R.id.puk_input_current_editor)).setText("");
			((TextView)this.findViewById(R.id.puk_pin_input_new_editor)).setText("");
			((TextView)this.findViewById(R.id.puk_pin_input_new_confirm_editor)).setText("");
			this.findViewById(R.id.puk_pin_modify_confirm).setEnabled(false);
			this.modifyPanel.setVisibility(View.GONE);
			
			this.pukPanel.setVisibility(View.VISIBLE);
			break;
			
		}
	}
	
	//适用于修改Pin码及用PUK码解Pin的输入框
	private void bindInputWatcher(ToggleButton toggle, EditText inputbox, int currentId, int confirmId)
	{
		// The watcher gets the group's editor and confirm ids, and the toggle drives a
		// PasswordVisibilityListener on the same editor.
		PinInputRangeWatcher inputWatcher = new PinInputRangeWatcher(this, currentId, confirmId);
		inputbox.addTextChangedListener(inputWatcher);
		
		PasswordVisibilityListener pwdListener = new PasswordVisibilityListener(inputbox);
		toggle.setOnCheckedChangeListener(pwdListener);
	}
	
	//适用于锁Pin码和解Pin码的输入框
	private void bindToggleWatcher(ToggleButton toggle, EditText inputbox)
	{
		PinInputWatcher inputWatcher = new PinInputWatcher(this);
		inputbox.addTextChangedListener(inputWatcher);
		
		PasswordVisibilityListener pwdListener = new PasswordVisibilityListener(inputbox);
		toggle.setOnCheckedChangeListener(pwdListener);
	}
	
	private void loadWanInfo()
	{
		// The dialog cannot be cancelled and is kept in loadingDialog, the field every submit path
		// also reuses.
		this.loadingDialog = new ProgressPercentDialog(this);
		this.loadingDialog.setMessage(this.getString(R.string.pin_info_loading));
		this.loadingDialog.setCancelable(false);
		this.loadingDialog.show();
		
		Logger.info("PinManagerActivity getWanInfo");
		XMRouterApplication.routerManager.getWanInfo( new PinStatusCallback(this));
	}
	
	/**
	 * Requests the PIN lock state, with PinInfoCallback receiving the reply.
	 */
	final void loadPinLockStatus()
	{
		Logger.info("PinManagerActivity getPinLockStatus");
		XMRouterApplication.routerManager.getPinLockStatus(new PinInfoCallback(this));
	}
	
	@Override
	public void onBackPressed()
	{
		// Pages 1 and 2 return to the main panel. Page 3, page 4 and the main panel defer to the
		// superclass back handling.
		switch (currentPage())
		{
		case 1:
		case 2:
			this.showPage(0);
			break;
			
		default:
			super.onBackPressed();
			break;
		}
	}
	
	/**
	 * Works out the page from visibility, checking the lock, change and PUK panels in that order
	 * and falling back to 0. The lock panel counts as page 3 when its prompt matches the unlock
	 * text, ignoring case, and as page 2 otherwise.
	 */
	private int currentPage()
	{
		int retVal = 0;
		
		if (this.lockPanel.getVisibility() == View.VISIBLE)
		{
			TextView strPrompt = (TextView)this.findViewById(R.id.pin_manager_lock_prompt);
			retVal = strPrompt.getText().toString().equalsIgnoreCase(getString(R.string.pin_input_prompt_unlock_sim)) ? 3 : 2;
		}
		else
		{
			if (this.modifyPanel.getVisibility() == View.VISIBLE)
			{
				retVal = 1;
			}
			
			else
			{
				if(this.pukPanel.getVisibility()== View.VISIBLE)
				{
					retVal = 4;
					
				}
			}
		}
		
		return retVal;
	}
	
	private void submitSimPinLock()
	{	
		// Picks the command from the SIM state: "READY" with the lock on gives 2, "READY" with it
		// off gives 1, and "PIN_LOCK" gives 5; any other state returns without acting. The match
		// ignores case, so "ready" with connected false still gives 1.
		int simCmdType = 0;
		
		if(this.pinStatus.host.equalsIgnoreCase("READY"))//已解锁
		{
			if(this.pinStatus.connected)
				{
					simCmdType = 2;
				}
				else 
			    {
					simCmdType = 1;
			    }
		} 
		else if(this.pinStatus.host.equalsIgnoreCase("PIN_LOCK"))//未解锁
		     {
			      simCmdType = 5;
		     }
		else
		{
			return;
		}
		
		
		TextView etCurPin = (TextView)this.findViewById(R.id.pin_lock_input_cur_editor);
		String strCurPin = etCurPin.getText().toString();
		
		TextView etConfirm = (TextView)this.findViewById(R.id.pin_lock_input_confirm_editor);
		String strConfirm = etConfirm.getText().toString();
		
		// An empty current PIN does nothing, and a confirmation that does not match only shows a
		// toast and leaves the panel as it is.
		if (!strCurPin.isEmpty())
		{
			if (!strCurPin.equalsIgnoreCase(strConfirm))
			{						
				Toast.makeText(hostContext, hostContext.getString(R.string.pin_input_not_same), Toast.LENGTH_SHORT).show();
			}
			else
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
			    // Hides the keyboard before the progress dialog appears.
			    if (imm.isActive()) {    
			        imm.hideSoftInputFromWindow(lockPanel.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			    }
			    int actionTitle = R.string.pin_lock_enable_doing;
			    switch (simCmdType)
			    {
			    case 1:
			    	actionTitle = R.string.pin_lock_enable_doing;
			    	Logger.info("PinManagerActivity setSimPinCmd : SIM_CMD_PIN_ENABLE");
			    	break;
			    	
			    case 2:
			    	actionTitle = R.string.pin_lock_disable_doing;
			    	Logger.info("PinManagerActivity setSimPinCmd : SIM_CMD_PIN_DISABLE");
			    	break;
			    	
			    case 5:
			    	actionTitle = R.string.pin_lock_unlock_doing;
			    	Logger.info("PinManagerActivity setSimPinCmd : SIM_CMD_PIN_UNLOCK");
			    	// Only the unlock command clears this application flag.
			    	XMRouterApplication.setNameStringFlag(false);
			    	break;
			    	
			    default:
			    	actionTitle = R.string.pin_lock_unlock_doing;
			    	break;
			    }			
			    
			    this.loadingDialog = new ProgressPercentDialog(this);
			    this.loadingDialog.setMessage(this.getString(actionTitle));
			    this.loadingDialog.setCancelable(false);
			    this.loadingDialog.show();
			    
			    // The task runs on the Timer's own thread 100 ms later, after the dialog has been
			    // shown, with the command number and the entered PIN.
			    Timer timer = new Timer();
			    timer.schedule(new PinCommandTask(this,simCmdType,strCurPin), 100);
			}
		}
	}
	
	private void submitPinModify()
	{
		TextView etCurPin = (TextView)this.findViewById(R.id.pin_input_current_editor);
		String strCurPin = etCurPin.getText().toString();
		
		TextView etNewPin = (TextView)this.findViewById(R.id.pin_input_new_editor);
		String strNewPin = etNewPin.getText().toString();
		
		TextView etConfirm = (TextView)this.findViewById(R.id.pin_input_new_confirm_editor);
		String strConfirm = etConfirm.getText().toString();
		
		// Both the current and the new PIN must be non-empty; only the new PIN and its
		// confirmation are compared, ignoring case.
		if (!strNewPin.isEmpty() && !strCurPin.isEmpty())
		{
			if (!strNewPin.equalsIgnoreCase(strConfirm))
			{
				Toast.makeText(hostContext, hostContext.getString(R.string.pin_input_not_same), Toast.LENGTH_SHORT).show();
			}
			else
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
			    if (imm.isActive()) {    
			        imm.hideSoftInputFromWindow(lockPanel.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			    }
			    
			    this.loadingDialog = new ProgressPercentDialog(this);
			    this.loadingDialog.setMessage(this.getString(R.string.pin_modify_doing));
			    this.loadingDialog.setCancelable(false);
			    this.loadingDialog.show();
			    Logger.info("PinManagerActivity setSimPinCmd : SIM_CMD_PIN_MODIFY");
			    Timer timer = new Timer();
			    // Command 3 carries the current and new PINs to PinChangeTask.
			    timer.schedule(new PinChangeTask(this,3,strCurPin,strNewPin), 100);
			}
		}
	}
	
	private void submitPukModify() {
		TextView etCurPin = (TextView)this.findViewById(R.id.puk_input_current_editor);
		String strCurPin = etCurPin.getText().toString();
		
		TextView etNewPin = (TextView)this.findViewById(R.id.puk_pin_input_new_editor);
		String strNewPin = etNewPin.getText().toString();
		
		TextView etConfirm = (TextView)this.findViewById(R.id.puk_pin_input_new_confirm_editor);
		String strConfirm = etConfirm.getText().toString();
		
		// Same checks as in submitPinModify, with the PUK editor's text as the current value.
		if (!strNewPin.isEmpty() && !strCurPin.isEmpty())
		{
			if (!strNewPin.equalsIgnoreCase(strConfirm))
			{
				Toast.makeText(hostContext, hostContext.getString(R.string.pin_input_not_same), Toast.LENGTH_SHORT).show();
			}
			else
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
			    if (imm.isActive()) {    
			        imm.hideSoftInputFromWindow(pukPanel.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			    }
			    
			    this.loadingDialog = new ProgressPercentDialog(this);
			    this.loadingDialog.setMessage(this.getString(R.string.puk_modify_doing));
			    this.loadingDialog.setCancelable(false);
			    this.loadingDialog.show();
			    Logger.info("PinManagerActivity setSimPinCmd : SIM_CMD_PUK_MODIFY_PIN");
			    Timer timer = new Timer();
			    // Command 4 sends the PUK text and the new PIN to PinUnlockTask.
			    timer.schedule(new PinUnlockTask(this, 4, strCurPin, strNewPin), 100);
			    
			}
		}
		
	}

	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.module_a_3_return_btn:
			this.finish();
			break;
		
		// Opens the lock panel as page 2.
		case R.id.sim_lock_enable:
			this.showPage(2);
			break;
		
		case R.id.sim_pin_modify:
			this.showPage(1);
			break;
		
		case R.id.pin_modify_confirm:
			this.submitPinModify();
			break;
			
		case R.id.pin_lock_confirm:
			this.submitSimPinLock();
			break;
			
		case R.id.puk_pin_modify_confirm:
			this.submitPukModify();
			break;
			
        default:
        	break;
		
		}
		
		
	}

}
