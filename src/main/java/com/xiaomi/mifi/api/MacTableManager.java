/*
 * Loads lines pairing a mac key with a corp name and an icon, from a bundled asset or an external
 * file, and bulk-inserts them into the MACAddressProvider table. After each rebuild, a
 * shared-preferences flag records whether the insert count matched the line count; isMacTableValid
 * reads that flag. getIconByMac looks up an icon by exact mac. clearMacTable empties the table,
 * and it must run before a rebuild to avoid duplicate rows.
 */
package com.xiaomi.mifi.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;

import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.logging.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MacTableManager {

    /**
     * Resolved once when the class loads, as the external storage root plus /MiFi; the external
     * source is macQuery.txt inside that directory.
     */
    private static final String mifiDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MiFi";
    private ContentResolver resolver;
    /**
     * Lines read by the last rebuildMacTable call; null until the first rebuild.
     */
    public ArrayList<String> macList;
    Context context;

    public MacTableManager(Context _context) {
        context = _context;
        resolver = context.getContentResolver();
    }

    /**
     * Reads with the platform default charset. Closing the FileInputStream releases the file; the
     * wrapping readers hold nothing else.
     */
    private ArrayList<String> readLines(String path) {
        ArrayList<String> lines = new ArrayList<>();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new DataInputStream(fileInputStream)));
            while (true) {
                String line = bufferedReader.readLine();
                // Reading stops at the end of the file or at the first empty line
                if (line == null || line.length() == 0) {
                    break;
                }
                lines.add(line);
            }
        } catch (IOException e) {
            // The lines read so far are returned
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                }
            }
        }
        return lines;
    }

    /**
     * Applies the same reading rules as readLines, but reads the bundled asset mac/macQuery.txt
     * through the context's AssetManager.
     */
    private ArrayList<String> readAssetLines() {
        ArrayList<String> lines = new ArrayList<>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("mac/macQuery.txt")));
            while (true) {
                String line = bufferedReader.readLine();
                // Reading stops at the end of the asset or at the first empty line
                if (line == null || line.length() == 0) {
                    break;
                }
                lines.add(line);
            }
        } catch (IOException e2) {
            // The lines read so far are returned
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e3) {

                }
            }
        }
        return lines;
    }

    /**
     * fromAssets picks the bundled asset (true) or the external file (false). Existing rows are not deleted
     * here; clearMacTable does that.
     */
    public void rebuildMacTable(boolean fromAssets) {
        Logger.info("create mac table isAssets = " + fromAssets);
        if (fromAssets) {
            macList = readAssetLines();
        } else {
            macList = readLines(mifiDirectory + "/" + "macQuery.txt");
        }
        // Creates one ContentValues per line, so rows and macList have the same length. A line
        // without a space yields an empty ContentValues that is still passed to bulkInsert.
        ContentValues[] rows = new ContentValues[macList.size()];
        for (int i = 0; i < macList.size(); i++) {
            // Splits at the first space only. For example, "ab12 Corp Name ICON:pic" gives mac
            // ab12 and leaves "Corp Name ICON:pic" for the next split.
            String[] parts = macList.get(i).split(" ", 2);
            rows[i] = new ContentValues();
            if (parts.length == 2) {
                String mac = parts[0].trim();
                String corp = "";
                String icon = "";
                // Without an ICON: marker, corp and icon both stay empty even when text follows
                // the mac. With the marker, the text before it becomes corp and the text after it
                // becomes icon, each trimmed.
                String[] corpAndIcon = parts[1].trim().split("ICON:", 2);
                if (corpAndIcon.length == 2) {
                    corp = corpAndIcon[0].trim();
                    icon = corpAndIcon[1].trim();
                }
                rows[i].put("mac", mac);
                rows[i].put("corp", corp);
                rows[i].put("icon", icon);
            }
        }
        // The flag is true only when the provider's reported count equals the number of lines
        // read. With no lines, a reported 0 also marks the table valid.
        int insertedCount = resolver.bulkInsert(MACAddressProvider.MACColumns.CONTENT_URI, rows);
        SharedPreferences.Editor editor = XMRouterApplication.getPrefs().edit();
        if (insertedCount == macList.size()) {
            editor.putBoolean("mifi_mac_db_valid", true);
        } else {
            editor.putBoolean("mifi_mac_db_valid", false);
        }
        // commit writes synchronously, so the flag is stored before the method returns.
        editor.commit();
        Logger.info("create mac table end");
    }

    /**
     * Returns the icon for an exact mac match, or an empty string when nothing matches or the
     * query returns no cursor.
     */
    public String getIconByMac(String address) {
        Logger.info("getIconByMacAddress mac = " + address);
        Cursor cursor = null;
        try {
            // Sorts by _id descending, so when a mac was inserted more than once the row with the
            // highest _id supplies the icon.
            cursor = resolver.query(MACAddressProvider.MACColumns.CONTENT_URI, new String[]{"icon"}, "mac=?", new String[]{address}, "_id desc");
            if (cursor == null) {
                Logger.info("getIconByMacAddress icon null");
                return "";
            } else if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Logger.info("getIconByMacAddress mac = " + cursor.getString(0));
                return cursor.getString(0);
            } else {
                Logger.info("getIconByMacAddress icon null");
                return "";
            }
        } finally {
            // Runs on every return path above, including the early empty-string returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A null selection deletes every row, and the method returns the provider's count. The valid
     * flag in preferences is left unchanged.
     */
    public int clearMacTable() {
        return resolver.delete(MACAddressProvider.MACColumns.CONTENT_URI, null, null);
    }

    /**
     * Reads false until a rebuild has stored the flag, because false is the default.
     */
    public boolean isMacTableValid() {
        return XMRouterApplication.getPrefs().getBoolean("mifi_mac_db_valid", false);
    }
}
