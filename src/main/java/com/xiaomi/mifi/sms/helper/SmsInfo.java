/*
 * Holds one SMS built from a router list item. fromRouterSmsItem passes the raw hex text and the
 * comma-separated date through the setters, which decode them into strings and a Date.
 */
package com.xiaomi.mifi.sms.helper;

import com.xiaomi.mifi.api.RouterApi;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

public class SmsInfo {
	public String phoneNumber;
	public int type;
	public String content;
	public String centerNumber;
	public Date date;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getContent() {
		return content;
	}

	public String getCenterNumber() {
		return centerNumber;
	}

	public Date getDate() {
		return date;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Drops the first four characters before decoding, so input shorter than four characters
	 * throws StringIndexOutOfBoundsException.
	 */
	public void setContent(String urlencoded) {
		String content = urlencoded.substring(4);
		this.content = decodeHex(content);
	}

	public void setCenterNumber(String urlencoded) {
		this.centerNumber = decodeHex(urlencoded);
	}

	/**
	 * Expects six comma-separated numbers: year, month, day, hour, minute, second. A year of 70 or
	 * more maps to 19xx and a lower one to 20xx, so "24,3,5,10,0,0" gives 5 March 2024 10:00. The
	 * month is made zero-based for Calendar, and milliseconds keep the current time's value
	 * because the calendar is not cleared.
	 */
	public void setDate(String str) {
		String[] parts = str.split(",");
		int year = Integer.valueOf(parts[0]);
		if (year >= 70)
			year = year + 1900;
		else
			year = year + 2000;
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, Integer.valueOf(parts[1]) - 1, Integer.valueOf(parts[2]),
				Integer.valueOf(parts[3]), Integer.valueOf(parts[4]),
				Integer.valueOf(parts[5]));
		this.date = calendar.getTime();
	}

	/**
	 * Reads two hex digits per byte, so "0041" becomes bytes 0x00 and 0x41. An odd-length string
	 * throws.
	 */
	public static String decodeHex(String content) {
		ByteArrayOutputStream os = new ByteArrayOutputStream(content.length() / 2);
		for (int i = 0; i < content.length(); i += 2) {
			os.write(Integer.valueOf(content.substring(i, i+2), 16));
		}
		String output;
		try {
			// The hex digits encode UTF-16 text
			output = new String(os.toByteArray(), "UTF-16");
		} catch (UnsupportedEncodingException e) {
			output = new String(os.toByteArray());
		}
		return output;
	}

    static public SmsInfo fromRouterSmsItem(RouterApi.RouterSmsItemInfo raw)  {
        SmsInfo smsInfo = new SmsInfo();
        smsInfo.setContent(raw.content);
        smsInfo.setCenterNumber(raw.centerNumber);
        smsInfo.setDate(raw.date);
        smsInfo.setPhoneNumber(raw.phoneNumber);
        smsInfo.setType(raw.type);
        return smsInfo;
    }
}
