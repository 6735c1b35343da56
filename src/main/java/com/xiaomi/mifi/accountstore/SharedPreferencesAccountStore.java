/*
 * Persists a single RouterAccount in an app-private SharedPreferences file under the key
 * "account". setAccount runs the account through Java serialization and hex-encodes the bytes so
 * they fit in a string preference. getAccount reverses both steps, and clearAccount removes the
 * key. Each write uses commit, so it has finished when the method returns.
 */
package com.xiaomi.mifi.accountstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.mifi.account.RouterAccount;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferencesAccountStore implements AccountStore {
    private final SharedPreferences prefs;

    public SharedPreferencesAccountStore(Context context) {
        // Using the application context keeps the store from holding on to an activity; mode 0 is
        // Context.MODE_PRIVATE.
        prefs = context.getApplicationContext().getSharedPreferences("com.xiaomi.mifi.account", 0);
    }

    @Override
    public void setAccount(RouterAccount account) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("account", serialize(account));
        editor.commit();
    }

    @Override
    public RouterAccount getAccount() {
        // A missing key yields null, meaning nothing was stored or it was cleared.
        String serializedAccount = prefs.getString("account", null);
        if (serializedAccount != null) {
            return deserialize(serializedAccount);
        } else {
            return null;
        }
    }

    @Override
    public void clearAccount() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("account");
        editor.commit();
    }

    protected String serialize(RouterAccount account) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream obsOutStream = new ObjectOutputStream(bos);
            obsOutStream.writeObject(account);
        } catch (Exception e) {
            return null;
        }
        return bytesToHex(bos.toByteArray());
    }

    protected RouterAccount deserialize(String hex) {
        byte[] serializedAccount = hexToBytes(hex);
        RouterAccount account = null;
        ByteArrayInputStream byteStream = new ByteArrayInputStream(serializedAccount);
        try {
            ObjectInputStream objInputStream = new ObjectInputStream(byteStream);
            account = (RouterAccount) objInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure to decode or cast is printed and yields null, so callers see the same result
        // as an empty store.
        return account;
    }

    protected String bytesToHex(byte[] data) {
        StringBuffer buffer = new StringBuffer(data.length * 2);
        int v;
        for (byte b : data) {
            // Masking drops sign extension, so byte -1 becomes 255 and prints as "ff"; values
            // under 16 get a leading zero, so every byte takes exactly two characters.
            v = b & 0xFF;
            if (v < 16)
                buffer.append('0');
            buffer.append(Integer.toHexString(v));
        }
        return buffer.toString().toUpperCase();
    }

    protected byte[] hexToBytes(String hex) {
        int len = hex.length();
        // Each pair of characters rebuilds one byte, so the input is expected to have the even
        // length bytesToHex produces; "FF" gives (15 << 4) + 15 = 255, cast to byte -1, and
        // Character.digit accepts either case.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2)
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex
                    .charAt(i + 1), 16));
        return data;
    }

}
