/*
 * Stores one router account in app-private shared preferences under the key "account". save
 * Java-serializes the account and turns the bytes into uppercase hex text. load reverses this
 * through hexToBytes and deserialize, and clear removes the key. load returns null when nothing is
 * stored or the stored text cannot be read back.
 */
package com.xiaomi.mifi.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.mifi.account.RouterAccount;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceCredentialStore implements CredentialStore {
	public final SharedPreferences prefs;

	public PreferenceCredentialStore(Context context) {
		this.prefs = context.getApplicationContext().getSharedPreferences("com.xiaomi.mifi.account", 0);
	}

	@Override
	public void save(RouterAccount account) {
		SharedPreferences.Editor editor = this.prefs.edit();
		// serialize returns null on failure, and that null is what gets put under the key.
		editor.putString("account", serialize(account));
		// commit writes synchronously, so the account is stored before save returns.
		editor.commit();
	}

	@Override
	public RouterAccount load() {
		String serialized = this.prefs.getString("account", null);
		if (serialized != null) {
			return this.deserialize(serialized);
		}
		return null;
	}

	public String serialize(RouterAccount account) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(account);
		} catch (Exception e) {
			return null;
		}
		return bytesToHex(bos.toByteArray());
	}

	@Override
	public void clear() {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.remove("account");
		editor.commit();
	}

	public RouterAccount deserialize(String dataString) {
		byte[] bytes = hexToBytes(dataString);
		ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
		try {
			ObjectInputStream oos = new ObjectInputStream(byteStream);
			return (RouterAccount) oos.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] hexToBytes(String hex) {
		int len = hex.length();
		byte[] bytes = new byte[len / 2];
		for (int i = 0; i < len; i+=2){
			// Each pair of hex digits becomes one byte, so "7F" gives 0x7F. An odd-length string
			// throws on the missing second digit.
			bytes[i/2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                             + Character.digit(hex.charAt(i+1), 16));
		}
		return bytes;
	}

	public String bytesToHex(byte[] bytes) {
	    StringBuffer buff = new StringBuffer(bytes.length * 2);
	    String s;
	    for (byte b : bytes) {
	        // Masking with 0xFF turns negative bytes into 0–255, so -1 becomes "ff". A single
	        // digit gets a leading zero.
	        s = Integer.toHexString((int) b & 0xFF);
	        if (s.length() < 2) buff.append('0');
	        buff.append(s);
	    }

	    return buff.toString().toUpperCase();
	}
}
