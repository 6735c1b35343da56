/*
 * Holds one SMS built from a router record. fromRecord passes the raw fields through setters that
 * decode the hex-encoded UTF-16 body and contact name and parse a comma-separated date. The
 * record's index is stored as the address, and SmsLoader.deleteSms joins these into its id string.
 */
package com.xiaomi.mifi.sms.helper;

import com.xiaomi.mifi.api.RouterSms;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

public class SmsMessage2 {
  private String address;
  private String body;
  private String contactName;
  private Date date;
  private int type;
  
  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    // the first four characters are not part of the encoded text
    this.body = decodeUtf16Hex(body.substring(4));
  }

  public String getContactName() {
      return contactName;
  }

  public void setContactName(String name) {
    this.contactName = decodeUtf16Hex(name);
  }

  public void setType(int type) {
    this.type = type;
  }
  
  public Date getDate() {
      return this.date;
  }
  
  /**
   * Expects six comma-separated integers: two-digit year, month counted from 1, day, hour, minute,
   * second. The month is lowered by one for Calendar. Milliseconds are never set, so they keep the
   * current time's value.
   */
  public void setDate(String date2) {
    String [] dates = date2.split(",");
    int year = Integer.valueOf(dates[0]);
    // two-digit year: 70 and above is 19xx, below is 20xx
    int fullyear = (year >= 70) ? 1900 + year : 2000 + year;
    Calendar c = Calendar.getInstance();
    c.set(fullyear, 
        Integer.valueOf(dates[1]) - 1, 
        Integer.valueOf(dates[2]),
        Integer.valueOf(dates[3]),
        Integer.valueOf(dates[4]),
        Integer.valueOf(dates[5]));
    
    this.date = c.getTime();
  }
  
  /**
   * Reads each pair of hex digits as one byte, e.g. "0041" gives bytes 00 and 41. These are then
   * decoded as UTF-16, which is big-endian without a byte-order mark, giving "A". With an odd
   * length, the last substring runs past the end and throws.
   */
  public static String decodeUtf16Hex(String body) {
    String r = "";
    ByteArrayOutputStream baos = new ByteArrayOutputStream(body.length() / 2);
    int ch = 0;
    for (int i = 0; i < body.length(); i += 2) {
      ch = Integer.valueOf(body.substring(i, i + 2), 16);
      baos.write(ch);
    }
    try {
      r = new String(baos.toByteArray(), "UTF-16");
    } catch (UnsupportedEncodingException e) {
      r = new String(baos.toByteArray());
    }
    return r;
  }

  public static SmsMessage2 fromRecord(RouterSms record) {
    SmsMessage2 smsMessage = new SmsMessage2();
    smsMessage.setBody(record.body);
    smsMessage.setContactName(record.contactName);
    smsMessage.setDate(record.date);
    smsMessage.setAddress(record.index);
    smsMessage.setType(record.type);
    return smsMessage;
  }
}
