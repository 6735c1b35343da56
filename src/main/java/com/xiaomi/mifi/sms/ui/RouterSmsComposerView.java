/*
 * Composer form inside a dialog for writing an SMS. After inflation it puts input filters on the
 * recipient and body fields and a text watcher on the recipient. setDraft must then supply the
 * explorer and dialog before send, requestClose or updateSendButton are used. Sending goes through
 * the explorer only when the recipient is non-empty and the SIM check passes, with confirmation
 * first if the body is empty. The contact chooser starts a pick activity, and handlePickedContact
 * fills the recipient with the picked contact's first phone number.
 */
package com.xiaomi.mifi.sms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.DialogBuilder;

public class RouterSmsComposerView extends LinearLayout implements View.OnClickListener {
  private EditText toEdit;
  private EditText contentEdit;
  private ImageView chooserButton;
  Context context;
  AppDialog dialog;
  RouterSmsExplorerView explorer = null;
  
  private int maxLength = 16;
  
  public RouterSmsComposerView(Context ctx) {
    super(ctx);
    context = ctx;
  }
  
  public RouterSmsComposerView(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
    context = ctx;
  }
  
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    
    toEdit = (EditText)findViewById(R.id.composer_to);
    contentEdit = (EditText)findViewById(R.id.composer_content);
    chooserButton = (ImageView)findViewById(R.id.composer_chooser);
    
    InputFilter[] filters1 = {new PhoneNumberFilter()};
    toEdit.setFilters(filters1);
    
    InputFilter[] filters2 = {new SmsLengthFilter(this)};
    contentEdit.setFilters(filters2);
    
    toEdit.addTextChangedListener(new ComposerTextWatcher(this));
    
    chooserButton.setOnClickListener(this);
  }
  
  public void setDraft(String to, String content, RouterSmsExplorerView inExplorer, AppDialog d) {
    // Focus goes to the recipient field unless a recipient was supplied, in which case it moves to
    // the body.
    EditText editTextToFocus = toEdit;
    explorer = inExplorer;
    dialog = d;
    if (to != null && !to.isEmpty() && toEdit != null) {
      toEdit.setText(to);
      editTextToFocus = contentEdit;
    }
    if (content != null && !content.isEmpty() && contentEdit != null) {
      contentEdit.setText(content);
    }
    if (editTextToFocus != null) {
      editTextToFocus.requestFocus();
    }
    updateSendButton();
  }
  
  final void updateSendButton() {
    // Needs the dialog set by setDraft. The send button is enabled only while the recipient field
    // has text.
    Button sendButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    if (sendButton != null) {
      if (TextUtils.isEmpty(toEdit.getText().toString())) {
        sendButton.setEnabled(false);
      } else {
        sendButton.setEnabled(true);
      }
    }
  }
  
  public void send() {
    if (explorer == null) {
      return;
    }
    String to = toEdit.getText().toString();
    // An empty recipient, or checkSimReady returning false, ends the call with nothing sent.
    if (to.isEmpty()) {
    } else if (!explorer.checkSimReady(true)) {
    } else {
      String content = contentEdit.getText().toString();
      
      if (content.isEmpty()) {
        // An empty body is not sent directly; the confirm button hands the recipient and body to
        // SendConfirmClickListener.
        DialogBuilder db = new DialogBuilder(context);
        db.setTitle(R.string.common_hint)
        .setMessage(R.string.sms_content_empty)
        .setPositiveButton(R.string.ok_button, new SendConfirmClickListener(this, to, content))
        .setNegativeButton(R.string.cancel, null)
        .create()
        .show();
      } else {
        explorer.sendSms(to, content);
      }
    }
  }
  
  public void requestClose() {
    if (explorer == null) {
      return;
    }
    String to = toEdit.getText().toString();
    String content = contentEdit.getText().toString();
    // With both fields empty, the dialog may close without asking. Otherwise the user must confirm
    // discarding the draft through ComposerConfirmClickListener.
    if (to.isEmpty() && content.isEmpty()) {
      dialog.setAutoDismiss(true);
    } else {
      DialogBuilder db = new DialogBuilder(context);
      db.setTitle(R.string.common_hint)
      .setMessage(R.string.sms_cancel_confirm)
      .setPositiveButton(R.string.ok_button, new ComposerConfirmClickListener(this))
      .setNegativeButton(R.string.cancel, null)
      .create()
      .show();
    }
  }
  
  public void setAudoDismiss(boolean value) {
    if (dialog != null) {
      dialog.setAutoDismiss(value);
    }
  }
  
  public void handlePickedContact(int requestCode, int resultCode, Intent data) {
    // 123 matches the request code used in onClick.
    if (requestCode != 123 || resultCode != Activity.RESULT_OK) return;
    Uri contactData = data.getData();
    // Casts context to RouterSmsExplorerActivity, so this works only when that activity hosts the
    // view.
    Cursor cursor = ((RouterSmsExplorerActivity)context).managedQuery(contactData, null, null, null, null);
    cursor.moveToFirst();
    String name = "";
    int columnIndex = cursor.getColumnIndex("has_phone_number");
    // A missing has_phone_number column, or a value of 0 or less, leaves the recipient unchanged.
    if (columnIndex < 0 || cursor.getInt(columnIndex) <= 0) {
      return;
    }
    String id = cursor.getString(cursor.getColumnIndex("_id"));
    // Looks up the phone rows for the picked contact id; only the first row's number is used.
    Cursor PhoneCur = ((RouterSmsExplorerActivity)context).getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + id, null, null);
    if (PhoneCur.moveToFirst()) {
      String number = PhoneCur.getString(PhoneCur.getColumnIndex("data1"));
      if (!PhoneCur.isClosed()) {
        PhoneCur.close();
      }
      if (number != null && !number.isEmpty()) {
        // keep only the characters the phone number filter accepts
        char[] phonenumbers = number.toCharArray();
        // index never runs ahead of i, so the array can be compacted in place. Characters for
        // which sanitizeChar returns char 0 are dropped.
        int index = 0;
        for (int i = 0; i < number.length(); i++) {
          char ch = PhoneNumberFilter.sanitizeChar(number.charAt(i));
          if ((char) 0 != ch) {
            phonenumbers[index++] = ch;
          }
        }
        name = String.copyValueOf(phonenumbers, 0, index);
      } else {
        // Here number is null or empty and is put into the field as it is.
        name = number;
      }
      toEdit.setText(name);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.composer_chooser:
          Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
          ((RouterSmsExplorerActivity)context).startActivityForResult(intent, 123);
        break;
      default:
          break;
    }
  }
}
